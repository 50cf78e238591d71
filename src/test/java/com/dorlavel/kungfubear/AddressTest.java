package com.dorlavel.kungfubear;

import android.view.MotionEvent;
import android.widget.EditText;
import android.widget.ListView;

import com.amap.api.services.core.PoiItem;
import com.dorlavel.kungfubear.activity.AddAddressActivity;
import com.dorlavel.kungfubear.activity.AddressManageActivity;
import com.dorlavel.kungfubear.activity.SubscribeActivity;
import com.dorlavel.kungfubear.bean.MassagerItemInfo;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.concurrent.Callable;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class AddressTest {

	private static final String PLACE = "二七纪念塔";

	@Before
	public void setUp() throws Exception {
		AppHarness.freshApp();
		AppHarness.login("13800001010");
	}

	@Test
	public void addSetCurrentPickForBookingAndDelete() throws Exception {
		AppHarness.feedLocation(34.7466, 113.6253);
		ActivityController<MainActivity> controller = AppHarness.mainOnTab(1);
		MainActivity main = controller.get();
		final ListView massagers = AppHarness.loadedList(main, R.id.MassagerFragment_ListView_MassagerListView);
		assertEquals("王师傅", nearest(massagers));

		main.findViewById(R.id.MassagerFragment_RelativeLayout_GotoSetAddress).performClick();
		AddressManageActivity manage = AppHarness.next(AddressManageActivity.class);
		manage.findViewById(R.id.AddressManageActivity_Button_AddAddress).performClick();
		final AddAddressActivity add = AppHarness.next(AddAddressActivity.class);
		AppHarness.feedLocation(34.7466, 113.6253);
		assertEquals("郑州绿城广场", AppHarness.text(add, R.id.AddAddressActivity_EditText_AddressDetail));
		// Typed after a touch: the tips of the places whose name holds the text; a tip picked lists the places near it.
		EditText search = (EditText) add.findViewById(R.id.AddAddressActivity_EditText_Search);
		search.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 1, 1, 0));
		search.setText("博物");
		final ListView tips = (ListView) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.Pop_ListView_AddressList);
		AppHarness.waitUntil(new Callable<Boolean>() {
			@Override
			public Boolean call() {
				return tips.getAdapter() != null && tips.getAdapter().getCount() == 1;
			}
		});
		AppHarness.clickRow(tips, "河南博物院");
		final ListView nearby = (ListView) add.findViewById(R.id.AddAddressActivity_NearbyAddresslistView);
		AppHarness.waitUntil(new Callable<Boolean>() {
			@Override
			public Boolean call() {
				return "河南博物院".equals(((PoiItem) nearby.getAdapter().getItem(0)).getTitle());
			}
		});
		AppHarness.clickRow(nearby, PLACE);
		assertEquals(PLACE, AppHarness.text(add, R.id.AddAddressActivity_EditText_AddressDetail));
		add.getSupportActionBar().getCustomView().findViewById(R.id.ActionBar_TextView_AffirmAddAddress).performClick();
		AppHarness.waitFinishing(add);
		AppHarness.returnResult(manage, add);
		ListView addresses = listOf(manage);

		addresses.getChildAt(0).findViewById(R.id.AddressListViewAdapter_LinearLayout_IsCurrentAddressLayout).performClick();
		AppHarness.waitFinishing(manage);
		controller.pause().resume();
		assertEquals("预约地址: " + PLACE, AppHarness.text(main, R.id.MassagerFragment_TextView_CurrentAddress));
		AppHarness.waitUntil(new Callable<Boolean>() {
			@Override
			public Boolean call() {
				return "张师傅".equals(nearest(massagers));
			}
		});

		SubscribeActivity subscribe = Robolectric.buildActivity(SubscribeActivity.class).setup().get();
		subscribe.findViewById(R.id.SubscribeActivity_RelativeLayout_Address).performClick();
		AddressManageActivity select = AppHarness.next(AddressManageActivity.class);
		listOf(select).getChildAt(0).findViewById(R.id.AddressListViewAdapter_LinearLayout_IsCurrentAddressLayout).performClick();
		AppHarness.waitFinishing(select);
		AppHarness.returnResult(subscribe, select);
		assertEquals("地址: " + PLACE, AppHarness.text(subscribe, R.id.SubscribeActivity_TextView_Adddress));

		main.findViewById(R.id.MassagerFragment_RelativeLayout_GotoSetAddress).performClick();
		AddressManageActivity delete = AppHarness.next(AddressManageActivity.class);
		listOf(delete).getChildAt(0).findViewById(R.id.AddressListViewAdapter_ImageView_DeleteAddress).performClick();
		AppHarness.waitFinishing(delete);
		assertEquals(0, ((ListView) delete.findViewById(R.id.AddressManageActivity_ListView)).getAdapter().getCount());
	}

	/** The address list of the screen once it shows exactly one address, the one added. */
	private static ListView listOf(AddressManageActivity manage) throws Exception {
		final ListView list = (ListView) manage.findViewById(R.id.AddressManageActivity_ListView);
		AppHarness.waitUntil(new Callable<Boolean>() {
			@Override
			public Boolean call() {
				return list.getChildCount() == 1;
			}
		});
		assertTrue(AppHarness.texts(list).contains(PLACE));
		return list;
	}

	private static String nearest(ListView massagers) {
		return ((MassagerItemInfo) massagers.getAdapter().getItem(1)).getMassagerName();
	}
}
