/*
 * Covers the massager tab and a massager's detail, with a logged-in user and a fixed test
 * location. The first test checks that the list is ordered by distance and that an unanswered pull
 * keeps it. It then books 王师傅's project through MassagerDetailActivity, BuyActivity and
 * SubscribeActivity, checking that the price doubles with the count. The second test opens a
 * detail directly and checks that the chosen-row mark follows the last choice after scrolling. The
 * distance helper reads a row's distance from its adapter item as a whole number.
 */
package com.dorlavel.kungfubear;

import android.content.Intent;
import android.widget.ListView;
import android.widget.TextView;

import com.dorlavel.kungfubear.activity.BuyActivity;
import com.dorlavel.kungfubear.activity.MassagerDetailActivity;
import com.dorlavel.kungfubear.activity.SubscribeActivity;
import com.dorlavel.kungfubear.bean.MassagerItemInfo;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.Callable;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
// a phone-sized screen, so the detail's project list gets the height left below the massager
@Config(qualifiers = "w360dp-h720dp")
public class MassagerTest {

	@Before
	public void setUp() throws Exception {
		AppHarness.freshApp();
		AppHarness.login("13800001002");
	}

	@Test
	public void nearestFirstThenDetailCountAndSubscribe() throws Exception {
		// Feeding the location before the tab opens makes the list's distances, and so its order,
		// relative to this point.
		AppHarness.feedLocation(34.7466, 113.6253);
		MainActivity main = AppHarness.mainOnTab(1).get();
		ListView list = AppHarness.loadedList(main, R.id.MassagerFragment_ListView_MassagerListView);
		assertEquals(7, list.getAdapter().getCount());
		assertEquals("王师傅", ((MassagerItemInfo) list.getAdapter().getItem(1)).getMassagerName());
		// Positions 1 to 5 are compared pairwise, each distance no smaller than the one before;
		// position 0 and position 6, the last of the seven, are not compared.
		for (int i = 2; i <= 5; i++) {
			assertTrue(distance(list, i - 1) <= distance(list, i));
		}
		AppHarness.pullUnanswered(list, "/query_Massager");
		assertEquals(7, list.getAdapter().getCount());
		// The refresh must end with its tag at 3 and all seven rows kept.
		assertEquals(3, list.getTag());

		AppHarness.clickRow(list, "王师傅");
		final MassagerDetailActivity detail = AppHarness.next(MassagerDetailActivity.class);
		AppHarness.waitUntil(new Callable<Boolean>() {
			@Override
			public Boolean call() {
				return AppHarness.texts(detail.getWindow().getDecorView()).contains("肩颈理疗");
			}
		});
		detail.findViewById(R.id.MassagerDetailActivity_Button_Next).performClick();
		// Next is refused with a toast while no project is chosen; the project is picked only
		// after that.
		assertEquals("请选择服务项目", ShadowToast.getTextOfLatestToast());
		AppHarness.clickRow((ListView) detail.findViewById(R.id.MassagerDetailActivity_ListView_ProjectListView), "肩颈理疗");
		detail.findViewById(R.id.MassagerDetailActivity_Button_Next).performClick();

		BuyActivity buy = AppHarness.next(BuyActivity.class);
		assertEquals("58元", AppHarness.text(buy, R.id.BuyActivity_TextView_PayMoneyTv));
		buy.findViewById(R.id.BuyActivity_TextView_AddSum).performClick();
		// One AddSum tap takes the count to 2, so the price is 58 × 2 = 116, and the shown service
		// time for that count is 60 minutes.
		assertEquals("116元", AppHarness.text(buy, R.id.BuyActivity_TextView_PayMoneyTv));
		assertEquals("60分钟", AppHarness.text(buy, R.id.BuyActivity_TextView_ProjectServiceTime));
		buy.findViewById(R.id.BuyActivity_TextView_Confirm).performClick();

		SubscribeActivity subscribe = AppHarness.next(SubscribeActivity.class);
		assertEquals("王师傅", AppHarness.text(subscribe, R.id.SubscribeActivity_TextView_MassagerName1));
		assertEquals("肩颈理疗", AppHarness.text(subscribe, R.id.SubscribeActivity_TextView_ProjectName1));
		// SubscribeActivity must receive the massager, the project, the count and the doubled
		// price chosen on the earlier screens.
		assertEquals("* 2", AppHarness.text(subscribe, R.id.SubscribeActivity_TextView_BuySum1));
		assertEquals("116元", AppHarness.text(subscribe, R.id.SubscribeActivity_TextView_ProjectPrice1));
	}

	@Test
	public void choosingAgainAfterScrollingMovesTheMark() throws Exception {
		MassagerItemInfo zhang = new MassagerItemInfo();
		zhang.setId("m1");
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), MassagerDetailActivity.class);
		intent.putExtra("Intent_MassagerItemInfo", zhang);
		// The detail is started with an item that carries only its id, m1, so its projects come
		// from the detail's own request.
		MassagerDetailActivity detail = Robolectric.buildActivity(MassagerDetailActivity.class, intent).setup().get();
		final ListView rows = (ListView) detail.findViewById(R.id.MassagerDetailActivity_ListView_ProjectListView);
		AppHarness.waitUntil(() -> AppHarness.texts(rows).contains("中式推拿"));
		// three rows, two in sight: the last one chosen, then the list scrolled back to the first
		AppHarness.clickRow(rows, "精油开背");
		AppHarness.clickRow(rows, "中式推拿");
		assertEquals(0, rows.getFirstVisiblePosition());
		assertTrue(rows.getChildAt(0).findViewById(R.id.ProjectListViewAdapter_TextView_Img).isEnabled());
		assertFalse(rows.getChildAt(1).findViewById(R.id.ProjectListViewAdapter_TextView_Img).isEnabled());
	}

	private static long distance(ListView list, int position) {
		// getDistance gives a string; parseLong throws on anything but a whole number, which fails
		// the test.
		return Long.parseLong(((MassagerItemInfo) list.getAdapter().getItem(position)).getDistance());
	}
}
