/*
 * Carries one order as String fields: identifiers, state, prices, payment choices, coupon use,
 * phone and address fields, the dj and gx fields, and fields with a _name suffix, plus a list of
 * CouponsInfo. Apart from getUseCouponsString, which turns the useCoupons code into text, every
 * method is a plain getter or setter or toString. toString prints the fields up to gxrxm but not
 * coupons or any field declared after gxrxm. The class is Serializable with a fixed
 * serialVersionUID.
 */
package com.dorlavel.kungfubear.bean;

import java.io.Serializable;
import java.util.List;

public class OrderInfo implements Serializable {
	/**
	 * Fixed at 1L; changing it, or making an incompatible field change, stops earlier serialized
	 * orders from being read back.
	 */
	private static final long serialVersionUID = 1L;
	private String id;
	private String orderNo;
	private String orderState;
	/**
	 * orderUnitPrice and actualPricePaid are Strings, so no arithmetic, rounding or comparison
	 * between them happens in this class; callers parse them first.
	 */
	private String orderUnitPrice;
	private String orderNumber;
	private String payWay;
	private String payMethod; /* 支付方式 */
	private String useCoupons; /* 是否使用优惠券 */
	/**
	 * Serializing an order also serializes this list and its CouponsInfo elements; a null list is
	 * written as null.
	 */
	private List<CouponsInfo> coupons; /* 客户的所选择的优惠券 */
	private String useCouponsId; /* 使用的优惠券编号 */
	private String orderGenerateTime;
	private String timePayment;
	/**
	 * id, orderId and orderNo are three independent fields; nothing here keeps them consistent.
	 */
	private String orderId;
	private String massagerId;
	private String projectId;
	private String actualPricePaid;
	/**
	 * deliveryAddress and orderAddress are separate fields; neither is copied into the other here.
	 */
	private String deliveryAddress;// 配送地址
	private String friendName; // 朋友的姓名
	private String friendPhone; // 朋友的电话
	private String djsj;
	private String djrid;
	private String djrxm;
	private String gxlx;
	private String gxsj;
	private String gxrid;

	private String gxrxm;
	/**
	 * The _name fields are stored apart from the codes they sit beside; setting orderState leaves
	 * orderState_name as it was.
	 */
	private String orderState_name; /* 订单状态名称 */
	private String massagerId_name; /* 按摩师名称 */
	private String orderId_name; /* 订单号名称 */
	private String projectId_name; /* 项目名称 */
	private String photoUrl; /* 按摩师头像 */
	private String orderStateBz; /* 订单状态bz */
	private String payWay_name; /* 支付方式名称 */
	private String payMethod_name; /* 支付方式名称 */
	/**
	 * A String, so no date parsing or time-zone handling happens here; its format is whatever the
	 * setter received.
	 */
	private String yysj; /* 预约时间 */
	private String orderPhone; /* 顾客手机号 */
	private String orderAddress; /* 配送地址 */
	private String phoneNum; /* 按摩师电话 */

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getOrderNo() {
		return orderNo;
	}

	public void setOrderNo(String orderNo) {
		this.orderNo = orderNo;
	}

	public String getOrderState() {
		return orderState;
	}

	public void setOrderState(String orderState) {
		this.orderState = orderState;
	}

	public String getOrderUnitPrice() {
		return orderUnitPrice;
	}

	public void setOrderUnitPrice(String orderUnitPrice) {
		this.orderUnitPrice = orderUnitPrice;
	}

	public String getOrderNumber() {
		return orderNumber;
	}

	public void setOrderNumber(String orderNumber) {
		this.orderNumber = orderNumber;
	}

	public String getPayWay() {
		return payWay;
	}

	public void setPayWay(String payWay) {
		this.payWay = payWay;
	}

	public String getPayMethod() {
		return payMethod;
	}

	public void setPayMethod(String payMethod) {
		this.payMethod = payMethod;
	}

	/**
	 * Maps the useCoupons code to text: "0" gives 有, "1" gives 无, and anything else, such as "2"
	 * or null, gives an empty string. Calling equals on the literal keeps a null useCoupons from
	 * throwing NullPointerException. Because the name follows the getter pattern, JavaBeans
	 * introspection reports a read-only property useCouponsString with no matching field or
	 * setter.
	 */
	public String getUseCouponsString() {
		String useCouponsText = "";
		if ("0".equals(useCoupons)) {
			useCouponsText = "有";
		} else if ("1".equals(useCoupons)) {
			useCouponsText = "无";
		}
		return useCouponsText;
	}

	/**
	 * Returns the raw code, not the text that getUseCouponsString derives from it.
	 */
	public String getUseCoupons() {
		return useCoupons;
	}

	public void setUseCoupons(String useCoupons) {
		this.useCoupons = useCoupons;
	}

	public String getUseCouponsId() {
		return useCouponsId;
	}

	public void setUseCouponsId(String useCouponsId) {
		this.useCouponsId = useCouponsId;
	}

	public String getOrderGenerateTime() {
		return orderGenerateTime;
	}

	public void setOrderGenerateTime(String orderGenerateTime) {
		this.orderGenerateTime = orderGenerateTime;
	}

	public String getTimePayment() {
		return timePayment;
	}

	public void setTimePayment(String timePayment) {
		this.timePayment = timePayment;
	}

	public String getOrderId() {
		return orderId;
	}

	public void setOrderId(String orderId) {
		this.orderId = orderId;
	}

