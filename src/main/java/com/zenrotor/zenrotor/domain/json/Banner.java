/*
 * Serializable bean for one banner entry: an id, text content, image strings, a category name and
 * id, and a creation time, all kept as strings. Every field is set and read only through plain
 * accessors, with no defaults, parsing or validation.
 */
package com.zenrotor.zenrotor.domain.json;

import java.io.Serializable;

/**
 * banner虚拟bean
 */
public class Banner implements Serializable {

	private static final long serialVersionUID = 1L;
	private String id;
	private String content;
	/**
	 * Stored and returned as the same array reference, so a caller that changes the array after
	 * setImgpic or getImgpic changes this bean too.
	 */
	private String[] imgpic;
	private String category_name;
	private String Cate_id;
	private String Create_time;
	
	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public String[] getImgpic() {
		return imgpic;
	}

	public void setImgpic(String[] imgpic) {
		this.imgpic = imgpic;
	}

	public String getCategory_name() {
		return category_name;
	}

	public void setCategory_name(String category_name) {
		this.category_name = category_name;
	}

	public String getCate_id() {
		return Cate_id;
	}

	public void setCate_id(String cate_id) {
		Cate_id = cate_id;
	}

	public String getCreate_time() {
		return Create_time;
	}

	public void setCreate_time(String create_time) {
		Create_time = create_time;
	}

	public static long getSerialversionuid() {
		return serialVersionUID;
	}

}
