/*
 * One page of projects; comparing currentPage with totalPage tells whether another page can be
 * requested.
 */
package com.dorlavel.kungfubear.bean;

import java.util.List;

/**
 * 项目列表（分页）
 */
public class ProjectListResult extends BaseResult {

	private List<ProjectItemInfo> data;
	private int currentPage;	//当前页
	private int totalPage;		//总页数

	public List<ProjectItemInfo> getData() {
		return data;
	}
	public int getCurrentPage() {
		return currentPage;
	}
	public int getTotalPage() {
		return totalPage;
	}
}
