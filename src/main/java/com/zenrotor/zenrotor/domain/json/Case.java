package com.zenrotor.zenrotor.domain.json;

/**
 * 案例展示 / 精品案例 (api/item/lists/model/caseshow, api/item/caselists).
 * content is the address of the case's web page, opened in BrowserActivity.
 */
public class Case {

	private String[] imgpic;
	private String title;
	/** 案例详情页的网址 */
	private String content;

	public String[] getImgpic() {
		return imgpic;
	}

	public void setImgpic(String[] imgpic) {
		this.imgpic = imgpic;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}
}
