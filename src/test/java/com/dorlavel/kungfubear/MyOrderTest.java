/*
 * Checks the order list for a booking left unpaid. The order shows as 待付款, can be paid by WeChat
 * from its detail, and then shows as 已支付. A refresh that gets no answer ends without losing the
 * row. Each test books through Booking.book and destroys the order screen unpaid before opening
 * MyOrderActivity.
 */
package com.dorlavel.kungfubear;

import android.widget.ListView;

import com.dorlavel.kungfubear.activity.MyOrderActivity;
import com.dorlavel.kungfubear.activity.OrderDetailActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import static com.dorlavel.kungfubear.AppHarness.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class MyOrderTest {

	@Before
	public void setUp() throws Exception {
		AppHarness.freshApp();
	}

	@Test
	public void unpaidOrderIsPaidFromItsDetail() throws Exception {
		// Booked, then back from the order screen without paying.
		Booking.book("13800200005", "p2", 3, 4).pause().stop().destroy();
		MyOrderActivity orders = Booking.myOrders();
		assertTrue(Booking.row(orders, 1).startsWith("张师傅\n待付款\n足底按摩\n"));

		OrderDetailActivity detail = Booking.detail(orders, 1);
		assertEquals("订单状态 : 待付款", text(detail, R.id.OrderDetailActivity_TextView_OrderStatus));
		assertEquals("68 × 1 = 68", text(detail, R.id.OrderDetailActivity_TextView_HeJiPriceSum));
		detail.findViewById(R.id.OrderDetailActivity_RelativeLayout_Wx).performClick();
		// Choosing WeChat sets the amount actually paid, 48.0, below the 68 subtotal shown above.
		assertEquals("￥ 48.0", text(detail, R.id.OrderDetailActivity_TextView_HeJiShiJiZhiFuMoney));
		Booking.wechat(detail, R.id.OrderDetailActivity_Button_PayNow, 0);
		AppHarness.waitFinishing(detail);
		assertEquals("支付成功", ShadowToast.getTextOfLatestToast());
		assertTrue(Booking.row(Booking.myOrders(), 1).contains("已支付"));
	}

	@Test
	public void refreshWithoutAnAnswerEndsAndKeepsTheList() throws Exception {
		Booking.book("13800201901", "p2", 3, 8).pause().stop().destroy();
		MyOrderActivity orders = Booking.myOrders();
		ListView list = (ListView) orders.findViewById(R.id.MyOrderActivity_ListView_OrderListView);
		AppHarness.pullUnanswered(list, "/query_order");
		// Tag 3 shows the unanswered refresh has ended, and row 1 must still hold the unpaid
		// order.
		assertEquals(3, list.getTag());
		assertTrue(Booking.row(orders, 1).contains("待付款"));
	}
}
