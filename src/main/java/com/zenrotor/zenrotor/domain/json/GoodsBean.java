package com.zenrotor.zenrotor.domain.json;

import java.io.Serializable;

/**
 * 商品: the goods of a product's details (data.goods of api/goods/detail) and of a promotion
 * (goods[] of api/activity/info). It travels in Intents ("bean" extra), hence Serializable.
 */
public class GoodsBean implements Serializable {

	private static final long serialVersionUID = 1L;
	private String gid;
	private String title;
	private String goods_title;
	private String price;
	private String[] cover;
	private String[] imglist;
	/** 图文详情 */
	private String content;
	/** 效果页 (shared as the link, shown on the second tab) */
	private String effect;
	private String description;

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

	public String[] getCover() {
		return cover;
	}

	public void setCover(String[] cover) {
		this.cover = cover;
	}

	public String[] getImglist() {
		return imglist;
	}

	public void setImglist(String[] imglist) {
		this.imglist = imglist;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public String getEffect() {
		return effect;
	}

	public void setEffect(String effect) {
		this.effect = effect;
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}
}
