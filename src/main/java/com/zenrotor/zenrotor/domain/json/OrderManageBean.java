package com.zenrotor.zenrotor.domain.json;

import java.io.Serializable;

/**
 * A row of an order list or of one order's detail: id is the order id, good_id the product's. In
 * the detail reply every row also carries the order's username, mobile, address, total_price,
 * express_type ("1" online payment, "2" cash on delivery) and message; the screen reads them from
 * the first row.
 */
public class OrderManageBean implements Serializable {

	private static final long serialVersionUID = 1L;
	private String id;//订单id
	private String good_id;//商品id
	private String[] cover;//商品图片
	private String title;//商品名
	private String price;//单价
	private String good_num;//数量
	private String username;//收货人
	private String mobile;//手机号码
	private String address;//收货地址
	private String total_price;//合计
	private String express_type;//支付方式
	private String message;//留言

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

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

	public String getPrice() {
		return price;
	}

	public void setPrice(String price) {
		this.price = price;
	}

	public String getGood_num() {
		return good_num;
	}

	public void setGood_num(String good_num) {
		this.good_num = good_num;
	}

	public String getUsername() {
		return username;
	}

	public void setUsername(String username) {
		this.username = username;
	}

	public String getMobile() {
		return mobile;
	}

	public void setMobile(String mobile) {
		this.mobile = mobile;
	}

	public String getAddress() {
		return address;
	}

	public void setAddress(String address) {
		this.address = address;
	}

	public String getTotal_price() {
		return total_price;
	}

	public void setTotal_price(String total_price) {
		this.total_price = total_price;
	}

	public String getExpress_type() {
		return express_type;
	}

	public void setExpress_type(String express_type) {
		this.express_type = express_type;
	}

	public String getMessage() {
		return message;
	}

	public void setMessage(String message) {
		this.message = message;
	}

}
