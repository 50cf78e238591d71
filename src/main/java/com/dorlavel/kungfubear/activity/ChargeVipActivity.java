/*
 * Runs the membership card top-up screen. It reads the chosen recharge item from the launching
 * intent, shows the pay, bonus and resulting amounts, and lets the user pick WeChat or Alipay
 * through which of two indicator views is enabled. Alipay builds and RSA-signs an order string,
 * then runs PayTask on a worker thread, which hands its result to mHandler on the main thread.
 * WeChat asks the app server for a prepay order, signs a PayReq and passes it to the WeChat SDK;
 * the outcome comes back as a local broadcast to MyBroadcastReceiver. Both success paths end in
 * submitChargerVIPCardInfo, which reports the top-up to the server, broadcasts a refresh and
 * closes the screen.
 */
package com.dorlavel.kungfubear.activity;

import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alipay.sdk.app.PayTask;
import com.dorlavel.kungfubear.BaseActivity;
import com.dorlavel.kungfubear.HttpDataUtil;
import com.dorlavel.kungfubear.R;
import com.dorlavel.kungfubear.SharedPreferencesUtil;
import com.dorlavel.kungfubear.bean.BaseResult;
import com.dorlavel.kungfubear.bean.CardRechargeITemModel;
import com.dorlavel.kungfubear.bean.WxPrepayModel;
import com.dorlavel.kungfubear.bean.WxPrepayResult;
import com.dorlavel.kungfubear.callback.ResultListener;
import com.dorlavel.kungfubear.utils.AppConstant;
import com.dorlavel.kungfubear.utils.MD5;
import com.dorlavel.kungfubear.utils.alipay.PayResult;
import com.dorlavel.kungfubear.utils.alipay.SignUtils;
import com.tencent.mm.sdk.modelpay.PayReq;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.LinkedList;
import java.util.List;
import java.util.Locale;
import java.util.Random;

import net.tsz.afinal.http.AjaxParams;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

/**
 * 会员卡充值
 *
 */
public class ChargeVipActivity extends BaseActivity implements View.OnClickListener{
	
	/**
	 * Recharge item passed in through the "Intent_ChargeVip" extra. It stays null when the extra
	 * is absent; then no amounts are shown and the pay button does nothing.
	 */
	private CardRechargeITemModel model;
	
	/**
	 * Labels for the amount paid, the bonus amount and their sum. They are filled only when model
	 * is present.
	 */
	private TextView mTextView_OrderMoney;
	private TextView mTextView_FreeMoney;
	private TextView mTextView_TotalMoney;
	
	/**
	 * The enabled state of mTextView_WxBtn and mTextView_ZfbBtn is the payment choice itself.
	 * initView and onClick keep exactly one of them enabled, and onClick reads that state back to
	 * decide which payment to start.
	 */
	private RelativeLayout mRelativeLayout_Wx;
	private TextView mTextView_WxBtn;
	private RelativeLayout mRelativeLayout_Zfb;
	private TextView mTextView_ZfbBtn;
	
	/**
	 * Disabled as soon as a payment starts, so a second order cannot be launched. Several failure
	 * and cancel handlers below enable it again for a retry.
	 */
	private Button mButton_Pay;
	
	/** 微信相关 */
	// IWXAPI 是第三方app和微信通信的openapi接口
	private IWXAPI msgApi = WXAPIFactory.createWXAPI(this, null);
	// 发送到微信请求的实例
	private PayReq req;
	/**
	 * Receives the WeChat payment result. It is registered in onCreate and unregistered in
	 * onDestroy through LocalBroadcastManager, so only local broadcasts with the action
	 * "Action_WX_Pay_Result" reach it.
	 */
	private MyBroadcastReceiver mBroadcastReceiver;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setTitleBackIsVisible(View.VISIBLE);
		this.setTitle("会员卡充值");
		this.setContentView(R.layout.activity_chargevip);
		
		// 支付宝商户授权
		PARTNER = getResources().getString(R.string.partner);
		// These merchant values are static fields loaded from string resources. If PARTNER, SELLER
		// or RSA_PRIVATE ends up empty, payZfb refuses to pay.
		SELLER = getResources().getString(R.string.seller);
		RSA_PRIVATE = getResources().getString(R.string.private_key);
		RSA_PUBLIC = getResources().getString(R.string.public_zfb_key);
		
