/*
 * Carries one massage project's details as a Serializable bean: type code, duration, booking
 * limits, technique, content, contraindications, booking notes, city, registration time, a photo
 * reference and a nested Stars group. Every value except stars is a String, so codes and times are
 * neither parsed nor checked here. Callers fill the object through the setters and read it back
 * through the getters, which store and return the references unchanged. It shares its first ten
 * fields with ProjectItemInfo, but neither class extends the other, so moving data between them
 * means copying field by field.
 */
package com.dorlavel.kungfubear.bean;

import java.io.Serializable;

public class ProjectInfo implements Serializable {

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
	private String djsj;                             //登记时间
	/**
	 * Nested rating group held by reference; Stars also implements Serializable, which Java
	 * serialization of this object needs whenever this field is non-null.
	 */
	private Stars stars;
	private String projectPhoto;
	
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
	public String getDjsj() {
		return djsj;
	}
	public void setDjsj(String djsj) {
		this.djsj = djsj;
	}
	public Stars getStars() {
		return stars;
	}
	public void setStars(Stars stars) {
		this.stars = stars;
	}
	public String getProjectPhoto() {
		return projectPhoto;
	}
	public void setProjectPhoto(String projectPhoto) {
		this.projectPhoto = projectPhoto;
	}
	@Override
	public String toString() {
		// Builds a debugging line from the fields; stars is rendered through Stars.toString, which
		// in turn prints its size and rows list.
		return "ProjectInfo [id=" + id + ", projectId=" + projectId
				+ ", projectType=" + projectType + ", serviceTime="
				+ serviceTime + ", orderLimit=" + orderLimit
				+ ", massageMethod=" + massageMethod + ", serviceContent="
				+ serviceContent + ", symptomsTaboo=" + symptomsTaboo
				+ ", orderInformation=" + orderInformation + ", cityCode="
				+ cityCode + ", djsj=" + djsj + ", stars=" + stars + "]";
	}
}
