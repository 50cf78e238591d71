/*
 * Shows one order passed in the launching Intent, works out its total and the amount to pay after
 * a coupon, and lets the user pay by member card, WeChat Pay or Alipay. initView reads the
 * OrderInfo and fills the screen. For an unpaid order (state "0") it fetches the user's coupons
 * and preselects the first usable one, and onActivityResult replaces that choice when the coupons
 * screen returns one. Which of the three payment text views is enabled is the only record of the
 * chosen method, and onClick, onActivityResult and updataOrder all read it. A successful payment
 * by any method ends in updataOrder, which marks the order paid, sends two SMS messages and closes
 * the screen; Alipay results arrive through mHandler and WeChat results through a local broadcast.
 */
package com.dorlavel.kungfubear.activity;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alipay.sdk.app.PayTask;
import com.dorlavel.kungfubear.BaseActivity;
import com.dorlavel.kungfubear.HttpDataUtil;
import com.dorlavel.kungfubear.R;
import com.dorlavel.kungfubear.SharedPreferencesUtil;
import com.dorlavel.kungfubear.bean.BaseResult;
import com.dorlavel.kungfubear.bean.CouponsInfo;
import com.dorlavel.kungfubear.bean.CouponsListResult;
import com.dorlavel.kungfubear.bean.OrderInfo;
import com.dorlavel.kungfubear.bean.WxPrepayModel;
import com.dorlavel.kungfubear.bean.WxPrepayResult;
import com.dorlavel.kungfubear.callback.ResultListener;
import com.dorlavel.kungfubear.utils.AppConstant;
import com.dorlavel.kungfubear.utils.MD5;
import com.dorlavel.kungfubear.utils.MD5Util;
import com.dorlavel.kungfubear.utils.StringUtils;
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

import net.tsz.afinal.FinalBitmap;
import net.tsz.afinal.http.AjaxParams;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

/**
 * 
 * 订单详情页
 *
 */
