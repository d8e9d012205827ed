package com.zenrotor.zenrotor.domain.json;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * 商品详情：商品、评价总数和评价列表
 * <p>
 * Travels whole to the second details page, so its parts are Serializable too.
 */
public class CommodityDetailsBean implements Serializable {

	private static final long serialVersionUID = 1L;
	private GoodsBean goods;
	private String count;
	private ArrayList<CommentBean> comment;

	public GoodsBean getGoods() {
		return goods;
	}

	public void setGoods(GoodsBean goods) {
		this.goods = goods;
	}

	/**
	 * Number of reviews, as text ("0" when there is none).
	 */
	public String getCount() {
		return count;
	}

	public void setCount(String count) {
		this.count = count;
	}

	public ArrayList<CommentBean> getComment() {
		return comment;
	}

	public void setComment(ArrayList<CommentBean> comment) {
		this.comment = comment;
	}

}
