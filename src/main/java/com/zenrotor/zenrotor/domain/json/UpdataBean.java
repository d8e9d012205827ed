/*
 * Holds the download address parsed from an update check, with no logic.
 */
package com.zenrotor.zenrotor.domain.json;

/**
 * 检查更新返回的新版本：下载地址
 */
public class UpdataBean {

	private String url;

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}

}
