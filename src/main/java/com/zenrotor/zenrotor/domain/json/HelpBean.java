package com.zenrotor.zenrotor.domain.json;

import java.io.Serializable;

/**
 * One help article; url is the page opened in the browser screen.
 */
public class HelpBean implements Serializable {

	private static final long serialVersionUID = 1L;
	private String url;//文章地址
	private String title;//标题

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

}
