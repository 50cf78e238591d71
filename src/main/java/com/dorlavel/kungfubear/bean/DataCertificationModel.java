/*
 * Holds one record of String fields: massager_id and massager_name, a path in creadentials_url,
 * two file names, and the dj and gx fields, each behind a plain accessor with no checks, so null
 * or empty values pass straight through. It does not implement Serializable, so writing it with
 * ObjectOutputStream throws NotSerializableException. With no toString of its own, it prints as
 * the default Object text.
 */
package com.dorlavel.kungfubear.bean;

public class DataCertificationModel {
	private String id;
	private String massager_id;                  // 按摩师id
	private String massager_name;                  // 按摩师名字
	/**
	 * Stored independently of creadentials_old_name and creadentials_new_name; no method here
	 * combines the three or checks them against each other.
	 */
	private String creadentials_url;             // 材料相对路径
	private String creadentials_old_name;             // 图片名称
	private String creadentials_new_name;             // 图片名称
	private String djsj;                       	// 登记时间
	private String djrid;                     	// 登记人id
	private String djrxm;                       	// 登记人姓名
	private String gxlx;                     	// 更新类型
	private String gxsj;                       	// 更新时间
	private String gxrid;                     	// 更新人id
	private String gxrxm;                     	// 更新人姓名
	public String getId() {
		return id;
	}
	public void setId(String id) {
		this.id = id;
	}
	/**
	 * The underscores carry into accessor names such as getMassager_id, so bean-based property
	 * mapping uses massager_id; renaming a field means renaming its getter and setter to match.
	 */
	public String getMassager_id() {
		return massager_id;
	}
	public void setMassager_id(String massager_id) {
		this.massager_id = massager_id;
	}
	public String getMassager_name() {
		return massager_name;
	}
	public void setMassager_name(String massager_name) {
		this.massager_name = massager_name;
	}
	public String getCreadentials_url() {
		return creadentials_url;
	}
	public void setCreadentials_url(String creadentials_url) {
		this.creadentials_url = creadentials_url;
	}
	public String getCreadentials_old_name() {
		return creadentials_old_name;
	}
	public void setCreadentials_old_name(String creadentials_old_name) {
		this.creadentials_old_name = creadentials_old_name;
	}
	public String getCreadentials_new_name() {
		return creadentials_new_name;
	}
	public void setCreadentials_new_name(String creadentials_new_name) {
		this.creadentials_new_name = creadentials_new_name;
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

}
