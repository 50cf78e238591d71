package com.dorlavel.kungfubear;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.AbsListView;
import android.widget.GridView;
import android.widget.ListView;

import com.dorlavel.kungfubear.activity.MyOrderActivity;
import com.dorlavel.kungfubear.activity.OrderDetailActivity;
import com.dorlavel.kungfubear.activity.PlaceOrderActivity;
import com.dorlavel.kungfubear.activity.ProjectDetailActivity;
import com.dorlavel.kungfubear.activity.SelectTimeActivity;
import com.dorlavel.kungfubear.activity.SubscribeActivity;
import com.dorlavel.kungfubear.activity.VIPCardActivity;
import com.dorlavel.kungfubear.bean.ProjectItemInfo;
import com.dorlavel.kungfubear.wxapi.WXPayEntryActivity;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;

import static com.dorlavel.kungfubear.AppHarness.text;
import static com.dorlavel.kungfubear.AppHarness.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** Steps several tests share: project detail, 下一步, the time screen, 预约, the order screen, 我的订单. */
final class Booking {

	private static final int[] DAYS = { R.id.SelectTimeActivity_LinearLayout_FirstDay, R.id.SelectTimeActivity_LinearLayout_SecondDay,
			R.id.SelectTimeActivity_LinearLayout_ThirdDay, R.id.SelectTimeActivity_LinearLayout_FourthDay };

	private Booking() {
	}

	/** Login as phone, book the project's one-star unit on day (1 = today) at slot (0 = 10:00), 预约: the order screen. */
	static ActivityController<PlaceOrderActivity> book(String phone, String projectId, int day, int slot) throws Exception {
		AppHarness.login(phone);
		SubscribeActivity subscribe = subscribe(projectId);
		pick(subscribe, timeScreen(subscribe, day), slot);
		return order(subscribe);
	}

	/** The project's detail, opened as the project list opens it, loaded, then 下一步; the device has located the user. */
	static SubscribeActivity subscribe(String projectId) throws Exception {
		SharedPreferencesUtil.setLocationDetail("郑州市金水区花园路");
		ProjectItemInfo item = new ProjectItemInfo();
		item.setId(projectId);
		item.setOrderLimit("1");
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), ProjectDetailActivity.class);
		intent.putExtra("Intent_ProjectInfo", item);
		final ProjectDetailActivity detail = Robolectric.buildActivity(ProjectDetailActivity.class, intent).setup().get();
		waitUntil(() -> text(detail, R.id.ProjectDetailActivity_TextView_ProjectName).length() > 0);
		detail.findViewById(R.id.ProjectDetailActivity_Button_Next).performClick();
		return AppHarness.next(SubscribeActivity.class);
	}

	/** The time screen opened from the 预约 screen, showing the slots of the day. */
	static SelectTimeActivity timeScreen(Activity subscribe, int day) throws Exception {
		subscribe.findViewById(R.id.SubscribeActivity_RelativeLayout_Time).performClick();
		SelectTimeActivity time = AppHarness.next(SelectTimeActivity.class);
		final GridView grid = (GridView) time.findViewById(R.id.SelectTimeActivity_GridView_TimeGridView);
		waitUntil(() -> grid.getCount() == 24);
		final Object first = grid.getItemAtPosition(0);
		time.findViewById(DAYS[day - 1]).performClick();
		waitUntil(() -> grid.getItemAtPosition(0) != first);
		return time;
	}

	/** Taps the slot on a project's time screen, hands its answer back and waits for the default massager. */
	static void pick(final SubscribeActivity subscribe, final SelectTimeActivity time, int slot) throws Exception {
		tap((GridView) time.findViewById(R.id.SelectTimeActivity_GridView_TimeGridView), slot);
		AppHarness.waitFinishing(time);
		AppHarness.returnResult(subscribe, time);
		waitUntil(() -> text(subscribe, R.id.SubscribeActivity_TextView_MassagerName).length() > 0);
	}

	/** 预约: the order is created and the order screen opens, with its coupons loaded. */
	static ActivityController<PlaceOrderActivity> order(SubscribeActivity subscribe) throws Exception {
		subscribe.findViewById(R.id.MassagerDetailActivity_Button_Subscribe).performClick();
		loaded(subscribe);
		Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		assertEquals(PlaceOrderActivity.class.getName(), intent.getComponent().getClassName());
		ActivityController<PlaceOrderActivity> order = Robolectric.buildActivity(PlaceOrderActivity.class, intent).setup();
		loaded(order.get());
		return order;
	}

	/** Lays the list out (a frame passes) and taps its row at the position (a row off screen as the adapter draws it). */
	static void tap(AbsListView list, int position) {
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
		View row = list.getChildAt(position - list.getFirstVisiblePosition());
		list.performItemClick(row != null ? row : list.getAdapter().getView(position, null, list), position, list.getItemIdAtPosition(position));
	}

	/** Waits until the screen's loading dialog is gone: its requests are answered. */
	static void loaded(final BaseActivity activity) throws Exception {
		waitUntil(() -> !activity.shapeLoadingDialog.isShowing());
	}

	/** 我的订单 as the person tab opens it, loaded. */
	static MyOrderActivity myOrders() throws Exception {
		return listed(Robolectric.buildActivity(MyOrderActivity.class).setup().get());
	}

	/** 会员卡 as the person tab opens it, loaded. */
	static VIPCardActivity vipCard() throws Exception {
		VIPCardActivity card = Robolectric.buildActivity(VIPCardActivity.class).setup().get();
		loaded(card);
		return card;
	}

	/** Waits until 我的订单 has its orders (the list's load state is set). */
	static MyOrderActivity listed(MyOrderActivity orders) throws Exception {
		AppHarness.loadedList(orders, R.id.MyOrderActivity_ListView_OrderListView);
		return orders;
	}

	/** The texts of the list's row at the position (0 is the pull-to-refresh header). */
	static String row(Activity orders, int position) {
		ListView list = (ListView) orders.findViewById(R.id.MyOrderActivity_ListView_OrderListView);
		return AppHarness.texts(list.getAdapter().getView(position, null, list));
	}

	/** Taps the row of 我的订单: the order detail. */
	static OrderDetailActivity detail(Activity orders, int position) throws Exception {
		tap((ListView) orders.findViewById(R.id.MyOrderActivity_ListView_OrderListView), position);
		OrderDetailActivity detail = AppHarness.next(OrderDetailActivity.class);
		loaded(detail);
		return detail;
	}

	/** Taps the screen's pay button with the WeChat stand-in answering errCode: WeChat's result screen. */
	static WXPayEntryActivity wechat(BaseActivity screen, int payButton, int errCode) throws Exception {
		WXAPIFactory.answerErrCode = errCode;
		try {
			screen.findViewById(payButton).performClick();
			loaded(screen);
			return AppHarness.next(WXPayEntryActivity.class);
		} finally {
			WXAPIFactory.answerErrCode = -2;
		}
	}
}
