/*
 * Verifies a phone number with a four-digit code sent by SMS, then submits the number to the
 * server and records the user as logged in. Tapping send reads the number, starts a countdown that
 * disables the button, and asks the SMS gateway to deliver a freshly drawn code; a gateway error
 * cancels the countdown through sendAgain. Tapping login compares the typed text with the stored
 * code and, on a match, submits the number captured at send time. Timer ticks run off the main
 * thread and reach the views only through the handler, and onDestroy cancels the timer.
 */
package com.dorlavel.kungfubear.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.dorlavel.kungfubear.BaseActivity;
import com.dorlavel.kungfubear.HttpDataUtil;
import com.dorlavel.kungfubear.R;
import com.dorlavel.kungfubear.SharedPreferencesUtil;
import com.dorlavel.kungfubear.bean.BaseResult;
import com.dorlavel.kungfubear.callback.ResultListener;
import com.dorlavel.kungfubear.utils.AppConstant;
import com.dorlavel.kungfubear.utils.MD5Util;

import java.security.SecureRandom;
import java.util.Timer;
import java.util.TimerTask;

import net.tsz.afinal.http.AjaxParams;

public class LoginActivity extends BaseActivity implements View.OnClickListener{
	
	protected static final String TAG = null;
	private TextView sendSMS,login,mTextView_MianZeShengMing;
	private EditText phoneNumberEdit,smsVertifyEdit;//phone number and verification code inputs
	private static final int msg_code=89757;
	/**
	 * Set from the "Intent_From" extra by class name. It stays null when the extra is missing or
	 * the class cannot be loaded, and then a successful login just finishes this screen.
	 */
	private Class fromClass;//page that opened the login, reopened after a successful login
	private String phoneNumber;
	private int randomcode;//code sent by SMS, compared with the user's input
	/**
	 * Becomes 1 on the first send tap, even if the number was empty, and is never reset; login is
	 * refused while it is 0.
	 */
	private int smsRequested;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		String fromClassName = getIntent().getStringExtra("Intent_From");
		if(fromClassName != null){
			try {
				fromClass = Class.forName(fromClassName);
			} catch (ClassNotFoundException e) {
				e.printStackTrace();
			}
			Log.w(TAG,"fromClass == "+fromClass);
		}
		setTitle("\u9a8c\u8bc1\u624b\u673a");
		setContentView(R.layout.activity_login);
		init();
	}

	@Override
	protected void initView() {
		sendSMS= (TextView) findViewById(R.id.LoginActivity_TextView_SendSMS);
		phoneNumberEdit=(EditText) findViewById(R.id.LoginActivity_EditText_PhoneNum);
		smsVertifyEdit= (EditText) findViewById(R.id.LoginActivity_EditText_SMSVertify);
		login= (TextView) findViewById(R.id.LoginActivity_TextView_Login);
		mTextView_MianZeShengMing = (TextView) findViewById(R.id.LoginActivity_TextView_MianZeShengMing);
	}

	@Override
	protected void initData() {
		sendSMS.setOnClickListener(this);
		login.setOnClickListener(this);
		mTextView_MianZeShengMing.setOnClickListener(this);
	}
	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.LoginActivity_TextView_SendSMS:
			smsRequested = 1;
			sendSMS();
			break;
		case R.id.LoginActivity_TextView_MianZeShengMing:
			Intent i = new Intent(this,DisclaimerActivity.class);
			i.putExtra("Bundle_MianZeShengMing_FromType", AppConstant.Value_MianZeShengMing_FromLogin);
			startActivity(i);
			break;
		case R.id.LoginActivity_TextView_Login:
			if(smsRequested == 0){
				Toast.makeText(this, "\u8bf7\u5148\u53d1\u9001\u9a8c\u8bc1\u7801", Toast.LENGTH_SHORT).show();
				return;
			}
			// phoneNumber is the value read at the last send tap, not the current field, so
			// editing the field afterwards changes nothing that is checked or submitted.
			if (TextUtils.isEmpty(phoneNumber)) {
				Toast.makeText(this, "\u7535\u8bdd\u4e0d\u80fd\u4e3a\u7a7a", Toast.LENGTH_SHORT).show();
				return;
			}
			String smsVertify = smsVertifyEdit.getText().toString();
			
			if(!TextUtils.isEmpty(smsVertify)){
				// The code is compared as its decimal string, so the input must match it exactly,
				// with no spaces: code 4821 matches only "4821".
				if((randomcode+"").equals(smsVertify)){
					showToast(this, "\u9a8c\u8bc1\u6210\u529f");
					submintUserInfo();
				}else{
					showToast(this, "\u9a8c\u8bc1\u7801\u8f93\u5165\u6709\u8bef");
				}
			}else{
				Toast.makeText(this, "\u624b\u673a\u53f7\u7801\u6216\u9a8c\u8bc1\u7801\u4e0d\u80fd\u4e3a\u7a7a", Toast.LENGTH_SHORT).show();
			}
			break;
		default:
			break;
		}
	}
	private Timer timer = null;
	private int countdownSeconds = 60;//countdown length in seconds before the code can be resent
	/**
	 * Each call makes a new Timer; sendAgain, the handler on reaching zero, and onDestroy each
	 * cancel the one currently held in timer.
	 */
	private void startTimer(){
		timer = new Timer();
		sendSMS.setClickable(false);
		sendSMS.setBackgroundResource(R.drawable.btn_unuse);
		TimerTask task = new TimerTask() {
			//counts down once per second
			int secondsLeft = 60;
			@Override
			public void run() {
				secondsLeft--;
				Message message = Message.obtain();
				message.arg1 = secondsLeft;
				message.what = 0;
				// Views cannot be changed from the Timer thread, so the count is posted to the
				// handler, which updates the button on the main thread.
				handler.sendMessage(message);
			}
		};
		timer.schedule(task, 0, 1000);
	}
	
	/**
	 * Sends the verification SMS to the entered phone number.
	 */
	private void sendSMS() {
		countdownSeconds = 60;
		phoneNumber = phoneNumberEdit.getText().toString();
		if (!TextUtils.isEmpty(phoneNumber)) {
			sendSMS.setText("\u6b63\u5728\u53d1\u9001");
			sendSMS.setClickable(false);
			sendSMS.setBackgroundResource(R.drawable.btn_unuse);
			// The countdown starts before the request, so the button stays disabled while the
			// gateway replies.
			startTimer();
			sendSmsHttp();
		} else {
			Toast.makeText(this, "\u7535\u8bdd\u4e0d\u80fd\u4e3a\u7a7a", Toast.LENGTH_SHORT).show();
		}
	}
	/**
	 * Generates a four-digit code and asks the SMS gateway to deliver it.
	 */
	private void sendSmsHttp() {
		// nextInt(9000) yields 0 to 8999, so the code always falls between 1000 and 9999: four
		// digits with no leading zero.
		randomcode = new SecureRandom().nextInt(9000)+1000;
		AjaxParams params = new AjaxParams();
		params.put("uid",getResources().getString(R.string.uid));
		params.put("pwd", MD5Util.getMd5String(getResources().getString(R.string.pwd)));
		params.put("mobile", phoneNumberEdit.getText().toString());
		params.put("encode","utf8");
		params.put("content", "\u60a8\u7684\u9a8c\u8bc1\u7801\u662f"+randomcode+",\u8bf7\u63d0\u4ea4\u9a8c\u8bc1\u7801\u5b8c\u6210\u9a8c\u8bc1,\u6709\u6548\u671f\u5341\u5206\u949f.\u3010\u793a\u4f8b\u5e94\u7528\u3011");
		HttpDataUtil.getInstance().sendSms(params, new ResultListener() {
			
			@Override
			public void onSuccess(Object object) {
				String result = (String) object;
				// The status is the text after the first "=" in the second "&"-separated piece;
				// for example "x&y=100" yields "100". A reply with no "&", or with no "=" in that
				// piece, counts as a failure.
				String[] arr = result.split("&");
				if(arr.length>1){
					arr = arr[1].split("=");
					if(arr.length>1){
						result = arr[1];
						Log.w(TAG, "\u53d1\u9001\u7ed3\u679c= "+result);
						// Only 100 leaves the countdown running. Every other status, known or not,
						// cancels it and re-enables the button with its own message.
						if("100".equals(result)){
							showToast(LoginActivity.this,"\u53d1\u9001\u6210\u529f");
						}else if("112".equals(result)){
							sendAgain("\u53f7\u7801\u9519\u8bef");
						}else if("109".equals(result)){
							sendAgain("\u8d26\u53f7\u51bb\u7ed3");
						}else if("107".equals(result)){
							sendAgain("\u53d1\u9001\u77ed\u4fe1\u9891\u7387\u8fc7\u5feb");
						}else if("102".equals(result)){
							sendAgain("\u670d\u52a1\u5546\u5269\u4f59\u77ed\u4fe1\u4e0d\u8db3");
						}else{
							sendAgain("\u53d1\u9001\u5931\u8d25");
						}
					}else{
						sendAgain("\u53d1\u9001\u5931\u8d25");
					}
				}else{
					sendAgain("\u53d1\u9001\u5931\u8d25");
				}
			}
			
			@Override
			public void onFailure(String failed) {
				Log.w(TAG, "\u53d1\u9001\u5931\u8d25= "+failed);
				sendAgain("\u53d1\u9001\u5931\u8d25");
			}
		});
	}
	/**
	 * Cancels the countdown and restores the send button at once so the user can retry, then shows
	 * the given message.
	 */
	private void sendAgain(String toastString){
		if(timer != null){
			timer.cancel();
		}
		sendSMS.setText("\u91cd\u65b0\u53d1\u9001");
		sendSMS.setBackgroundResource(R.drawable.selector_btn_green_down);
		sendSMS.setClickable(true);
		showToast(LoginActivity.this, toastString);
	}
	@SuppressWarnings("deprecation")
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			if (msg.what == 0) {
				sendSMS.setText(msg.arg1 + "\u79d2\u540e\u91cd\u53d1");
				// Reaching 0 re-enables the button and cancels the timer, so no further ticks are
				// scheduled.
				if (msg.arg1 <= 0) {
					sendSMS.setClickable(true);
					sendSMS.setText("\u91cd\u65b0\u53d1\u9001");
					sendSMS.setBackgroundResource(R.drawable.selector_btn_green_down);
					if(timer != null){
						timer.cancel();
					}
				}
			}
		};
	};
	
	/**
	 * Submits the verified phone number and logs the user in.
	 */
	private void submintUserInfo() {
		AjaxParams params = new AjaxParams();
		params.put("phoneNum", phoneNumber);
		// handleMessage acts only on what 0, so this message changes no view.
		handler.sendEmptyMessage(1);
		Log.w("params", "\u63d0\u4ea4\u7528\u6237\u4fe1\u606f--->>"+params.toString());
		shapeLoadingDialog.show();
		HttpDataUtil.getInstance().submintUserInfo(params, new ResultListener() {
			
			@Override
			public void onSuccess(Object object) {
				BaseResult result = (BaseResult) object;
				if(result.isStatus()){
					// Both values are stored before navigation, so they are already set when the
					// target screen starts.
					SharedPreferencesUtil.setLoginStutas(true);
					SharedPreferencesUtil.setUserPhoneNumber(phoneNumber);
					//go back to the page that asked for the login
					if(fromClass != null){
						Intent i = new Intent(LoginActivity.this,fromClass);
						//SubscribeActivity waits for a result instead of a new start
						if(fromClass.getSimpleName().equals("SubscribeActivity")){
							// setResult only reaches a caller that used startActivityForResult; it
							// is delivered when finish runs below.
							setResult(50,i);
						}else{
							startActivity(i);
						}
					}
					LoginActivity.this.finish();
				}else{
					showToast(LoginActivity.this, "\u767b\u5f55\u5931\u8d25\uff0c\u8bf7\u91cd\u65b0\u767b\u5f55");
				}
				// Dismissed on both the accepted and the refused branch, and onFailure dismisses
				// it as well.
				shapeLoadingDialog.dismiss();
			}
			
			@Override
			public void onFailure(String failed) {
				shapeLoadingDialog.dismiss();
			}
		});;
		
	}
	@Override
	protected void onDestroy() {
		// Cancelling here stops ticks from being posted to the handler after the screen is gone.
		if(timer != null){
			timer.cancel();
		}
		super.onDestroy();
	}

}