		/** 微信支付需要注册给微信 */
		msgApi.registerApp("YOUR_WX_APP_ID");

		// One PayReq is reused for every payment. sendPayReq overwrites the fields it sends before
		// each send.
		req = new PayReq();
		
		// 注册广播, 监听微信支付结果
		mBroadcastReceiver = new MyBroadcastReceiver();
		IntentFilter intentFilter = new IntentFilter();
		intentFilter.addAction("Action_WX_Pay_Result");
		// The receiver is registered before any payment can start, because this screen learns the
		// WeChat result only through this broadcast.
		LocalBroadcastManager.getInstance(this).registerReceiver(mBroadcastReceiver, intentFilter);
		
		this.init();
	}

	@Override
	protected void initView() {
		// Without the extra, model stays null: the labels keep their layout text and onClick
		// ignores the pay button.
		if(getIntent().hasExtra("Intent_ChargeVip")) {
			model = (CardRechargeITemModel) getIntent().getSerializableExtra("Intent_ChargeVip");
		}
		
		mTextView_OrderMoney = (TextView) this.findViewById(R.id.ActivityChargeVip_TextView_OrderMoney);
		mTextView_FreeMoney = (TextView) this.findViewById(R.id.ActivityChargeVip_TextView_FreeMoney);
		mTextView_TotalMoney = (TextView) this.findViewById(R.id.ActivityChargeVip_TextView_TotalMoney);
		
		mRelativeLayout_Wx = (RelativeLayout) this.findViewById(R.id.ActivityChargeVip_RelativeLayout_Wx);
		mTextView_WxBtn = (TextView) this.findViewById(R.id.ActivityChargeVip_TextView_WxBtn);
		mRelativeLayout_Zfb = (RelativeLayout) this.findViewById(R.id.ActivityChargeVip_RelativeLayout_ZhiFuBao);
		mTextView_ZfbBtn = (TextView) this.findViewById(R.id.ActivityChargeVip_TextView_ZfbBtn);
		
		mButton_Pay = (Button) this.findViewById(R.id.ActivityChargeVip_Button_Pay);
		
		mRelativeLayout_Wx.setOnClickListener(this);
		mRelativeLayout_Zfb.setOnClickListener(this);
		mButton_Pay.setOnClickListener(this);
		
		if(model != null) {
			mTextView_OrderMoney.setText("支付金额 : ￥" + model.getCrje());
			mTextView_FreeMoney.setText("赠送金额 : ￥" + model.getJlje());
			// The total is crje plus jlje, both parsed as whole numbers. For example, "100" and
			// "20" show 120. If either is not an integer string, such as "99.5", the exception is
			// swallowed and the total shows 0.
			int totalMoney = 0;
			try{
				totalMoney = Integer.parseInt(model.getCrje()) 
						+ Integer.parseInt(model.getJlje());
			}catch(Exception e) {
				e.printStackTrace();
			}
			mTextView_TotalMoney.setText("支付后金额 : ￥" + totalMoney);
		}
		// WeChat starts deselected and Alipay selected, so pressing pay without choosing a method
		// uses Alipay.
		mTextView_WxBtn.setEnabled(false);
		mTextView_ZfbBtn.setEnabled(true);
	}

	@Override
	protected void initData() {
	}

	@Override
	public void onClick(View v) {
		 // Tapping a method row flips the two indicator views so that only the tapped one is
		 // enabled.
		 if(mRelativeLayout_Wx.getId() == v.getId()) {
			 mTextView_WxBtn.setEnabled(true);
			 mTextView_ZfbBtn.setEnabled(false);
		} else if(mRelativeLayout_Zfb.getId() == v.getId()) {
			mTextView_WxBtn.setEnabled(false);
			mTextView_ZfbBtn.setEnabled(true);
		} else if(mButton_Pay.getId() == v.getId()) {
			if(model == null) return;
			// The button is disabled before the request goes out, so repeated taps cannot start a
			// second payment. Because exactly one indicator is enabled, exactly one of the two
			// checks below runs.
			mButton_Pay.setEnabled(false);
			if(mTextView_WxBtn.isEnabled() 
					&& !mTextView_ZfbBtn.isEnabled()) {
				Log.e("微信支付", "微信支付");
				getWxPrepay();
			}
			if(!mTextView_WxBtn.isEnabled()
					&& mTextView_ZfbBtn.isEnabled()) {
				Log.e("支付宝支付", "支付宝支付");
				payZfb();
			}
		}
	}
	
	/**
	 * 提交会员卡充值信息
	 */
	private void submitChargerVIPCardInfo() {
		// Called only after a payment reports success, either from mHandler for Alipay or from
		// MyBroadcastReceiver for WeChat. It sends the stored phone number as userId and the item
		// id as hyhdId.
		AjaxParams params = new AjaxParams();
		params.put("userId", SharedPreferencesUtil.getUserPhoneNumber());
		params.put("hyhdId", model.getId());
		Log.w("params","提交会员卡充值信息--->>" + params.toString());
		shapeLoadingDialog.show();
		HttpDataUtil.getInstance().submitChargerVIPCardInfo(params, new ResultListener() {
			@Override
			public void onSuccess(Object object) {
				// On a true status, it sends "Action_VIPCardActivity_Refresh" through the
				// Context's global sendBroadcast, not LocalBroadcastManager, and then finishes. On
				// a false status, it shows the server's message. In both cases the button stays
				// disabled; only a request failure enables it again so the user can resubmit.
				BaseResult result = (BaseResult) object;
				if(result.isStatus()) {
					showToast(ChargeVipActivity.this, "充值成功");
					// 发送广播通知我的会员卡界面刷新数据
					Intent intent = new Intent();
					intent.setAction("Action_VIPCardActivity_Refresh");
					sendBroadcast(intent);
					finish();
				} else {
					showToast(ChargeVipActivity.this, result.getMsg());
				}
				shapeLoadingDialog.dismiss();
				// 不可以点击
				mButton_Pay.setEnabled(false);
			}
			
			@Override
			public void onFailure(String failed) {
				shapeLoadingDialog.dismiss();
				mButton_Pay.setEnabled(true);
			}
		});
	}
	
	///////////////////////////////////////// 支付宝支付相关  BEGIN  //////////////////////////////////////////////////////
	// 商户PID
    public static String PARTNER = "";
	// 商户收款账号
	public static String SELLER = "";
	// 商户私钥，pkcs8格式
	public static String RSA_PRIVATE = "";
	// 支付宝公钥
    public static String RSA_PUBLIC = "";
	/**
	 * Message code the payment thread uses to hand the Alipay result string back to mHandler.
	 */
	private static final int SDK_PAY_FLAG = 1;
	
	/**
	 * Built with the no-argument Handler constructor while the activity is being created.
	 * handleMessage therefore runs on that thread's looper, the main thread, where it can touch
	 * views and show toasts.
	 */
	private Handler mHandler = new Handler() {
		@SuppressWarnings("unused")
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case SDK_PAY_FLAG: {
				PayResult payResult = new PayResult((String) msg.obj);
				/**
				 * 对于支付结果，请商户依赖服务端的异步通知结果。同步通知结果，仅作为支付结束的通知。
				 */
				String resultInfo = payResult.getResult();// 同步返回需要验证的信息
				// Only resultStatus picks the branch. "9000" submits the top-up. "8000" shows a
				// pending toast and leaves the button disabled. Any other value enables the button
				// again for a retry.
				String resultStatus = payResult.getResultStatus();
				// 判断resultStatus 为9000则代表支付成功
				if (TextUtils.equals(resultStatus, "9000")) {
				    // 该笔订单是否真实支付成功，需要依赖服务端的异步通知。
					Toast.makeText(ChargeVipActivity.this, "支付成功", Toast.LENGTH_SHORT).show();
					// 充值会员卡
					submitChargerVIPCardInfo();
				} else if(TextUtils.equals(resultStatus, "8000")) {
					// 判断resultStatus 为８０００
					Toast.makeText(ChargeVipActivity.this, "支付结果确认中", Toast.LENGTH_SHORT).show();
				} else {
					// 该笔订单真实的支付结果，需要依赖服务端的异步通知。
					Toast.makeText(ChargeVipActivity.this, "支付失败", Toast.LENGTH_SHORT).show();
					mButton_Pay.setEnabled(true);
				}
			}
			default:
				break;
			}
		};
	};
	
	/**
	 * Builds the order with model.getCrje as total_fee and signs it. PayTask.pay returns its
	 * result synchronously, so it runs on a new thread, and the result is posted back through
	 * mHandler.
	 */
	private void payZfb() {
		// RSA_PUBLIC is not part of this check. When a value is missing, the dialog's button
		// closes the whole screen, and the pay button was already disabled by onClick.
		if (TextUtils.isEmpty(PARTNER) || TextUtils.isEmpty(RSA_PRIVATE)
				|| TextUtils.isEmpty(SELLER)) {
			new AlertDialog.Builder(this)
					.setTitle("警告")
					.setMessage("需要配置PARTNER | RSA_PRIVATE| SELLER")
					.setPositiveButton("确定",
							new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialoginterface, int i) {
									ChargeVipActivity.this.finish();
								}
							}).show();
			return;
		}

		// 商品标题
		String subject = "赢在指尖会员充值";
		// 商品描述
		String body = "赢在指尖会员充值";
		// 商品价格
		String price = String.valueOf(model.getCrje());
		
		// 订单信息
		String orderSrting = getOrderInfo(subject, body, price);

		// 对订单做RSA 签名
		String sign = sign(orderSrting);
		try {
			// 仅需对sign 做URL编码
			sign = URLEncoder.encode(sign, "UTF-8");
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		
		// 完整的orderSrting
		final String payInfo = orderSrting + "&sign=\"" + sign + "\"&" + getSignType();
		
		Runnable payRunnable = new Runnable() {
			public void run() {
				// 构造PayTask 对象
				PayTask alipay = new PayTask(ChargeVipActivity.this);
				// 调用支付接口
				String result = alipay.pay(payInfo);
				// The raw result string travels to the main thread in msg.obj under SDK_PAY_FLAG.
				Message msg = new Message();
				msg.what = SDK_PAY_FLAG;
				msg.obj = result;
				mHandler.sendMessage(msg);
			}
		};

		// 在子线程中调用支付接口
		Thread payThread = new Thread(payRunnable);
		payThread.start();
	}

	/**
	 * create the order info. 创建订单信息
	 */
	public String getOrderInfo(String subject, String body, String price) {

		// 签约合作者身份ID
		String orderInfo = "partner=" + "\"" + PARTNER + "\"";

		// 签约卖家支付宝账号
		orderInfo += "&seller_id=" + "\"" + SELLER + "\"";

		// 商户网站唯一订单号
		orderInfo += "&out_trade_no=" + "\"" + getOutTradeNo() + "\"";

		// 商品名称
		orderInfo += "&subject=" + "\"" + subject + "\"";

		// 商品详情
		orderInfo += "&body=" + "\"" + body + "\"";

		// 商品金额
		orderInfo += "&total_fee=" + "\"" + price + "\"";

		// 服务器异步通知页面路径
		orderInfo += "&notify_url=" + "\"" + "http://notify.msp.hk/notify.htm"
				+ "\"";

		// 服务接口名称， 固定值
		orderInfo += "&service=\"mobile.securitypay.pay\"";

		// 支付类型， 固定值
		orderInfo += "&payment_type=\"1\"";

		// 参数编码， 固定值
		orderInfo += "&_input_charset=\"utf-8\"";

		// 设置未付款交易的超时时间：30分钟
		orderInfo += "&it_b_pay=\"30m\"";

		// 支付宝处理完请求后，当前页面跳转到商户指定页面的路径
		orderInfo += "&return_url=\"m.alipay.com\"";

		// The pairs are written as key="value" and joined with & in this fixed order. This exact
		// string is what sign() signs, so any change here also changes the signature.
		return orderInfo;
	}

	/**
	 * get the out_trade_no for an order. 生成商户订单号
	 * 
	 */
	public String getOutTradeNo() {
		// The order number is the MMddHHmmss stamp followed by the text of Random.nextInt(), cut
		// to 15 characters. For example, "0315142530" + "1234567890" gives "031514253012345".
		SimpleDateFormat format = new SimpleDateFormat("MMddHHmmss", Locale.getDefault());
		Date date = new Date();
		String key = format.format(date);

		Random r = new Random();
		key = key + r.nextInt();
		key = key.substring(0, 15);
		return key;
	}

	/**
	 * sign the order info. 对订单信息进行签名
	 * 
	 * @param content
	 *            待签名订单信息
	 */
	public String sign(String content) {
		// Delegates to SignUtils with RSA_PRIVATE, which onCreate loads from resources. payZfb
		// then URL-encodes the returned signature.
		return SignUtils.sign(content, RSA_PRIVATE);
	}

	/**
	 * get the sign type we use. 获取签名方式
	 * 
	 */
	public String getSignType() {
		// Appended after sign in payInfo, so it lies outside the signed part.
		return "sign_type=\"RSA\"";
	}
	///////////////////////////////////////// 支付宝支付相关  END   //////////////////////////////////////////////////////
	
	///////////////////////////////////////// 微信支付相关    BEGIN  //////////////////////////////////////////////////////
	private void getWxPrepay() {
		// The amount is parsed as a whole number and converted to fen, so "50" becomes totalFee
		// "5000". A non-integer amount such as "49.9" stops here with a toast, before any request
		// is sent.
		int payMoney = 0;
		try{
			// 服务器最小单位是分，所以这里要乘100
			payMoney =  Integer.parseInt(model.getCrje());
		}catch(Exception e){
			e.printStackTrace();
			showToast(this, "获取充值金额失败，暂时不能充值");
			return;
		}
		payMoney = payMoney * 100;
		
		// The request carries the app and merchant ids, a fixed body text, the user's phone number
		// as outTradeNo, and the fee in fen.
		AjaxParams params = new AjaxParams();
		params.put("appid", "YOUR_WX_APP_ID");
		params.put("mac_id", "YOUR_WX_MCH_ID");
		params.put("body", "赢在指尖会员充值");
		params.put("outTradeNo", SharedPreferencesUtil.getUserPhoneNumber());
		params.put("totalFee", ""+payMoney);
		shapeLoadingDialog.show();
		Log.w("获取微信预支付单", "params--->>" + params.toString());
		HttpDataUtil.getInstance().getWxPrepay(params, new ResultListener() {
			@Override
			public void onSuccess(Object object) {
				// Only the first entry of data is used. It is forwarded to WeChat only when both
				// return_code and result_code equal "SUCCESS"; otherwise the button is enabled
				// again.
				shapeLoadingDialog.dismiss();
				WxPrepayResult result = (WxPrepayResult) object;
				if(result.getData() != null && result.getData().size()>0) {
					WxPrepayModel prepay = result.getData().get(0);
					if(prepay != null 
							&& "SUCCESS".equals(prepay.getReturn_code())
							&& "SUCCESS".equals(prepay.getResult_code())) {
						sendPayReq(prepay);
					} else {
						showToast(ChargeVipActivity.this, "支付失败，请重新支付");
						mButton_Pay.setEnabled(true);
					}
					return;
				}
			}
			@Override
			public void onFailure(String failed) {
				shapeLoadingDialog.dismiss();
				mButton_Pay.setEnabled(true);
			}
		});
	}
	
	// 调起微信支付
	private void sendPayReq(WxPrepayModel prepay) {
		// Fills the shared req with the prepay id, a fresh nonce and the current time in seconds,
		// then signs six of its fields with genAppSign.
		Log.e("调起微信支付", "调起微信支付");
		req.appId = "YOUR_WX_APP_ID";
		req.partnerId = "YOUR_WX_MCH_ID";
		req.prepayId = prepay.getPrepay_id();
		req.packageValue = "Sign=WXPay";
		req.nonceStr = genNonceStr();
		req.timeStamp = String.valueOf(genTimeStamp());

		// genAppSign joins the pairs in list order without sorting. The signed string therefore
		// follows exactly this alphabetical key order: appid, noncestr, package, partnerid,
		// prepayid, timestamp.
		List<NameValuePair> signParams = new LinkedList<NameValuePair>();
		signParams.add(new BasicNameValuePair("appid", req.appId));
		signParams.add(new BasicNameValuePair("noncestr", req.nonceStr));
		signParams.add(new BasicNameValuePair("package", req.packageValue));
		signParams.add(new BasicNameValuePair("partnerid", req.partnerId));
		signParams.add(new BasicNameValuePair("prepayid", req.prepayId));
		signParams.add(new BasicNameValuePair("timestamp", req.timeStamp));
		req.sign = genAppSign(signParams);
		
		Log.e("调起微信支付req", 
				  "req.appId=" + req.appId 
				+ ",req.partnerId=" + req.partnerId 
				+ ",req.prepayId=" + req.prepayId 
				+ ",req.packageValue=" + req.packageValue 
				+ ",req.nonceStr=" + req.nonceStr 
				+ ",req.timeStamp=" + req.timeStamp 
				+ ",req.sign=" + req.sign );
		
		// 再注册一次给微信
		msgApi.registerApp("YOUR_WX_APP_ID");
		// sendReq hands the request to the WeChat SDK. This screen learns the outcome only through
		// the broadcast handled by MyBroadcastReceiver.
		msgApi.sendReq(req);
		
		Bundle bundle = new Bundle();
		req.toBundle(bundle);
	}
	
	private long genTimeStamp() {
		// Seconds since the epoch, using integer division. For example, 1700000000123 ms becomes
		// 1700000000.
		return System.currentTimeMillis() / 1000;
	}
	 
	private String genNonceStr() {
		// The nonce is the MD5 digest of a random integer from 0 to 9999, written as decimal text.
		Random random = new Random();
		return MD5.getMessageDigest(String.valueOf(random.nextInt(10000))
				.getBytes());
	}
	
	private String genAppSign(List<NameValuePair> params) {
		// Appends name=value& for each pair in list order, then key= and the API key constant, and
		// upper-cases the MD5 digest. For example, pairs a=1 and b=2 give "a=1&b=2&key=" plus the
		// key before hashing.
		StringBuilder sb = new StringBuilder();

		for (int i = 0; i < params.size(); i++) {
			sb.append(params.get(i).getName());
			sb.append('=');
			sb.append(params.get(i).getValue());
			sb.append('&');
		}
		sb.append("key=");
		sb.append("YOUR_WX_API_KEY");

		String appSign = MD5.getMessageDigest(sb.toString().getBytes()).toUpperCase();
		Log.e("orion", appSign);
		return appSign;
	}
	 ///////////////////////////////////////// 微信支付相关    END  ////////////////////////////////////////////////////
	
	class MyBroadcastReceiver extends BroadcastReceiver {
		@Override
		public void onReceive(Context context, Intent intent) {
			// Null intents and other actions are ignored. The result extra is compared with
			// AppConstant's success, fail and cancel codes. A missing extra or any other code
			// leaves the button as it is.
			if(intent == null) return;
			if("Action_WX_Pay_Result".equals(intent.getAction())) {
				Log.e("会员卡充值 微信支付结果广播", "会员卡充值 微信支付结果广播");
				if(intent.hasExtra("Bundle_WX_Pay_Result")) {
					int result = intent.getIntExtra("Bundle_WX_Pay_Result", 0);
					if(AppConstant.Vaule_WX_Pay_Result_Scuess == result) {
						Log.e("会员卡充值 微信支付成功", "会员卡充值 微信支付成功");
						// Success keeps the button disabled and reports the top-up. Fail and
						// cancel enable the button again for another attempt.
						mButton_Pay.setEnabled(false);
						// 充值会员卡
						submitChargerVIPCardInfo();
					} else if(AppConstant.Vaule_WX_Pay_Result_Fail == result) {
						Log.e("会员卡充值 微信支付失败", "会员卡充值 微信支付失败");
						mButton_Pay.setEnabled(true);
					} else if(AppConstant.Vaule_WX_Pay_Result_Cancel == result) {
						Log.e("会员卡充值 微信用户取消", "会员卡充值 微信用户取消");
						mButton_Pay.setEnabled(true);
					}
				}
			}
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Unregisters the receiver registered in onCreate, so a result broadcast sent after the
		// screen is destroyed is not delivered here.
		LocalBroadcastManager.getInstance(this).unregisterReceiver(mBroadcastReceiver);
	}
}
