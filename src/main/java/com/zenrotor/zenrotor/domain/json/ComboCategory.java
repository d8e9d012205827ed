package com.zenrotor.zenrotor.domain.json;

import java.io.Serializable;

/**
 * 套餐分类
 * <p>
 * title is what the grid shows, name is the key of the category's product groups
 * (api/category/getPro/cate_name/), id the group id of its goods list.
 */
public class ComboCategory implements Serializable {

	private static final long serialVersionUID = 1L;
	private String id;
	private String name;
	private String title;
	private String[] imgpic;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	/**
	 * Icon urls; the grid shows the first one.
	 */
	public String[] getImgpic() {
		return imgpic;
	}

	public void setImgpic(String[] imgpic) {
		this.imgpic = imgpic;
	}

}
