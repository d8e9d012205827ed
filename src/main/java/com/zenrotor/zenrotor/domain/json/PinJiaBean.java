/*
 * Serializable bean for one product review: author, goods id, anonymity flag, rating level, image
 * and comment text, each held as a plain string behind a getter and setter. Because the flag and
 * level are strings, nothing here parses them or checks their range.
 */
package com.zenrotor.zenrotor.domain.json;

import java.io.Serializable;

public class PinJiaBean implements Serializable{
	private static final long serialVersionUID = 1L;
	private String author;//作者
	private String good_id;//商品id
	private String is_anonymous;//是否匿名
	private String level;//商品评价等级
	/**
	 * Unlike the banner bean, a review holds a single image string rather than an array.
	 */
	private String imgpic;//图片
	private String content;//评论内容
	public String getAuthor() {
		return author;
	}
	public void setAuthor(String author) {
		this.author = author;
	}
	public String getGood_id() {
		return good_id;
	}
	public void setGood_id(String good_id) {
		this.good_id = good_id;
	}
	public String getIs_anonymous() {
		return is_anonymous;
	}
	public void setIs_anonymous(String is_anonymous) {
		this.is_anonymous = is_anonymous;
	}
	public String getLevel() {
		return level;
	}
	public void setLevel(String level) {
		this.level = level;
	}
	public String getImgpic() {
		return imgpic;
	}
	public void setImgpic(String imgpic) {
		this.imgpic = imgpic;
	}
	public String getContent() {
		return content;
	}
	public void setContent(String content) {
		this.content = content;
	}
	
	
	
}
