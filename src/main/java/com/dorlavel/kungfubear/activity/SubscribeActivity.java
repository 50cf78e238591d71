/*
 * Shows a booking form for a massage order reached from either a project detail page or a massager
 * detail page, and sends the order to the server. getIntentToInitView reads the source page from
 * the intent, sets type to 1 (project) or 2 (massager), keeps the passed beans and fills the
 * matching summary block. The contact, address, time and massager choices come back through
 * onActivityResult from the login, contacts, address, time and massager-list pages. On the project
 * path, each returned time triggers a request for nearby massagers, and the first one becomes the
 * default. The subscribe button checks the form; order() then builds parameters from the active
 * path's beans and, on success, opens PlaceOrderActivity with the order result and those beans.
 */
package com.dorlavel.kungfubear.activity;

import android.app.Activity;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.ContactsContract;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dorlavel.kungfubear.BaseActivity;
import com.dorlavel.kungfubear.HttpDataUtil;
import com.dorlavel.kungfubear.R;
import com.dorlavel.kungfubear.SharedPreferencesUtil;
import com.dorlavel.kungfubear.bean.AddressInfo;
import com.dorlavel.kungfubear.bean.BuyInfo;
import com.dorlavel.kungfubear.bean.DefaultMassagerResult;
import com.dorlavel.kungfubear.bean.MassagerInfo;
import com.dorlavel.kungfubear.bean.MassagerItemInfo;
import com.dorlavel.kungfubear.bean.OrderResult;
import com.dorlavel.kungfubear.bean.ProjectInfo;
import com.dorlavel.kungfubear.bean.ProjectItemInfo;
import com.dorlavel.kungfubear.bean.Star;
import com.dorlavel.kungfubear.bean.TimeInfo;
import com.dorlavel.kungfubear.callback.ResultListener;
import com.dorlavel.kungfubear.utils.AppConstant;
import com.dorlavel.kungfubear.utils.KungFuBearUtils;
import com.dorlavel.kungfubear.utils.StringUtils;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;

import net.tsz.afinal.FinalBitmap;
import net.tsz.afinal.http.AjaxParams;

/**
 * 预约页面
 */
public class SubscribeActivity extends BaseActivity implements View.OnClickListener, CompoundButton.OnCheckedChangeListener{
	/**
	 * Request code for the system contact picker; onActivityResult matches it to read the picked
	 * contact's name and phone.
	 */
	private static final int Intent_For_Result_Select_Contract = 100;//选择联系人页面返回码
	private RelativeLayout projectRelativeLayout, massagerRelativeLayout, adddressLayout, serviceTime;//项目div, 推拿师div, 地址div, 服务时间div
	private TextView projectName0, starStep0, serviceTime0, buySum0, projectTotalPrice0,//项目div中控件
			massager_name_tv_1, massager_star_level_tv_1, service_time_tv_1, project_name_tv_1, buy_count_tv_1, total_price_tv_1;//推拿师div中的控件
	private ImageView projectPhoto0, methodImageView0, massager_photo_img_1;//project页面图片, 方法的图片, 推拿师模块中的图片
	private EditText friendNumberTV, friendNameTV;//联系人电话, 联系人姓名
	private CheckBox forAnotherSubscribe;//为他人预约
	private ImageView friend;//联系人图标
	private TextView subscribeDateTv;//预约时间
	private TextView adddressTv;//地址
	private Button subscribe;//预约按钮
	/**
	 * Replaced together with date when SelectTimeActivity returns; it is then sent as subTimes for
	 * the default-massager request and as OrderTime to the order page. order() is only reached
	 * once a time has returned, so that path always carries a chosen time.
	 */
	private String selectedTime = "2015-10-11 12:00";
	/**
	 * Built in onActivityResult as getDate() plus a space plus the TimeInfo text, and sent as the
	 * order's date parameter.
	 */
	private String date;// 选中时间(用于提交订单的时间, 拼接了年月日)
	private String friendNumber, friendName; //联系人电话, 联系人姓名
	private int type;//从哪个页面跳转到了预约页面(区分依据)
	// 从哪个页面跳转过来
	private int fromWhichActivity;

	/**
	 * Null until SelectTimeActivity returns one; the subscribe button refuses to order while it is
	 * null.
	 */
	private TimeInfo timeInfo;//选择的时间信息
	//从其他页面传递过来的projectInfo, buyInfo, star
	private ProjectInfo projectInfo0;
	/**
	 * Project-path beans from the intent; fillDataToViewFromProjectDetail only fills the block
	 * when all three are non-null.
	 */
	private BuyInfo buyInfo0;
	private Star star0;
	// 默认推拿师
	private MassagerItemInfo massagerInfo0;

