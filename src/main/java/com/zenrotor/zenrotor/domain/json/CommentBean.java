/*
 * Holds one product review as read from the server. It is Serializable so it can travel inside
 * CommodityDetailsBean.
 */
package com.zenrotor.zenrotor.domain.json;

import java.io.Serializable;

/**
 * 商品评价
 * <p>
 * level is the number of stars as text, create_time a timestamp in seconds as text.
 */
public class CommentBean implements Serializable {

	private static final long serialVersionUID = 1L;
	/**
	 * Text, so it must be parsed before it is used as a count; "4" means four stars.
	 */
	private String level;
	private String content;
	private String author_name;
	/**
	 * Seconds, not milliseconds: "1500000000" times 1000 gives the millisecond value that Java
	 * dates take.
	 */
	private String create_time;
	private String[] imgpic;

	public String getLevel() {
		return level;
	}

	public void setLevel(String level) {
		this.level = level;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public String getAuthor_name() {
		return author_name;
	}

	public void setAuthor_name(String author_name) {
		this.author_name = author_name;
	}

	public String getCreate_time() {
		return create_time;
	}

	public void setCreate_time(String create_time) {
		this.create_time = create_time;
	}

	public String[] getImgpic() {
		return imgpic;
	}

	public void setImgpic(String[] imgpic) {
		this.imgpic = imgpic;
	}

}
