/*
 * Shows the user's account page: a login row with the phone number or a sign-in prompt, plus rows
 * that each open another activity. initFragmentView finds the rows and initFragmentData makes this
 * fragment their single click listener, so the views must be found first. Login state comes from
 * SharedPreferencesUtil. onResume and the logout dialog both re-read that state to refresh the
 * phone text.
 */
package com.dorlavel.kungfubear.fragment;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.dorlavel.kungfubear.BaseFragment;
import com.dorlavel.kungfubear.R;
import com.dorlavel.kungfubear.SharedPreferencesUtil;
import com.dorlavel.kungfubear.activity.AboutUsActivity;
import com.dorlavel.kungfubear.activity.AddressManageActivity;
import com.dorlavel.kungfubear.activity.CouponsActivity;
import com.dorlavel.kungfubear.activity.LoginActivity;
import com.dorlavel.kungfubear.activity.MyOrderActivity;
import com.dorlavel.kungfubear.activity.VIPCardActivity;

public class PersonFragment extends BaseFragment implements View.OnClickListener{
	
	private LinearLayout login;
	/**
	 * Holds either the stored phone number or the sign-in prompt, as set by initPhotoAndPhoneNum.
	 */
	private TextView phoneNumText;
	private RelativeLayout myOrder;
	private RelativeLayout promoCode;
	private RelativeLayout vipCard;
	private RelativeLayout addressManage;
	private RelativeLayout aboutUs;
	private RelativeLayout exitLogin;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		return inflater.inflate(R.layout.fragment_person, container,false);
	}

	@Override
	protected void initFragmentView() {
		// Each cast must match the view type in fragment_person, or a ClassCastException is thrown
		// here.
		login = (LinearLayout) getView().findViewById(R.id.PersonFragment_LinearLayout_Login);
		phoneNumText = (TextView) getView().findViewById(R.id.PersonFragment_TextView_PhoneNum);
		myOrder = (RelativeLayout) getView().findViewById(R.id.PersonFragment_RelativeLayout_MyOrder);
		promoCode = (RelativeLayout) getView().findViewById(R.id.PersonFragment_RelativeLayout_PromoCode);
		vipCard = (RelativeLayout) getView().findViewById(R.id.PersonFragment_RelativeLayout_VIPCard);
		addressManage = (RelativeLayout) getView().findViewById(R.id.PersonFragment_RelativeLayout_AddressManage);
		aboutUs = (RelativeLayout) getView().findViewById(R.id.PersonFragment_RelativeLayout_AboutUs);
		exitLogin = (RelativeLayout) getView().findViewById(R.id.PersonFragment_RelativeLayout_ExitLogin);
	}

	@Override
	protected void initFragmentData() {
		// All seven rows share this fragment's onClick, which tells them apart by view id.
		login.setOnClickListener(this);
		myOrder.setOnClickListener(this);
		promoCode.setOnClickListener(this);
		vipCard.setOnClickListener(this);
		addressManage.setOnClickListener(this);
		aboutUs.setOnClickListener(this);
		exitLogin.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.PersonFragment_LinearLayout_Login:
			// The login row opens LoginActivity only when nobody is logged in; a logged-in user
			// just gets a short toast and stays here.
			if(!SharedPreferencesUtil.getLoginStutas()){
				Intent intent = new Intent(getActivity(), LoginActivity.class);
				getActivity().startActivity(intent);
			}else{
				Toast.makeText(getActivity(), "您已经登录", Toast.LENGTH_SHORT).show();
			}
			break;

		case R.id.PersonFragment_RelativeLayout_MyOrder:
			// These rows navigate without any login check in this fragment.
			turnToActivity(MyOrderActivity.class);
			break;
		case R.id.PersonFragment_RelativeLayout_PromoCode:
			turnToActivity(CouponsActivity.class);
			break;
		case R.id.PersonFragment_RelativeLayout_VIPCard:
			turnToActivity(VIPCardActivity.class);
			break;
		case R.id.PersonFragment_RelativeLayout_AddressManage:
			turnToActivity(AddressManageActivity.class);
			break;
		case R.id.PersonFragment_RelativeLayout_AboutUs:
			turnToActivity(AboutUsActivity.class);
			break;
		case R.id.PersonFragment_RelativeLayout_ExitLogin:
			// Logout asks for confirmation only when someone is logged in; otherwise it only shows
			// a toast.
			if(!SharedPreferencesUtil.getLoginStutas()){
				showToast(getActivity(), "您当前还没有登录");
			}else{
				showExitLoginDialog();
			}
			break;

		default:
			break;
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		
		// Runs on every resume, so the phone text picks up a login made in LoginActivity after
		// returning here.
		initPhotoAndPhoneNum();
	}
	
	/**
	 * 根据登录状态显示手机号码
	 */
	private void initPhotoAndPhoneNum(){
		// A false login flag shows the prompt; otherwise the stored number is shown as returned.
		if(!SharedPreferencesUtil.getLoginStutas()){
			phoneNumText.setText("请点击登录");
		}else{
			phoneNumText.setText(SharedPreferencesUtil.getUserPhoneNumber());
		}
	}
	
	/**
	 * Builds a confirmation dialog from dialog_login_out; because it is cancelable, back closes it
	 * and leaves the login state unchanged.
	 */
	private void showExitLoginDialog() {
		final Dialog dialog = new Dialog(getActivity(), R.style.custom_dialog);
		dialog.setContentView(R.layout.dialog_login_out);
		dialog.setCancelable(true);
		TextView mTextView = (TextView) dialog.findViewById(R.id.DialogExitLogin_TextView);
		Button mButton_Cancle = (Button) dialog.findViewById(R.id.DialogExitLogin_Button_Cancle);
		Button mButton_Ok = (Button) dialog.findViewById(R.id.DialogExitLogin_Button_OK);
		
		mTextView.setText("您确定要退出吗？");
		dialog.show();
		
		mButton_Cancle.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				dialog.dismiss();
			}
		});

		mButton_Ok.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				// The flag and number are cleared before initPhotoAndPhoneNum runs, so the text
				// switches to the sign-in prompt at once.
				SharedPreferencesUtil.setLoginStutas(false);
				SharedPreferencesUtil.setUserPhoneNumber(null);
				showToast(getActivity(), "退出登录成功");
				initPhotoAndPhoneNum();
				dialog.dismiss();
			}
		});
	}
}
