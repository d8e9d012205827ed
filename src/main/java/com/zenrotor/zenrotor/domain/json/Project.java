package com.zenrotor.zenrotor.domain.json;

/**
 * 工程效果 (api/item/gcxglist): a picture and title in the home strip; content is the address of its web page.
 */
public class Project {

	private String[] imgpic;
	private String title;
	/** 工程效果页面的网址 */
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