public class OrderDetailActivity extends BaseActivity implements
		View.OnClickListener {
	/**
	 * Views filled once in initView; several of them (project name, count, technician) are later
	 * read back as text to build the SMS and WeChat order description, so their displayed text
	 * doubles as data.
	 */
	private TextView mTextView_OrderStatus, mTextView_OrderStatusDescription,
			mTextView_YouHuiJuan, mTextView_VIPBtn, mTextView_WxBtn,
			mTextView_ZfbBtn, mTextView_Contacts, mTextView_Address,
			mTextView_PhoneNumber, mTextView_OrderNumber, mTextView_ProjectName,
			mTextView_TuiNaShi, mTextView_ProjectNumber, mTextView_Time,
			mTextView_HeJiProjectName, mTextView_HeJiOrderSum,
			mTextView_HeJiPriceSum, mTextView_HeJiYouHuiJuanMoney,
			mTextView_HeJiShiJiZhiFuMoney;
	private LinearLayout mLinearLayout_YouHuiJuanWrap, mLinearLayout_VIPWrap,
			mLinearLayout_PayWrap;
	private RelativeLayout mRelativeLayout_VIP, mRelativeLayout_Wx,
			mRelativeLayout_Zfb;
	private Button mButton_ConnectionService, mButton_PayNow;
	private ImageView mImageView_PhotoUrl;
	private FinalBitmap finalBtm = null;
	private OrderInfo mOrderInfo;
	/**
	 * Whole-unit amounts parsed from the order in initView; OrderSum is unit price times count,
	 * e.g. 88 × 2 = 176, and stays fixed after that.
	 */
	private int OrderNumber, OrderSum, OrderUnitPrice;
	private String couponName = "";
	/**
	 * Face value of the chosen coupon in whole units; it stays 0 until a coupon is preselected or
	 * picked, and keeps its old value if a new coupon's total is empty or not a number.
	 */
	private int couponMoney = 0;// 优惠卷金额
	/**
	 * Recomputed whenever the payment method or coupon changes: OrderSum minus couponMoney for
	 * WeChat, Alipay or no choice, floored to 1 when the result is zero or less (100 − 120 = −20
	 * becomes 1.0), and plain OrderSum for the member card. Being a double, it prints as "176.0".
	 */
	private double ShiJiOrderMoney = 1d;// 实际支付金额=服务人数乘以单价(减代金卷金额)，至少1元
	// 微信支付相关
	private IWXAPI msgApi = WXAPIFactory.createWXAPI(this, null);
	/**
	 * One request object reused for every WeChat payment attempt; sendPayReq overwrites all its
	 * fields before sending it.
	 */
	private PayReq req;
	// 广播接收者
	private MyBroadcastReceiver mBroadcastReceiver;
	// 短信接收人,1：确认信息给用户,2：催促信息给推拿师傅
	private String personNumber, massagerNamber;
	/**
	 * Filled in initView and used only to compose the SMS texts in sendSmsHttp.
	 */
	private String personName;// 用户姓名
	private String personAddress;// 推拿地址
	private String orderTime;// 服务时间

	/**
	 * Empty means no coupon is selected; updataOrder sends this id as the used coupon unless the
	 * member card is the chosen method.
	 */
	private String selectedCouponsId = "";// 选中的代金卷id
	// ali支付宝支付
	// 商户PID
	public static String PARTNER = "";
	// 商户收款账号
	public static String SELLER = "";
	// 商户私钥
	public static String RSA_PRIVATE = "";
	// 支付宝公钥
	public static String RSA_PUBLIC = "";

	/**
	 * Message code that the Alipay background thread uses to post its raw result string to
	 * mHandler.
	 */
	private final static int SDK_PAY_FLAG = 1;

	@SuppressLint("HandlerLeak")
	private Handler mHandler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case SDK_PAY_FLAG: {
				// PayResult parses the raw string returned by PayTask.pay into its parts,
				// including the result status read below.
				PayResult payResult = new PayResult((String) msg.obj);
				// 支付宝返回此次支付结果及加签，建议对支付宝签名信息拿签约时支付宝提供的公钥做验签
				payResult.getResult();

				String resultStatus = payResult.getResultStatus();
				// 判断resultStatus 为“9000”则代表支付成功
				if (TextUtils.equals(resultStatus, "9000")) {
					Toast.makeText(OrderDetailActivity.this, "支付成功",
							Toast.LENGTH_SHORT).show();
					updataOrder();
				} else {
					// “8000”代表支付结果还在等待确认
					if (TextUtils.equals(resultStatus, "8000")) {
						Toast.makeText(OrderDetailActivity.this, "支付结果确认中",
								Toast.LENGTH_SHORT).show();

					} else {
						// 其他值判断为支付失败
						Toast.makeText(OrderDetailActivity.this, "支付失败",
								Toast.LENGTH_SHORT).show();
						// Only a definite failure re-enables the pay button; on "8000" it stays
						// disabled, so the user cannot start a second payment while the first is
						// still being confirmed.
						mButton_PayNow.setEnabled(true);
					}
				}
				break;
			}
			default:
				break;
			}
		};
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setTitle("订单详情");
		setTitleBackIsVisible(View.VISIBLE);
		setContentView(R.layout.activity_orderdetail);

		// ali支付宝支付
		PARTNER = getResources().getString(R.string.partner);
		// The static Alipay settings are reloaded from string resources on every creation; payZfb
		// refuses to pay when the partner, seller or private key is empty.
		SELLER = getResources().getString(R.string.seller);
		RSA_PRIVATE = getResources().getString(R.string.private_key);
		RSA_PUBLIC = getResources().getString(R.string.public_zfb_key);

		// 微信支付
		msgApi.registerApp("YOUR_WX_APP_ID");
		// Created once and reused by sendPayReq for every WeChat attempt.
		req = new PayReq();

		// 注册广播
		mBroadcastReceiver = new MyBroadcastReceiver();
		IntentFilter intentFilter = new IntentFilter();
		// The action must match the one used by the sender of WeChat payment results; because
		// LocalBroadcastManager is used, only broadcasts from inside this app reach the receiver.
		intentFilter.addAction("Action_WX_Pay_Result");
		// This registration is paired with the unregister in onDestroy; the receiver stays live
		// for the activity's whole lifetime, including while WeChat is in front.
		LocalBroadcastManager.getInstance(this).registerReceiver(mBroadcastReceiver, intentFilter);
		init();
	}

	@Override
	protected void initView() {
		// Without the extra, mOrderInfo stays null: the views are found but left empty, and
		// pressing pay does nothing.
		if (getIntent().hasExtra("Intent_OrderInfo")) {
			mOrderInfo = (OrderInfo) getIntent().getSerializableExtra(
					"Intent_OrderInfo");
		}
		mTextView_OrderStatus = (TextView) findViewById(R.id.OrderDetailActivity_TextView_OrderStatus);
		mTextView_OrderStatusDescription = (TextView) findViewById(R.id.OrderDetailActivity_TextView_OrderStatusDescription);
		mLinearLayout_YouHuiJuanWrap = (LinearLayout) findViewById(R.id.OrderDetailActivity_LinearLayout_YouHuiJuanWrap);
		mTextView_YouHuiJuan = (TextView) findViewById(R.id.OrderDetailActivity_TextView_YouHuiJuan);
		mLinearLayout_VIPWrap = (LinearLayout) findViewById(R.id.OrderDetailActivity_LinearLayout_VIPWrap);
		mRelativeLayout_VIP = (RelativeLayout) findViewById(R.id.OrderDetailActivity_RelativeLayout_VIP);
		mTextView_VIPBtn = (TextView) findViewById(R.id.OrderDetailActivity_TextView_VIPBtn);
		mLinearLayout_PayWrap = (LinearLayout) findViewById(R.id.OrderDetailActivity_LinearLayout_PayWrap);
		mRelativeLayout_Wx = (RelativeLayout) findViewById(R.id.OrderDetailActivity_RelativeLayout_Wx);
		mTextView_WxBtn = (TextView) findViewById(R.id.OrderDetailActivity_TextView_WxBtn);
		mRelativeLayout_Zfb = (RelativeLayout) findViewById(R.id.OrderDetailActivity_RelativeLayout_Zfb);
		mTextView_ZfbBtn = (TextView) findViewById(R.id.OrderDetailActivity_TextView_ZfbBtn);
		mTextView_Contacts = (TextView) findViewById(R.id.OrderDetailActivity_TextView_Contacts);
		mTextView_Address = (TextView) findViewById(R.id.OrderDetailActivity_TextView_Address);
		mTextView_PhoneNumber = (TextView) findViewById(R.id.OrderDetailActivity_TextView_PhoneNumber);
		mTextView_OrderNumber = (TextView) findViewById(R.id.OrderDetailActivity_TextView_OrderNumber);
		mImageView_PhotoUrl = (ImageView) findViewById(R.id.OrderDetailActivity_ImageView_MassagerPhoto);
		mTextView_ProjectName = (TextView) findViewById(R.id.OrderDetailActivity_TextView_ProjectName);
		mTextView_TuiNaShi = (TextView) findViewById(R.id.OrderDetailActivity_TextView_TuiNaShi);
		mTextView_ProjectNumber = (TextView) findViewById(R.id.OrderDetailActivity_TextView_ProjectNumber);
		mTextView_Time = (TextView) findViewById(R.id.OrderDetailActivity_TextView_Time);
		mTextView_HeJiProjectName = (TextView) findViewById(R.id.OrderDetailActivity_TextView_HeJiProjectName);
		mTextView_HeJiOrderSum = (TextView) findViewById(R.id.OrderDetailActivity_TextView_HeJiOrderSum);
		mTextView_HeJiPriceSum = (TextView) findViewById(R.id.OrderDetailActivity_TextView_HeJiPriceSum);
		mTextView_HeJiYouHuiJuanMoney = (TextView) findViewById(R.id.OrderDetailActivity_TextView_HeJiYouHuiJuanMoney);
		mTextView_HeJiShiJiZhiFuMoney = (TextView) findViewById(R.id.OrderDetailActivity_TextView_HeJiShiJiZhiFuMoney);
		mButton_ConnectionService = (Button) findViewById(R.id.OrderDetailActivity_Button_ConnectionService);
		mButton_PayNow = (Button) findViewById(R.id.OrderDetailActivity_Button_PayNow);

		// Only these six views react to clicks; onClick tells them apart by comparing view ids.
		mLinearLayout_YouHuiJuanWrap.setOnClickListener(this);
		mRelativeLayout_VIP.setOnClickListener(this);
		mRelativeLayout_Wx.setOnClickListener(this);
		mRelativeLayout_Zfb.setOnClickListener(this);
		mButton_ConnectionService.setOnClickListener(this);
		mButton_PayNow.setOnClickListener(this);

		// 默认不选中支付方式
		mTextView_VIPBtn.setEnabled(false);
		// Starting with all three disabled means "no method chosen"; the click handlers later
		// enable exactly one, and that enabled flag is the only place the choice is stored.
		mTextView_WxBtn.setEnabled(false);
		mTextView_ZfbBtn.setEnabled(false);
		// Any exception below, such as a non-numeric unit price or count, abandons the rest of the
		// setup, so views after the failing step keep their layout defaults.
		try {
			if (mOrderInfo != null) {
				mTextView_OrderStatus.setText("订单状态 : "
						+ (mOrderInfo.getOrderState_name() != null ? mOrderInfo
								.getOrderState_name() : ""));
				mTextView_OrderStatusDescription
						.setText((mOrderInfo.getOrderState_name() != null ? mOrderInfo
								.getOrderState_name() : "订单描述"));
				// 计算总金额和支付实付金额
				OrderUnitPrice = Integer
						.parseInt(mOrderInfo.getOrderUnitPrice() != null ? mOrderInfo
								.getOrderUnitPrice() : "0");
				// A null price or count is treated as "0", which makes OrderSum 0 and the payable
				// amount fall to the 1 floor.
				OrderNumber = Integer
						.parseInt(mOrderInfo.getOrderNumber() != null ? mOrderInfo
								.getOrderNumber() : "0");
				OrderSum = OrderUnitPrice * OrderNumber;// 订单总金额
				// couponMoney is still 0 at this point because the coupon list is fetched
				// afterwards, so the first display shows the full OrderSum.
				ShiJiOrderMoney = OrderSum - couponMoney;// 获取实际支付金额
				if (ShiJiOrderMoney <= 0) {// 如果实际支付金额小于等于0
					ShiJiOrderMoney = 1d;
				}
				// 获取发送短信需要的数据
				personName = (mOrderInfo.getOrderId_name() != null ? mOrderInfo
						.getOrderId_name() : "本人");
				personNumber = (mOrderInfo.getOrderPhone() != null ? mOrderInfo
						.getOrderPhone() : "无");
				// With no order address, the SMS falls back to the location detail stored in
				// SharedPreferencesUtil.
				personAddress = (mOrderInfo.getOrderAddress() != null ? mOrderInfo
						.getOrderAddress() : SharedPreferencesUtil
						.getLocationDetail());
				orderTime = (mOrderInfo.getYysj() != null ? mOrderInfo
						.getYysj() : "无");
				massagerNamber = (mOrderInfo.getPhoneNum() != null ? mOrderInfo
						.getPhoneNum() : "无");
				// 设置显示信息
				mTextView_Contacts.setText("联系人 : "
						+ (mOrderInfo.getFriendName() != null ? mOrderInfo
								.getFriendName() : "本人"));
				mTextView_Address
						.setText("地址 : "
								+ (mOrderInfo.getDeliveryAddress() != null ? mOrderInfo
										.getDeliveryAddress() : ""));
				mTextView_PhoneNumber
						.setText("电话 : "
								+ (mOrderInfo.getFriendPhone() != null ? mOrderInfo
										.getFriendPhone() : "无"));
				mTextView_OrderNumber
						.setText("订单号:"
								+ (mOrderInfo.getOrderNo() != null ? mOrderInfo
										.getOrderNo() : ""));
				// 头像
				finalBtm = FinalBitmap.create(this);
				// FinalBitmap loads the technician photo from its URL into the image view
				// asynchronously.
				finalBtm.display(mImageView_PhotoUrl,
						mOrderInfo.getPhotoUrl());

				mTextView_ProjectName
						.setText(mOrderInfo.getProjectId_name() != null ? mOrderInfo
								.getProjectId_name() : "");
				mTextView_TuiNaShi
						.setText(mOrderInfo.getMassagerId_name() != null ? mOrderInfo
								.getMassagerId_name() : "");
				mTextView_ProjectNumber.setText(OrderNumber + "");
				mTextView_Time
						.setText(mOrderInfo.getYysj() != null ? mOrderInfo
								.getYysj() : "");
				mTextView_HeJiProjectName
						.setText(mOrderInfo.getProjectId_name() != null ? mOrderInfo
								.getProjectId_name() : "");
				// Locally computed totals; for paid or finished states the branches below
				// overwrite the coupon and payable lines with the amounts recorded on the order.
				mTextView_HeJiOrderSum.setText(OrderSum + "");
				mTextView_HeJiPriceSum.setText(OrderUnitPrice + " × "
						+ OrderNumber + " = " + OrderSum);
				mTextView_HeJiYouHuiJuanMoney.setText("- ￥ " + couponMoney);
				mTextView_HeJiShiJiZhiFuMoney.setText("￥ " + ShiJiOrderMoney);

				// 订单状态 0：待支付，1：已支付
				if (mOrderInfo.getOrderState() != null
						&& !TextUtils.isEmpty(mOrderInfo.getOrderState())) {
					// State "0" (unpaid) is the only state that shows the pay button and fetches
					// coupons; each other branch hides the button.
					if ("0".equals(mOrderInfo.getOrderState())) {
						mLinearLayout_YouHuiJuanWrap.setVisibility(View.VISIBLE);
						mLinearLayout_PayWrap.setVisibility(View.VISIBLE);
						mButton_PayNow.setVisibility(View.VISIBLE);
						// 获取优惠券信息
						getCouponsListHttp();
					} else if ("1".equals(mOrderInfo.getOrderState())) {
						// For a paid order the displayed coupon and payable amount come from the
						// order's first recorded coupon and its actual price paid, not from the
						// local calculation.
						mLinearLayout_YouHuiJuanWrap.setVisibility(View.VISIBLE);
						mLinearLayout_PayWrap.setVisibility(View.VISIBLE);
						mButton_PayNow.setVisibility(View.GONE);
						if(mOrderInfo.getCoupons()!=null&&mOrderInfo.getCoupons().size()>0){
							mTextView_YouHuiJuan.setText(mOrderInfo.getCoupons().get(0).getCouponTitle());
							mTextView_HeJiYouHuiJuanMoney.setText("- ￥ " + mOrderInfo.getCoupons().get(0).getCouponTotal());							
						
						
						// An empty coupon total is shown as 0 rather than as a blank after the
						// minus sign.
						if(StringUtils.isEmpty(mOrderInfo.getCoupons().get(0).getCouponTotal())){
							mTextView_HeJiYouHuiJuanMoney.setText("- ￥ " + 0);							
						}else{
							mTextView_HeJiYouHuiJuanMoney.setText("- ￥ " + mOrderInfo.getCoupons().get(0).getCouponTotal());							
						}
						
						
						}
						// An empty actual price paid is displayed as 0.
						if(StringUtils.isEmpty(mOrderInfo.getActualPricePaid())){
							mTextView_HeJiShiJiZhiFuMoney.setText("￥ " + 0);						
						}else{
							mTextView_HeJiShiJiZhiFuMoney.setText("￥ " + mOrderInfo.getActualPricePaid());						
						}
					} else if ("2".equals(mOrderInfo.getOrderState())) {
						// States "2", "3" and "4" hide both the coupon and payment sections and
						// show only the recorded amounts; any other state value leaves the
						// sections at their layout defaults.
						mLinearLayout_YouHuiJuanWrap.setVisibility(View.GONE);
						mLinearLayout_PayWrap.setVisibility(View.GONE);
						mButton_PayNow.setVisibility(View.GONE);
						
						if(mOrderInfo.getCoupons()!=null&&mOrderInfo.getCoupons().size()>0){

							// In these branches the emptiness of the coupon title, not of its
							// total, decides whether 0 or the recorded total is shown.
							if(StringUtils.isEmpty(mOrderInfo.getCoupons().get(0).getCouponTitle())){
								mTextView_HeJiYouHuiJuanMoney.setText("- ￥ " + 0);						
							}else{
								mTextView_HeJiYouHuiJuanMoney.setText("- ￥ " + mOrderInfo.getCoupons().get(0).getCouponTotal());
							}
						}
						
						
						if(StringUtils.isEmpty(mOrderInfo.getActualPricePaid())){
							mTextView_HeJiShiJiZhiFuMoney.setText("￥ " + 0);						
						}else{
							mTextView_HeJiShiJiZhiFuMoney.setText("￥ " + mOrderInfo.getActualPricePaid());						
						}
					} else if ("3".equals(mOrderInfo.getOrderState())) {
						mLinearLayout_YouHuiJuanWrap.setVisibility(View.GONE);
						mLinearLayout_PayWrap.setVisibility(View.GONE);
						mButton_PayNow.setVisibility(View.GONE);
						if(mOrderInfo.getCoupons()!=null&&mOrderInfo.getCoupons().size()>0){
							if(StringUtils.isEmpty(mOrderInfo.getCoupons().get(0).getCouponTitle())){
								mTextView_HeJiYouHuiJuanMoney.setText("- ￥ " + 0);						
							}else{
								mTextView_HeJiYouHuiJuanMoney.setText("- ￥ " + mOrderInfo.getCoupons().get(0).getCouponTotal());
							}
						}
						if(StringUtils.isEmpty(mOrderInfo.getActualPricePaid())){
							mTextView_HeJiShiJiZhiFuMoney.setText("￥ " + 0);						
						}else{
							mTextView_HeJiShiJiZhiFuMoney.setText("￥ " + mOrderInfo.getActualPricePaid());						
						}
					} else if ("4".equals(mOrderInfo.getOrderState())) {
						mLinearLayout_YouHuiJuanWrap.setVisibility(View.GONE);
						mLinearLayout_PayWrap.setVisibility(View.GONE);
						mButton_PayNow.setVisibility(View.GONE);
						if(mOrderInfo.getCoupons()!=null&&mOrderInfo.getCoupons().size()>0){
							if(StringUtils.isEmpty(mOrderInfo.getCoupons().get(0).getCouponTitle())){
								mTextView_HeJiYouHuiJuanMoney.setText("- ￥ " + 0);						
							}else{
								mTextView_HeJiYouHuiJuanMoney.setText("- ￥ " + mOrderInfo.getCoupons().get(0).getCouponTotal());
							}
						}
						if(StringUtils.isEmpty(mOrderInfo.getActualPricePaid())){
							mTextView_HeJiShiJiZhiFuMoney.setText("￥ " + 0);						
						}else{
							mTextView_HeJiShiJiZhiFuMoney.setText("￥ " + mOrderInfo.getActualPricePaid());						
						}
					}
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	protected void initData() {

	}

	// 处理点击事件
	@Override
	public void onClick(View v) {
		// The coupon row only does something for unpaid orders; it opens CouponsActivity for a
		// result, tagged as coming from the order detail screen.
		if (mLinearLayout_YouHuiJuanWrap.getId() == v.getId()) {// 优惠卷信息
			if (mOrderInfo != null && mOrderInfo.getOrderState() != null
					&& !TextUtils.isEmpty(mOrderInfo.getOrderState())) {
				if ("0".equals(mOrderInfo.getOrderState())) {
					Intent IntentCouponsActivity = new Intent(this,
							CouponsActivity.class);
					IntentCouponsActivity
							.putExtra("Bundle_IntoCouponsActivity_FromType", AppConstant.Value_IntoCouponsActivity_FromOrderDetail);
					IntentCouponsActivity
							.putExtra(
									"Bundle_IntoCouponsActivity_FromOrderDetail_OrderInfo",
									"Bundle_IntoCouponsActivity_FromOrderDetail_OrderInfo");
					// This request code is matched in onActivityResult to take in the chosen
					// coupon.
					startActivityForResult(IntentCouponsActivity, AppConstant.RequestCodeIntoCouponsActivity_FromOrderDetail);
				} else if ("1".equals(mOrderInfo.getOrderState())) {

				} else if ("2".equals(mOrderInfo.getOrderState())) {

				} else if ("3".equals(mOrderInfo.getOrderState())) {

				} else if ("4".equals(mOrderInfo.getOrderState())) {

				}
			}
		} else if (mRelativeLayout_VIP.getId() == v.getId()) {// VIP现金信息
			// The member card pays the full OrderSum with no coupon and without the floor of 1, so
			// the coupon name and discount are cleared from the display while couponName and
			// couponMoney are kept for switching back.
			mTextView_VIPBtn.setEnabled(true);
			mTextView_WxBtn.setEnabled(false);
			mTextView_ZfbBtn.setEnabled(false);
			ShiJiOrderMoney = OrderSum;
			mTextView_YouHuiJuan.setText("");
			mTextView_HeJiYouHuiJuanMoney.setText("- ￥ 0");
			mTextView_HeJiShiJiZhiFuMoney.setText("￥ " + ShiJiOrderMoney);
		} else if (mRelativeLayout_Wx.getId() == v.getId()) {// 微信支付信息
			mTextView_VIPBtn.setEnabled(false);
			mTextView_WxBtn.setEnabled(true);
			mTextView_ZfbBtn.setEnabled(false);
			// WeChat applies the current coupon with the floor of 1, e.g. 176 − 20 = 156.0, and
			// shows the coupon name again after a switch from the member card.
			ShiJiOrderMoney = OrderSum - couponMoney;
			if (ShiJiOrderMoney <= 0) {// 如果实际支付金额小于等于0
				ShiJiOrderMoney = 1d;
			}
			mTextView_YouHuiJuan.setText(couponName);
			mTextView_HeJiYouHuiJuanMoney.setText("- ￥ " + couponMoney);
			mTextView_HeJiShiJiZhiFuMoney.setText("￥ " + ShiJiOrderMoney);
		} else if (mRelativeLayout_Zfb.getId() == v.getId()) {// 支付宝支付信息
			mTextView_VIPBtn.setEnabled(false);
			mTextView_WxBtn.setEnabled(false);
			mTextView_ZfbBtn.setEnabled(true);
			// Alipay uses the same calculation as WeChat.
			ShiJiOrderMoney = OrderSum - couponMoney;
			if (ShiJiOrderMoney <= 0) {// 如果实际支付金额小于等于0
				ShiJiOrderMoney = 1d;
			}
			mTextView_YouHuiJuan.setText(couponName);
			mTextView_HeJiYouHuiJuanMoney.setText("- ￥ " + couponMoney);
			mTextView_HeJiShiJiZhiFuMoney.setText("￥ " + ShiJiOrderMoney);
		} else if (mButton_ConnectionService.getId() == v.getId()) {// 联系客服
			// 打开拨号界面
			Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:"
					+ "400-000-0000"));
			// ACTION_DIAL only opens the dialer with the number filled in, so no call permission
			// is needed.
			intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			startActivity(intent);
		} else if (mButton_PayNow.getId() == v.getId()) {// 立即支付
			// The button is disabled before dispatching, and each payment path re-enables it on
			// failure or cancellation; a successful path leaves it disabled and closes the screen.
			if (mOrderInfo != null) {
				// 防止点击多次
				mButton_PayNow.setEnabled(false);
				// 判断支付方式
				if (mTextView_VIPBtn.isEnabled() && !mTextView_WxBtn.isEnabled()
						&& !mTextView_ZfbBtn.isEnabled()) {// VIP支付
					Log.e("会员卡支付", "会员卡支付");
					// 会员卡支付,显示提示框来确定
					showDialog();
				} else if (!mTextView_VIPBtn.isEnabled()
						&& mTextView_WxBtn.isEnabled()
						&& !mTextView_ZfbBtn.isEnabled()) {// 微信支付
					Log.e("微信支付", "微信支付");
					// 发起微信预支付交易单
					getWxPrepay();
				} else if (!mTextView_VIPBtn.isEnabled()
						&& !mTextView_WxBtn.isEnabled()
						&& mTextView_ZfbBtn.isEnabled()) {// 支付宝支付
					Log.e("支付宝支付", "支付宝支付");
					// 支付宝发去支付
					payZfb();
				} else if (!mTextView_VIPBtn.isEnabled()
						&& !mTextView_WxBtn.isEnabled()
						&& !mTextView_ZfbBtn.isEnabled()) {// 没有选择支付方式
					// No method chosen: no request is made, so the button is re-enabled at once.
					showToast(this, "请选择支付方式");
					mButton_PayNow.setEnabled(true);
				}

				Log.e("支付信息",
						"支付信息：支付金额："
								+ ShiJiOrderMoney
								+ "");
			}
		}
	}

	/**
	 * 监听选好优惠卷后回来
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Acts only on a successful return from the coupons screen that carries data; other
		// results leave the current coupon unchanged.
		super.onActivityResult(requestCode, resultCode, data);

		if (AppConstant.RequestCodeIntoCouponsActivity_FromOrderDetail == requestCode && RESULT_OK == resultCode && data != null) {
			// 更新选中的信息
			if (data.hasExtra("Intent_CouponsInfo")) {
				CouponsInfo couponsInfo = (CouponsInfo) data
						.getSerializableExtra("Intent_CouponsInfo");
				if (couponsInfo != null) {
					// The id, name and money are updated even when the member card is chosen, so
					// switching to WeChat or Alipay later applies this coupon.
					selectedCouponsId = couponsInfo.getId();
					// 优惠券
					couponName = couponsInfo.getCouponTitle();
					// If the coupon total is empty or not a number, couponMoney keeps the previous
					// coupon's value while the id and name change.
					try {
						if (couponsInfo.getCouponTotal() != null
								&& !TextUtils.isEmpty(couponsInfo
										.getCouponTotal())) {
							couponMoney = Integer.parseInt(couponsInfo
									.getCouponTotal());
						}
					} catch (Exception e) {
						Log.i("订单详情", "订单详情");
						e.printStackTrace();
					}
					// 计算总金额
					if (mTextView_VIPBtn.isEnabled()
							&& !mTextView_WxBtn.isEnabled()
							&& !mTextView_ZfbBtn.isEnabled()) {// VIP支付
						Log.e("会员卡支付", "会员卡支付");
						ShiJiOrderMoney = OrderSum;
						if (ShiJiOrderMoney <= 0) {// 如果实际支付金额小于等于0
							ShiJiOrderMoney = 1d;
						}
						mTextView_YouHuiJuan.setText("");
						mTextView_HeJiYouHuiJuanMoney.setText("- ￥ " + 0);
						mTextView_HeJiShiJiZhiFuMoney.setText("￥ "
								+ ShiJiOrderMoney);
					} else if (!mTextView_VIPBtn.isEnabled()
							&& mTextView_WxBtn.isEnabled()
							&& !mTextView_ZfbBtn.isEnabled()) {// 微信支付
						Log.e("微信支付", "微信支付");
						ShiJiOrderMoney = OrderSum - couponMoney;
						if (ShiJiOrderMoney <= 0) {// 如果实际支付金额小于等于0
							ShiJiOrderMoney = 1d;
						}
						mTextView_YouHuiJuan.setText(couponName);
						mTextView_HeJiYouHuiJuanMoney.setText("- ￥ "
								+ couponMoney);
						mTextView_HeJiShiJiZhiFuMoney.setText("￥ "
								+ ShiJiOrderMoney);
					} else if (!mTextView_VIPBtn.isEnabled()
							&& !mTextView_WxBtn.isEnabled()
							&& mTextView_ZfbBtn.isEnabled()) {// 支付宝支付
						Log.e("支付宝支付", "支付宝支付");
						ShiJiOrderMoney = OrderSum - couponMoney;
						if (ShiJiOrderMoney <= 0) {// 如果实际支付金额小于等于0
							ShiJiOrderMoney = 1d;
						}
						mTextView_YouHuiJuan.setText(couponName);
						mTextView_HeJiYouHuiJuanMoney.setText("- ￥ "
								+ couponMoney);
						mTextView_HeJiShiJiZhiFuMoney.setText("￥ "
								+ ShiJiOrderMoney);
					} else if (!mTextView_VIPBtn.isEnabled()
							&& !mTextView_WxBtn.isEnabled()
							&& !mTextView_ZfbBtn.isEnabled()) {// 没有选择支付方式
						// With no method chosen yet, the coupon is applied as for WeChat and
						// Alipay, so the display matches what those methods will charge.
						ShiJiOrderMoney = OrderSum - couponMoney;
						if (ShiJiOrderMoney <= 0) {// 如果实际支付金额小于等于0
							ShiJiOrderMoney = 1d;
						}
						mTextView_YouHuiJuan.setText(couponName);
						mTextView_HeJiYouHuiJuanMoney.setText("- ￥ "
								+ couponMoney);
						mTextView_HeJiShiJiZhiFuMoney.setText("￥ "
								+ ShiJiOrderMoney);
					}
					Log.e("从新选择优惠劵后", "couponMoney=" + couponMoney
							+ ",OrderSum=" + OrderSum + "ShiJiOrderMoney="
							+ ShiJiOrderMoney);
				}
			}
		}
	}

	/**
	 * 获取用户优惠券列表
	 */
	private void getCouponsListHttp() {
		// Requests the first page of up to 100 coupons sorted by "djsj" descending; only the first
		// coupon in the list is considered for preselection.
		AjaxParams params = new AjaxParams();
		params.put("userId", SharedPreferencesUtil.getUserPhoneNumber());
		params.put("pageNumber", "1");
		params.put("pageSize", "100");
		params.put("sortProperty", "djsj");
		params.put("sortDirection", "desc");

		shapeLoadingDialog.show();
		HttpDataUtil.getInstance().getCouponsList(params,
				new ResultListener() {

					@Override
					public void onSuccess(Object object) {
						CouponsListResult result = (CouponsListResult) object;

						List<CouponsInfo> coupons = result.getData();
						if (coupons != null && coupons.size() > 0) {
							CouponsInfo mCouponsInfo = coupons.get(0);
							try {
								// The first coupon is preselected only if its validity parses to a
								// positive number and its usage flag is "0"; otherwise nothing is
								// selected, and a non-numeric validity is caught below.
								if (Integer.parseInt(mCouponsInfo
										.getValidity()) > 0) {// 如果可以使用
									if ("0".equals(mCouponsInfo.getSfsy())) {// 0可以使用
										selectedCouponsId = mCouponsInfo
												.getId();
										// 优惠券
										couponName = mCouponsInfo
												.getCouponTitle();
										mTextView_YouHuiJuan
												.setText(mCouponsInfo
														.getCouponTitle());
										try {
											if (mCouponsInfo.getCouponTotal() != null
													&& !TextUtils
															.isEmpty(mCouponsInfo
																	.getCouponTotal())) {
												// A parse failure here is caught so the totals below
												// are still recalculated with the previous
												// couponMoney.
												couponMoney = Integer
														.parseInt(mCouponsInfo
																.getCouponTotal());
											}
										} catch (Exception e) {
											e.printStackTrace();
										}
										// 计算总金额和支付实付金额
										ShiJiOrderMoney = OrderSum
												- couponMoney;
										// Same floor as elsewhere: a coupon worth at least the
										// order total leaves 1 to pay.
										if (ShiJiOrderMoney <= 0) {// 如果实际支付金额小于等于0
											ShiJiOrderMoney = 1d;
										}
										mTextView_HeJiYouHuiJuanMoney
												.setText("- ￥ " + couponMoney);
										mTextView_HeJiShiJiZhiFuMoney
												.setText("￥ "
														+ ShiJiOrderMoney);
										Log.e("获取优惠劵后",
												"couponMoney=" + couponMoney
														+ ",OrderSum="
														+ OrderSum
														+ "ShiJiOrderMoney="
														+ ShiJiOrderMoney);
									} else if ("1".equals(mCouponsInfo
											.getSfsy())) {// 不可用
									}
								}
							} catch (Exception e) {
								e.printStackTrace();
							}
						}
						// The loading dialog is dismissed after the inner try, so a parse error in
						// the coupon data still closes it.
						shapeLoadingDialog.dismiss();
					}

					@Override
					public void onFailure(String failed) {
						// On failure no coupon is selected and the totals keep the values set in
						// initView.
						shapeLoadingDialog.dismiss();
					}
				});
	}

	/**
	 * 使用会员卡支付提示
	 */
	private void showDialog() {
		// Reuses the logout dialog layout with its message replaced by the member card
		// confirmation.
		final Dialog dialog = new Dialog(this, R.style.custom_dialog);
		dialog.setContentView(R.layout.dialog_login_out);
		dialog.setCancelable(true);
		TextView mTextView = (TextView) dialog
				.findViewById(R.id.DialogExitLogin_TextView);
		Button mButton_Cancle = (Button) dialog
				.findViewById(R.id.DialogExitLogin_Button_Cancle);
		Button mButton_Ok = (Button) dialog
				.findViewById(R.id.DialogExitLogin_Button_OK);
		mTextView.setText("您确定用会员卡支付吗？");
		dialog.show();

		mButton_Cancle.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// cancel() fires the OnCancelListener below, as does the back key since the dialog
				// is cancelable, so every way of declining re-enables the pay button.
				dialog.cancel();
			}
		});
		dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
			@Override
			public void onCancel(DialogInterface d) {
				mButton_PayNow.setEnabled(true);
			}
		});
		mButton_Ok.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				checkVIPCardMoney();
				// dismiss() does not fire the OnCancelListener, so the pay button stays disabled
				// while the card check and payment run.
				dialog.dismiss();
			}
		});
	}

	/**
	 * 检查VIP会员卡金额是否可以支付
	 */
	private void checkVIPCardMoney() {
		// First of two steps for card payment: the server checks the card balance, and only a
		// successful status leads on to the actual charge.
		AjaxParams params = new AjaxParams();
		params.put("userId", SharedPreferencesUtil.getUserPhoneNumber());// 我的登录账号
		params.put("id", mOrderInfo.getId());// 订单编号
		// No coupon id is sent because card payments ignore coupons.
		params.put("conpousId", "");// 优惠劵id

		Log.w("params", "验证会员卡金额--->>" + params.toString());
		shapeLoadingDialog.show();

		HttpDataUtil.getInstance().checkVIPCardMoney(params,
				new ResultListener() {

					@Override
					public void onSuccess(Object object) {
						BaseResult result = (BaseResult) object;
						// A failed status shows the server's message and re-enables the button so
						// the user can pick another method.
						if (result.isStatus()) {// 成功
							showToast(OrderDetailActivity.this, "可以使用会员卡金额");
							// VIP直接支付，服务器操作订单接口
							submitChargerVIPCardIPayInfo();
						} else {// 不成功
							showToast(OrderDetailActivity.this, result.getMsg());
							mButton_PayNow.setEnabled(true);
						}
						shapeLoadingDialog.dismiss();
					}

					@Override
					public void onFailure(String failed) {
						shapeLoadingDialog.dismiss();
						mButton_PayNow.setEnabled(true);
					}
				});
	}

	/**
	 * VIP会员卡支付信息提交到服务器
	 */
	private void submitChargerVIPCardIPayInfo() {
		AjaxParams params = new AjaxParams();
		params.put("userId", SharedPreferencesUtil.getUserPhoneNumber());// 我的登录账号
		params.put("id", mOrderInfo.getId());// 订单编号
		// The amount is ShiJiOrderMoney, which is OrderSum for the card, sent as a double string
		// such as "176.0".
		params.put("jyje", ShiJiOrderMoney + "");// 交易金额

		Log.w("params", "提交会员卡支付信息--->>" + params.toString());
		shapeLoadingDialog.show();

		HttpDataUtil.getInstance().submitChargerVIPCardIPayInfo(params,
				new ResultListener() {

					@Override
					public void onSuccess(Object object) {
						BaseResult result = (BaseResult) object;
						if (result.isStatus()) {// 成功
							// 更新订单状态
							updataOrder();
						} else {// 不成功
							// Any unsuccessful status is reported as an insufficient card balance.
							showToast(OrderDetailActivity.this, "会员卡余额不足");
							mButton_PayNow.setEnabled(true);
						}
						shapeLoadingDialog.dismiss();
					}

					@Override
					public void onFailure(String failed) {
						shapeLoadingDialog.dismiss();
						mButton_PayNow.setEnabled(true);
					}
				});
	}

	/**
	 * 更改订单状态
	 */
	@SuppressLint("SimpleDateFormat")
	private void updataOrder() {
		// Shared by all three methods after a successful payment; it marks the order as paid ("1")
		// and records the price, count and coupon used.
		AjaxParams params = new AjaxParams();
		params.put("id", mOrderInfo.getId());
		params.put("orderState", "1");
		// 会员卡按原价支付，不用优惠券
		String usedCouponsId = mTextView_VIPBtn.isEnabled() ? "" : selectedCouponsId;
		if (!"".equals(usedCouponsId)) {// 有优惠券
			params.put("useCoupons", "0");// 是否使用了代金券0是，1否
		} else {
			params.put("useCoupons", "1");
		}
		params.put("orderUnitPrice", OrderUnitPrice + "");
		params.put("orderNumber", OrderNumber + "");
		params.put("useCouponsId", usedCouponsId);
		// The orderer's account is taken from the stored user phone number.
		params.put("orderId", SharedPreferencesUtil.getUserPhoneNumber());// 下单人账号

		shapeLoadingDialog.show();

		Log.w("订单状态", "params--->>" + params.toString());

		HttpDataUtil.getInstance().updateOrder(params, new ResultListener() {

			@Override
			public void onSuccess(Object object) {
				// On success both SMS requests are started and the activity finishes at once;
				// their results are only logged.
				shapeLoadingDialog.dismiss();
				showToast(OrderDetailActivity.this, "支付成功");
				mButton_PayNow.setEnabled(false);
				// 发短信
				// 给客户发短信
				sendSmsHttp(personNumber, 1);
				// 给按摩推拿师傅发短信
				sendSmsHttp(massagerNamber, 2);
				finish();
			}

			@Override
			public void onFailure(String failed) {
				shapeLoadingDialog.dismiss();
				// The payment itself went through but recording it failed, so the user is told to
				// contact support and the button is re-enabled.
				showToast(OrderDetailActivity.this, "支付成功，订单状态更新失败，请联系客服");
				mButton_PayNow.setEnabled(true);
			}
		});
	}

	/**
	 * 支付宝发起支付
	 */
	private void payZfb() {
		// Missing Alipay configuration shows a warning whose button closes the whole screen
		// instead of returning to the order.
		if (TextUtils.isEmpty(PARTNER) || TextUtils.isEmpty(RSA_PRIVATE)
				|| TextUtils.isEmpty(SELLER)) {
			new AlertDialog.Builder(this)
					.setTitle("警告")
					.setMessage("需要配置PARTNER | RSA_PRIVATE| SELLER")
					.setPositiveButton("确定",
							new DialogInterface.OnClickListener() {
								public void onClick(
										DialogInterface dialoginterface, int i) {
									finish();
								}
							}).show();
			return;
		}

		// The displayed project name serves as both the subject and the body of the Alipay order.
		final String projectName = mTextView_HeJiProjectName.getText().toString();

		final String orderInfo = getOrderInfo(projectName, projectName,
				ShiJiOrderMoney + "");

		// 对订单做RSA 签名
		String sign = sign(orderInfo);
		// If URL encoding fails, the signature is still sent, unencoded.
		try {
			// 对sign 做URL编码
			sign = URLEncoder.encode(sign, "UTF-8");
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}

		// 完整的符合支付宝参数规范的订单信息
		final String payInfo = orderInfo + "&sign=\"" + sign + "\"&"
				+ getSignType();

		// PayTask.pay blocks until the Alipay flow finishes, so it runs on a new thread and hands
		// its result to mHandler with SDK_PAY_FLAG.
		Runnable payRunnable = new Runnable() {

			@Override
			public void run() {
				// 构造PayTask 对象
				PayTask alipay = new PayTask(OrderDetailActivity.this);
				// 调用支付接口，获取支付结果
				String result = alipay.pay(payInfo);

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
	 * 
	 * @param subject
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

		// 未付款交易的超时时间，30分钟
		orderInfo += "&it_b_pay=\"30m\"";

		// 支付完成后跳转的页面路径
		orderInfo += "&return_url=\"m.alipay.com\"";

		// Every value is wrapped in double quotes and the pairs are joined with "&"; this exact
		// string is what sign() signs, and payZfb appends the sign and sign_type pairs after it.
		return orderInfo;
	}

	/**
	 * get the out_trade_no for an order. 生成商户订单号
	 * 
	 */
	public String getOutTradeNo() {
		// Builds a 10-character timestamp, appends a random int as text, and keeps the first 15
		// characters; for 1834567890 the random part contributes "18345". A negative int
		// contributes a leading "-".
		SimpleDateFormat format = new SimpleDateFormat("MMddHHmmss",
				Locale.getDefault());
		Date date = new Date();
		String key = format.format(date);

		java.util.Random r = new java.util.Random();
		key += r.nextInt();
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
		// RSA signature over the order string with the private key loaded from resources in
		// onCreate.
		return SignUtils.sign(content, RSA_PRIVATE);
	}

	/**
	 * get the sign type we use. 获取签名方式
	 * 
	 */
	public String getSignType() {
		// Appended after the signature in payZfb, so it is not part of the signed content.
		return "sign_type=\"RSA\"";
	}

	/**
	 * 发短信接口
	 */
	private void sendSmsHttp(String phoneNumber, int type) {
		// SMS gateway credentials come from string resources, with the password sent as its MD5
		// hash computed by MD5Util.
		AjaxParams params = new AjaxParams();
		params.put("uid", getResources().getString(R.string.uid));
		params.put("pwd", MD5Util.getMd5String(getResources().getString(
				R.string.pwd)));
		params.put("mobile", phoneNumber);
		params.put("encode", "utf8");

		// The message text is read back from views set in initView, so this must run after
		// initView has filled them.
		String project = mTextView_HeJiProjectName.getText().toString();// 项目名称
		String number = mTextView_ProjectNumber.getText().toString();// 项目数目
		String massagerName = mTextView_TuiNaShi.getText().toString();// 技师
		String content = "";// 发送内容
		// Type 1 goes to the customer and names the technician and their phone; type 2 goes to the
		// technician and names the contact and their phone; any other type sends empty content.
		if (type == 1) {// 1:确认信息给用户
			content = "将于" + orderTime + "到" + personAddress + "做" + project
					+ "x" + number + "。技师:" + massagerName + "，电话:"
					+ massagerNamber + "【示例服务】";
		} else if (type == 2) {// 2：催促信息给推拿师傅
			content = "请于" + orderTime + "到" + personAddress + "做" + project
					+ "x" + number + "。联系人:" + personName + "，联系电话:"
					+ personNumber + "【示例服务】";
		}

		params.put("content", content);

		Log.e("订单信息", "接收人:" + phoneNumber + ".订单信息：" + content);
		HttpDataUtil.getInstance().sendSms(params, new ResultListener() {

			@Override
			public void onSuccess(Object object) {
				// The reply is read as "name=value" pairs joined by "&", and the value of the
				// second pair is taken as the send result; the result is only logged and none of
				// the listed codes changes the flow.
				String[] parts = ((String) object).split("&");
				if (parts.length > 1) {
					parts = parts[1].split("=");
					if (parts.length > 1) {
						String resString = parts[1];
						Log.w(TAG, "发送结果= " + resString);
						if ("100".equals(resString)) {

						} else if ("112".equals(resString)) {

						} else if ("109".equals(resString)) {

						} else if ("107".equals(resString)) {

						} else if ("102".equals(resString)) {

						}
					}
				}
			}

			@Override
			public void onFailure(String failed) {
				// Send failures are only logged; payment and order state are unaffected.
				Log.w(TAG, "发送失败= " + failed);
			}
		});
	}

	/**
	 * 获取微信预支付交易单
	 */
	private void getWxPrepay() {
		// The order description sent to the prepay call is "project*count" followed by a fixed
		// suffix, built from the displayed texts.
		String project = mTextView_HeJiProjectName.getText().toString();// 项目名称
		String number = mTextView_ProjectNumber.getText().toString();// 项目数目

		AjaxParams params = new AjaxParams();
		params.put("appid", "YOUR_WX_APP_ID");// 应用ID
		params.put("mac_id", "YOUR_WX_MCH_ID");// 商户号
		params.put("body", project + "*" + number + "的订单");// 商品描述
		// The order id doubles as the merchant trade number for WeChat.
		params.put("outTradeNo", mOrderInfo.getId());// 商户订单号
		// WeChat amounts are integer cents, so the amount is multiplied by 100 and truncated:
		// 156.0 becomes 15600.
		params.put("totalFee", (int) (ShiJiOrderMoney * 100) + "");// 标价金额
																	// 微信支付是以分位单位
		shapeLoadingDialog.show();
		Log.w("获取微信预支付单", "params--->>" + params.toString());

		HttpDataUtil.getInstance().getWxPrepay(params, new ResultListener() {

			@Override
			public void onSuccess(Object object) {
				shapeLoadingDialog.dismiss();

				WxPrepayResult result = (WxPrepayResult) object;
				// Payment starts only if the first returned model has both return_code and
				// result_code equal to "SUCCESS"; an empty list or any other code counts as
				// failure.
				if (result.getData() != null && result.getData().size() > 0) {

					WxPrepayModel model = result.getData().get(0);
					if (model != null
							&& "SUCCESS".equals(model.getReturn_code())
							&& "SUCCESS".equals(model.getResult_code())) {// 成功
						// 发起微信支付
						sendPayReq(model);
					} else {// 支付失败
						showToast(OrderDetailActivity.this, "支付失败，请重新支付");
						mButton_PayNow.setEnabled(true);
					}
				} else {
					showToast(OrderDetailActivity.this, "支付失败，请重新支付");
					mButton_PayNow.setEnabled(true);
				}
			}

			@Override
			public void onFailure(String failed) {
				// A network failure re-enables the button silently, without a toast.
				shapeLoadingDialog.dismiss();
				mButton_PayNow.setEnabled(true);
			}
		});
	}

	/**
	 * 调起微信支付
	 */
	@SuppressWarnings("static-access")
	private void sendPayReq(WxPrepayModel model) {
		// Fills the reused PayReq from the prepay id and signs it locally; the outcome later
		// reaches MyBroadcastReceiver, not this method.
		Log.e("调起微信支付", "调起微信支付");
		// APP_ID 替换为你的应用从官方网站申请到的合法appId
		req.appId = "YOUR_WX_APP_ID";
		req.partnerId = "YOUR_WX_MCH_ID";
		req.prepayId = model.getPrepay_id();
		req.packageValue = "Sign=WXPay";
		req.nonceStr = genNonceStr();
		req.timeStamp = String.valueOf(genTimeStamp());

		// The pairs are listed in alphabetical order of key, and genAppSign joins them in list
		// order, so the signed string depends on this order.
		List<NameValuePair> signParams = new LinkedList<NameValuePair>();
		signParams.add(new BasicNameValuePair("appid", req.appId));
		signParams.add(new BasicNameValuePair("noncestr", req.nonceStr));
		signParams.add(new BasicNameValuePair("package", req.packageValue));
		signParams.add(new BasicNameValuePair("partnerid", req.partnerId));
		signParams.add(new BasicNameValuePair("prepayid", req.prepayId));
		signParams.add(new BasicNameValuePair("timestamp", req.timeStamp));

		req.sign = genAppSign(signParams);
		Log.e("调起微信支付req",
				"req.appId=" + req.appId + ",req.partnerId=" + req.partnerId
						+ ",req.prepayId=" + req.prepayId
						+ ",req.packageValue=" + req.packageValue
						+ ",req.nonceStr=" + req.nonceStr + ",req.timeStamp="
						+ req.timeStamp + ",req.sign=" + req.sign + "");

		msgApi.registerApp("YOUR_WX_APP_ID");
		// sendReq hands the request to the WeChat app; the payment result comes back only through
		// the "Action_WX_Pay_Result" broadcast.
		msgApi.sendReq(req);

		// 获取当前需要的数据
		Bundle bundle = new Bundle();
		req.toBundle(bundle);
	}

	private long genTimeStamp() {
		// WeChat expects the timestamp in whole seconds, hence the division of milliseconds by
		// 1000.
		return System.currentTimeMillis() / 1000;
	}

	private String genNonceStr() {
		// The nonce is the MD5 digest of a random number from 0 to 9999, giving a fixed-length
		// string.
		Random random = new Random();
		return MD5.getMessageDigest(String.valueOf(random.nextInt(10000))
				.getBytes());
	}

	/**
	 * Joins each pair as "name=value&" in list order, appends "key=" and the API key, and returns
	 * the uppercase MD5 digest, e.g. of "appid=A&noncestr=N&...&timestamp=T&key=K".
	 */
	private String genAppSign(List<NameValuePair> params) {
		StringBuilder sb = new StringBuilder();

		for (int i = 0; i < params.size(); i++) {
			sb.append(params.get(i).getName());
			sb.append('=');
			sb.append(params.get(i).getValue());
			sb.append('&');
		}
		sb.append("key=");
		sb.append("YOUR_WX_API_KEY");

		String appSign = MD5.getMessageDigest(sb.toString().getBytes())
				.toUpperCase();
		Log.e("orion", appSign);
		return appSign;
	}

	/**
	 * 微信支付广播
	 *
	 */
	class MyBroadcastReceiver extends BroadcastReceiver {
		@Override
		public void onReceive(Context context, Intent intent) {
			if (intent != null) {
				if ("Action_WX_Pay_Result".equals(intent.getAction())) {
					Log.e("订单详情 微信支付结果广播", "订单详情 微信支付结果广播");
					if (intent.hasExtra("Bundle_WX_Pay_Result")) {
						// The default 0 is only a fallback, since the extra was checked just
						// above; a value matching none of the three constants leaves the pay
						// button disabled.
						int result = intent
								.getIntExtra("Bundle_WX_Pay_Result", 0);
						if (AppConstant.Vaule_WX_Pay_Result_Scuess == result) {
							Log.e("订单详情 微信支付成功", "订单详情 微信支付成功");
							// Success keeps the button disabled and records the payment through
							// the same updataOrder path that Alipay and the member card use.
							mButton_PayNow.setEnabled(false);
							updataOrder();

						} else if (AppConstant.Vaule_WX_Pay_Result_Fail == result) {
							Log.e("订单详情 微信支付失败", "订单详情 微信支付失败");
							// Failure and cancellation only re-enable the button, so the user can
							// retry with any method.
							mButton_PayNow.setEnabled(true);
						} else if (AppConstant.Vaule_WX_Pay_Result_Cancel == result) {
							Log.e("订单详情 微信用户取消", "订单详情 微信用户取消");
							mButton_PayNow.setEnabled(true);
						}
					}
				}
			}
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();

		// Pairs with the registration in onCreate, so results arriving after the screen is
		// destroyed are no longer delivered to it.
		LocalBroadcastManager.getInstance(this).unregisterReceiver(mBroadcastReceiver);
	}
}
