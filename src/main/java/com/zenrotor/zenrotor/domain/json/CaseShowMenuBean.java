/*
 * Holds one category's id and title as strings; CaseShowMenuAdapter shows the title in each menu
 * row.
 */
package com.zenrotor.zenrotor.domain.json;

/**
 * 精品案例筛选的一级分类 (api/category/casecate)
 */
public class CaseShowMenuBean {

	private String id;
	private String title;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}
}
