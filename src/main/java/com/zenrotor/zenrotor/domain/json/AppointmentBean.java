package com.zenrotor.zenrotor.domain.json;

import java.io.Serializable;

/**
 * One booking of the user. create_time is in seconds, as TimeHelper.ParserTime reads it.
 */
public class AppointmentBean implements Serializable {

	private static final long serialVersionUID = 1L;
	private String good_id;//商品id
	private String[] cover;//商品图片
	private String title;//商品名
	private String create_time;//预定时间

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

	public String getCreate_time() {
		return create_time;
	}

	public void setCreate_time(String create_time) {
		this.create_time = create_time;
	}

}
