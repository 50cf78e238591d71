/*
 * Tests the project tab and ProjectDetailActivity against the test server: the list load and
 * pull-to-refresh, a refresh with no answer, star levels and prices on the detail, and a detail
 * whose request fails. It also tests the loopj HttpDataUtil's getProjectDetail with and without a
 * server. The detail helper waits for a started ProjectDetailActivity to show its name, and click
 * taps a view a given number of times. The last test swaps HttpDataUtil's static Host_Url by
 * reflection and puts it back in finally, because the field stays in place for later tests in the
 * same run.
 */
package com.dorlavel.kungfubear;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.dorlavel.kungfubear.activity.ProjectDetailActivity;
import com.dorlavel.kungfubear.bean.ProjectDetailResult;
import com.dorlavel.kungfubear.bean.ProjectItemInfo;
import com.loopj.android.http.RequestParams;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.net.ServerSocket;
import java.util.concurrent.Callable;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ProjectTest {

	@Before
	public void setUp() throws Exception {
		AppHarness.freshApp();
	}

	@Test
	public void listRefreshesAndShowsOnePage() throws Exception {
		MainActivity main = AppHarness.mainOnTab(0).get();
		ListView list = AppHarness.loadedList(main, R.id.ProjectFragment_ListView_ProjectListView);
		// header + p1..p4 + footer; the server's single page: all loaded
		assertEquals(6, list.getAdapter().getCount());
		assertEquals(3, list.getTag());
		assertEquals(main.getString(R.string.load_full), AppHarness.footerText(list));

		final TextView header = (TextView) list.findViewById(R.id.PullToRefreshListView_TextView_Text);
		// Pulling by 300 shows the refreshing header at once; its text turns to the last-update
		// line only when the answer arrives.
		AppHarness.pull(list, 300);
		assertEquals("正在刷新...", header.getText().toString());
		AppHarness.waitUntil(new Callable<Boolean>() {
			@Override
			public Boolean call() {
				return header.getText().toString().startsWith("最近更新");
			}
		});
		// After the refresh the count is still six and the tag still 3, so the single page is
		// replaced, not appended.
		assertEquals(6, list.getAdapter().getCount());
		assertEquals(3, list.getTag());
	}

	@Test
	public void listStaysWhenNoServerAnswersAPull() throws Exception {
		ListView list = AppHarness.loadedList(AppHarness.mainOnTab(0).get(), R.id.ProjectFragment_ListView_ProjectListView);
		AppHarness.pullUnanswered(list, "/projectController/query");
		assertEquals(6, list.getAdapter().getCount());
		assertEquals(3, list.getTag());
	}

	@Test
	public void detailShowsServerStarsAndPricesTheCount() throws Exception {
		MainActivity main = AppHarness.mainOnTab(0).get();
		ListView list = AppHarness.loadedList(main, R.id.ProjectFragment_ListView_ProjectListView);

		AppHarness.clickRow(list, "肩颈理疗");
		ProjectDetailActivity p3 = detail();
		// 肩颈理疗 offers the two-star level but not the three-star one.
		assertEquals(View.VISIBLE, p3.findViewById(R.id.ProjectDetailActivity_RadioGroup_TwoStar).getVisibility());
		assertEquals(View.GONE, p3.findViewById(R.id.ProjectDetailActivity_RadioGroup_ThreeStar).getVisibility());
		assertEquals("￥58元起", AppHarness.text(p3, R.id.ProjectDetailActivity_TextView_ProjectPriceLimit));
		assertEquals("价格: 58元", AppHarness.text(p3, R.id.ProjectDetailActivity_TextView_FinalPrice));
		click(p3, R.id.ProjectDetailActivity_TextView_AddSum, 4);
		assertEquals("4", AppHarness.text(p3, R.id.ProjectDetailActivity_TextView_OrderSum));
		p3.findViewById(R.id.ProjectDetailActivity_RadioGroup_TwoStar).performClick();
		// Four at the two-star level cost 312, or 78 each against the 58 base, and the shown
		// service time for the four is 120 minutes.
		assertEquals("价格: 312元", AppHarness.text(p3, R.id.ProjectDetailActivity_TextView_FinalPrice));
		assertEquals("120分钟", AppHarness.text(p3, R.id.ProjectDetailActivity_TextView_ServiceTime));

		AppHarness.clickRow(list, "精油开背");
		ProjectDetailActivity p4 = detail();
		assertEquals(View.VISIBLE, p4.findViewById(R.id.ProjectDetailActivity_RadioGroup_ThreeStar).getVisibility());
		// 精油开背 opens at a count of 2, and one ReductionSum tap leaves it at 2, so the count does
		// not go below 2.
		assertEquals("2", AppHarness.text(p4, R.id.ProjectDetailActivity_TextView_OrderSum));
		click(p4, R.id.ProjectDetailActivity_TextView_ReductionSum, 1);
		assertEquals("2", AppHarness.text(p4, R.id.ProjectDetailActivity_TextView_OrderSum));
		p4.findViewById(R.id.ProjectDetailActivity_RadioGroup_ThreeStar).performClick();
		// Two at the three-star level cost 476, or 238 each.
		assertEquals("价格: 476元", AppHarness.text(p4, R.id.ProjectDetailActivity_TextView_FinalPrice));
	}

	@Test
	public void detailWithoutAnAnswerGoesNoFurther() throws Exception {
		ProjectItemInfo item = new ProjectItemInfo();
		item.setId("p1");
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), ProjectDetailActivity.class);
		intent.putExtra("Intent_ProjectInfo", item);
		ActivityController<ProjectDetailActivity> detail = Robolectric.buildActivity(ProjectDetailActivity.class, intent);
		// Only /showDetails fails; Booking.loaded waits for that load to end before Next is tried.
		AppHarness.unreachable("/showDetails", () -> Booking.loaded(detail.setup().get()));
		// With no detail loaded, Next must show the failure toast and start no activity.
		detail.get().findViewById(R.id.ProjectDetailActivity_Button_Next).performClick();
		assertEquals("获取项目详情失败", ShadowToast.getTextOfLatestToast());
		assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
	}

	@Test
	public void loopjHelperAnswersProjectDetail() throws Exception {
		RequestParams params = new RequestParams();
		params.put("id", "p2");
		// For p2 the helper passes back a parsed ProjectDetailResult.
		Object answer = AppHarness.answer(params, com.dorlavel.kungfubear.http.HttpDataUtil.getInstance()::getProjectDetail);
		assertEquals("足底按摩", ((ProjectDetailResult) answer).getData().getProjectType());
	}

	@Test
	public void loopjHelperTellsWhenNoServerAnswers() throws Exception {
		Field host = com.dorlavel.kungfubear.http.HttpDataUtil.class.getDeclaredField("Host_Url");
		host.setAccessible(true);
		Object given = host.get(null);
		int port;
		// Binding port 0 lets the system choose a free port; closing the socket at once leaves
		// that port with no listener, so the request is refused.
		try (ServerSocket free = new ServerSocket(0)) {
			port = free.getLocalPort();
		}
		host.set(null, "http://127.0.0.1:" + port + "/bear");
		try {
			RequestParams params = new RequestParams();
			params.put("id", "p2");
			Object answer = AppHarness.answer(params, com.dorlavel.kungfubear.http.HttpDataUtil.getInstance()::getProjectDetail);
			// With no server, the helper answers with a one-element String array that holds null.
			assertArrayEquals(new String[] {null}, (String[]) answer);
		} finally {
			host.set(null, given);
		}
	}

	/**
	 * Takes the next started ProjectDetailActivity and waits until its project name is filled,
	 * which shows that the detail request has answered.
	 */
	private static ProjectDetailActivity detail() throws Exception {
		final ProjectDetailActivity detail = AppHarness.next(ProjectDetailActivity.class);
		AppHarness.waitUntil(new Callable<Boolean>() {
			@Override
			public Boolean call() {
				return AppHarness.text(detail, R.id.ProjectDetailActivity_TextView_ProjectName).length() > 0;
			}
		});
		return detail;
	}

	private static void click(Activity activity, int id, int times) {
		// Taps happen one after another through performClick, so each one runs the view's click
		// handling before the next tap.
		for (int i = 0; i < times; i++) {
			activity.findViewById(id).performClick();
		}
	}
}
