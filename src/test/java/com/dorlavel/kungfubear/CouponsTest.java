/*
 * Drives the coupon screen through a whole booking. A logged-in user opens the coupon list from
 * the person tab, picks a coupon for a new order, pays by WeChat, and then reopens the list to see
 * that coupon greyed. The helper coupons opens the list again each time it is called. The helper
 * background reads a row through the adapter, so rows are checked whether or not they are on
 * screen, and it compares the left strip's drawable resource to tell a usable coupon from a used
 * one.
 */
package com.dorlavel.kungfubear;

import android.app.Activity;
import android.os.Looper;
import android.support.v4.app.FragmentTabHost;
import android.widget.ListView;

import com.dorlavel.kungfubear.activity.CouponsActivity;
import com.dorlavel.kungfubear.activity.MyOrderActivity;
import com.dorlavel.kungfubear.activity.PlaceOrderActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static com.dorlavel.kungfubear.AppHarness.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class CouponsTest {

	@Before
	public void setUp() throws Exception {
		AppHarness.freshApp();
	}

	@Test
	public void couponListAndACouponPickedForAnOrder() throws Exception {
		String phone = "13800200006";
		AppHarness.login(phone);
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		((FragmentTabHost) main.findViewById(android.R.id.tabhost)).getTabWidget().getChildTabViewAt(2).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		ListView list = coupons(main);
		// The account starts with three coupons: the first can be picked, and the third already
		// has the used background.
		assertEquals(3, list.getCount());
		assertTrue(list.getAdapter().isEnabled(0));
		assertEquals(R.drawable.coupon_left, background(list, 0));
		assertEquals(R.drawable.coupon_used_left, background(list, 2));

		PlaceOrderActivity order = Booking.book(phone, "p1", 3, 6).get();
		assertEquals("￥ 78.0", text(order, R.id.PlaceOrderActivity_TextView_BuyCount));
		order.findViewById(R.id.PlaceOrderActivity_LinearLayout_YouHuiJuanWrap).performClick();
		CouponsActivity pick = AppHarness.next(CouponsActivity.class);
		Booking.loaded(pick);
		Booking.tap((ListView) pick.findViewById(R.id.couponsListView), 1);
		// returnResult hands the picker's result back to the order screen, which then shows the
		// picked coupon's 10 and a total that moves from 78.0 to 88.0.
		AppHarness.returnResult(order, pick);
		assertEquals("- ￥ 10", text(order, R.id.PlaceOrderActivity_TextView_HeJiYouHuiJuanMoney));
		assertEquals("￥ 88.0", text(order, R.id.PlaceOrderActivity_TextView_BuyCount));

		// Paid by WeChat with it: the coupon is used, and its row is greyed and can't be picked.
		order.findViewById(R.id.PlaceOrderActivity_RelativeLayout_Wx).performClick();
		Booking.wechat(order, R.id.PlaceOrderActivity_Button_JustPay, 0);
		// The paid order leads on to another screen; waiting for that start shows the payment has
		// finished before MyOrderActivity is taken.
		AppHarness.waitUntil(() -> shadowOf(order).peekNextStartedActivity() != null);
		AppHarness.next(MyOrderActivity.class);
		// The list is reopened from the still-live main screen, so the row states come from a
		// fresh load after the payment.
		list = coupons(main);
		assertTrue(AppHarness.texts(list.getAdapter().getView(1, null, list)).contains("推拿体验券"));
		assertFalse(list.getAdapter().isEnabled(1));
		assertEquals(R.drawable.coupon_used_left, background(list, 1));
	}

	/** 优惠券 on the person tab: the coupon list, loaded. */
	private static ListView coupons(Activity main) throws Exception {
		main.findViewById(R.id.PersonFragment_RelativeLayout_PromoCode).performClick();
		CouponsActivity coupons = AppHarness.next(CouponsActivity.class);
		Booking.loaded(coupons);
		return (ListView) coupons.findViewById(R.id.couponsListView);
	}

	private static int background(ListView list, int position) {
		// getView with no convertView builds a new row, and the shadow of its background reports
		// the drawable resource it was created from.
		return shadowOf(list.getAdapter().getView(position, null, list).findViewById(R.id.CouponsListViewAdapter_LinearLayout_Left).getBackground()).getCreatedFromResId();
	}
}