	/**
	 * Massager-path beans from the intent; order() returns without sending when any of them is
	 * null.
	 */
	private ProjectItemInfo projectItemInfo1;
	private MassagerInfo massagerInfo1;
	private BuyInfo buyInfo1;
	/**
	 * Shown in the number field by selectSelf, so self-bookings use the logged-in number.
	 */
	private String loginPhoneNum;//登录的手机号码
	private FinalBitmap finalBtm = null;
	private Context mContext;
	/**
	 * 默认推拿师信息
	 */
	private RelativeLayout massagerInfoLayout;
	/**
	 * 查看别的推拿师
	 */
	private RelativeLayout lookAnotherMassager;
	private TextView defaultMassagerAddressTv, defaultDistanceTv, defaultMassagerNameTv, defaultMassagerGenderTv, detailTV, serviceTime1;
	private ImageView defaultMassagerPhotoImg;

	private Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 0:
				break;
			}
		};
	};
	/**
	 * Null until the address page returns one; order() then sends its detailed address instead of
	 * the stored location.
	 */
	private AddressInfo addressInfo;
	/**
	 * One-based day offset from SelectTimeActivity: 1 is today, 2 is tomorrow; getDate subtracts 1
	 * before adding days.
	 */
	private int selectDateIndex;
	private int selectStarLevelIntent;
	private ProjectInfo projectInfo;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setTitleBackIsVisible(View.VISIBLE);
		// Passes 50, the request code that onActivityResult handles when the login page returns.
		KungFuBearUtils.loginForReult(this, className, 50);
		setTitle("预约");
		setContentView(R.layout.activity_subscribe);
		// Read at creation and again when the login comes back; selectSelf fills the number field with it.
		loginPhoneNum = SharedPreferencesUtil.getUserPhoneNumber();
		mContext = SubscribeActivity.this;
		// finalBtm must exist before init() runs, because both branches of getIntentToInitView
		// load an image through it.
		finalBtm = FinalBitmap.create(mContext);
		init();
	}

	@Override
	protected void initView() {
		// Views of the project summary block, filled when the page is opened from a project detail
		// page.
		projectRelativeLayout = (RelativeLayout) findViewById(R.id.SubscribeActivity_RelativeLayout_Project);
		methodImageView0 = (ImageView) findViewById(R.id.SubscribeActivity_ImageView_Method);
		projectPhoto0 = (ImageView) findViewById(R.id.SubscribeActivity_ImageView_ProjectPhoto);
		projectName0 = (TextView) findViewById(R.id.SubscribeActivity_TextView_ProjectName);
		starStep0 = (TextView) findViewById(R.id.SubscribeActivity_TextView_StarStep);
		serviceTime0 = (TextView) findViewById(R.id.SubscribeActivity_TextView_ServiceTime);
		buySum0 = (TextView) findViewById(R.id.SubscribeActivity_TextView_BuySum);
		projectTotalPrice0 = (TextView) findViewById(R.id.SubscribeActivity_TextView_ProjectPrice);

		// Views of the massager summary block, filled when the page is opened from a massager
		// detail page.
		massagerRelativeLayout = (RelativeLayout) findViewById(R.id.SubscribeActivity_RelativeLayout_Massager1);
		massager_photo_img_1 = (ImageView) findViewById(R.id.SubscribeActivity_ImageView_MassagerPhoto1);
		massager_name_tv_1 = (TextView) findViewById(R.id.SubscribeActivity_TextView_MassagerName1);
		massager_star_level_tv_1 = (TextView) findViewById(R.id.SubscribeActivity_TextView_MassagerStarStep1);
		service_time_tv_1 = (TextView) findViewById(R.id.SubscribeActivity_TextView_MassagerServiceTime1);
		project_name_tv_1 = (TextView) findViewById(R.id.SubscribeActivity_TextView_ProjectName1);
		buy_count_tv_1 = (TextView) findViewById(R.id.SubscribeActivity_TextView_BuySum1);
		total_price_tv_1 = (TextView) findViewById(R.id.SubscribeActivity_TextView_ProjectPrice1);

		friendNumberTV = (EditText) findViewById(R.id.SubscribeActivity_EditText_FriendNumberText);
		friendNameTV = (EditText) findViewById(R.id.SubscribeActivity_EditText_FriendNameText);
		forAnotherSubscribe = (CheckBox) findViewById(R.id.SubscribeActivity_CheckBox_IsForAnotherSubscribe);
		friend = (ImageView) findViewById(R.id.SubscribeActivity_ImageView_Friend);
		adddressTv = (TextView) findViewById(R.id.SubscribeActivity_TextView_Adddress);
		adddressLayout = (RelativeLayout) findViewById(R.id.SubscribeActivity_RelativeLayout_Address);
		serviceTime = (RelativeLayout) findViewById(R.id.SubscribeActivity_RelativeLayout_Time);
		detailTV = (TextView) findViewById(R.id.SubscribeActivity_TextView_MassagerDetail);
		massagerInfoLayout = (RelativeLayout) findViewById(R.id.SubscribeActivity_RelativeLayout_MassagerInfo);
		lookAnotherMassager = (RelativeLayout) findViewById(R.id.SubscribeActivity_RelativeLayout_LookAnotherMassager);
		subscribe = (Button) findViewById(R.id.MassagerDetailActivity_Button_Subscribe);
		subscribeDateTv = (TextView) findViewById(R.id.SubscribeActivity_TextView_Time);

		// Views of the default massager card on the project path, filled by
		// showDefaultMassagerLayout.
		defaultMassagerPhotoImg = (ImageView) findViewById(R.id.SubscribeActivity_ImageView_MassagerPhoto);
		defaultMassagerNameTv = (TextView) findViewById(R.id.SubscribeActivity_TextView_MassagerName);
		defaultMassagerGenderTv = (TextView) findViewById(R.id.SubscribeActivity_TextView_MassagerGender);
		defaultDistanceTv = (TextView) findViewById(R.id.SubscribeActivity_TextView_Distance);
		defaultMassagerAddressTv = (TextView) findViewById(R.id.SubscribeActivity_TextView_MassagerAddress);
		// Runs after every view lookup above, since it writes into both summary blocks and the
		// contact fields.
		getIntentToInitView();
	}

	/**
	 * 获取上级页面传递的数据来初始化view的数据
	 */
	private void getIntentToInitView() {
		Intent intent = getIntent();
		// 从那个页面跳转过来
		fromWhichActivity = intent.getIntExtra("Intent_From", 0);
		// Intent_From_ProjectDetailActivity sets type 1 and Intent_From_MassagerDetailActivity sets
		// type 2. Any other value leaves type at 0, and then order() sends nothing.
		switch (fromWhichActivity) {
		case AppConstant.Intent_From_ProjectDetailActivity://从项目详情页面跳转过来
			type = 1;
			Bundle bundle0 = intent.getExtras();
			projectInfo0 = (ProjectInfo) bundle0.getSerializable("Intent_ProjectInfo");//项目信息
			buyInfo0 = (BuyInfo) bundle0.getSerializable("Intent_BuyInfo");//购买信息
			star0 = (Star) bundle0.getSerializable("Intent_StarInfo");//选择的星级信息
			fillDataToViewFromProjectDetail();
			Log.e("从项目详情页面跳转过来", "从项目详情页面跳转过来" + projectInfo0.getProjectPhoto());
			// The image is loaded by FinalBitmap from the photo URL into the project summary.
			finalBtm.display(projectPhoto0, projectInfo0.getProjectPhoto());
			break;
		case AppConstant.Intent_From_MassagerDetailActivity://从推拿师页面跳转过来
			type = 2;
			Bundle bundle = intent.getExtras();
			projectItemInfo1 = (ProjectItemInfo) bundle.getSerializable("Intent_ProjectItemInfo");
			massagerInfo1 = (MassagerInfo) bundle.getSerializable("Intent_MassagerInfo");
			buyInfo1 = (BuyInfo) bundle.getSerializable("Intent_BuyInfo");
			fillDataToViewFromMassagerDetail();
			Log.e("从推拿师页面跳转过来", "从推拿师页面跳转过来" + massagerInfo1.getPhotoUrl());
			finalBtm.display(massager_photo_img_1, massagerInfo1.getPhotoUrl());
			break;
		}
		// Runs for every source value, so the contact fields and address are filled even when type
		// stays 0.
		fillDataToPublicView();
	}

	/**
	 * 填充项目数据模块,从项目详情页面跳转过来时
	 */
	private void fillDataToViewFromProjectDetail() {
		// The default massager card stays hidden until a time is chosen and the massager request
		// succeeds.
		hideDefaultMassagerLayout();
		projectRelativeLayout.setVisibility(View.VISIBLE);
		massagerRelativeLayout.setVisibility(View.GONE);
		if (projectInfo0 != null && buyInfo0 != null && star0 != null) {
			projectName0.setText(projectInfo0.getProjectType());
			KungFuBearUtils.setPoseImage(projectInfo0.getMassageMethod(), methodImageView0);
			buySum0.setText(buyInfo0.getBuyCount() + "");
			serviceTime0.setText(projectInfo0.getServiceTime() + "分钟");
			KungFuBearUtils.setStarHanZhi(star0.getStar(), starStep0);
			// The product binds before the string joins: a price of "120" and a count of 2 shows
			// "￥240元".
			projectTotalPrice0.setText("￥" + Integer.parseInt(star0.getPrice()) * buyInfo0.getBuyCount() + "元");
		}
	}

	/**
	 * 预约的时候填充数据,从推拿师页面跳转过来时
	 */
	private void fillDataToViewFromMassagerDetail() {
		// The massager path shows its own summary block and hides the default massager card, as
		// the massager is already fixed.
		hideDefaultMassagerLayout();
		massagerRelativeLayout.setVisibility(View.VISIBLE);
		projectRelativeLayout.setVisibility(View.GONE);
		if (projectItemInfo1 != null && massagerInfo1 != null && buyInfo1 != null) {
			massager_name_tv_1.setText(massagerInfo1.getMassagerName());
			KungFuBearUtils.setStarHanZhi(massagerInfo1.getStarLevel(), massager_star_level_tv_1);
			service_time_tv_1.setText(projectItemInfo1.getServiceTime() + "分钟");
			project_name_tv_1.setText(projectItemInfo1.getProjectType());
			buy_count_tv_1.setText("* " + buyInfo1.getBuyCount());
			KungFuBearUtils.setTotalPrice(projectItemInfo1.getPrice(), buyInfo1.getBuyCount(), total_price_tv_1);
		}
	}

	/**
	 * 填充公共部分数据 联系人信息、预约地址
	 */
	private void fillDataToPublicView() {
		selectSelf();
		//设置预约地址
		adddressTv.setText("地址: " + SharedPreferencesUtil.getLocationDetail());
	}

	@Override
	protected void initData() {
		// Listeners are set before setChecked(false); if the box was checked, the change runs
		// selectSelf, otherwise no callback fires and the picker icon is hidden on the next line.
		forAnotherSubscribe.setOnCheckedChangeListener(this);
		friend.setOnClickListener(this);
		lookAnotherMassager.setOnClickListener(this);
		serviceTime.setOnClickListener(this);
		subscribe.setOnClickListener(this);
		adddressLayout.setOnClickListener(this);
		forAnotherSubscribe.setChecked(false);
		friend.setVisibility(View.GONE);
	}

	@Override
	public void onClick(View v) {
		Intent intent = null;
		switch (v.getId()) {
		case R.id.SubscribeActivity_ImageView_Friend:
			// Opens the system contact list; the pick returns under
			// Intent_For_Result_Select_Contract.
			intent = new Intent(Intent.ACTION_PICK, ContactsContract.Contacts.CONTENT_URI);
			startActivityForResult(intent, Intent_For_Result_Select_Contract);
			break;
		case R.id.SubscribeActivity_RelativeLayout_Address:
			intent = new Intent(mContext, AddressManageActivity.class);
			// The flag asks AddressManageActivity for a selection; the chosen AddressInfo returns
			// under request code 150.
			intent.putExtra("Intent_Select_Address", true);
			startActivityForResult(intent, 150);
			break;
		case R.id.SubscribeActivity_RelativeLayout_Time:
			intent = new Intent(mContext, SelectTimeActivity.class);
			//当从项目详情页面跳转过来预约时传递的数据
			if (1 == type) {
				intent.putExtra("Bundle_SelectTime_FromType", AppConstant.Value_SelectTime_FromProject);
				//设置项目id,项目服务时间
				if (projectInfo0 != null) {
					intent.putExtra("Bundle_SelectTime_FromProject_ProjectId", projectInfo0.getId());
					intent.putExtra("Bundle_SelectTime_FromProject_ProjectServiceTime", projectInfo0.getServiceTime());
				}
				//设置订单数量
				if (buyInfo0 != null) {
					Log.e("从项目详情页面跳转过来订单数量", "从项目详情页面跳转过来订单数量=" + buyInfo0.getBuyCount());
					intent.putExtra("Bundle_SelectTime_FromProject_ProjectOrdes", buyInfo0.getBuyCount() + "");
				}
			} else if (2 == type) {
				intent.putExtra("Bundle_SelectTime_FromType", AppConstant.Value_SelectTime_FromMassage);
				if (massagerInfo1 != null) {
					intent.putExtra("Bundle_SelectTime_FromMassage_MassageId", massagerInfo1.getId());
				}
			}
			startActivityForResult(intent, 200);

			break;
		case R.id.SubscribeActivity_RelativeLayout_LookAnotherMassager://查看更多推拿信息
			// The list comes from getDefaultMassagerHttp; an empty list means no massager near
			// enough, so the list page is not opened.
			if (massagerItemInfos.size() == 0) {
				showToast(mContext, "推拿师距离太远,不能订购");
				return;
			}
			intent = new Intent(mContext, NearMassagerActivity.class);
			// The current index and full list go to NearMassagerActivity; the chosen massager and
			// index return under 250.
			intent.putExtra("selectMassagerIndex", selectMassagerIndex);
			Bundle bundle = new Bundle();
			bundle.putSerializable("Intent_MassagerItemInfoList", massagerItemInfos);
			intent.putExtras(bundle);
			startActivityForResult(intent, 250);

			break;
		case R.id.MassagerDetailActivity_Button_Subscribe:
			//获取联系人姓名
			String friendName = friendNameTV.getText().toString();
			//获取联系人电话
			String friendPhone = friendNumberTV.getText().toString();
			// Checks run in the order phone, name, address, time; the first failing one shows its
			// toast and stops before order().
			if (TextUtils.isEmpty(friendPhone)) {
				showToast(mContext, "请输入联系人电话");
				return;
			}
			if (TextUtils.isEmpty(friendName)) {
				showToast(mContext, "请输入联系人姓名");
				return;
			}
			// The text always carries the "地址: " prefix; the order sends the chosen or the stored address.
			if (addressInfo == null && TextUtils.isEmpty(SharedPreferencesUtil.getLocationDetail())) {
				showToast(mContext, "请选择预约地址");
				return;
			}
			//如果预约时间为空
			if (timeInfo == null) {
				showToast(mContext, "请选择服务时间");
				return;
			}
			// 提交订单
			order();
			break;
		}
	}

	/**
	 * 提交订单方法
	 */
	private void order() {
		//获取联系人地址
		String deliveryAddress = adddressTv.getText().toString();
		//获取联系人姓名
		String friendName = friendNameTV.getText().toString();
		//获取联系人电话
		String friendPhone = friendNumberTV.getText().toString();
		// 是从推拿师页面过来的购买订单(直接使用手机号作为订单号)
		if (type == 2) {
			// Any missing bean ends the call without a toast or request.
			if (massagerInfo1 == null || projectItemInfo1 == null || buyInfo1 == null) {
				return;
			}
			String orderId = SharedPreferencesUtil.getUserPhoneNumber();
			String massagerId = massagerInfo1.getId();
			String projectId = projectItemInfo1.getId();
			// 为他人预约
			if (forAnotherSubscribe.isChecked()) {
				friendName = friendNameTV.getText().toString().trim();
				friendPhone = friendNumberTV.getText().toString().trim();
			}
			// Strips the unit so the server gets a bare number: "98元" becomes "98".
			String price = projectItemInfo1.getPrice();
			if (price != null) {
				price = price.replace("元", "");
			}
			if (addressInfo != null) {
				deliveryAddress = addressInfo.getDetailedAddress();
			} else {
				deliveryAddress = SharedPreferencesUtil.getLocationDetail();
			}
			// On this path the time is sent per unit without multiplying by the count: "60分钟"
			// becomes "60".
			String totalTime = projectItemInfo1.getServiceTime();
			// 如果有"分钟"字符去除掉
			if (totalTime != null) {
				totalTime = totalTime.replace("分钟", "");
			}

			String orderNumber = buyInfo1.getBuyCount() + "";

			AjaxParams params = new AjaxParams();
			params.put("orderId", orderId);
			params.put("massagerId", massagerId);
			params.put("projectId", projectId);
			params.put("friendName", friendName);
			params.put("friendPhone", friendPhone);
			params.put("orderUnitPrice", price);
			params.put("deliveryAddress", deliveryAddress);
			params.put("orderNumber", orderNumber);
			params.put("date", date);
			params.put("totalTime", totalTime);
			// 未付款
			params.put("orderState", "0");
			handler.sendEmptyMessage(1);
			Log.w("params", "从推拿师过来生成订单--->>" + params.toString());
			// The loading dialog is shown before the request and dismissed in both callbacks.
			shapeLoadingDialog.show();
			HttpDataUtil.getInstance().userInsertOrder(params, new ResultListener() {
				@Override
				public void onSuccess(Object object) {
					// On success the order page gets type 2, the server's OrderResult, the three
					// massager-path beans and the contact details from setPersonInfo.
					OrderResult result = (OrderResult) object;
					Intent intent = new Intent(mContext, PlaceOrderActivity.class);
					intent.putExtra("type", 2);
					Bundle bundle = new Bundle();
					bundle.putSerializable("Intent_OrderResult", result);
					bundle.putSerializable("Intent_MassagerInfo", massagerInfo1);
					bundle.putSerializable("Intent_ProjectItemInfo", projectItemInfo1);
					bundle.putSerializable("Intent_BuyInfo", buyInfo1);
					setPersonInfo(intent);
					intent.putExtras(bundle);
					startActivity(intent);
					handler.sendEmptyMessage(2);
					shapeLoadingDialog.dismiss();
				}

				@Override
				public void onFailure(String failed) {
					handler.sendEmptyMessage(3);
					shapeLoadingDialog.dismiss();
				}
			});
		}
		//type为1的时候是从项目详情页面过来的
		if (type == 1) {
			//没有可用的默认推拿师
			if (massagerInfo0 == null) {
				showToast(mContext, "推拿师距离太远,不能订购");
				return;
			}
			// 是从项目详情页面过来的购买订单(直接使用手机号作为订单号)
			if (projectInfo0 != null && buyInfo0 != null && star0 != null) {

				String orderId = SharedPreferencesUtil.getUserPhoneNumber();
				String massagerId = massagerInfo0.getId();
				String projectId = projectInfo0.getId();
				// 为他人预约
				if (forAnotherSubscribe.isChecked()) {
					friendName = friendNameTV.getText().toString().trim();
					friendPhone = friendNumberTV.getText().toString().trim();
				}
				String price = star0.getPrice();
				if (price != null) {
					price = price.replace("元", "");
				}
				if (addressInfo != null) {
					deliveryAddress = addressInfo.getDetailedAddress();
				} else {
					deliveryAddress = SharedPreferencesUtil.getLocationDetail();
				}
				String totalTime = projectInfo0.getServiceTime();
				if (totalTime != null) {
					// 如果有"分钟"字符去除掉
					if (totalTime.contains("分钟")) {
						totalTime = totalTime.replace("分钟", "");
					}
					// The per-unit minutes are multiplied by the count: "60分钟" with a count of 2
					// sends "120". The text must be a plain integer once the unit is removed, or
					// parseInt throws.
					int timeInt = Integer.parseInt(totalTime);
					totalTime = (timeInt * buyInfo0.getBuyCount()) + "";
				}

				String orderNumber = buyInfo0.getBuyCount() + "";

				AjaxParams params = new AjaxParams();
				params.put("orderId", orderId);
				params.put("massagerId", massagerId);
				params.put("projectId", projectId);
				params.put("friendName", friendName);
				params.put("friendPhone", friendPhone);
				params.put("orderUnitPrice", price);
				params.put("deliveryAddress", deliveryAddress);
				params.put("orderNumber", orderNumber);
				params.put("date", date);
				params.put("totalTime", totalTime);
				// 未付款
				params.put("orderState", "0");
				handler.sendEmptyMessage(1);
				Log.w("params", "从项目过来生成订单--->>" + params.toString());
				shapeLoadingDialog.show();
				HttpDataUtil.getInstance().userInsertOrder(params, new ResultListener() {
					@Override
					public void onSuccess(Object object) {
						// The order page gets type 1, the OrderResult, the chosen default massager
						// and the project-path beans, plus the contact details.
						OrderResult result = (OrderResult) object;
						Intent intent = new Intent(mContext, PlaceOrderActivity.class);
						intent.putExtra("type", 1);
						Bundle bundle = new Bundle();
						bundle.putSerializable("Intent_OrderResult", result);
						bundle.putSerializable("Intent_MassagerInfo", massagerInfo0);
						bundle.putSerializable("Intent_ProjectInfo", projectInfo0);
						bundle.putSerializable("Intent_BuyInfo", buyInfo0);
						bundle.putSerializable("Intent_StarInfo", star0);
						setPersonInfo(intent);
						intent.putExtras(bundle);
						startActivity(intent);
						handler.sendEmptyMessage(2);
						shapeLoadingDialog.dismiss();
					}

					@Override
					public void onFailure(String failed) {
						handler.sendEmptyMessage(3);
						shapeLoadingDialog.dismiss();
					}
				});
				
			}
		}

		
	}
	//返回联系人信息到下一个页面的方法
	protected void setPersonInfo(Intent intent) {
		intent.putExtra("PersonName", friendNameTV.getText().toString().trim());
		intent.putExtra("PersonNumber", friendNumberTV.getText().toString().trim());
		intent.putExtra("PersonAddress", adddressTv.getText().toString().trim());
		intent.putExtra("OrderTime", selectedTime);

	}

	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		// Checking only unlocks the number field and shows the picker icon, leaving "本人" and the
		// login number until the user edits or picks; unchecking rewrites both fields with
		// selectSelf.
		if (isChecked) {
			selectFriend();
		} else {
			selectSelf();
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		switch (requestCode) {
		// 登录页面返回码
		case 50:
			// Login was started in onCreate with request 50. Coming back without data closes this
			// page; with data, the number just logged in with is taken as at creation.
			if (data == null) {
				finish();
			} else {
				loginPhoneNum = SharedPreferencesUtil.getUserPhoneNumber();
				selectSelf();
			}
			break;
		case Intent_For_Result_Select_Contract:
			if (resultCode == Activity.RESULT_OK) {
				ContentResolver resolver = getContentResolver();
				// 获得联系人Uri
				Uri contactData = data.getData();
				// The picked contact's row gives its display name and _ID; the _ID then selects
				// that contact's rows in the phone table.
				Cursor cursor = managedQuery(contactData, null, null, null, null);
				cursor.moveToFirst();
				friendName = cursor.getString(cursor.getColumnIndex(ContactsContract.PhoneLookup.DISPLAY_NAME));

				// 条件为联系人ID
				String contactId = cursor.getString(cursor.getColumnIndex(ContactsContract.Contacts._ID));
				String whereClause = ContactsContract.CommonDataKinds.Phone.CONTACT_ID + " = ?";

				Uri phoneUri = ContactsContract.CommonDataKinds.Phone.CONTENT_URI;

				Cursor phone = resolver.query(phoneUri, null, whereClause, new String[] { contactId }, null);

				// Each phone row overwrites the field, so the last number wins; the name is
				// written only when at least one phone row exists.
				while (phone.moveToNext()) {
					friendNumber = phone.getString(phone.getColumnIndex(ContactsContract.CommonDataKinds.Phone.NUMBER));
					friendNumberTV.setText(friendNumber);
					friendNameTV.setText(friendName);
				}
				phone.close();
			}
			break;
		case 150:
			if (data != null) {
				Bundle bundle = data.getExtras();
				if (bundle != null) {
					// A returned address replaces the label text and is kept for order().
					addressInfo = (AddressInfo) bundle.getSerializable("Intent_AddressInfo");
					if (addressInfo != null) {
						adddressTv.setText("地址: " + addressInfo.getDetailedAddress());
					}
				}
			}
			break;
		case 200:
			if (data != null) {
				// Defaults to 1, which getDate turns into today.
				selectDateIndex = data.getIntExtra("select_date_index", 1);
				Bundle bundle = data.getExtras();
				if (bundle != null) {

					timeInfo = (TimeInfo) bundle.getSerializable("TimeInfo");
					if (timeInfo != null) {
						date = getDate() + " " + timeInfo.getText();
						selectedTime = date;
						subscribeDateTv.setText(date + "开始");
						// 获取默认推拿师
						if (type == 1) {
							getDefaultMassagerHttp();
						}
					}
				}
			}
			break;
		case 250:
			if (data != null) {
				// The chosen massager replaces the default, and its index is kept so the list page
				// can mark it next time.
				selectMassagerIndex = data.getIntExtra("selectMassagerIndex", 0);
				Bundle bundle = data.getExtras();
				if (bundle != null) {
					massagerInfo0 = (MassagerItemInfo) bundle.getSerializable("Intent_MassagerItemInfo");
					showDefaultMassagerLayout();
				}
			}
			break;
		}
	}

	/** 选择的推拿师下标 */
	private int selectMassagerIndex;
	private ArrayList<MassagerItemInfo> massagerItemInfos;

	/**
	 * 算出选中时间
	 */
	private String getDate() {
		Calendar c = Calendar.getInstance();
		c.setTime(new Date());
		c.add(Calendar.DATE, selectDateIndex - 1);
		Date date = c.getTime();
		SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
		return format.format(date);

	}

	/**
	 * 获取默认推拿师信息
	 */
	private void getDefaultMassagerHttp() {
		// The massager of an earlier time may not be free at the new one: the new list decides.
		massagerInfo0 = null;
		selectMassagerIndex = 0;
		hideDefaultMassagerLayout();
		AjaxParams params = new AjaxParams();
		// Sends the project, the chosen start time, the per-unit service time, the count and the
		// stored coordinates, so the server returns massagers free at that time near the user.
		params.put("projectId", projectInfo0.getId());
		params.put("subTimes", selectedTime);
		params.put("timeStep", projectInfo0.getServiceTime());
		params.put("ordes", buyInfo0.getBuyCount() + "");
		params.put("locationX", SharedPreferencesUtil.getLocationX());
		params.put("locationY", SharedPreferencesUtil.getLocationY());

		shapeLoadingDialog.show();
		HttpDataUtil.getInstance().getDefaultMassager(params, new ResultListener() {

			@Override
			public void onSuccess(Object object) {
				DefaultMassagerResult result = (DefaultMassagerResult) object;
				// The full list is kept for the "look at another massager" page; its first entry
				// becomes the default, matching the index reset to 0 above.
				massagerItemInfos = (ArrayList<MassagerItemInfo>) result.getData();
				if (massagerItemInfos.size() > 0) {
					massagerInfo0 = massagerItemInfos.get(0);
					showDefaultMassagerLayout();
				} else {
					// The card stays hidden and massagerInfo0 stays null, so order() will refuse
					// with the same message.
					showToast(mContext, "推拿师距离太远,不能订购");
				}
				shapeLoadingDialog.dismiss();
			}

			@Override
			public void onFailure(String failed) {
				// On failure the card stays hidden and massagerInfo0 stays null.
				shapeLoadingDialog.dismiss();
			}
		});

	}

	/**
	 * 选择自己
	 */
	private void selectSelf() {
		friend.setVisibility(View.GONE);
		// Disabling the number field keeps self-bookings on the login number; the name field stays
		// editable.
		friendNumberTV.setEnabled(false);
		friendNameTV.setText("本人");
		friendNumberTV.setText(loginPhoneNum);

	}

	/**
	 * 选择朋友
	 */
	private void selectFriend() {
		friend.setVisibility(View.VISIBLE);
		friendNumberTV.setEnabled(true);
	}

	/**
	 * 隐藏默认推拿师布局
	 */
	private void hideDefaultMassagerLayout() {
		// Hides the default massager text, card and "look at another" entry together, so none of
		// them shows without a chosen massager.
		detailTV.setVisibility(View.GONE);
		massagerInfoLayout.setVisibility(View.GONE);
		lookAnotherMassager.setVisibility(View.GONE);
	}

	/**
	 * 显示默认推拿师信息布局
	 */
	private void showDefaultMassagerLayout() {
		// The three views are shown even when massagerInfo0 is null; only the content fill depends
		// on it.
		detailTV.setVisibility(View.VISIBLE);
		massagerInfoLayout.setVisibility(View.VISIBLE);
		lookAnotherMassager.setVisibility(View.VISIBLE);
		if (massagerInfo0 != null) {
			finalBtm.display(defaultMassagerPhotoImg, massagerInfo0.getPhotoUrl());
			defaultMassagerNameTv.setText(massagerInfo0.getMassagerName());
			defaultMassagerGenderTv.setText(massagerInfo0.getMassagerGender());
			String distance = "";
			try {
				// The distance text is parsed as a long and formatted; any exception, such as a
				// non-numeric or null value, leaves the label empty.
				distance = StringUtils.formatDistanceDataTwo(Long.parseLong(massagerInfo0.getDistance()));
			} catch (Exception e) {
			}
			defaultDistanceTv.setText(distance);
			// The service area is shown after a fixed "位置: " prefix.
			defaultMassagerAddressTv.setText("位置: " + massagerInfo0.getServiceArea());
		}
	}
}
