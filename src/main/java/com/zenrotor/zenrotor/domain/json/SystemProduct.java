/*
 * Holds one item's id and cover images as parsed. It is Serializable so it can be passed whole,
 * and cover may be null or empty.
 */
package com.zenrotor.zenrotor.domain.json;

import java.io.Serializable;

/**
 * 系统精选分类下的商品：id和封面图
 */
public class SystemProduct implements Serializable {

	private static final long serialVersionUID = 1L;

	private String id;
	private String[] cover;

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

}
