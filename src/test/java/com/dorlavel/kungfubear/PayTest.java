/*
 * Tests the payment paths: card, WeChat and Alipay choices on the order screen, charging the VIP
 * card by WeChat, and an order whose state update fails after payment. A payment choice is made by
 * clicking its row before 支付. payByCard also confirms the app's dialog and waits for the card
 * check. Booking.wechat feeds the WeChat result with a code; here 0 leads to a paid order and -2
 * to the cancelled message.
 */
package com.dorlavel.kungfubear;

import android.os.Looper;
import android.widget.ListView;

import com.dorlavel.kungfubear.activity.ChargeVipActivity;
import com.dorlavel.kungfubear.activity.MyOrderActivity;
import com.dorlavel.kungfubear.activity.PlaceOrderActivity;
import com.dorlavel.kungfubear.activity.VIPCardActivity;
import com.dorlavel.kungfubear.bean.CouponsInfo;
import com.dorlavel.kungfubear.bean.CouponsListResult;
import com.dorlavel.kungfubear.wxapi.WXPayEntryActivity;

import net.tsz.afinal.http.AjaxParams;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import static com.dorlavel.kungfubear.AppHarness.waitUntil;
import static com.dorlavel.kungfubear.AppHarness.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class PayTest {

	@Before
	public void setUp() throws Exception {
		AppHarness.freshApp();
	}

	@Test
	public void emptyCardWechatCancelledAndAlipayUnconfigured() throws Exception {
		PlaceOrderActivity order = Booking.book("13800200003", "p1", 3, 0).get();
		order.findViewById(R.id.PlaceOrderActivity_RelativeLayout_VIP).performClick();
		// The card's confirm dialog cancelled: 支付 can be tapped again.
		order.findViewById(R.id.PlaceOrderActivity_Button_JustPay).performClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.DialogExitLogin_Button_Cancle).performClick();
		// Idling lets the dialog's cancel handling run before the button state is read.
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(order.findViewById(R.id.PlaceOrderActivity_Button_JustPay).isEnabled());
		payByCard(order);
		// The card has too little balance, so payment is refused with a toast and 支付 stays usable
		// for another choice.
		assertEquals("会员卡余额不足", ShadowToast.getTextOfLatestToast());
		assertTrue(order.findViewById(R.id.PlaceOrderActivity_Button_JustPay).isEnabled());

		order.findViewById(R.id.PlaceOrderActivity_RelativeLayout_Wx).performClick();
		WXPayEntryActivity wx = Booking.wechat(order, R.id.PlaceOrderActivity_Button_JustPay, -2);
		// The cancelled result is shown on the WeChat result screen, while the order screen keeps
		// 支付 enabled.
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("您已取消微信支付", text(wx, R.id.ActivityWxPayResult_TextView_ShowResult));
		assertTrue(order.findViewById(R.id.PlaceOrderActivity_Button_JustPay).isEnabled());

		order.findViewById(R.id.PlaceOrderActivity_RelativeLayout_Zfb).performClick();
		order.findViewById(R.id.PlaceOrderActivity_Button_JustPay).performClick();
		// Alipay stops at an alert that names the PARTNER, RSA_PRIVATE and SELLER settings it
		// needs.
		assertEquals("需要配置PARTNER | RSA_PRIVATE| SELLER", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage());
	}

	@Test
	public void cardChargedByWechatPaysTheOrder() throws Exception {
		AppHarness.login("13800200004");
		VIPCardActivity card = Booking.vipCard();
		// Tapping row 0 of the charge list opens ChargeVipActivity.
		Booking.tap((ListView) card.findViewById(R.id.VIPCardActivity_ListView_ChargeVipListView), 0);
		ChargeVipActivity charge = AppHarness.next(ChargeVipActivity.class);
		charge.findViewById(R.id.ActivityChargeVip_RelativeLayout_Wx).performClick();
		Booking.wechat(charge, R.id.ActivityChargeVip_Button_Pay, 0);
		AppHarness.waitFinishing(charge);
		assertEquals("充值成功", ShadowToast.getTextOfLatestToast());
		// The card screen stays open under the charge screen and must come to show the new
		// balance, 550元, after charging ends.
		waitUntil(() -> "550元".equals(text(card, R.id.VIPCardActivity_TextView_VipCardMoney)));

		PlaceOrderActivity order = Booking.book("13800200004", "p1", 3, 2).get();
		order.findViewById(R.id.PlaceOrderActivity_RelativeLayout_VIP).performClick();
		payByCard(order);
		// An activity started from the order screen marks the payment as done; it is taken as
		// MyOrderActivity and listed before row 1 is read.
		waitUntil(() -> shadowOf(order).peekNextStartedActivity() != null);
		assertTrue(Booking.row(Booking.listed(AppHarness.next(MyOrderActivity.class)), 1).contains("已支付"));
		// The card paid the full price: the coupon the order screen had picked stays unused.
		AjaxParams params = new AjaxParams();
		params.put("userId", "13800200004");
		// AppHarness.answer passes the params to getCouponsList and gives back its result object,
		// so the coupon is read without opening a screen.
		CouponsInfo first = ((CouponsListResult) AppHarness.answer(params, HttpDataUtil.getInstance()::getCouponsList)).getData().get(0);
		assertEquals("新用户专享券", first.getCouponTitle());
		assertEquals("0", first.getSfsy());
	}

	@Test
	public void paidOrderWhoseStateIsNotUpdatedTellsTheUser() throws Exception {
		PlaceOrderActivity order = Booking.book("13800201902", "p2", 3, 10).get();
		order.findViewById(R.id.PlaceOrderActivity_RelativeLayout_Wx).performClick();
		// Only /update_order is made unreachable, so the WeChat payment itself completes and only
		// the state update that follows fails.
		AppHarness.unreachable("/update_order", () -> {
			Booking.wechat(order, R.id.PlaceOrderActivity_Button_JustPay, 0);
			waitUntil(() -> shadowOf(order).peekNextStartedActivity() != null);
		});
		assertEquals("支付成功，订单状态更新失败，请联系客服", ShadowToast.getTextOfLatestToast());
	}

	/** 支付 with the card chosen, confirmed in the app's dialog; waits for the card check. */
	private static void payByCard(PlaceOrderActivity order) throws Exception {
		order.findViewById(R.id.PlaceOrderActivity_Button_JustPay).performClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.DialogExitLogin_Button_OK).performClick();
		Booking.loaded(order);
	}
}
