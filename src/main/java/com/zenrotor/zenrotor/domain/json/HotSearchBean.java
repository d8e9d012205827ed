/*
 * Holds one keyword parsed from a reply, with no logic of its own.
 */
package com.zenrotor.zenrotor.domain.json;

/**
 * 热门搜索关键字
 */
public class HotSearchBean {

	private String keyword;

	public String getKeyword() {
		return keyword;
	}

	public void setKeyword(String keyword) {
		this.keyword = keyword;
	}

}