	public String getMassagerId() {
		return massagerId;
	}

	public void setMassagerId(String massagerId) {
		this.massagerId = massagerId;
	}

	public String getProjectId() {
		return projectId;
	}

	public void setProjectId(String projectId) {
		this.projectId = projectId;
	}

	public String getActualPricePaid() {
		return actualPricePaid;
	}

	public void setActualPricePaid(String actualPricePaid) {
		this.actualPricePaid = actualPricePaid;
	}

	public String getDeliveryAddress() {
		return deliveryAddress;
	}

	public void setDeliveryAddress(String deliveryAddress) {
		this.deliveryAddress = deliveryAddress;
	}

	public String getFriendName() {
		return friendName;
	}

	public void setFriendName(String friendName) {
		this.friendName = friendName;
	}

	public String getFriendPhone() {
		return friendPhone;
	}

	public void setFriendPhone(String friendPhone) {
		this.friendPhone = friendPhone;
	}

	public String getDjsj() {
		return djsj;
	}

	public void setDjsj(String djsj) {
		this.djsj = djsj;
	}

	public String getDjrid() {
		return djrid;
	}

	public void setDjrid(String djrid) {
		this.djrid = djrid;
	}

	public String getDjrxm() {
		return djrxm;
	}

	public void setDjrxm(String djrxm) {
		this.djrxm = djrxm;
	}

	public String getGxlx() {
		return gxlx;
	}

	public void setGxlx(String gxlx) {
		this.gxlx = gxlx;
	}

	public String getGxsj() {
		return gxsj;
	}

	public void setGxsj(String gxsj) {
		this.gxsj = gxsj;
	}

	public String getGxrid() {
		return gxrid;
	}

	public void setGxrid(String gxrid) {
		this.gxrid = gxrid;
	}

	public String getGxrxm() {
		return gxrxm;
	}

	public void setGxrxm(String gxrxm) {
		this.gxrxm = gxrxm;
	}

	public String getOrderState_name() {
		return orderState_name;
	}

	public void setOrderState_name(String orderState_name) {
		this.orderState_name = orderState_name;
	}

	public String getMassagerId_name() {
		return massagerId_name;
	}

	public void setMassagerId_name(String massagerId_name) {
		this.massagerId_name = massagerId_name;
	}

	public String getProjectId_name() {
		return projectId_name;
	}

	public void setProjectId_name(String projectId_name) {
		this.projectId_name = projectId_name;
	}

	public String getPhotoUrl() {
		return photoUrl;
	}

	public void setPhotoUrl(String photoUrl) {
		this.photoUrl = photoUrl;
	}

	/**
	 * Returns the stored list itself, so changes made through it alter this order's coupons.
	 */
	public List<CouponsInfo> getCoupons() {
		return coupons;
	}

	/**
	 * Keeps the given reference without copying; null is accepted and later read back as null.
	 */
	public void setCoupons(List<CouponsInfo> coupons) {
		this.coupons = coupons;
	}

	public String getOrderId_name() {
		return orderId_name;
	}

	public void setOrderId_name(String orderId_name) {
		this.orderId_name = orderId_name;
	}

	public String getOrderStateBz() {
		return orderStateBz;
	}

	public void setOrderStateBz(String orderStateBz) {
		this.orderStateBz = orderStateBz;
	}

	public String getPayMethod_name() {
		return payMethod_name;
	}

	public void setPayMethod_name(String payMethod_name) {
		this.payMethod_name = payMethod_name;
	}

	public String getPayWay_name() {
		return payWay_name;
	}

	public void setPayWay_name(String payWay_name) {
		this.payWay_name = payWay_name;
	}

	public String getYysj() {
		return yysj;
	}

	public void setYysj(String yysj) {
		this.yysj = yysj;
	}

	public String getOrderPhone() {
		return orderPhone;
	}

	public void setOrderPhone(String orderPhone) {
		this.orderPhone = orderPhone;
	}

	public String getOrderAddress() {
		return orderAddress;
	}

	public void setOrderAddress(String orderAddress) {
		this.orderAddress = orderAddress;
	}

	public String getPhoneNum() {
		return phoneNum;
	}

	public void setPhoneNum(String phoneNum) {
		this.phoneNum = phoneNum;
	}

	/**
	 * Concatenates fields in declaration order up to gxrxm and prints null for unset ones; a new
	 * field appears in this output only if it is added here explicitly.
	 */
	@Override
	public String toString() {
		return "OrderInfo [id=" + id + ", orderNo=" + orderNo + ", orderState="
				+ orderState + ", orderUnitPrice=" + orderUnitPrice
				+ ", orderNumber=" + orderNumber + ", payWay=" + payWay
				+ ", payMethod=" + payMethod + ", useCoupons=" + useCoupons
				+ ", useCouponsId=" + useCouponsId + ", orderGenerateTime="
				+ orderGenerateTime + ", timePayment=" + timePayment
				+ ", orderId=" + orderId + ", massagerId=" + massagerId
				+ ", projectId=" + projectId + ", actualPricePaid="
				+ actualPricePaid + ", deliveryAddress=" + deliveryAddress
				+ ", friendName=" + friendName + ", friendPhone=" + friendPhone
				+ ", djsj=" + djsj + ", djrid=" + djrid + ", djrxm=" + djrxm
				+ ", gxlx=" + gxlx + ", gxsj=" + gxsj + ", gxrid=" + gxrid
				+ ", gxrxm=" + gxrxm + "]";
	}

}
