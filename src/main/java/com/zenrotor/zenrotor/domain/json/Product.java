package com.zenrotor.zenrotor.domain.json;

/**
 * 商品列表项（套餐分组、商品列表、搜索结果、筛选值共用）
 * <p>
 * id is the goods id (sent as gid to the details screen, or the value id of a filter);
 * gid is the id of the product group (cate_id of the goods filter, gid of the filter details).
 */
public class Product {

	private String id;
	private String gid;
	private String title;
	private String content;
	private String price;
	private String[] cover;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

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

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public String getPrice() {
		return price;
	}

	public void setPrice(String price) {
		this.price = price;
	}

	/**
	 * Image urls; the lists show the first one.
	 */
	public String[] getCover() {
		return cover;
	}

	public void setCover(String[] cover) {
		this.cover = cover;
	}

}
