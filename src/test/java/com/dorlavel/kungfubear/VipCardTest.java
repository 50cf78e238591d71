/*
 * A logged-in user who has not charged yet sees a 0元 balance and three charge tiers, the second of
 * which reads 1000 charged with 150 given. Tapping that tier opens the charge screen, which must
 * show the paid amount, the bonus and their sum, 1000 + 150 = 1150.
 */
package com.dorlavel.kungfubear;

import android.widget.ListView;

import com.dorlavel.kungfubear.activity.ChargeVipActivity;
import com.dorlavel.kungfubear.activity.VIPCardActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static com.dorlavel.kungfubear.AppHarness.text;
import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class VipCardTest {

	@Before
	public void setUp() throws Exception {
		AppHarness.freshApp();
	}

	@Test
	public void balanceTiersAndTheChargeScreenAmounts() throws Exception {
		AppHarness.login("13800200007");
		VIPCardActivity card = Booking.vipCard();
		assertEquals("0元", text(card, R.id.VIPCardActivity_TextView_VipCardMoney));
		ListView tiers = (ListView) card.findViewById(R.id.VIPCardActivity_ListView_ChargeVipListView);
		assertEquals(3, tiers.getCount());
		// Row 1 is built on its own through the adapter, with no recycled view passed in.
		assertEquals("充值 \n1000元\n送 \n150元\n", AppHarness.texts(tiers.getAdapter().getView(1, null, tiers)));

		Booking.tap(tiers, 1);
		ChargeVipActivity charge = AppHarness.next(ChargeVipActivity.class);
		assertEquals("支付金额 : ￥1000", text(charge, R.id.ActivityChargeVip_TextView_OrderMoney));
		assertEquals("赠送金额 : ￥150", text(charge, R.id.ActivityChargeVip_TextView_FreeMoney));
		assertEquals("支付后金额 : ￥1150", text(charge, R.id.ActivityChargeVip_TextView_TotalMoney));
	}
}
