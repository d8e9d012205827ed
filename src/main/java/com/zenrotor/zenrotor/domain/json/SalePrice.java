/*
 * Holds one special-price item parsed from a reply: id, cover images, title and price, all text,
 * with no logic.
 */
package com.zenrotor.zenrotor.domain.json;

/**
 * 首页特价套餐 (api/goods/lists/special_price/...). id is the goods id for CommodityDetailsActivity.
 */
public class SalePrice {

	private String id;
	/**
	 * May be null or empty, so check before showing the first image.
	 */
	private String[] cover;
	private String title;
	private String price;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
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

	public String getPrice() {
		return price;
	}

	public void setPrice(String price) {
		this.price = price;
	}
}
