/*
 * Drives the address screens under Robolectric, calling AppHarness helpers to set up the app, log
 * in, feed location fixes, wait for asynchronous results and pass activity results back. The first
 * test adds an address through map search and makes it current from the main screen, checking that
 * the first massager changes. It then picks the address again from SubscribeActivity, and finally
 * sets and deletes it on a directly opened AddressManageActivity, which stays open. The second
 * test opens AddAddressActivity with an AddressInfo extra and checks through getAddressList that
 * the saved address kept those coordinates.
 */
package com.dorlavel.kungfubear;

import android.content.Intent;
import android.view.MotionEvent;
import android.widget.EditText;
import android.widget.ListView;

import com.amap.api.services.core.PoiItem;
import com.dorlavel.kungfubear.activity.AddAddressActivity;
import com.dorlavel.kungfubear.activity.AddressManageActivity;
import com.dorlavel.kungfubear.activity.SubscribeActivity;
import com.dorlavel.kungfubear.bean.AddressInfo;
import com.dorlavel.kungfubear.bean.AddressListResult;
import com.dorlavel.kungfubear.bean.MassagerItemInfo;
import com.dorlavel.kungfubear.utils.GsonUtils;

import net.tsz.afinal.http.AjaxParams;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.Callable;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class AddressTest {

	/**
	 * The place picked from the nearby list, later expected in the address lists and in the labels
	 * of the main and booking screens.
	 */
	private static final String PLACE = "二七纪念塔";

	@Before
	public void setUp() throws Exception {
		AppHarness.freshApp();
		AppHarness.login("13800001010");
	}

	@Test
	public void addSetCurrentPickForBookingAndDelete() throws Exception {
		AppHarness.feedLocation(34.7466, 113.6253);
		// Tab 1 is the one holding the MassagerFragment views used next.
		ActivityController<MainActivity> controller = AppHarness.mainOnTab(1);
		MainActivity main = controller.get();
		final ListView massagers = AppHarness.loadedList(main, R.id.MassagerFragment_ListView_MassagerListView);
		assertEquals("王师傅", nearest(massagers));

		main.findViewById(R.id.MassagerFragment_RelativeLayout_GotoSetAddress).performClick();
		AddressManageActivity manage = AppHarness.next(AddressManageActivity.class);
		manage.findViewById(R.id.AddressManageActivity_Button_AddAddress).performClick();
		final AddAddressActivity add = AppHarness.next(AddAddressActivity.class);
		// A location fix fed while AddAddressActivity is open fills its detail field, as asserted
		// next.
		AppHarness.feedLocation(34.7466, 113.6253);
		assertEquals("郑州绿城广场", AppHarness.text(add, R.id.AddAddressActivity_EditText_AddressDetail));
		// Typed after a touch: the tips of the places whose name holds the text; a tip picked lists the places near it.
		EditText search = (EditText) add.findViewById(R.id.AddAddressActivity_EditText_Search);
		// The arguments are downTime 0, eventTime 0, ACTION_DOWN, x 1, y 1 and metaState 0.
		search.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 1, 1, 0));
		search.setText("博物");
		// The tips list lives in the most recent popup window, not in the activity's own view
		// tree.
		final ListView tips = (ListView) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.Pop_ListView_AddressList);
		AppHarness.waitUntil(new Callable<Boolean>() {
			@Override
			public Boolean call() {
				// The adapter is checked for null first, because it is set only once the tips
				// arrive.
				return tips.getAdapter() != null && tips.getAdapter().getCount() == 1;
			}
		});
		AppHarness.clickRow(tips, "河南博物院");
		final ListView nearby = (ListView) add.findViewById(R.id.AddAddressActivity_NearbyAddresslistView);
		AppHarness.waitUntil(new Callable<Boolean>() {
			@Override
			public Boolean call() {
				// The first nearby row is the picked tip itself, so seeing it shows the search
				// around that tip has finished.
				return "河南博物院".equals(((PoiItem) nearby.getAdapter().getItem(0)).getTitle());
			}
		});
		AppHarness.clickRow(nearby, PLACE);
		assertEquals(PLACE, AppHarness.text(add, R.id.AddAddressActivity_EditText_AddressDetail));
		// The confirm control sits in the action bar's custom view, not in the content layout.
		add.getSupportActionBar().getCustomView().findViewById(R.id.ActionBar_TextView_AffirmAddAddress).performClick();
		AppHarness.waitFinishing(add);
		// Hands the finished screen's result to manage, as onActivityResult would receive it.
		AppHarness.returnResult(manage, add);
		ListView addresses = listOf(manage);

		addresses.getChildAt(0).findViewById(R.id.AddressListViewAdapter_LinearLayout_IsCurrentAddressLayout).performClick();
		AppHarness.waitFinishing(manage);
		// Pausing and resuming MainActivity lets it pick up the new current address before the
		// label is read.
		controller.pause().resume();
		assertEquals("预约地址: " + PLACE, AppHarness.text(main, R.id.MassagerFragment_TextView_CurrentAddress));
		// The massager list reloads asynchronously, so the test waits until its first row changes.
		AppHarness.waitUntil(new Callable<Boolean>() {
			@Override
			public Boolean call() {
				return "张师傅".equals(nearest(massagers));
			}
		});

		// setup() takes the activity through create, start and resume, and makes it visible.
		SubscribeActivity subscribe = Robolectric.buildActivity(SubscribeActivity.class).setup().get();
		subscribe.findViewById(R.id.SubscribeActivity_RelativeLayout_Address).performClick();
		AddressManageActivity select = AppHarness.next(AddressManageActivity.class);
		listOf(select).getChildAt(0).findViewById(R.id.AddressListViewAdapter_LinearLayout_IsCurrentAddressLayout).performClick();
		AppHarness.waitFinishing(select);
		AppHarness.returnResult(subscribe, select);
		assertEquals("地址: " + PLACE, AppHarness.text(subscribe, R.id.SubscribeActivity_TextView_Adddress));

		// Opened as the 个人 tab opens it: setting the default and deleting keep the screen open.
		AddressManageActivity plain = Robolectric.buildActivity(AddressManageActivity.class).setup().get();
		// Counted before the click, so only a toast shown afterwards ends the wait.
		final int toasts = ShadowToast.shownToastCount();
		listOf(plain).getChildAt(0).findViewById(R.id.AddressListViewAdapter_LinearLayout_IsCurrentAddressLayout).performClick();
		AppHarness.waitUntil(new Callable<Boolean>() {
			@Override
			public Boolean call() {
				return ShadowToast.shownToastCount() > toasts;
			}
		});
		assertFalse(plain.isFinishing());
		listOf(plain).getChildAt(0).findViewById(R.id.AddressListViewAdapter_ImageView_DeleteAddress).performClick();
		// Checked through the adapter, because listOf would wait for exactly one row.
		final ListView emptied = (ListView) plain.findViewById(R.id.AddressManageActivity_ListView);
		AppHarness.waitUntil(new Callable<Boolean>() {
			@Override
			public Boolean call() {
				return emptied.getAdapter().getCount() == 0;
			}
		});
		assertFalse(plain.isFinishing());
	}

	@Test
	public void addFromPassedAddressSavesItsPoint() throws Exception {
		AppHarness.login("13800001011");
		// Only the coordinates are set; every other field is null.
		AddressInfo passed = GsonUtils.getInstance().getGson().fromJson("{\"locationX\":\"113.6253\",\"locationY\":\"34.7466\"}", AddressInfo.class);
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), AddAddressActivity.class).putExtra("Intent_AddressInfo", passed);
		AddAddressActivity add = Robolectric.buildActivity(AddAddressActivity.class, intent).setup().get();
		((EditText) add.findViewById(R.id.AddAddressActivity_EditText_Search)).setText("河南省郑州市中原区");
		((EditText) add.findViewById(R.id.AddAddressActivity_EditText_AddressDetail)).setText(PLACE);
		add.getSupportActionBar().getCustomView().findViewById(R.id.ActionBar_TextView_AffirmAddAddress).performClick();
		AppHarness.waitFinishing(add);
		AjaxParams params = new AjaxParams();
		// The user id matches the second login, so the list read back is that user's.
		params.put("userId", "13800001011");
		AddressInfo saved = ((AddressListResult) AppHarness.answer(params, HttpDataUtil.getInstance()::getAddressList)).getData().get(0);
		assertEquals("113.6253", saved.getLocationX());
		assertEquals("34.7466", saved.getLocationY());
	}

	/** The address list of the screen once it shows exactly one address, the one added. */
	private static ListView listOf(AddressManageActivity manage) throws Exception {
		final ListView list = (ListView) manage.findViewById(R.id.AddressManageActivity_ListView);
		AppHarness.waitUntil(new Callable<Boolean>() {
			@Override
			public Boolean call() {
				// One child means the row is laid out, so getChildAt(0) is valid for the caller.
				return list.getChildCount() == 1;
			}
		});
		assertTrue(AppHarness.texts(list).contains(PLACE));
		return list;
	}

	private static String nearest(ListView massagers) {
		// Reads adapter position 1, which is the first data row when position 0 holds a list
		// header.
		return ((MassagerItemInfo) massagers.getAdapter().getItem(1)).getMassagerName();
	}
}
