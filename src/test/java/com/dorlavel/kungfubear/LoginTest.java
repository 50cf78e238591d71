/*
 * Logs in on the person tab with an SMS code and then logs out. The code is read back by code()
 * from AppHarness.SMS's outbox, so the test waits until a message reaches it. It then types a
 * wrong code to see the login refused, and then the right one. The person tab's phone text is
 * checked after a pause and resume, and logout goes through the exit dialog's OK button.
 */
package com.dorlavel.kungfubear;

import android.widget.EditText;
import android.widget.TextView;

import com.dorlavel.kungfubear.activity.LoginActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.Callable;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import backend.SmsGateway;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class LoginTest {

	private static final String PHONE = "13800001001";

	@Before
	public void setUp() throws Exception {
		AppHarness.freshApp();
	}

	@Test
	public void loginWithSmsCodeThenLogOut() throws Exception {
		ActivityController<MainActivity> controller = AppHarness.mainOnTab(2);
		MainActivity main = controller.get();
		TextView phoneText = (TextView) main.findViewById(R.id.PersonFragment_TextView_PhoneNum);
		assertEquals("请点击登录", phoneText.getText().toString());
		main.findViewById(R.id.PersonFragment_LinearLayout_Login).performClick();
		LoginActivity login = AppHarness.next(LoginActivity.class);
		((EditText) login.findViewById(R.id.LoginActivity_EditText_PhoneNum)).setText(PHONE);
		login.findViewById(R.id.LoginActivity_TextView_SendSMS).performClick();
		AppHarness.waitUntil(new Callable<Boolean>() {
			@Override
			public Boolean call() {
				return code() != null;
			}
		});
		EditText codeEdit = (EditText) login.findViewById(R.id.LoginActivity_EditText_SMSVertify);
		// Appending a digit gives a code that cannot match, so login must show the error toast and
		// the screen must stay open.
		codeEdit.setText(code() + "0");
		login.findViewById(R.id.LoginActivity_TextView_Login).performClick();
		assertEquals("验证码输入有误", ShadowToast.getTextOfLatestToast());
		assertFalse(login.isFinishing());

		codeEdit.setText(code());
		login.findViewById(R.id.LoginActivity_TextView_Login).performClick();
		AppHarness.waitFinishing(login);
		// The phone text is read only after a pause and resume, so the tab is expected to pick up
		// the login on resume.
		controller.pause().resume();
		assertEquals(PHONE, phoneText.getText().toString());

		main.findViewById(R.id.PersonFragment_RelativeLayout_ExitLogin).performClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.DialogExitLogin_Button_OK).performClick();
		assertEquals("请点击登录", phoneText.getText().toString());
		assertFalse(SharedPreferencesUtil.getLoginStutas());
	}

	/** The code in the latest SMS sent to PHONE, or null. */
	private static String code() {
		String found = null;
		// Every message is scanned and a later match overwrites an earlier one, so the last code
		// sent to PHONE wins. Messages to other numbers, or without 验证码是 followed by digits, are
		// skipped.
		for (SmsGateway.Message message : AppHarness.SMS.outbox()) {
			Matcher m = Pattern.compile("验证码是(\\d+)").matcher(message.content);
			if (PHONE.equals(message.mobile) && m.find()) {
				found = m.group(1);
			}
		}
		return found;
	}
}
