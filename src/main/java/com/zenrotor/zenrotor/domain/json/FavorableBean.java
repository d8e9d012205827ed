/*
 * Plain holder for one promotion, filled from a JSON reply and read through its getters. It has no
 * logic, so a key missing from the reply leaves its field null, and arrays come back exactly as
 * parsed.
 */
package com.zenrotor.zenrotor.domain.json;

/**
 * 优惠活动 (api/activity/lists) and one activity with its goods (api/activity/info).
 * cover, goods_title and price are read only by adapter/combo/FavorableDetailsAdapter.
 */
public class FavorableBean {

	private String id;
	/**
	 * Kept as an array, so a caller that shows one element must first check for null and zero
	 * length.
	 */
	private String[] imgpic;
	private String ac_title;
	private String description;
	/**
	 * Unlike this class, each GoodsBean element is Serializable, so a single goods item can be
	 * passed on alone.
	 */
	private GoodsBean[] goods;
	private String[] cover;
	private String goods_title;
	private String price;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String[] getImgpic() {
		return imgpic;
	}

	public void setImgpic(String[] imgpic) {
		this.imgpic = imgpic;
	}

	public String getAc_title() {
		return ac_title;
	}

	public void setAc_title(String ac_title) {
		this.ac_title = ac_title;
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public GoodsBean[] getGoods() {
		return goods;
	}

	public void setGoods(GoodsBean[] goods) {
		this.goods = goods;
	}

	public String[] getCover() {
		return cover;
	}

	public void setCover(String[] cover) {
		this.cover = cover;
	}

	public String getGoods_title() {
		return goods_title;
	}

	public void setGoods_title(String goods_title) {
		this.goods_title = goods_title;
	}

	public String getPrice() {
		return price;
	}

	public void setPrice(String price) {
		this.price = price;
	}
}
