/*
 * Holds one title parsed from a reply, with a getter and setter only.
 */
package com.zenrotor.zenrotor.domain.json;

/**
 * 户型 (api/design/huxin)
 */
public class HuXinBean {

	private String title;

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}
}
