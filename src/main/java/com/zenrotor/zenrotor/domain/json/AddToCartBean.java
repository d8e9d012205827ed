/*
 * Both the id and the quantity are strings, so a count of three is held as "3"; unset fields stay
 * null.
 */
package com.zenrotor.zenrotor.domain.json;

/**
 * 加入购物车上传的实体：商品id、数量
 */
public class AddToCartBean {

	private String good_id;
	private String good_num;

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

}
