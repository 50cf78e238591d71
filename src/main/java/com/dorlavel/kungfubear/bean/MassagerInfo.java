/*
 * Holds one massager profile as String fields, the dj and gx fields, and a list of ProjectItemInfo
 * rows, each behind a plain getter and setter. Fields named for counts, rates, age and coordinates
 * are still Strings, so callers must parse them and decide what null or malformed text means. The
 * class is Serializable but declares no serialVersionUID, and its toString prints every instance
 * field, the list included.
 */
package com.dorlavel.kungfubear.bean;

import java.io.Serializable;
import java.util.List;

/**
 * With no serialVersionUID, the JVM computes one from the class structure, so adding, removing or
 * retyping members makes older serialized instances fail to load.
 */
public class MassagerInfo implements Serializable {

	private String addre;  		//按摩师地址
	private String evaluationSum;   //按摩师的评论
	private String goodEvaluationRate;// 好评率
	/**
	 * id and massagerId are separate fields; nothing here keeps them equal, so code reading one
	 * must know which one its source filled.
	 */
	private String id;                // 按摩师Id
	private String locationX;         // 按摩师x坐标
	private String locationY; 		  // 按摩师y坐标
	private String massagerAge;		  // 按摩师年龄
	private String massagerGender;    // 按摩师性别
	private String massagerId;        // 按摩师Id
	private String massagerName;	  // 按摩师姓名
	private String orderSum;         // 按摩师的订单总数
	private String phoneNum;          // 按摩师的电话
	private String photoUrl;          // 按摩师头像
	private String selfDetail;        // 按摩师个人介绍
	private String serviceArea;       // 按摩师服务区域
	/**
	 * Kept as a String, so any rating comparison needs parsing first; compared as text, "10" sorts
	 * before "9".
	 */
	private String starLevel;         // 按摩师星级
	
	private String djrid;
	private String djrxm;
	private String djsj;
	private String gxlx;
	private String gxrid;
	private String gxrxm;
	private String gxsj;
	
	/**
	 * Serializing this object succeeds only if the list implementation and every ProjectItemInfo
	 * in it are serializable; a null list is written as null.
	 */
	private List<ProjectItemInfo> rows;
	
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
	public String getDjsj() {
		return djsj;
	}
	public void setDjsj(String djsj) {
		this.djsj = djsj;
	}
	public String getEvaluationSum() {
		return evaluationSum;
	}
	public void setEvaluationSum(String evaluationSum) {
		this.evaluationSum = evaluationSum;
	}
	public String getGoodEvaluationRate() {
		return goodEvaluationRate;
	}
	public void setGoodEvaluationRate(String goodEvaluationRate) {
		this.goodEvaluationRate = goodEvaluationRate;
	}
	public String getGxlx() {
		return gxlx;
	}
	public void setGxlx(String gxlx) {
		this.gxlx = gxlx;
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
	public String getGxsj() {
		return gxsj;
	}
	public void setGxsj(String gxsj) {
		this.gxsj = gxsj;
	}
	public String getId() {
		return id;
	}
	public void setId(String id) {
		this.id = id;
	}
	public String getLocationX() {
		return locationX;
	}
	public void setLocationX(String locationX) {
		this.locationX = locationX;
	}
	public String getLocationY() {
		return locationY;
	}
	public void setLocationY(String locationY) {
		this.locationY = locationY;
	}
	public String getMassagerAge() {
		return massagerAge;
	}
	public void setMassagerAge(String massagerAge) {
		this.massagerAge = massagerAge;
	}
	public String getMassagerGender() {
		return massagerGender;
	}
	public void setMassagerGender(String massagerGender) {
		this.massagerGender = massagerGender;
	}
	public String getMassagerId() {
		return massagerId;
	}
	public void setMassagerId(String massagerId) {
		this.massagerId = massagerId;
	}
	public String getMassagerName() {
		return massagerName;
	}
	public void setMassagerName(String massagerName) {
		this.massagerName = massagerName;
	}
	public String getOrderSum() {
		return orderSum;
	}
	public void setOrderSum(String orderSum) {
		this.orderSum = orderSum;
	}
	public String getPhoneNum() {
		return phoneNum;
	}
	public void setPhoneNum(String phoneNum) {
		this.phoneNum = phoneNum;
	}
	public String getPhotoUrl() {
		return photoUrl;
	}
	public void setPhotoUrl(String photoUrl) {
		this.photoUrl = photoUrl;
	}
	public String getSelfDetail() {
		return selfDetail;
	}
	public void setSelfDetail(String selfDetail) {
		this.selfDetail = selfDetail;
	}
	public String getServiceArea() {
		return serviceArea;
	}
	public void setServiceArea(String serviceArea) {
		this.serviceArea = serviceArea;
	}
	public String getStarLevel() {
		return starLevel;
	}
	public void setStarLevel(String starLevel) {
		this.starLevel = starLevel;
	}
	/**
	 * Returns the stored list itself, not a copy, so a caller that adds or removes items changes
	 * this object's rows.
	 */
	public List<ProjectItemInfo> getRows() {
		return rows;
	}
	/**
	 * Keeps the caller's list reference, so later changes the caller makes to that list show up
	 * here.
	 */
	public void setRows(List<ProjectItemInfo> rows) {
		this.rows = rows;
	}
	public String getAddre() {
		return addre;
	}
	public void setAddre(String addre) {
		this.addre = addre;
	}
	
	/**
	 * Concatenates fields directly, so null values print as null, and rows is rendered through the
	 * list's own toString, which makes the output long for large lists.
	 */
	@Override
	public String toString() {
		return "MassagerInfo [djrid=" + djrid + ", addre=" + addre + ", djrxm="
				+ djrxm + ", djsj=" + djsj + ", evaluationSum=" + evaluationSum
				+ ", goodEvaluationRate=" + goodEvaluationRate + ", gxlx="
				+ gxlx + ", gxrid=" + gxrid + ", gxrxm=" + gxrxm + ", gxsj="
				+ gxsj + ", id=" + id + ", locationX=" + locationX
				+ ", locationY=" + locationY + ", massagerAge=" + massagerAge
				+ ", massagerGender=" + massagerGender + ", massagerId="
				+ massagerId + ", massagerName=" + massagerName + ", orderSum="
				+ orderSum + ", phoneNum=" + phoneNum + ", photoUrl="
				+ photoUrl + ", selfDetail=" + selfDetail + ", serviceArea="
				+ serviceArea + ", starLevel=" + starLevel + ", rows=" + rows
				+ "]";
	}
}
