/*
 * Holds a shorter massager entry, including a distance field, as Strings behind plain getters and
 * setters. Nothing is computed here: distance is only stored, never calculated. The class is
 * Serializable without a declared serialVersionUID, so its serialized form changes whenever its
 * members change.
 */
package com.dorlavel.kungfubear.bean;

import java.io.Serializable;

public class MassagerItemInfo implements Serializable {

	private String starLevel; 	//星级
	private String id;
	private String selfDetail;  	//自我详情
	/**
	 * Held as text, so a caller sorting by distance must parse it first; compared as strings, "12"
	 * would sort before "9".
	 */
	private String distance;    	//离客户距离
	private String orderSum;    	//订单总数
	private String massagerGender; 	//按摩师性别
	private String photoUrl;    	//头像
	private String massagerName;     //按摩师名字
	private String serviceArea;      //按摩师服务地区

	/**
	 * phoneNum is the one field toString leaves out, so its output does not show it.
	 */
	private String phoneNum;         //按摩师电话

	public String getStarLevel() {
		return starLevel;
	}

	public void setStarLevel(String starLevel) {
		this.starLevel = starLevel;
	}

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getSelfDetail() {
		return selfDetail;
	}

	public void setSelfDetail(String selfDetail) {
		this.selfDetail = selfDetail;
	}

	public String getDistance() {
		return distance;
	}

	public void setDistance(String distance) {
		this.distance = distance;
	}

	public String getOrderSum() {
		return orderSum;
	}

	public void setOrderSum(String orderSum) {
		this.orderSum = orderSum;
	}

	public String getMassagerGender() {
		return massagerGender;
	}

	public void setMassagerGender(String massagerGender) {
		this.massagerGender = massagerGender;
	}

	public String getPhotoUrl() {
		return photoUrl;
	}

	public void setPhotoUrl(String photoUrl) {
		this.photoUrl = photoUrl;
	}

	public String getMassagerName() {
		return massagerName;
	}

	public void setMassagerName(String massagerName) {
		this.massagerName = massagerName;
	}

	public String getServiceArea() {
		return serviceArea;
	}

	public void setServiceArea(String serviceArea) {
		this.serviceArea = serviceArea;
	}

	public String getPhoneNum() {
		return phoneNum;
	}

	public void setPhoneNum(String phoneNum) {
		this.phoneNum = phoneNum;
	}


	/**
	 * Builds the text in field declaration order with plain concatenation, so any unset field
	 * prints as null.
	 */
	@Override
	public String toString() {
		return "MassagerItemInfo [starLevel=" + starLevel + ", id=" + id
				+ ", selfDetail=" + selfDetail + ", distance=" + distance
				+ ", orderSum=" + orderSum + ", massagerGender="
				+ massagerGender + ", photoUrl=" + photoUrl
				+ ", massagerName=" + massagerName + ", serviceArea="
				+ serviceArea + "]";
	}

}
