/*
 * Carries one favourite product parsed from a reply. It is Serializable so it can be handed on
 * whole, and good_id and price stay text as sent.
 */
package com.zenrotor.zenrotor.domain.json;

import java.io.Serializable;

/**
 * One favourite product of the user.
 */
public class MyCollectBean implements Serializable {

	private static final long serialVersionUID = 1L;
	private String good_id;//商品id
	/**
	 * May be null or empty, so check before showing the first image.
	 */
	private String[] cover;//商品图片
	private String title;//商品名
	private String price;//价格

	public String getGood_id() {
		return good_id;
	}

	public void setGood_id(String good_id) {
		this.good_id = good_id;
	}

	public String[] getCover() {
		return cover;
	}

	public void setCover(String[] cover) {
		this.cover = cover;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getPrice() {
		return price;
	}

	public void setPrice(String price) {
		this.price = price;
	}

}
