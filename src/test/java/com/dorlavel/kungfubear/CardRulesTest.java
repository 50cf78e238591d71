/*
 * Checks the VIP card's balance rules by calling HttpDataUtil's requests directly through
 * AppHarness.answer, with no screens in between. After the card is charged, two orders of 238 each
 * are placed, one of 3 units (714) and one of 2 units (476). The card must refuse the larger order
 * and pay the smaller one. The card screen then shows what is left.
 */
package com.dorlavel.kungfubear;

import com.dorlavel.kungfubear.activity.VIPCardActivity;
import com.dorlavel.kungfubear.bean.BaseResult;
import com.dorlavel.kungfubear.bean.OrderResult;
import com.dorlavel.kungfubear.callback.ResultListener;

import net.tsz.afinal.http.AjaxParams;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.time.LocalDate;
import java.util.function.BiConsumer;

import static com.dorlavel.kungfubear.AppHarness.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** The card rules the pay screens rest on, through the app's own requests. */
@RunWith(RobolectricTestRunner.class)
public class CardRulesTest {

	/**
	 * No other test here uses this number, so its card balance and orders start with this test.
	 */
	private static final String USER = "13800200009";
	private HttpDataUtil http;

	@Before
	public void setUp() throws Exception {
		AppHarness.freshApp();
		http = HttpDataUtil.getInstance();
	}

	@Test
	public void cardPaysOnlyWhatItsBalanceCovers() throws Exception {
		assertTrue(ok(http::submitChargerVIPCardInfo, "userId", USER, "hyhdId", "t1"));
		String big = order("10:00", 3);
		String small = order("16:00", 2);
		// The refused check and the refused payment must both come back with status false, not as
		// failures.
		assertFalse(ok(http::checkVIPCardMoney, "userId", USER, "id", big));
		assertFalse(ok(http::submitChargerVIPCardIPayInfo, "userId", USER, "id", big, "jyje", "714.0"));
		assertTrue(ok(http::checkVIPCardMoney, "userId", USER, "id", small));
		assertTrue(ok(http::submitChargerVIPCardIPayInfo, "userId", USER, "id", small, "jyje", "476.0"));

		AppHarness.login(USER);
		VIPCardActivity card = Booking.vipCard();
		// The 476 payment left 74, and the 714 payment was refused. So the balance stood at 550,
		// between the two prices, when they were made.
		assertEquals("74元", text(card, R.id.VIPCardActivity_TextView_VipCardMoney));
	}

	/** 张师傅's 精油开背 (238 each) on day 4 at the time: the order's id. */
	private String order(String time, int number) throws Exception {
		OrderResult result = (OrderResult) call(http::userInsertOrder, "orderId", USER, "massagerId", "m1", "projectId", "p4",
				"orderUnitPrice", "238", "orderNumber", number + "", "date", LocalDate.now().plusDays(3) + " " + time, "orderState", "0");
		assertTrue(result.isStatus());
		return result.getId();
	}

	private static boolean ok(BiConsumer<AjaxParams, ResultListener> request, String... pairs) throws Exception {
		// A failed request comes back from answer as a String[], so this cast throws rather than
		// returning false.
		return ((BaseResult) call(request, pairs)).isStatus();
	}

	private static Object call(BiConsumer<AjaxParams, ResultListener> request, String... pairs) throws Exception {
		// The pairs alternate key and value. An odd count throws at pairs[i + 1] on the last key.
		AjaxParams params = new AjaxParams();
		for (int i = 0; i < pairs.length; i += 2) {
			params.put(pairs[i], pairs[i + 1]);
		}
		return AppHarness.answer(params, request);
	}
}
