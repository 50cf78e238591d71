/*
 * Checks helper rules of the app (number and distance text, day-relative times, payment result
 * parsing) and the loading states of its paged lists, each test under Robolectric after
 * AppHarness.freshApp(). The paging test reads a list's state from its tag alongside the footer
 * text: 3 goes with load_full, 4 with load_empty and 1 with load_more. It fills one user's order
 * list past a single page by posting 101 orders. It then scrolls to the end so the list fetches
 * the next page and turns full.
 */
package com.dorlavel.kungfubear;

import android.os.Looper;
import android.widget.ListView;

import com.dorlavel.kungfubear.activity.MyOrderActivity;
import com.dorlavel.kungfubear.callback.ResultListener;
import com.dorlavel.kungfubear.utils.StringUtils;
import com.dorlavel.kungfubear.utils.TimeUtils;
import com.dorlavel.kungfubear.utils.alipay.PayResult;

import net.tsz.afinal.http.AjaxParams;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.text.SimpleDateFormat;
import java.time.Duration;
import java.time.LocalDate;
import java.util.Calendar;
import java.util.concurrent.Callable;
import java.util.concurrent.atomic.AtomicInteger;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class RulesTest {

	@Before
	public void setUp() throws Exception {
		AppHarness.freshApp();
	}

	@Test
	public void stringUtils() {
		// toInt gives 0 for null, for letters and for decimal text such as "1.5". It trims
		// surrounding spaces (" 12 " gives 12) and also takes a non-string value (3).
		assertEquals(0, StringUtils.toInt(null));
		assertEquals(0, StringUtils.toInt("abc"));
		assertEquals(0, StringUtils.toInt("1.5"));
		assertEquals(12, StringUtils.toInt(" 12 "));
		assertEquals(3, StringUtils.toInt(3));
		// Below 1000 the distance stays in whole metres. From 1000 on it is kilometres with two
		// decimals, so 13468 m is 13.468 km, shown rounded as "13.47km".
		assertEquals("999m", StringUtils.formatDistanceDataTwo(999));
		assertEquals("1.00km", StringUtils.formatDistanceDataTwo(1000));
		assertEquals("13.47km", StringUtils.formatDistanceDataTwo(13468));
		assertTrue(StringUtils.isEmpty(null));
		assertTrue(StringUtils.isEmpty(""));
		// A single space counts as not empty, so isEmpty does not trim.
		assertFalse(StringUtils.isEmpty(" "));
	}

	@Test
	public void timeAgainstToday() {
		// Only the hour and minute are set, so the time is 00:05 today. The call takes epoch
		// seconds, hence the division by 1000 and the int cast. One day back must give "昨天", and
		// two more days back (three days ago) give the month and day as MM-dd.
		Calendar time = Calendar.getInstance();
		time.set(Calendar.HOUR_OF_DAY, 0);
		time.set(Calendar.MINUTE, 5);
		assertEquals("00:05", TimeUtils.getDataByCurrentTime((int) (time.getTimeInMillis() / 1000)));
		time.add(Calendar.DATE, -1);
		assertEquals("昨天", TimeUtils.getDataByCurrentTime((int) (time.getTimeInMillis() / 1000)));
		time.add(Calendar.DATE, -2);
		assertEquals(new SimpleDateFormat("MM-dd").format(time.getTime()), TimeUtils.getDataByCurrentTime((int) (time.getTimeInMillis() / 1000)));
	}

	@Test
	public void payResult() {
		// The raw text holds key={value} pairs split by ';'. Empty braces give an empty memo, a
		// missing result key gives null, and empty input leaves the status null.
		PayResult paid = new PayResult("resultStatus={9000};memo={};result={partner=\"1\"&success=\"true\"}");
		assertEquals("9000", paid.getResultStatus());
		assertEquals("", paid.getMemo());
		assertEquals("partner=\"1\"&success=\"true\"", paid.getResult());
		PayResult cancelled = new PayResult("resultStatus={6001};memo={用户取消}");
		assertEquals("6001", cancelled.getResultStatus());
		assertEquals("用户取消", cancelled.getMemo());
		assertNull(cancelled.getResult());
		assertNull(new PayResult("").getResultStatus());
	}

	@Test
	public void pagedListStates() throws Exception {
		MainActivity main = AppHarness.mainOnTab(1).get();
		// The massager tab's list loads fully in one go: tag 3 and the load_full footer.
		ListView massagers = AppHarness.loadedList(main, R.id.MassagerFragment_ListView_MassagerListView);
		assertEquals(3, massagers.getTag());
		assertEquals(main.getString(R.string.load_full), AppHarness.footerText(massagers));

		// A freshly logged-in user has no orders, so the order list shows tag 4 and load_empty.
		AppHarness.login("13800001020");
		ListView orders = ordersList();
		assertEquals(4, orders.getTag());
		assertEquals(main.getString(R.string.load_empty), AppHarness.footerText(orders));

		// 101 orders: the server's second page of 100
		final AtomicInteger placed = new AtomicInteger();
		for (int i = 0; i < 101; i++) {
			// orderId carries the logged-in phone number, so these orders land in that user's
			// list. Each date falls on a different day from 2031-01-01 10:00 on, so no two
			// bookings of m1 share a time.
			AjaxParams params = new AjaxParams();
			params.put("orderId", "13800001020");
			params.put("massagerId", "m1");
			params.put("projectId", "p1");
			params.put("orderNumber", "1");
			params.put("date", LocalDate.of(2031, 1, 1).plusDays(i) + " 10:00");
			// Only successes count. onFailure does nothing, so a failed post leaves the count
			// short of 101.
			HttpDataUtil.getInstance().userInsertOrder(params, new ResultListener() {
				@Override
				public void onSuccess(Object object) {
					placed.incrementAndGet();
				}

				@Override
				public void onFailure(String failed) {
				}
			});
		}
		// The answers come through callbacks, so the test waits until all 101 have succeeded
		// before opening a new order screen.
		AppHarness.waitUntil(new Callable<Boolean>() {
			@Override
			public Boolean call() {
				return placed.get() == 101;
			}
		});
		final ListView paged = ordersList();
		// With 101 orders only the first page is loaded: tag 1, load_more, and 102 adapter
		// entries, two more than the 100 rows of that page. The same two extra entries give 103
		// once all 101 orders are in.
		assertEquals(1, paged.getTag());
		assertEquals(main.getString(R.string.load_more), AppHarness.footerText(paged));
		assertEquals(102, paged.getAdapter().getCount());
		// Scrolling to the last entry and then moving the main looper clock 5 s on lets the scroll
		// run and ask for the next page. The wait ends when the tag reads 3.
		paged.smoothScrollToPosition(paged.getAdapter().getCount() - 1);
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
		AppHarness.waitUntil(new Callable<Boolean>() {
			@Override
			public Boolean call() {
				// Integer.valueOf(3).equals compares without unboxing the tag, which may meanwhile
				// be null or another object.
				return Integer.valueOf(3).equals(paged.getTag());
			}
		});
		assertEquals(103, paged.getAdapter().getCount());
		assertEquals(main.getString(R.string.load_full), AppHarness.footerText(paged));
	}

	private static ListView ordersList() throws Exception {
		MyOrderActivity activity = Robolectric.buildActivity(MyOrderActivity.class).setup().get();
		return AppHarness.loadedList(activity, R.id.MyOrderActivity_ListView_OrderListView);
	}
}
