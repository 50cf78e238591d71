/*
 * Checkout screen that takes an already created order, its contact details and the chosen project
 * and therapist from the Intent, shows the price breakdown, and applies the first coupon the
 * server returns if it qualifies. The user then picks one of three payment routes: member card,
 * the Wx row (WeChat SDK) or the Zfb row (Alipay PayTask). The enabled flags of the three selector
 * TextViews hold the current choice, and ShiJiOrderMoney holds the amount to charge; both are
 * recomputed whenever the row or the coupon changes. Each successful route ends in updataOrder,
 * which marks the order on the server, opens the order list and sends two SMS notices. justPayBtn
 * is disabled while a payment runs and is re-enabled on the failure and cancel paths so the user
 * can retry.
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
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.View.OnClickListener;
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
import com.dorlavel.kungfubear.bean.BuyInfo;
import com.dorlavel.kungfubear.bean.CouponsInfo;
import com.dorlavel.kungfubear.bean.CouponsListResult;
import com.dorlavel.kungfubear.bean.MassagerInfo;
import com.dorlavel.kungfubear.bean.MassagerItemInfo;
import com.dorlavel.kungfubear.bean.OrderResult;
import com.dorlavel.kungfubear.bean.ProjectInfo;
import com.dorlavel.kungfubear.bean.ProjectItemInfo;
import com.dorlavel.kungfubear.bean.Star;
import com.dorlavel.kungfubear.bean.WxPrepayModel;
import com.dorlavel.kungfubear.bean.WxPrepayResult;
import com.dorlavel.kungfubear.callback.ResultListener;
import com.dorlavel.kungfubear.utils.AppConstant;
import com.dorlavel.kungfubear.utils.MD5;
import com.dorlavel.kungfubear.utils.MD5Util;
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
 * Suppresses the lint warning for the anonymous mHandler, which keeps a reference to this
 * activity.
 */
@SuppressLint("HandlerLeak")
public class PlaceOrderActivity extends BaseActivity implements OnClickListener {
	/**
	 * Set to this activity in onCreate and used as the context for intents and the image loader.
	 */
	private Context mContext;
	
	private Button justPayBtn;
	/**
	 * Selects which set of beans was passed in: 1 uses projectInfo, massagerItemInfo and starInfo,
	 * and 2 uses projectItemInfo and massagerInfo. Defaults to 1 when the extra is absent.
	 */
	private int type;
	/**
	 * Filled only when type is 1. starInfo supplies the unit price, which is parsed as an int.
	 */
	private ProjectInfo projectInfo;
	private MassagerItemInfo massagerItemInfo;
	private Star starInfo;
	
	/**
	 * Filled only when type is 2. The price in projectItemInfo may be null or empty, and initView
	 * treats that as 0.
	 */
	private ProjectItemInfo projectItemInfo;
	private MassagerInfo massagerInfo;
	
	/**
	 * Server-side order whose id is sent by the member-card check and submit, by the Wx prepay
	 * request and by updataOrder.
	 */
	private OrderResult orderResult;
	/**
	 * Source of the quantity used for every total and for the SMS text.
	 */
	private BuyInfo buyInfo;

	/**
	 * Undiscounted total in whole yuan, equal to unit price times quantity. It is set once in
	 * initView.
	 */
	private int SumMoney = 0;
	/**
	 * couponName and couponMoney describe the coupon currently applied. couponMoney stays 0 until
	 * a coupon with a parseable total arrives.
	 */
	private String couponName = "";
	private int couponMoney = 0;
	
	/**
	 * Amount to charge. Every recomputation after initView clamps it to at least 1. For example,
	 * SumMoney 80 with coupon 100 gives -20, which is raised to 1. It is a double, so it prints as
	 * "80.0".
	 */
	private double ShiJiOrderMoney  = 1;
	
	/**
	 * An empty string means no coupon. updataOrder turns that into useCoupons "1".
	 */
	private String selectedCouponsId = "";
	private String personName;//预约人姓名
	private String personNumber;//预约人电话
	private String personAddress;//预约人地址
	private String orderTime;//预约时间
	private int totalMoney;//总金额
	private int orderUnitPrice;//单价

	private CouponsInfo couponsInfo;
	/**
	 * First coupon from the server list, kept after getCouponsListHttp inspects it.
	 */
	private CouponsInfo mCouponsInfo;
	private MyBroadcastReceiver mBroadcastReceiver;
	
	/**
	 * Created during construction with the activity as context. registerApp is called in onCreate
	 * and again before each sendReq.
	 */
	private IWXAPI msgApi = WXAPIFactory.createWXAPI(this, null);
	/**
	 * A single PayReq that is refilled by sendPayReq on each Wx payment.
	 */
	private PayReq req;
	
	/**
	 * Image loader for the therapist or project photo, created in onCreate.
	 */
	private FinalBitmap finalBtm = null;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Must run first, because the views populated later read type and the beans it stores.
		getDataFromIntent();
		
		// The Alipay partner, seller and keys come from string resources into static fields.
		// payZfb refuses to pay if PARTNER, RSA_PRIVATE or SELLER is empty.
		PARTNER = getResources().getString(R.string.partner);
		SELLER = getResources().getString(R.string.seller);
		RSA_PRIVATE = getResources().getString(R.string.private_key);
		RSA_PUBLIC = getResources().getString(R.string.public_zfb_key);
		
		setTitleBackIsVisible(View.VISIBLE);
		setTitle("下单");
		// The layout must be set before any findViewById call.
		setContentView(R.layout.activity_placeorder);
		mContext = PlaceOrderActivity.this;
		finalBtm = FinalBitmap.create(mContext);
		msgApi.registerApp("YOUR_WX_APP_ID");
		req = new PayReq();
		
