/*
 * The type is a string code, not a number; both fields stay null until their setters run.
 */
package com.zenrotor.zenrotor.domain.json;

/**
 * 收藏上传的实体：商品id、收藏类型（"1"为商品）
 */
public class AddToCollentBean {

	private String good_id;
	private String type;

	public String getGood_id() {
		return good_id;
	}

	public void setGood_id(String good_id) {
		this.good_id = good_id;
	}

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

}
