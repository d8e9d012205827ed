package com.zenrotor.zenrotor.domain.json;

import java.io.Serializable;

/**
 * Body of an after-sales request on one order.
 */
public class ShouHouBean implements Serializable {

	private static final long serialVersionUID = 1L;
	private String order_id;//订单id
	private String content;//问题描述

	public String getOrder_id() {
		return order_id;
	}

	public void setOrder_id(String order_id) {
		this.order_id = order_id;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

}
