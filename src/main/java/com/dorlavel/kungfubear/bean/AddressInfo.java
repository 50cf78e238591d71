/*
 * Serializable so it can be put in an Intent extra; Gson fills the fields from the address list
 * response, and only currentAddress can be changed afterwards.
 */
package com.dorlavel.kungfubear.bean;

import java.io.Serializable;

/**
 * 用户地址实体类
 */
public class AddressInfo implements Serializable {

	private static final long serialVersionUID = 1L;
	private String id;
	private String userId;
	/**
	 * In the tests, locationX "113.6253" is paired with locationY "34.7466".
	 */
	private String locationX;			//经度
	private String locationY;			//纬度
	private String currentAddress;		//是否当前地址 "0"否 "1"是
	private String detailedAddress;		//详细地址

	public String getId() {
		return id;
	}
	public String getUserId() {
		return userId;
	}
	public String getLocationX() {
		return locationX;
	}
	public String getLocationY() {
		return locationY;
	}
	public String getCurrentAddress() {
		return currentAddress;
	}
	public void setCurrentAddress(String currentAddress) {
		this.currentAddress = currentAddress;
	}
	public String getDetailedAddress() {
		return detailedAddress;
	}
}
