/*
 * Generic serializable wrapper that pairs a list of T entities with a Page object that describes
 * paging. Neither field gets a default, so each getter returns null until its setter has been
 * called.
 */
package com.zenrotor.zenrotor.domain.json;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * json分页结果对象
 */
public class ResponseEntity<T> implements Serializable {

	private static final long serialVersionUID = 1L;

	private ArrayList<T> entitys; // json 实体

	private Page page;// 分页实体

	public ArrayList<T> getEntitys() {
		return entitys;
	}

	public void setEntitys(ArrayList<T> entitys) {
		this.entitys = entitys;
	}

	public static long getSerialversionuid() {
		return serialVersionUID;
	}

	public Page getPage() {
		return page;
	}

	public void setPage(Page page) {
		this.page = page;
	}

}
