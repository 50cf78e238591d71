/*
 * Holds a fuller record of a massage project as a Serializable bean of Strings. It has the same
 * descriptive fields as ProjectInfo, plus registration and update audit data (names, ids, times
 * and an update-type code), a city name and a price. Unlike ProjectInfo it has no nested objects,
 * so serializing it depends only on String. Getters and setters pass references through unchanged,
 * with no parsing or validation, so a malformed price or time is stored as given. toString prints
 * every field in declaration order.
 */
package com.dorlavel.kungfubear.bean;

import java.io.Serializable;

public class ProjectItemInfo implements Serializable {

	private String id;                               //主键
	private String projectId;                        //项目id
	private String projectType;                      //项目类别 1 中式 2西式 3韩式 4儿童 5 其他
	private String serviceTime;                      //服务时长
	private String orderLimit;                       //预约限制
	private String massageMethod;                    //推拿手法
	private String serviceContent;                   //服务内容
	private String symptomsTaboo;                    //症状禁忌
	private String orderInformation;                 //预约须知
	private String cityCode;                         //城市
	/**
	 * Photo reference stored as an opaque String; this class does no URL or path handling.
	 */
	private String projectPhoto;
	private String djsj;                             //登记时间
	private String djrxm;                            //登记人姓名
	private String djrid;                            //登记人ID
	private String gxrxm;                            //更新人姓名
	private String gxsj;                             //更新时间
	private String gxrid;                            //更新人ID
	private String gxlx;                             //0（插入）1（修改）2（删除）
	/**
	 * Readable city name kept beside cityCode; nothing in this class keeps the two consistent.
	 */
	private String cityName;
	/**
	 * Price is a String, so any arithmetic or ordering by amount needs the caller to parse it
	 * first; compared as text, "9" sorts after "10".
	 */
	private String price;
	
	public String getId() {
		return id;
	}
	public void setId(String id) {
		this.id = id;
	}
	public String getProjectId() {
		return projectId;
	}
	public void setProjectId(String projectId) {
		this.projectId = projectId;
	}
	public String getProjectType() {
		return projectType;
	}
	public void setProjectType(String projectType) {
		this.projectType = projectType;
	}
	public String getServiceTime() {
		return serviceTime;
	}
	public void setServiceTime(String serviceTime) {
		this.serviceTime = serviceTime;
	}
	public String getOrderLimit() {
		return orderLimit;
	}
	public void setOrderLimit(String orderLimit) {
		this.orderLimit = orderLimit;
	}
	public String getMassageMethod() {
		return massageMethod;
	}
	public void setMassageMethod(String massageMethod) {
		this.massageMethod = massageMethod;
	}
	public String getServiceContent() {
		return serviceContent;
	}
	public void setServiceContent(String serviceContent) {
		this.serviceContent = serviceContent;
	}
	public String getSymptomsTaboo() {
		return symptomsTaboo;
	}
	public void setSymptomsTaboo(String symptomsTaboo) {
		this.symptomsTaboo = symptomsTaboo;
	}
	public String getOrderInformation() {
		return orderInformation;
	}
	public void setOrderInformation(String orderInformation) {
		this.orderInformation = orderInformation;
	}
	public String getCityCode() {
		return cityCode;
	}
	public void setCityCode(String cityCode) {
		this.cityCode = cityCode;
	}
	public String getProjectPhoto() {
		return projectPhoto;
	}
	public void setProjectPhoto(String projectPhoto) {
		this.projectPhoto = projectPhoto;
	}
	public String getDjsj() {
		return djsj;
	}
	public void setDjsj(String djsj) {
		this.djsj = djsj;
	}
	public String getDjrxm() {
		return djrxm;
	}
	public void setDjrxm(String djrxm) {
		this.djrxm = djrxm;
	}
	public String getDjrid() {
		return djrid;
	}
	public void setDjrid(String djrid) {
		this.djrid = djrid;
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
	public String getGxrid() {
		return gxrid;
	}
	public void setGxrid(String gxrid) {
		this.gxrid = gxrid;
	}
	public String getGxlx() {
		return gxlx;
	}
	public void setGxlx(String gxlx) {
		this.gxlx = gxlx;
	}
	public String getCityName() {
		return cityName;
	}
	public void setCityName(String cityName) {
		this.cityName = cityName;
	}
	public String getPrice() {
		// Returns the raw text as set, or null if setPrice was never called.
		return price;
	}
	public void setPrice(String price) {
		this.price = price;
	}

	@Override
	public String toString() {
		return "ProjectItemInfo [id=" + id + ", projectId=" + projectId
				+ ", projectType=" + projectType + ", serviceTime="
				+ serviceTime + ", orderLimit=" + orderLimit
				+ ", massageMethod=" + massageMethod + ", serviceContent="
				+ serviceContent + ", symptomsTaboo=" + symptomsTaboo
				+ ", orderInformation=" + orderInformation + ", cityCode="
				+ cityCode + ", projectPhoto=" + projectPhoto + ", djsj="
				+ djsj + ", djrxm=" + djrxm + ", djrid=" + djrid + ", gxrxm="
				+ gxrxm + ", gxsj=" + gxsj + ", gxrid=" + gxrid + ", gxlx="
				+ gxlx + ", cityName=" + cityName + ", price=" + price + "]";
	}
}
