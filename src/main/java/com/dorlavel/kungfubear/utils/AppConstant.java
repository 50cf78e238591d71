/*
 * Holds the shared constants for moving data between screens. These are Intent extra keys, Bundle
 * keys with the integer values that tell a target screen who opened it, request codes for results,
 * action names, payment result codes, the WeChat pay values and a customer service phone number.
 * Sender and receiver must use the same constant, because a mismatched key just reads as absent.
 */
package com.dorlavel.kungfubear.utils;

public class AppConstant {

	/** Intent的 KEY **/
	public static final String Intent_StarInfo = "Intent_StarInfo";
	/**
	 * Extra keys: the sending screen puts a value under one of these, and the receiving screen
	 * must read it back with the same key.
	 */
	public static final String Intent_MassagerInfo = "Intent_MassagerInfo";
	public static final String Intent_From = "Intent_From";
	public static final String Intent_BuyInfo = "Intent_BuyInfo";
	public static final String Intent_ProjectInfo = "Intent_ProjectInfo";
	public static final String Intent_CouponsInfo = "Intent_CouponsInfo";
	public static final String Intent_OrderInfo = "Intent_OrderInfo";
	public static final String Intent_OrderResult = "Intent_OrderResult";
	public static final String Intent_AddressInfo = "Intent_AddressInfo";
	public static final String Intent_ChargeVip = "Intent_ChargeVip";
	public static final String Intent_Set_Address = "Intent_Set_Address";
	public static final String Intent_Select_Address = "Intent_Select_Address";
	public static final String Intent_Address_X = "Intent_Address_X";
	public static final String Intent_Address_Y = "Intent_Address_Y";
	public static final String Intent_Address_Detail = "Intent_Address_Detail";
	public static final String Intent_MassagerItemInfo = "Intent_MassagerItemInfo";
	public static final String Intent_MassagerItemInfoList = "Intent_MassagerItemInfoList";
	//项目详情部分
	public static final String Intent_ProjectItemInfo = "Intent_ProjectItemInfo";
	//项目通用页面（存放服务项目）的头图
	public static final String Intent_Project_PhotoUrl = "Intent_Project_PhotoUrl";

	//微信支付
	public static final String WX_Pay_AppId="YOUR_WX_APP_ID";
	/**
	 * These values are read as plain strings by the WeChat payment code.
	 */
	public static final String WX_Pay_PartnerId="YOUR_WX_PARTNER_ID";
	public static final String WX_Pay_PrepayId="Action_VIPCardActivity_Refresh";
	public static final String WX_Pay_Package="Sign=WXPay";
	public static final String WX_Pay_Noncestr="Action_VIPCardActivity_Refresh";
	public static final String WX_Pay_TimesTamp="Action_VIPCardActivity_Refresh";

	//签名
	public static final String WX_Pay_Sign="Action_VIPCardActivity_Refresh";

	public static final String WX_Pay_ParinerId="YOUR_WX_API_KEY";


	/** Intent的 value **/
	public static final int Intent_From_ProjectDetailActivity = 300;
	/**
	 * Values for Intent_From: 300 means the caller was the project detail screen, and 301 means
	 * the massager detail screen.
	 */
	public static final int Intent_From_MassagerDetailActivity = 301;

	// 选择优惠券界面
	public static final int RequestCodeIntoCouponsActivity_FromOrderDetail = 1;
	/**
	 * Keys for the Bundle passed into the coupons screen: one holds the order, the other holds one
	 * of the Value_IntoCouponsActivity_* origins below.
	 */
	public static final String Bundle_IntoCouponsActivity_FromOrderDetail_OrderInfo = "Bundle_IntoCouponsActivity_FromOrderDetail_OrderInfo";
	public static final String Bundle_IntoCouponsActivity_FromType = "Bundle_IntoCouponsActivity_FromType";
	/**
	 * These origin values (2 and 1) equal the matching request codes
	 * RequestCodeIntoCouponsActivity_FromXiaDan and _FromOrderDetail.
	 */
	public static final int Value_IntoCouponsActivity_FromXiaduan = 2;
	public static final int Value_IntoCouponsActivity_FromOrderDetail = 1;
	public static final int RequestCodeIntoCouponsActivity_FromXiaDan = 2;

	// 服务预约信息
	public static final String Bundle_SelectTime_FromType = "Bundle_SelectTime_FromType";
	public static final String Bundle_SelectTime_FromProject_ProjectId = "Bundle_SelectTime_FromProject_ProjectId";
	public static final String Bundle_SelectTime_FromProject_ProjectOrdes = "Bundle_SelectTime_FromProject_ProjectOrdes";
	public static final String Bundle_SelectTime_FromProject_ProjectServiceTime = "Bundle_SelectTime_FromProject_ProjectServiceTime";
	public static final String Bundle_SelectTime_FromMassage_MassageId = "Bundle_SelectTime_FromMassage_MassageId";
	/**
	 * Values stored under Bundle_SelectTime_FromType. With 1 (project), the ProjectId,
	 * ProjectOrdes and ProjectServiceTime keys apply; with 2, the MassageId key applies.
	 */
	public static final int Value_SelectTime_FromProject = 1;
	public static final int Value_SelectTime_FromMassage = 2;

	// 免责声明信息
	public static final String Bundle_MianZeShengMing_FromType = "Bundle_MianZeShengMing_FromType";
	/**
	 * Values stored under Bundle_MianZeShengMing_FromType, naming the screen that opened it: 1, 2
	 * or 3.
	 */
	public static final int Value_MianZeShengMing_FromAboutUs = 1;
	public static final int Value_MianZeShengMing_FromLogin = 2;
	public static final int Value_MianZeShengMing_FromVIPCard = 3;
	public static final String Customer_Service_Phone = "400-000-0000";

	// 微信支付结果返回
	public static final String Bundle_WX_Pay_Result = "Bundle_WX_Pay_Result";

	/**
	 * Values carried under Bundle_WX_Pay_Result: -1 failure, -2 cancel, 1 success.
	 */
	public static final int Vaule_WX_Pay_Result_Fail = -1;
	public static final int Vaule_WX_Pay_Result_Cancel = -2;
	public static final int Vaule_WX_Pay_Result_Scuess = 1;
	/**
	 * Action names used to tag Intents, so that the sender and the receiver match on the same
	 * string.
	 */
	public static final String Action_WX_Pay_Result = "Action_WX_Pay_Result";
	public static final String Action_VIPCardActivity_Refresh = "Action_VIPCardActivity_Refresh";
	
	//The incoming value of the massage id
	public static final String Bundle_Massager_Id="Bundle_Massager_Id";
}
