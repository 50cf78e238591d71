/*
 * Holds one record as String fields with matching getters and setters and no logic between them.
 * The amounts in crje and jlje and the times in djsj and gxsj are kept as text too, so nothing
 * here parses, checks or defaults a value. Each setter stores whatever it is given, null included.
 * The class is Serializable with a fixed serialVersionUID.
 */
package com.dorlavel.kungfubear.bean;

import java.io.Serializable;

public class CardRechargeITemModel implements Serializable {

	/**
	 * Fixed at 1L so that compatible field edits still read older serialized instances; changing
	 * it makes those instances fail with InvalidClassException.
	 */
	private static final long serialVersionUID = 1L;

	/**
	 * 充值金额
	 */
	private String crje;

	/**
	 * 登记人编号
	 */
	private String djrid;

	/**
	 * 登记人姓名
	 */
	private String djrxm;

	/**
	 * 登记时间
	 */
	private String djsj;

	/**
	 * 更新类型
	 */
	private String gxlx;

	/**
	 * 更新人编号
	 */
	private String gxrid;

	/**
	 * 更新人姓名
	 */
	private String gxrxm;

	/**
	 * 更新时间
	 */
	private String gxsj;

	/**
	 * 活动名称
	 */
	private String hdMc;

	/**
	 * 活动内容
	 */
	private String hdNr;

	/**
	 * 主键ID
	 */
	private String id;

	/**
	 * 赠送金额
	 */
	private String jlje;

	/**
	 * 是否有效
	 */
	private String sfyx;

	/**
	 * 有效期限
	 */
	private String validity_name;

	public String getCrje() {
		return crje;
	}

	public void setCrje(String crje) {
		this.crje = crje;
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

	public String getDjsj() {
		return djsj;
	}

	public void setDjsj(String djsj) {
		this.djsj = djsj;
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

	public String getHdMc() {
		return hdMc;
	}

	public void setHdMc(String hdMc) {
		this.hdMc = hdMc;
	}

	public String getHdNr() {
		return hdNr;
	}

	public void setHdNr(String hdNr) {
		this.hdNr = hdNr;
	}

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getJlje() {
		return jlje;
	}

	public void setJlje(String jlje) {
		this.jlje = jlje;
	}

	public String getSfyx() {
		return sfyx;
	}

	public void setSfyx(String sfyx) {
		this.sfyx = sfyx;
	}

	/**
	 * The underscore carries into the accessor names, so bean-style property mapping sees
	 * validity_name; renaming the field alone leaves these accessors unchanged.
	 */
	public String getValidity_name() {
		return validity_name;
	}

	public void setValidity_name(String validity_name) {
		this.validity_name = validity_name;
	}

}
