/*
 * Books project p3 at the same slot (day 4, slot 8 of the time screen) once for each of its three
 * massagers and checks who gets each booking, in turn 李师傅, 王师傅, 赵师傅. A fourth try at that slot
 * must answer with the full-slot toast and leave the time screen open.
 */
package com.dorlavel.kungfubear;

import android.widget.GridView;

import com.dorlavel.kungfubear.activity.SelectTimeActivity;
import com.dorlavel.kungfubear.activity.SubscribeActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import static com.dorlavel.kungfubear.AppHarness.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

@RunWith(RobolectricTestRunner.class)
public class SlotRulesTest {

	@Before
	public void setUp() throws Exception {
		AppHarness.freshApp();
	}

	/** 肩颈理疗 is offered by 李师傅, 王师傅 and 赵师傅: the slot stays free for it until all three are booked. */
	@Test
	public void projectSlotIsFreeWhileOneOfItsMassagersIs() throws Exception {
		AppHarness.login("13800200008");
		for (String massager : new String[] { "李师傅", "王师傅", "赵师傅" }) {
			// Each pass opens a new booking screen, so the massager shown is the one assigned
			// after the earlier bookings.
			SubscribeActivity subscribe = Booking.subscribe("p3");
			Booking.pick(subscribe, Booking.timeScreen(subscribe, 4), 8);
			assertEquals(massager, text(subscribe, R.id.SubscribeActivity_TextView_MassagerName));
			Booking.order(subscribe);
		}
		SelectTimeActivity time = Booking.timeScreen(Booking.subscribe("p3"), 4);
		Booking.tap((GridView) time.findViewById(R.id.SelectTimeActivity_GridView_TimeGridView), 8);
		Booking.loaded(time);
		assertEquals("该时间段推拿师已约满，请选择其他时间", ShadowToast.getTextOfLatestToast());
		// The time screen not finishing shows that the slot was refused rather than taken.
		assertFalse(time.isFinishing());
	}
}
