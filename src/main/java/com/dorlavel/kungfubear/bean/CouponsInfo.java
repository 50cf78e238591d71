/*
 * Carries one coupon record as String fields behind plain getters and setters, plus a toString for
 * text output. No method computes or validates anything. For example, validityRemain is never
 * derived here from validity or sendCouponDate, so whoever fills the object must set it. Because
 * the class is Serializable with a fixed serialVersionUID, instances can be written out and read
 * back as long as field changes stay compatible.
 */
package com.dorlavel.kungfubear.bean;

import java.io.Serializable;

/**
 * 优惠劵实体类
 */
public class CouponsInfo implements Serializable {
	/**
	 * Keep at 1L; changing it makes previously serialized coupons unreadable.
	 */
	private static final long serialVersionUID = 1L;
	/**
	 * id and couponsId are separate fields with no link kept between them; setting one leaves the
	 * other as it was.
	 */
	private String id;
	private String couponsId;
	private String couponsCode;
	private String couponTitle;
	private String ms;
	private String validity;
	private String couponTotal;                               // 开通的优惠券类型id
	private String djrid;
	private String djrxm;
	private String gxlx;
	private String sendCouponDate; 							// 发放日期
	/**
	 * A String, not a number, so a caller comparing days must parse it; null or non-numeric text
	 * reaches that caller unchanged.
	 */
	private String validityRemain;							// 当前时间和有效期相隔的天数
	private String sfsy; 									// 是否使用
	private String djsj;
	private String gxsj;
	private String gxrid;
	private String gxrxm;

	public String getSfsy() {
		return sfsy;
	}

	public void setSfsy(String sfsy) {
		this.sfsy = sfsy;
	}

	public String getId() {
		return id;
	}
	public void setId(String id) {
		this.id = id;
	}
	public String getCouponsId() {
		return couponsId;
	}
	public void setCouponsId(String couponsId) {
		this.couponsId = couponsId;
	}
	public String getCouponsCode() {
		return couponsCode;
	}
	public void setCouponsCode(String couponsCode) {
		this.couponsCode = couponsCode;
	}
	public String getCouponTitle() {
		return couponTitle;
	}
	public void setCouponTitle(String couponTitle) {
		this.couponTitle = couponTitle;
	}
	public String getMs() {
		return ms;
	}
	public void setMs(String ms) {
		this.ms = ms;
	}
	public String getValidity() {
		return validity;
	}
	public void setValidity(String validity) {
		this.validity = validity;
	}
	public String getCouponTotal() {
		return couponTotal;
	}
	public void setCouponTotal(String couponTotal) {
		this.couponTotal = couponTotal;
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
	public String getSendCouponDate() {
		return sendCouponDate;
	}
	public void setSendCouponDate(String sendCouponDate) {
		this.sendCouponDate = sendCouponDate;
	}
	public String getValidityRemain() {
		return validityRemain;
	}
	public void setValidityRemain(String validityRemain) {
		this.validityRemain = validityRemain;
	}
	public String getDjsj() {
		return djsj;
	}
	public void setDjsj(String djsj) {
		this.djsj = djsj;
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
	/**
	 * Builds the text by plain concatenation, so an unset field prints as null; sfsy is the one
	 * instance field not included.
	 */
	@Override
	public String toString() {
		return "CouponsInfo [id=" + id + ", couponsId=" + couponsId
				+ ", couponsCode=" + couponsCode + ", couponTitle="
				+ couponTitle + ", ms=" + ms + ", validity=" + validity
				+ ", couponTotal=" + couponTotal + ", djrid=" + djrid
				+ ", djrxm=" + djrxm + ", gxlx=" + gxlx + ", sendCouponDate="
				+ sendCouponDate + ", validityRemain=" + validityRemain
				+ ", djsj=" + djsj + ", gxsj=" + gxsj + ", gxrid=" + gxrid
				+ ", gxrxm=" + gxrxm + "]";
	}

}
