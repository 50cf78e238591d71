/*
 * Drives the booking screens end to end against the stub backend. A project's 预约 screen is filled
 * in, a time and a massager are chosen, and an order is placed through the shared Booking steps.
 * The tests then check what the backend kept: the slot shows taken, the order carries the phone
 * typed at login, and a massager from an earlier time is dropped when the later time's lookup
 * fails. Each test logs in with its own phone number, so orders and slots from the other tests on
 * the shared backend don't mix into its checks.
 */
package com.dorlavel.kungfubear;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.dorlavel.kungfubear.activity.BuyActivity;
import com.dorlavel.kungfubear.activity.LoginActivity;
import com.dorlavel.kungfubear.activity.MassagerDetailActivity;
import com.dorlavel.kungfubear.activity.NearMassagerActivity;
import com.dorlavel.kungfubear.activity.OrderDetailActivity;
import com.dorlavel.kungfubear.activity.PlaceOrderActivity;
import com.dorlavel.kungfubear.activity.SelectTimeActivity;
import com.dorlavel.kungfubear.activity.SubscribeActivity;
import com.dorlavel.kungfubear.bean.MassagerItemInfo;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.time.LocalDate;

import backend.SmsGateway;

import static com.dorlavel.kungfubear.AppHarness.waitUntil;
import static com.dorlavel.kungfubear.AppHarness.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class BookingTest {

	@Before
	public void setUp() throws Exception {
		// Preferences start empty here, so any test that skips login reaches the 预约 screen logged
		// out.
		AppHarness.freshApp();
	}

	@Test
	public void booksTimeAndMassagerAndTheSlotTurnsTaken() throws Exception {
		AppHarness.login("13800200001");
		SubscribeActivity subscribe = Booking.subscribe("p1");
		EditText name = (EditText) subscribe.findViewById(R.id.SubscribeActivity_EditText_FriendNameText);
		// The checks run name first, then time. An empty name gives the name message, and a filled
		// name with no time gives the time message.
		name.setText("");
		subscribe.findViewById(R.id.MassagerDetailActivity_Button_Subscribe).performClick();
		assertEquals("请输入联系人姓名", ShadowToast.getTextOfLatestToast());
		name.setText("本人");
		subscribe.findViewById(R.id.MassagerDetailActivity_Button_Subscribe).performClick();
		assertEquals("请选择服务时间", ShadowToast.getTextOfLatestToast());

		// Day 3 is two days after today (day 1 is today). Slot 16 is 10:00 plus 16 half-hours,
		// which is 18:00, as the next assertion reads.
		Booking.pick(subscribe, Booking.timeScreen(subscribe, 3), 16);
		assertEquals(LocalDate.now().plusDays(2) + " 18:00开始", text(subscribe, R.id.SubscribeActivity_TextView_Time));
		assertEquals("张师傅", text(subscribe, R.id.SubscribeActivity_TextView_MassagerName));
		subscribe.findViewById(R.id.SubscribeActivity_RelativeLayout_LookAnotherMassager).performClick();
		NearMassagerActivity near = AppHarness.next(NearMassagerActivity.class);
		ListView list = (ListView) near.findViewById(R.id.NearMassagerActivity_ListView_MassagerListView);
		// Tapping row 1 of the nearby list and handing the result back replaces the default 张师傅
		// with 李师傅.
		Booking.tap(list, 1);
		AppHarness.returnResult(subscribe, near);
		assertEquals("李师傅", text(subscribe, R.id.SubscribeActivity_TextView_MassagerName));

		PlaceOrderActivity order = Booking.order(subscribe).get();
		assertEquals("李师傅", text(order, R.id.PlaceOrderActivity_TextView_MassagerName1));
		assertEquals("中式推拿", text(order, R.id.PlaceOrderActivity_TextView_ProjectName1));

		// 李师傅 is now busy 18:00-19:00 that day: his own time screen shows those slots taken.
		GridView grid = (GridView) massagerTimeScreen("m2", 3).findViewById(R.id.SelectTimeActivity_GridView_TimeGridView);
		// The hour booked at 18:00 covers slots 16 and 17. Slot 15 (17:30) and slot 18 (19:00)
		// must stay open.
		assertTrue(grid.getAdapter().isEnabled(15));
		assertFalse(grid.getAdapter().isEnabled(16));
		assertFalse(grid.getAdapter().isEnabled(17));
		assertTrue(grid.getAdapter().isEnabled(18));
		assertEquals("18:00\n已约满\n", AppHarness.texts(grid.getAdapter().getView(16, null, grid)));
	}

	/** Logged out, the 预约 screen's login hands back the number, and the order carries it. */
	@Test
	public void loginFromBookingGivesTheOrderThatPhone() throws Exception {
		String phone = "13800200002";
		SubscribeActivity subscribe = Booking.subscribe("p2");
		// Logged out, the 预约 screen starts LoginActivity itself right after it opens.
		LoginActivity login = AppHarness.next(LoginActivity.class);
		((TextView) login.findViewById(R.id.LoginActivity_EditText_PhoneNum)).setText(phone);
		login.findViewById(R.id.LoginActivity_TextView_SendSMS).performClick();
		// The SMS gateway receives the code asynchronously, so the looper runs until a code for
		// this phone shows up in the outbox.
		waitUntil(() -> code(phone) != null);
		((TextView) login.findViewById(R.id.LoginActivity_EditText_SMSVertify)).setText(code(phone));
		login.findViewById(R.id.LoginActivity_TextView_Login).performClick();
		AppHarness.waitFinishing(login);
		// The subscribe screen reads this result code in returnResult to fill the contact number.
		assertEquals(50, shadowOf(login).getResultCode());
		AppHarness.returnResult(subscribe, login);
		assertEquals(phone, text(subscribe, R.id.SubscribeActivity_EditText_FriendNumberText));

		Booking.pick(subscribe, Booking.timeScreen(subscribe, 3), 19);
		Booking.order(subscribe);
		// Position 0 is the pull-to-refresh header. This phone is used by no other test here, so
		// its single order is row 1.
		OrderDetailActivity detail = Booking.detail(Booking.myOrders(), 1);
		assertEquals("电话 : " + phone, text(detail, R.id.OrderDetailActivity_TextView_PhoneNumber));
	}

	/** A later time whose massagers don't come: the earlier time's massager is not booked at it. */
	@Test
	public void laterTimeWithoutAnAnswerDropsTheEarlierMassager() throws Exception {
		AppHarness.login("13800201903");
		SubscribeActivity subscribe = Booking.subscribe("p1");
		// Slot 12 on day 3 is 16:00. This first pick sets a massager, which the later pick must
		// clear.
		Booking.pick(subscribe, Booking.timeScreen(subscribe, 3), 12);
		// Only the massager query for the day-4 time fails. The time screen itself still loads its
		// slots.
		AppHarness.unreachable("/query_Pro_Sub_Load", () -> {
			SelectTimeActivity time = Booking.timeScreen(subscribe, 4);
			Booking.tap((GridView) time.findViewById(R.id.SelectTimeActivity_GridView_TimeGridView), 12);
			AppHarness.waitFinishing(time);
			AppHarness.returnResult(subscribe, time);
			Booking.loaded(subscribe);
		});
		assertEquals(View.GONE, subscribe.findViewById(R.id.SubscribeActivity_RelativeLayout_MassagerInfo).getVisibility());
		subscribe.findViewById(R.id.MassagerDetailActivity_Button_Subscribe).performClick();
		assertEquals("推拿师距离太远,不能订购", ShadowToast.getTextOfLatestToast());
		// The refused 预约 must open no order screen.
		assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
	}

	/**
	 * Takes the first message in the outbox sent to this phone. The prefix 您的验证码是 is six
	 * characters, so substring(6, 10) returns the four characters after it.
	 */
	private static String code(String phone) {
		for (SmsGateway.Message message : AppHarness.SMS.outbox()) {
			if (phone.equals(message.mobile) && message.content.startsWith("您的验证码是")) {
				return message.content.substring(6, 10);
			}
		}
		return null;
	}

	/** The massager's detail, the first project, 下一步, 确定, then the time screen of the 预约 screen. */
	private static SelectTimeActivity massagerTimeScreen(String massagerId, int day) throws Exception {
		// Opening the massager's own detail first makes the time screen show that massager's slots
		// rather than the project's.
		MassagerItemInfo item = new MassagerItemInfo();
		item.setId(massagerId);
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), MassagerDetailActivity.class);
		intent.putExtra("Intent_MassagerItemInfo", item);
		MassagerDetailActivity detail = Robolectric.buildActivity(MassagerDetailActivity.class, intent).setup().get();
		Booking.loaded(detail);
		ListView projects = (ListView) detail.findViewById(R.id.MassagerDetailActivity_ListView_ProjectListView);
		Booking.tap(projects, 0);
		detail.findViewById(R.id.MassagerDetailActivity_Button_Next).performClick();
		AppHarness.next(BuyActivity.class).findViewById(R.id.BuyActivity_TextView_Confirm).performClick();
		return Booking.timeScreen(AppHarness.next(SubscribeActivity.class), day);
	}
}