		//注册微信支付结果动态广播（应用内广播，其他应用发不进来）
		mBroadcastReceiver = new MyBroadcastReceiver();
		// The Wx payment outcome arrives as a local broadcast with this action. The receiver is
		// unregistered in onDestroy.
		IntentFilter intentFilter_wxPayResult = new IntentFilter();
		intentFilter_wxPayResult.addAction("Action_WX_Pay_Result");
		LocalBroadcastManager.getInstance(this).registerReceiver(mBroadcastReceiver, intentFilter_wxPayResult);
		
		// Runs last, after the intent fields, keys, image loader and receiver all exist.
		init();
	}
	
	private void getDataFromIntent() {
		Intent intent = getIntent();
		Bundle b = intent.getExtras();
		// Both types read the same "Intent_MassagerInfo" key but cast it to different classes, so
		// the caller must put the class that matches type.
		this.type = intent.getIntExtra("type", 1);
		if(this.type == 1){
			this.projectInfo = (ProjectInfo) b.getSerializable("Intent_ProjectInfo");
			this.massagerItemInfo = (MassagerItemInfo) b.getSerializable("Intent_MassagerInfo");
			this.starInfo = (Star) b.getSerializable("Intent_StarInfo");
		}
		if(this.type == 2){
			this.projectItemInfo = (ProjectItemInfo) b.getSerializable("Intent_ProjectItemInfo");
			this.massagerInfo = (MassagerInfo) b.getSerializable("Intent_MassagerInfo");
		}
		// orderResult and buyInfo are read for every type; the payment and price code needs both.
		this.orderResult = (OrderResult) b.getSerializable("Intent_OrderResult");
		this.buyInfo = (BuyInfo) b.getSerializable("Intent_BuyInfo");
		this.personName = intent.getStringExtra("PersonName");
		this.personNumber = intent.getStringExtra("PersonNumber");
		this.personAddress = intent.getStringExtra("PersonAddress");
		this.orderTime = intent.getStringExtra("OrderTime");
	}
	
	private LinearLayout mLinearLayout_YouHuiJuanWrap;//优惠券包裹层
	private TextView mTextView_YouHuiJuan;//优惠券
	private TextView mTextView_HeJiYouHuiJuanMoney;//合计优惠券金额
	
	private LinearLayout mLinearLayout_VIPWrap;//会员卡包裹层
	private RelativeLayout mRelativeLayout_VIP;//会员卡
	private TextView mTextView_VIPBtn;//会员卡按钮，默认状态为false
	
	private LinearLayout mLinearLayout_PayWrap;//支付方式包裹层
	private RelativeLayout mRelativeLayout_Wx;//微信支付
	private TextView mTextView_WxBtn;//微信支付按钮，默认状态为false
	private RelativeLayout mRelativeLayout_Zfb;//支付宝支付
	private TextView mTextView_ZfbBtn;//支付宝支付按钮，默认状态为false
	
	private TextView personNameTv;//联系人的名字 显示
	private TextView personAddressTv;//联系人的地址 显示
	private TextView personNumberTv;//联系人电话 显示
	private TextView personOrderTimeTv;//预约时间 显示
	
	
	private ImageView mImageView_Photo;
	private TextView projectName1Tv;//项目名称 显示
	private TextView massagerName1Tv;//技师名称 显示
	private TextView orderCount1Tv;//订单数量 显示
	private TextView projectNameTv;//项目名称(下拉的) 显示
	private TextView orderSumTv;//订单数量 显示
	private TextView priceSumTv;//订单单价总数 显示
	private TextView buyCountTv;//实际支付金额 显示
	
	@Override
	protected void initView() {
		// Binds the views, wires the clicks, fills the contact and price text for the current
		// type, then starts the coupon request.
		mLinearLayout_YouHuiJuanWrap = (LinearLayout) findViewById(R.id.PlaceOrderActivity_LinearLayout_YouHuiJuanWrap);
		mTextView_YouHuiJuan = (TextView) findViewById(R.id.PlaceOrderActivity_TextView_YouHuiJuan);
		mTextView_HeJiYouHuiJuanMoney = (TextView) findViewById(R.id.PlaceOrderActivity_TextView_HeJiYouHuiJuanMoney);
		mLinearLayout_VIPWrap = (LinearLayout) findViewById(R.id.PlaceOrderActivity_LinearLayout_VIPWrap);
		mRelativeLayout_VIP = (RelativeLayout) findViewById(R.id.PlaceOrderActivity_RelativeLayout_VIP);
		mTextView_VIPBtn = (TextView) findViewById(R.id.PlaceOrderActivity_TextView_VIPBtn);
		mLinearLayout_PayWrap = (LinearLayout) findViewById(R.id.PlaceOrderActivity_LinearLayout_PayWrap);
		mRelativeLayout_Wx = (RelativeLayout) findViewById(R.id.PlaceOrderActivity_RelativeLayout_Wx);
		mTextView_WxBtn = (TextView) findViewById(R.id.PlaceOrderActivity_TextView_WxBtn);
		mRelativeLayout_Zfb = (RelativeLayout) findViewById(R.id.PlaceOrderActivity_RelativeLayout_Zfb);
		mTextView_ZfbBtn = (TextView) findViewById(R.id.PlaceOrderActivity_TextView_ZfbBtn);
		
		personNameTv = (TextView) findViewById(R.id.PlaceOrderActivity_TextView_PersonName);
		personAddressTv = (TextView) findViewById(R.id.PlaceOrderActivity_TextView_PersonAddress);
		personNumberTv = (TextView) findViewById(R.id.PlaceOrderActivity_TextView_PersonNumber);
		personOrderTimeTv = (TextView) findViewById(R.id.PlaceOrderActivity_TextView_OrderDate);
		
		mImageView_Photo = (ImageView) findViewById(R.id.PlaceOrderActivity_ImageView_MassagerPhoto);
		projectName1Tv = (TextView) findViewById(R.id.PlaceOrderActivity_TextView_ProjectName1);
		massagerName1Tv = (TextView) findViewById(R.id.PlaceOrderActivity_TextView_MassagerName1);
		orderCount1Tv = (TextView) findViewById(R.id.PlaceOrderActivity_TextView_OrderCount1);
		projectNameTv = (TextView) findViewById(R.id.PlaceOrderActivity_TextView_ProjectName);
		orderSumTv = (TextView) findViewById(R.id.PlaceOrderActivity_TextView_OrderSum);
		priceSumTv = (TextView) findViewById(R.id.PlaceOrderActivity_TextView_PriceSum);
		buyCountTv = (TextView) findViewById(R.id.PlaceOrderActivity_TextView_BuyCount);
		justPayBtn = (Button) findViewById(R.id.PlaceOrderActivity_Button_JustPay);
		
		mLinearLayout_YouHuiJuanWrap.setOnClickListener(this);
		mRelativeLayout_VIP.setOnClickListener(this);
		mRelativeLayout_Wx.setOnClickListener(this);
		mRelativeLayout_Zfb.setOnClickListener(this);
		justPayBtn.setOnClickListener(this);
		
		// All three selector flags start disabled, so no payment method is chosen. The enabled
		// flags are the selection itself and are read by onClick, onActivityResult and
		// updataOrder.
		mTextView_VIPBtn.setEnabled(false);
		mTextView_WxBtn.setEnabled(false);
		mTextView_ZfbBtn.setEnabled(false);
		
		// The labels are prefixed here. sendSmsHttp later reads personOrderTimeTv back, so its
		// text includes the "时间: " prefix.
		personNameTv.setText("联系人: "+personName);
		personAddressTv.setText(personAddress);
		personNumberTv.setText("电话: "+personNumber);
		personOrderTimeTv.setText("时间: "+orderTime);
		
		if(this.type == 1){
			finalBtm.display(mImageView_Photo , this.projectInfo.getProjectPhoto());
			projectName1Tv.setText(this.projectInfo.getProjectType());
			projectNameTv.setText(this.projectInfo.getProjectType());
			// Type 1 parses starInfo's price with Integer.parseInt and has no empty check.
			// Example: price "50" and quantity 2 show "50*2=100" and set SumMoney, ShiJiOrderMoney
			// and totalMoney to 100.
			priceSumTv.setText(starInfo.getPrice()+"*"+buyInfo.getBuyCount() + "=" + Integer.parseInt(starInfo.getPrice())*buyInfo.getBuyCount());
			SumMoney = Integer.parseInt(starInfo.getPrice())*buyInfo.getBuyCount();
			ShiJiOrderMoney = Integer.parseInt(starInfo.getPrice())*buyInfo.getBuyCount();
			buyCountTv.setText((Integer.parseInt(starInfo.getPrice())*buyInfo.getBuyCount()) + "元");
			totalMoney = Integer.parseInt(starInfo.getPrice())*buyInfo.getBuyCount();
			orderUnitPrice = Integer.parseInt(starInfo.getPrice());
			massagerName1Tv.setText(this.massagerItemInfo.getMassagerName());
		}
		if(type == 2){
			finalBtm.display(mImageView_Photo , this.projectItemInfo.getProjectPhoto());
			projectName1Tv.setText(this.projectItemInfo.getProjectType());
			projectNameTv.setText(this.projectItemInfo.getProjectType());
			// A null or empty price becomes 0. In that case ShiJiOrderMoney is set to 0 here,
			// because the minimum-1 clamp only applies on later recomputation.
			String price = projectItemInfo.getPrice();
			int priceInt = 0;
			if(price != null && !"".equals(price)){
				priceInt = Integer.parseInt(price);
			}
			priceSumTv.setText(priceInt+"*"+buyInfo.getBuyCount() + "=" + buyInfo.getBuyCount()*priceInt);
			SumMoney = buyInfo.getBuyCount()*priceInt;
			ShiJiOrderMoney = buyInfo.getBuyCount()*priceInt;
			buyCountTv.setText((buyInfo.getBuyCount()*priceInt) + "元");
			totalMoney = buyInfo.getBuyCount()*priceInt;
			orderUnitPrice = priceInt;
			massagerName1Tv.setText(this.massagerInfo.getMassagerName());
		}
		Log.e("订单信息中订单的总金额","订单信息中订单的总金额="+SumMoney);
		orderCount1Tv.setText(buyInfo.getBuyCount()+"");
		orderSumTv.setText(buyInfo.getBuyCount()+"");
		
		// Requested last, because its success handler subtracts the coupon from SumMoney, which
		// must already be set.
		getCouponsListHttp();
	}

	@Override
	protected void initData() {
	}
	
	@Override
	public void onClick(View v) {
		// The three payment rows act as radio buttons: each enables its own flag and disables the
		// other two, then recomputes the amount.
		switch (v.getId()) {
		case R.id.PlaceOrderActivity_LinearLayout_YouHuiJuanWrap:
			Intent intent = new Intent(mContext, CouponsActivity.class);
			intent.putExtra("Bundle_IntoCouponsActivity_FromType", AppConstant.Value_IntoCouponsActivity_FromXiaduan);
			startActivityForResult(intent, AppConstant.RequestCodeIntoCouponsActivity_FromXiaDan);
			break;
		// The member card pays the undiscounted SumMoney, and the coupon display is blanked.
		// couponName, couponMoney and selectedCouponsId are kept, so choosing Wx or Zfb again
		// restores the discount. Example: SumMoney 100 with coupon 20 shows "￥ 100.0" here and "￥
		// 80.0" on Wx.
		case R.id.PlaceOrderActivity_RelativeLayout_VIP:
			mTextView_VIPBtn.setEnabled(true);
			mTextView_WxBtn.setEnabled(false);
			mTextView_ZfbBtn.setEnabled(false);
			ShiJiOrderMoney = SumMoney;
			if(ShiJiOrderMoney <= 0){
				ShiJiOrderMoney = 1;
			}
			mTextView_YouHuiJuan.setText("");
			mTextView_HeJiYouHuiJuanMoney.setText("- ￥ 0");
			buyCountTv.setText("￥ "+ShiJiOrderMoney);
			break;
		case R.id.PlaceOrderActivity_RelativeLayout_Wx:
			mTextView_VIPBtn.setEnabled(false);
			mTextView_WxBtn.setEnabled(true);
			mTextView_ZfbBtn.setEnabled(false);
			// The coupon is applied and the result floored at 1, the same rule used for Zfb.
			ShiJiOrderMoney = SumMoney - couponMoney;
			if(ShiJiOrderMoney <= 0){
				ShiJiOrderMoney = 1;
			}
			mTextView_YouHuiJuan.setText(couponName);
			mTextView_HeJiYouHuiJuanMoney.setText("- ￥ "+couponMoney);
			buyCountTv.setText("￥ "+ShiJiOrderMoney);
			break;
		case R.id.PlaceOrderActivity_RelativeLayout_Zfb:
			mTextView_VIPBtn.setEnabled(false);
			mTextView_WxBtn.setEnabled(false);
			mTextView_ZfbBtn.setEnabled(true);
			ShiJiOrderMoney = SumMoney - couponMoney;
			if(ShiJiOrderMoney <= 0){
				ShiJiOrderMoney = 1;
			}
			mTextView_YouHuiJuan.setText(couponName);
			mTextView_HeJiYouHuiJuanMoney.setText("- ￥ "+couponMoney);
			buyCountTv.setText("￥ "+ShiJiOrderMoney);
			break;
		case R.id.PlaceOrderActivity_Button_JustPay:
			// Disabled first so a second tap cannot start another payment. The failure and cancel
			// paths of each route turn it back on.
			justPayBtn.setEnabled(false);
			if( mTextView_VIPBtn.isEnabled() && !mTextView_WxBtn.isEnabled() && !mTextView_ZfbBtn.isEnabled()){//使用会员卡
				Log.e("会员卡支付", "会员卡支付");
				//确认后检验会员卡余额
				showDialog();
			}else if(!mTextView_VIPBtn.isEnabled() && mTextView_WxBtn.isEnabled() && !mTextView_ZfbBtn.isEnabled()){//使用微信支付
				Log.e("微信支付", "微信支付");
				getWxPrepay();
			}else if(!mTextView_VIPBtn.isEnabled() && !mTextView_WxBtn.isEnabled() && mTextView_ZfbBtn.isEnabled()){//使用支付宝支付
				Log.e("支付宝支付", "支付宝支付");
				payZfb();
			}else if(!mTextView_VIPBtn.isEnabled() && !mTextView_WxBtn.isEnabled() && !mTextView_ZfbBtn.isEnabled()){
				showToast(PlaceOrderActivity.this, "请选择支付方式");
				justPayBtn.setEnabled(true);
			}
			Log.e("支付信息", "支付信息：支付金额："+ShiJiOrderMoney);
			break;
		default:
			break;
		}
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Applies only a coupon returned with RESULT_OK from the CouponsActivity request started
		// in onClick. Other results leave every value unchanged.
		if (AppConstant.RequestCodeIntoCouponsActivity_FromXiaDan == requestCode && RESULT_OK == resultCode && data != null && data.hasExtra("Intent_CouponsInfo")) {
			CouponsInfo couponsInfo = (CouponsInfo) data.getSerializableExtra("Intent_CouponsInfo");
			if (couponsInfo != null) {
				selectedCouponsId = couponsInfo.getId();
				couponName = couponsInfo.getCouponTitle();
				// If the total is empty or unparseable, couponMoney keeps its previous value,
				// while the id and name above have already changed.
				try {
					if (couponsInfo.getCouponTotal() != null && !TextUtils.isEmpty(couponsInfo.getCouponTotal())) {
						couponMoney = Integer.parseInt(couponsInfo.getCouponTotal());
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
				// Recomputes for whichever row is selected. With no row selected, the discount is
				// still shown, as it is for Wx and Zfb.
				if( mTextView_VIPBtn.isEnabled() && !mTextView_WxBtn.isEnabled() && !mTextView_ZfbBtn.isEnabled()){//使用会员卡
					Log.e("会员卡支付", "会员卡支付");
					ShiJiOrderMoney = SumMoney;
					if(ShiJiOrderMoney <= 0){
						ShiJiOrderMoney = 1;
					}
					mTextView_YouHuiJuan.setText("");
					mTextView_HeJiYouHuiJuanMoney.setText("- ￥ 0");
					buyCountTv.setText("￥ "+ShiJiOrderMoney);
				}else if(!mTextView_VIPBtn.isEnabled() && mTextView_WxBtn.isEnabled() && !mTextView_ZfbBtn.isEnabled()){//使用微信支付
					Log.e("微信支付", "微信支付");
					ShiJiOrderMoney = SumMoney - couponMoney;
					if(ShiJiOrderMoney <= 0){
						ShiJiOrderMoney = 1;
					}
					mTextView_YouHuiJuan.setText(couponName);
					mTextView_HeJiYouHuiJuanMoney.setText("- ￥ "+couponMoney);
					buyCountTv.setText("￥ "+ShiJiOrderMoney);
				}else if(!mTextView_VIPBtn.isEnabled() && !mTextView_WxBtn.isEnabled() && mTextView_ZfbBtn.isEnabled()){//使用支付宝支付
					Log.e("支付宝支付", "支付宝支付");
					ShiJiOrderMoney = SumMoney - couponMoney;
					if(ShiJiOrderMoney <= 0){
						ShiJiOrderMoney = 1;
					}
					mTextView_YouHuiJuan.setText(couponName);
					mTextView_HeJiYouHuiJuanMoney.setText("- ￥ "+couponMoney);
					buyCountTv.setText("￥ "+ShiJiOrderMoney);
				}else if(!mTextView_VIPBtn.isEnabled() && !mTextView_WxBtn.isEnabled() && !mTextView_ZfbBtn.isEnabled()){
					ShiJiOrderMoney = SumMoney - couponMoney;
					if(ShiJiOrderMoney <= 0){
						ShiJiOrderMoney = 1;
					}
					mTextView_YouHuiJuan.setText(couponName);
					mTextView_HeJiYouHuiJuanMoney.setText("- ￥ "+couponMoney);
					buyCountTv.setText("￥ "+ShiJiOrderMoney);
				}
				
				Log.e("从新选择优惠劵后", "couponMoney="+couponMoney+",SumMoney="+SumMoney+"ShiJiOrderMoney="+ShiJiOrderMoney);
			}
		}
	}
	
	private void getCouponsListHttp() {
		// Asks for the first page of up to 100 of the user's coupons, sorted by "djsj" descending.
		// Only the first entry is considered.
		AjaxParams params = new AjaxParams();
		params.put("userId", SharedPreferencesUtil.getUserPhoneNumber());
		params.put("pageNumber", "1");
		params.put("pageSize", "100");
		params.put("sortProperty", "djsj");
		params.put("sortDirection", "desc");
		shapeLoadingDialog.show();
		HttpDataUtil.getInstance().getCouponsList(params, new ResultListener() {
			@Override
			public void onSuccess(Object object) {
				CouponsListResult result = (CouponsListResult) object;
				List<CouponsInfo> coupons = result.getData();
				if (coupons != null && coupons.size() > 0) {
					mCouponsInfo = coupons.get(0);
					try {
						// The coupon is applied only when getValidity parses to a positive int and
						// getSfsy is "0". A non-numeric validity throws, is caught below, and
						// leaves no coupon applied.
						if (Integer.parseInt(mCouponsInfo.getValidity()) > 0) {
							if ("0".equals(mCouponsInfo.getSfsy())) {
								selectedCouponsId = mCouponsInfo.getId();
								couponName = mCouponsInfo.getCouponTitle();
								mTextView_YouHuiJuan.setText(mCouponsInfo.getCouponTitle());
								try {
									if (mCouponsInfo.getCouponTotal() != null && !TextUtils.isEmpty(mCouponsInfo.getCouponTotal())) {
										couponMoney = Integer.parseInt(mCouponsInfo.getCouponTotal());
									}
								} catch (Exception e) {
									e.printStackTrace();
								}
								//剩余支付的金额
								ShiJiOrderMoney = SumMoney - couponMoney;
								if(ShiJiOrderMoney <= 0){
									ShiJiOrderMoney = 1;
								}
								mTextView_HeJiYouHuiJuanMoney.setText("- ￥ "+couponMoney);
								buyCountTv.setText("￥ "+ShiJiOrderMoney);
								Log.e("获取优惠劵后", "couponMoney="+couponMoney+",SumMoney="+SumMoney+"ShiJiOrderMoney="+ShiJiOrderMoney);
							} else {
								if ("1".equals(mCouponsInfo.getSfsy())) {
								}
							}
						}
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
				// The loading dialog is dismissed on both the success and failure paths.
				shapeLoadingDialog.dismiss();
			}
			@Override
			public void onFailure(String failed) {
				shapeLoadingDialog.dismiss();
			}
		});
	}
	
	/**
	 * Message.what tag that marks Alipay results for mHandler.
	 */
	private static final int SDK_PAY_FLAG = 1;
	/**
	 * Static fields filled from resources in onCreate. Being static, they are shared by every
	 * instance of this activity.
	 */
	public static String PARTNER = "";//商户ID
	public static String SELLER = "";//商户收款帐号
	public static String RSA_PRIVATE = ""; //商户私钥
	public static String RSA_PUBLIC = ""; //支付宝公钥
	/**
	 * 支付宝支付
	 */
	private void payZfb() {
		// 订单
		if (TextUtils.isEmpty(PARTNER) || TextUtils.isEmpty(RSA_PRIVATE) || TextUtils.isEmpty(SELLER)) {
			// When the configuration is missing, a dialog is shown whose button closes the
			// activity. The return prevents any payment attempt.
			new AlertDialog.Builder(this).setTitle("警告").setMessage("需要配置PARTNER | RSA_PRIVATE| SELLER")
					.setPositiveButton("确定", new DialogInterface.OnClickListener() {
								@Override
								public void onClick(DialogInterface dialoginterface, int i) {
									finish();
								}
							}).show();
			return;
		}
		// Subject and body both use the displayed project name. The amount is ShiJiOrderMoney as a
		// double string, for example "80.0".
		String productName = projectName1Tv.getText().toString();
		String orderInfo = getOrderInfo(productName, productName, ShiJiOrderMoney+"");
		// 对订单做RSA 签名
		String sign = sign(orderInfo);
		try {
			// 仅需对sign 做URL编码
			sign = URLEncoder.encode(sign, "UTF-8");
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		// 完整的符合支付宝参数规范的订单信息
		final String payInfo = orderInfo + "&sign=\"" + sign + "\"&" + getSignType();
		// PayTask.pay blocks until the payment flow ends, so it runs on a new thread. The raw
		// result is posted to mHandler so the UI is updated on the main thread.
		Runnable payRunnable = new Runnable() {
			@Override
			public void run() {
				// 构造PayTask 对象
				PayTask alipay = new PayTask(PlaceOrderActivity.this);
				// 调用支付接口，获取支付结果
				String result = alipay.pay(payInfo);
				Message msg = new Message();
				msg.what = SDK_PAY_FLAG;
				msg.obj = result;
				mHandler.sendMessage(msg);
			}
		};
		// 在子线程中调用
		Thread payThread = new Thread(payRunnable);
		payThread.start();
	}
	/**
	 * 支付结果
	 */
	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case SDK_PAY_FLAG:
				// PayResult parses the raw result string, and resultStatus alone decides the
				// branch below.
				PayResult payResult = new PayResult((String) msg.obj);
				// 支付宝返回此次支付结果及加签
				payResult.getResult();
				String resultStatus = payResult.getResultStatus();
				// 判断resultStatus 为“9000”则代表支付成功
				if (TextUtils.equals(resultStatus, "9000")) {
					Toast.makeText(PlaceOrderActivity.this, "支付成功", Toast.LENGTH_SHORT).show();
					//订单状态改变
					updataOrder();
				} else {
					// “8000”代表支付结果还在等待确认
					if (TextUtils.equals(resultStatus, "8000")) {
						// On the pending status the order is not updated and justPayBtn stays
						// disabled.
						Toast.makeText(PlaceOrderActivity.this, "支付结果确认中", Toast.LENGTH_SHORT).show();
					} else {
						// 其他值就判断为支付失败
						Toast.makeText(PlaceOrderActivity.this, "支付失败", Toast.LENGTH_SHORT).show();
						justPayBtn.setEnabled(true);
					}
				}
				break;
			default:
				break;
			}
		}
	};
	/**
	 * 创建订单信息
	 */
	public String getOrderInfo(String subject, String body, String price) {
		// Builds quoted key="value" pairs joined by "&". This exact string is what gets signed, so
		// changing any key, value or order changes the signature.
		String orderInfo = "partner=" + "\"" + PARTNER + "\"";
		orderInfo += "&seller_id=" + "\"" + SELLER + "\"";
		// The trade number is generated locally by getOutTradeNo; the server order id is not used
		// here.
		orderInfo += "&out_trade_no=" + "\"" + getOutTradeNo() + "\"";
		orderInfo += "&subject=" + "\"" + subject + "\"";
		orderInfo += "&body=" + "\"" + body + "\"";
		orderInfo += "&total_fee=" + "\"" + price + "\"";
		orderInfo += "&notify_url=\"" + "http://notify.msp.hk/notify.htm" + "\"";
		orderInfo += "&service=\"mobile.securitypay.pay\"";
		orderInfo += "&payment_type=\"1\"";
		orderInfo += "&_input_charset=\"utf-8\"";
		orderInfo += "&it_b_pay=\"30m\"";
		orderInfo += "&return_url=\"m.alipay.com\"";
		return orderInfo;
	}
	/**
	 * 获取外部订单号
	 */
	public String getOutTradeNo() {
		// Ten characters of month-day-hour-minute-second timestamp, followed by the decimal form
		// of a random int, cut to 15 characters. nextInt may be negative, so a minus sign can
		// appear in the result.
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
	 * @param content 待签名订单信息
	 */
	public String sign(String content) {
		// RSA-signs the order string with the private key read in onCreate.
		return SignUtils.sign(content, RSA_PRIVATE);
	}
	/**
	 *获取签名类型
	 * */
	public String getSignType() {
		// Appended after the signature in payInfo.
		return "sign_type=\"RSA\"";
	}
	
	/**
	 * 会员卡支付确认对话框
	 * */
	private void showDialog() {
		// Reuses the dialog_login_out layout and replaces its text with the member-card question.
		final Dialog dialog = new Dialog(PlaceOrderActivity.this, R.style.custom_dialog);
		dialog.setContentView(R.layout.dialog_login_out);
		dialog.setCancelable(true);

		TextView mTextView = (TextView) dialog.findViewById(R.id.DialogExitLogin_TextView);
		Button mButton_Cancle = (Button) dialog.findViewById(R.id.DialogExitLogin_Button_Cancle);
		Button mButton_Ok = (Button) dialog.findViewById(R.id.DialogExitLogin_Button_OK);
		mTextView.setText("您确定用会员卡支付吗？");
		dialog.show();
		mButton_Cancle.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.cancel();
			}
		});
		// Cancel and back/outside touches (the dialog is cancelable) re-enable justPayBtn. The OK
		// button calls dismiss, which does not fire onCancel, so the button stays disabled while
		// the balance check runs.
		dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
			@Override
			public void onCancel(DialogInterface d) {
				justPayBtn.setEnabled(true);
			}
		});
		mButton_Ok.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				checkVIPCardMoney();
				dialog.dismiss();
			}
		});
	}
	
	/**
	 * 会员卡支付，CheckVIPCardMoney
	 * */
	private void checkVIPCardMoney() {
		// First step of a member-card payment. The server checks the balance for this order; a
		// true status leads to submitChargerVIPCardIPayInfo, and anything else re-enables the
		// button.
		AjaxParams params = new AjaxParams();
		params.put("userId", SharedPreferencesUtil.getUserPhoneNumber());
		params.put("id", orderResult.getId());
		// Sent empty because the member-card route charges the undiscounted amount.
		params.put("conpousId", "");//优惠券id
		Log.w("params", "验证会员卡金额--->>" + params.toString());
		shapeLoadingDialog.show();
		HttpDataUtil.getInstance().checkVIPCardMoney(params, new ResultListener() {

			@Override
			public void onSuccess(Object object) {
				BaseResult result = (BaseResult) object;
				if (result.isStatus()) {
					submitChargerVIPCardIPayInfo();
				} else {
					showToast(PlaceOrderActivity.this, "会员卡余额不足");
					justPayBtn.setEnabled(true);
				}
				shapeLoadingDialog.dismiss();
			}

			@Override
			public void onFailure(String failed) {
				shapeLoadingDialog.dismiss();
				justPayBtn.setEnabled(true);
			}
		});
	}
	
	/**
	 * 会员卡支付，submitChargerVIPCardIPayInfo
	 * */
	private void submitChargerVIPCardIPayInfo() {
		// Second step of a member-card payment, which charges jyje. Success continues to
		// updataOrder, and failure shows the server's message and re-enables the button.
		AjaxParams params = new AjaxParams();
		params.put("userId", SharedPreferencesUtil.getUserPhoneNumber());
		params.put("id", orderResult.getId());
		// A double string such as "100.0", because ShiJiOrderMoney is a double.
		params.put("jyje", ShiJiOrderMoney+"");//实际支付金额
		Log.w("params", "提交会员卡支付信息--->>" + params.toString());
		shapeLoadingDialog.show();
		HttpDataUtil.getInstance().submitChargerVIPCardIPayInfo(params, new ResultListener() {

			@Override
			public void onSuccess(Object object) {
				BaseResult result = (BaseResult) object;
				if (result.isStatus()) {
					updataOrder();
				} else {
					showToast(PlaceOrderActivity.this, result.getMsg());
					justPayBtn.setEnabled(true);
				}
				shapeLoadingDialog.dismiss();
			}

			@Override
			public void onFailure(String failed) {
				shapeLoadingDialog.dismiss();
				justPayBtn.setEnabled(true);
			}
		});
	}
	
	/**
	 * 更新订单信息
	 * */
	private void updataOrder() {
		// Reached from all three routes after payment succeeds. It marks the order with state "1"
		// and records the coupon, unit price and quantity.
		AjaxParams params = new AjaxParams();
		params.put("id", orderResult.getId());
		params.put("orderState", "1");//订单状态
		//会员卡按原价支付，不用优惠券
		String usedCouponsId = mTextView_VIPBtn.isEnabled() ? "" : selectedCouponsId;
		if(!"".equals(usedCouponsId)){
			params.put("useCoupons", "0");//是否使用优惠券0是 1 否
		}else{
			params.put("useCoupons", "1");//是否使用优惠券0是 1 否
		}
		params.put("orderUnitPrice", orderUnitPrice+"");//单价
		params.put("orderNumber", buyInfo.getBuyCount()+"");//数量
		params.put("useCouponsId", usedCouponsId);//优惠券id
		params.put("orderId", SharedPreferencesUtil.getUserPhoneNumber());//个人id
		shapeLoadingDialog.show();
		Log.w("订单状态", "params--->>" + params.toString());
		HttpDataUtil.getInstance().updateOrder(params, new ResultListener() {

			@Override
			public void onSuccess(Object object) {
				shapeLoadingDialog.dismiss();
				// Leaves this screen first, then sends the customer and therapist notices. The SMS
				// requests read this activity's TextViews, which still hold their text.
				turnToMyOrderActivity();
				sendSmsHttp(personNumber , 1);
				sendSmsHttp(getMassagerPhoneNumber() , 2);
			}
			@Override
			public void onFailure(String failed) {
				shapeLoadingDialog.dismiss();
				showToast(PlaceOrderActivity.this, "支付成功，订单状态更新失败，请联系客服");
				// Still opens the order list, because payment has already gone through.
				turnToMyOrderActivity();
			}
		});
	}
	/**
	 * 跳转到我的订单Activity
	 * */
	protected void turnToMyOrderActivity() {
		// finish removes this checkout from the back stack so the user cannot return to an already
		// paid order.
		Intent intent = new Intent(mContext, MyOrderActivity.class);
		startActivity(intent);
		finish();
	}
	
	private String getMassagerPhoneNumber(){
		// Returns the therapist phone from the bean that matches type, or "" for any other type.
		String PhoneNumber_Massager = "";
		if(this.type == 1){
			PhoneNumber_Massager = massagerItemInfo.getPhoneNum();
		}
		if(this.type == 2){
			PhoneNumber_Massager = massagerInfo.getPhoneNum();
		}
		return PhoneNumber_Massager;
	}
	
	private void sendSmsHttp(String phoneNumber , int recipientType){
		AjaxParams params = new AjaxParams();
		// The SMS account uid and password come from resources, and the password is sent as an MD5
		// hash.
		params.put("uid", getResources().getString(R.string.uid));
		params.put("pwd", MD5Util.getMd5String(getResources().getString(R.string.pwd)));
		params.put("mobile", phoneNumber);
		params.put("encode", "utf8");
		
		// The message text is built from the displayed TextViews, so time carries the "时间: "
		// prefix and number is the quantity text.
		String time = this.personOrderTimeTv.getText().toString();
		String project = this.projectName1Tv.getText().toString();
		String number = this.orderCount1Tv.getText().toString();
		String massagerName = this.massagerName1Tv.getText().toString();
		String content = "";
		
		// recipientType 1 writes the customer's message with the therapist's name and phone. 2
		// writes the therapist's message with the customer's name and phone. Any other value sends
		// empty content.
		if(recipientType == 1){
			content = "将于"+time+"到"+personAddress+"做"+project+"x"+number+"。技师:"+massagerName+"，电话:"+getMassagerPhoneNumber()+"【示例商家】";
		}else if(recipientType ==2){
			content = "请于"+time+"到"+personAddress+"做"+project+"x"+number+"。联系人:"+personName+"，联系电话:"+personNumber+"【示例商家】";
		}
		
		params.put("content", content);
		Log.e("订单信息","接收人"+phoneNumber+"订单信息："+content);
		
		HttpDataUtil.getInstance().sendSms(params, new ResultListener() {
			@Override
			public void onSuccess(Object object) {
				// Treats the response as "&"-separated pairs and takes the value of the second
				// pair as the result code. For example, "a=x&b=100" gives "100". The code is only
				// logged.
				String[] parts = ((String) object).split("&");
				if (parts.length > 1) {
					parts = parts[1].split("=");
					if (parts.length > 1) {
						String resString = parts[1];
						Log.w(TAG, "发送结果= " + resString);
						if (("100").equals(resString)) {
						} else if (("112").equals(resString)) {
						} else if (("109").equals(resString)) {
						} else if (("107").equals(resString)) {
						} else if (("102").equals(resString)) {
						}
					}
				}
			}
			@Override
			public void onFailure(String failed) {
				Log.w(TAG, "发送失败= " + failed);
			}
		});
	}
	
	/**
	 * 微信支付：获取预支付单
	 * */
	private void getWxPrepay() {
		// The body reads like "<project>*<quantity>的订单" and is built from the displayed TextViews.
		String project = this.projectName1Tv.getText().toString();
		String number = this.orderCount1Tv.getText().toString();
		
		AjaxParams params = new AjaxParams();
		params.put("appid", "YOUR_WX_APP_ID");
		params.put("mac_id", "YOUR_WX_MCH_ID");
		params.put("body", project + "*" + number + "的订单");
		// The server order id is the trade number here, unlike the locally generated number used
		// on the Alipay route.
		params.put("outTradeNo", orderResult.getId());
		// Converts yuan to fen; for example, 80.0 becomes 8000. The int cast drops any fraction.
		params.put("totalFee", (int)(ShiJiOrderMoney*100)+"");//单位为分
		shapeLoadingDialog.show();
		Log.w("获取微信预支付单", "params--->>" + params.toString());
		HttpDataUtil.getInstance().getWxPrepay(params, new ResultListener() {

			@Override
			public void onSuccess(Object object) {
				shapeLoadingDialog.dismiss();
				WxPrepayResult result = (WxPrepayResult) object;
				// An empty data list counts as failure. Otherwise both return_code and result_code
				// of the first model must be "SUCCESS" before the request is sent.
				if (result.getData() == null || result.getData().size() <= 0) {
					showToast(PlaceOrderActivity.this, "支付失败，请重新支付");
					justPayBtn.setEnabled(true);
					return;
				}
				WxPrepayModel model = result.getData().get(0);
				if (model != null && "SUCCESS".equals(model.getReturn_code()) && "SUCCESS".equals(model.getResult_code())) {
					sendPayReq(model);
				} else {
					showToast(PlaceOrderActivity.this, "支付失败，请重新支付");
					justPayBtn.setEnabled(true);
				}
			}

			@Override
			public void onFailure(String failed) {
				shapeLoadingDialog.dismiss();
				justPayBtn.setEnabled(true);
			}
		});
	}
	
	/**
	 * 调起微信支付
	 * */
	private void sendPayReq(WxPrepayModel model) {
		Log.e("调起微信支付", "调起微信支付");
		// Fills the shared req with the prepay id from the server plus a fresh nonce and a
		// timestamp in seconds.
		req.appId = "YOUR_WX_APP_ID";
		req.partnerId = "YOUR_WX_MCH_ID";
		req.prepayId = model.getPrepay_id();
		req.packageValue = "Sign=WXPay";
		req.nonceStr = genNonceStr();
		req.timeStamp = String.valueOf(genTimeStamp());
		// genAppSign joins the entries in list order, so they stay in this ascending key order.
		// Reordering them changes the signature.
		List<NameValuePair> signParams = new LinkedList<NameValuePair>();
		signParams.add(new BasicNameValuePair("appid", req.appId));
		signParams.add(new BasicNameValuePair("noncestr", req.nonceStr));
		signParams.add(new BasicNameValuePair("package", req.packageValue));
		signParams.add(new BasicNameValuePair("partnerid", req.partnerId));
		signParams.add(new BasicNameValuePair("prepayid", req.prepayId));
		signParams.add(new BasicNameValuePair("timestamp", req.timeStamp));
		req.sign = genAppSign(signParams);
		Log.e("调起微信支付req", "req.appId="+req.appId+",req.partnerId="+req.partnerId+",req.prepayId="+req.prepayId+",req.packageValue="+req.packageValue+",req.nonceStr="+req.nonceStr+",req.timeStamp="+req.timeStamp+",req.sign="+req.sign);
		msgApi.registerApp("YOUR_WX_APP_ID");
		// Hands the payment to the WeChat app. The outcome is expected back as the local broadcast
		// handled by MyBroadcastReceiver.
		msgApi.sendReq(req);
		Bundle bundle = new Bundle();
		this.req.toBundle(bundle);
	}
	
	private long genTimeStamp() {
		// Whole seconds since the epoch.
		return System.currentTimeMillis() / 1000;
	}
	private String genNonceStr() {
		Random random = new Random();
		// MD5 hex digest of a random number from 0 to 9999.
		return MD5.getMessageDigest(String.valueOf(random.nextInt(10000)).getBytes());
	}
	private String genAppSign(List<NameValuePair> params) {
		// Builds "k1=v1&k2=v2&...&key=<api key>", hashes it with MD5 and upper-cases it. For
		// example, six pairs followed by the key give a 32-character upper-case hex string.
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
	
	/**
	 * 注销微信支付结果广播
	 * */
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Matches the registration in onCreate, so the receiver never outlives the activity.
		LocalBroadcastManager.getInstance(this).unregisterReceiver(mBroadcastReceiver);
	}
	/**
	 * Handles the Wx result broadcast. Success disables the button and runs updataOrder, failure
	 * or cancel re-enables it, and a missing extra or any other value is ignored.
	 */
	class MyBroadcastReceiver extends BroadcastReceiver {
		@Override
		public void onReceive(Context context, Intent intent) {
			if (intent != null && "Action_WX_Pay_Result".equals(intent.getAction())) {
				Log.e("下单页面 微信支付结果广播","下单页面 微信支付结果广播");
				if (intent.hasExtra("Bundle_WX_Pay_Result")) {
					// Defaults to 0 when the extra cannot be read as an int. That 0 only acts if
					// it equals one of the AppConstant values.
					int result = intent.getIntExtra("Bundle_WX_Pay_Result", 0);
					if (AppConstant.Vaule_WX_Pay_Result_Scuess == result) {//成功
						Log.e("下单页面 微信支付成功","下单页面 微信支付成功");
						justPayBtn.setEnabled(false);
						updataOrder();
					} else if (AppConstant.Vaule_WX_Pay_Result_Fail == result) {//失败
						Log.e("下单页面 微信支付失败","下单页面 微信支付失败");
						justPayBtn.setEnabled(true);
					} else if (AppConstant.Vaule_WX_Pay_Result_Cancel == result) {//取消
						Log.e("下单页面 微信用户取消","下单页面 微信用户取消");
						justPayBtn.setEnabled(true);
					}
				}
			}
		}
	}
	
}
