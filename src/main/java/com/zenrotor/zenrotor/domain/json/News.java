package com.zenrotor.zenrotor.domain.json;

/**
 * 新闻资讯 (api/item/lists/model/news): content is the address of the article, create_time in Unix seconds.
 */
public class News {

	private String title;
	private String create_time;
	private String content;

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getCreate_time() {
		return create_time;
	}

	public void setCreate_time(String create_time) {
		this.create_time = create_time;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}
}
