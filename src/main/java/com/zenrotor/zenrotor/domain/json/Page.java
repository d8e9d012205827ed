/*
 * Holds the page object of a paged reply. The current page comes as text, so parse it before any
 * arithmetic.
 */
package com.zenrotor.zenrotor.domain.json;

import java.io.Serializable;

/**
 * 分页信息（返回的page对象）：当前页
 */
public class Page implements Serializable {

	private static final long serialVersionUID = 1L;

	private String page;

	public String getPage() {
		return page;
	}

	public void setPage(String page) {
		this.page = page;
	}

}
