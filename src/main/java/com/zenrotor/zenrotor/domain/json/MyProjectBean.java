package com.zenrotor.zenrotor.domain.json;

import java.io.Serializable;

/**
 * One design-plan application. It travels to the detail screen in the "bean" extra, so it is
 * Serializable. status "1" means solved.
 */
public class MyProjectBean implements Serializable {

	private static final long serialVersionUID = 1L;
	private String name;//申请人
	private String mobile;//手机号码
	private String create_time;//申请时间
	private String status;//处理状态
	private String remand;//需求

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getMobile() {
		return mobile;
	}

	public void setMobile(String mobile) {
		this.mobile = mobile;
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

	public String getRemand() {
		return remand;
	}

	public void setRemand(String remand) {
		this.remand = remand;
	}

}
