package com.zenrotor.zenrotor.domain.json;

/**
 * 筛选菜单的一行：一个商品分组
 * <p>
 * gid and title come from the server; brand is not sent by it, it holds the title of the value
 * the user picked for this row (null until a pick).
 */
public class ComboInfoBean {

	private String gid;
	private String title;
	private String brand;

	public String getGid() {
		return gid;
	}

	public void setGid(String gid) {
		this.gid = gid;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getBrand() {
		return brand;
	}

	public void setBrand(String brand) {
		this.brand = brand;
	}

}
