/*
 * Serializable bean for one featured category section: icon and image string arrays, a category
 * title and id, and a list of SystemProduct goods. The accessors store and return the given arrays
 * and list by reference, with no copies or null checks. Inside this package the simple name System
 * means this class rather than java.lang.System, so code here must write java.lang.System in full.
 */
package com.zenrotor.zenrotor.domain.json;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * 系统精选的虚拟bean
 */
public class System implements Serializable {

	private static final long serialVersionUID = 1L;
	private String[] icon;
	private String category_title;
	private String cate_id;
	private String[] imgpic;
	private ArrayList<SystemProduct> goods;
	
	
	public String[] getIcon() {
		return icon;
	}

	public void setIcon(String[] icon) {
		this.icon = icon;
	}

	public String[] getImgpic() {
		return imgpic;
	}

	public void setImgpic(String[] imgpic) {
		this.imgpic = imgpic;
	}

	public String getCategory_title() {
		return category_title;
	}

	public void setCategory_title(String category_title) {
		this.category_title = category_title;
	}

	public String getCate_id() {
		return cate_id;
	}

	public void setCate_id(String cate_id) {
		this.cate_id = cate_id;
	}

	public ArrayList<SystemProduct> getGoods() {
		return goods;
	}

	public void setGoods(ArrayList<SystemProduct> goods) {
		this.goods = goods;
	}

	public static long getSerialversionuid() {
		return serialVersionUID;
	}

}
