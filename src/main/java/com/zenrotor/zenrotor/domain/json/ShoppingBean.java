package com.zenrotor.zenrotor.domain.json;

import java.io.Serializable;

/**
 * One cart item. price is a decimal text and good_num an integer text. selector is the tick the
 * cart screens set; the server does not send it, but it goes out as "selector" whenever the whole
 * bean is sent.
 */
public class ShoppingBean implements Serializable {

	private static final long serialVersionUID = 1L;
	private String id;//购物车id
	private String good_id;//商品id
	private String good_num;//数量
	private String price;//单价
	private String title;//商品名
	private String[] cover;//商品图片
	private boolean selector;//是否选中

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getGood_id() {
		return good_id;
	}

	public void setGood_id(String good_id) {
		this.good_id = good_id;
	}

	public String getGood_num() {
		return good_num;
	}

	public void setGood_num(String good_num) {
		this.good_num = good_num;
	}

	public String getPrice() {
		return price;
	}

	public void setPrice(String price) {
		this.price = price;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String[] getCover() {
		return cover;
	}

	public void setCover(String[] cover) {
		this.cover = cover;
	}

	public boolean isSelector() {
		return selector;
	}

	public void setSelector(boolean selector) {
		this.selector = selector;
	}

}
