package com.zenrotor.zenrotor.domain.json;

/**
 * 解决方案 (api/solve/getcate): url is opened in BrowserActivity under title.
 */
public class SolutionBean {

	private String title;
	private String url;

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}
}
