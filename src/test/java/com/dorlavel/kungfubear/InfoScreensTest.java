/*
 * Walks the app's information screens from the main tabs: the about page, the three disclaimer
 * texts reached from about, login and the VIP card, the city picker in the action bar, and a
 * massager's certification images and evaluations. Each step clicks a view, takes the started
 * activity with AppHarness.next and checks what it shows. The disclaimer helper does this for one
 * link, comparing the DisclaimerActivity title and body with the expected title and string
 * resource. Screens that load from the server are checked only after waitUntil sees their data on
 * screen.
 */
package com.dorlavel.kungfubear;

import android.app.Activity;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.dorlavel.kungfubear.activity.AboutUsActivity;
import com.dorlavel.kungfubear.activity.CityListActivity;
import com.dorlavel.kungfubear.activity.DisclaimerActivity;
import com.dorlavel.kungfubear.activity.LoginActivity;
import com.dorlavel.kungfubear.activity.MassagerDataCertificationActivity;
import com.dorlavel.kungfubear.activity.MassagerDetailActivity;
import com.dorlavel.kungfubear.activity.MassagerErevaluationListActivity;
import com.dorlavel.kungfubear.activity.VIPCardActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.util.concurrent.Callable;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class InfoScreensTest {

	@Before
	public void setUp() throws Exception {
		AppHarness.freshApp();
	}

	@Test
	public void aboutUsAndTheThreeDisclaimers() {
		MainActivity main = AppHarness.mainOnTab(2).get();
		main.findViewById(R.id.PersonFragment_RelativeLayout_AboutUs).performClick();
		AboutUsActivity about = AppHarness.next(AboutUsActivity.class);
		assertEquals("v 1.0", AppHarness.text(about, R.id.ActivityAboutUs_TextView_VersionName));
		disclaimer(about, R.id.ActivityAboutUs_TextView_MianZeShengMing, "免责声明", R.string.mianzeshengming_aboutus);

		main.findViewById(R.id.PersonFragment_LinearLayout_Login).performClick();
		LoginActivity login = AppHarness.next(LoginActivity.class);
		disclaimer(login, R.id.LoginActivity_TextView_MianZeShengMing, "软件使用许可协议", R.string.mianzeshengming_login);

		AppHarness.login("13800001011");
		main.findViewById(R.id.PersonFragment_RelativeLayout_VIPCard).performClick();
		VIPCardActivity card = AppHarness.next(VIPCardActivity.class);
		disclaimer(card, R.id.VIPCardActivity_RelativeLayout_VipCardExplain, "会员卡说明", R.string.mianzeshengming_vipcard);
	}

	@Test
	public void cityPickChangesTheTitleCity() {
		ActivityController<MainActivity> controller = AppHarness.mainOnTab(0);
		MainActivity main = controller.get();
		TextView city = (TextView) main.getSupportActionBar().getCustomView().findViewById(R.id.ActionBar_TextView_City);
		// The title must not already show 郑州, or the final check would pass without any change.
		assertNotEquals("郑州", city.getText().toString());
		// The change-city button is hidden on the main screen; its handler is the one BaseActivity set.
		main.getSupportActionBar().getCustomView().findViewById(R.id.ActionBar_LinearLayout_ChangeCity).performClick();
		CityListActivity cities = AppHarness.next(CityListActivity.class);
		AppHarness.clickRow((ListView) cities.findViewById(R.id.CityListActivity_ListView_CityListView), "郑州");
		// Choosing a row both closes the picker and stores the city code, 0371 for 郑州.
		assertTrue(cities.isFinishing());
		assertEquals("0371", SharedPreferencesUtil.getCityCode());
		// The title city is read again only after the main screen is paused and resumed, so the
		// test relies on the action bar refreshing on resume.
		controller.pause().resume();
		assertEquals("郑州", city.getText().toString());
	}

	@Test
	public void certificationImagesAndEvaluationsFromMassagerDetail() throws Exception {
		MainActivity main = AppHarness.mainOnTab(1).get();
		AppHarness.clickRow(AppHarness.loadedList(main, R.id.MassagerFragment_ListView_MassagerListView), "张师傅");
		final MassagerDetailActivity detail = AppHarness.next(MassagerDetailActivity.class);
		// The detail fills in asynchronously; a non-empty massager name shows its data arrived
		// before its links are clicked.
		AppHarness.waitUntil(new Callable<Boolean>() {
			@Override
			public Boolean call() {
				return AppHarness.text(detail, R.id.MassagerDetailActivity_TextView_MassagerName).length() > 0;
			}
		});
		detail.findViewById(R.id.MassagerDetailActivity_LinearLayout_RenZheng).performClick();
		MassagerDataCertificationActivity certification = AppHarness.next(MassagerDataCertificationActivity.class);
		final ListView images = (ListView) certification.findViewById(R.id.ActivityMassagerDataCertification_ListView);
		// Two rows, with the second row's image set, means both certification images have been
		// fetched and bound.
		AppHarness.waitUntil(new Callable<Boolean>() {
			@Override
			public Boolean call() {
				return images.getChildCount() == 2
						&& ((ImageView) images.getChildAt(1).findViewById(R.id.ItemMassagerDataCertification_ImageView)).getDrawable() != null;
			}
		});

		detail.findViewById(R.id.MassagerDetailActivity_RelativeLayout_PingJia).performClick();
		MassagerErevaluationListActivity evaluations = AppHarness.next(MassagerErevaluationListActivity.class);
		assertEquals("评价", AppHarness.title(evaluations));
		// The list must hold two evaluations for this massager.
		assertEquals(2, ((ListView) evaluations.findViewById(R.id.MassagerErevaluationListActivity_ListView_ErevaluationListView)).getAdapter().getCount());
	}

	/**
	 * Clicks the link with id on from, then checks the DisclaimerActivity it starts: its title
	 * must equal title and its body the string resource text, read through the disclaimer's own
	 * getString so the check follows the resources.
	 */
	private static void disclaimer(Activity from, int id, String title, int text) {
		from.findViewById(id).performClick();
		DisclaimerActivity disclaimer = AppHarness.next(DisclaimerActivity.class);
		assertEquals(title, AppHarness.title(disclaimer));
		assertEquals(disclaimer.getString(text), AppHarness.text(disclaimer, R.id.ActivityDisclaimer_TextView));
	}
}
