/*
 * Carries one after-sales record parsed from the server. Every value is kept as text, times and
 * status included, and the class is Serializable so a record can be handed on whole.
 */
package com.zenrotor.zenrotor.domain.json;

import java.io.Serializable;

/**
 * One after-sales record. status "2" means solved.
 */
public class MyAfterSalesBean implements Serializable {

	/**
	 * Pinned at 1 so the serial form stays compatible when fields are added or removed.
	 */
	private static final long serialVersionUID = 1L;
	private String id;//售后记录id
	/**
	 * May be null or empty when the reply has no images, so check before reading the first
	 * element.
	 */
	private String[] cover;//商品图片
	private String title;//商品名
	private String create_time;//申请时间
	/**
	 * Text, not a number, so compare it with equals against string codes rather than parsing it.
	 */
	private String status;//处理状态
	private String sale_content;//售后内容

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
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

	public String getCreate_time() {
		return create_time;
	}

	public void setCreate_time(String create_time) {
		this.create_time = create_time;
	}

	public String getStatus() {
		return status;
	}

	public void setStatus(String status) {
		this.status = status;
	}

	public String getSale_content() {
		return sale_content;
	}

	public void setSale_content(String sale_content) {
		this.sale_content = sale_content;
	}

}
