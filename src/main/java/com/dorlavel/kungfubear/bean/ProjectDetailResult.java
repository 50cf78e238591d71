/*
 * Unlike the project list, data here is a single ProjectInfo.
 */
package com.dorlavel.kungfubear.bean;

/**
 * 项目详情
 */
public class ProjectDetailResult extends BaseResult {

	private ProjectInfo data;

	public ProjectInfo getData() {
		return data;
	}
}
