package com.zenrotor.zenrotor.domain.json;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * Body of a new order. goods holds the ordered cart items; express_type is "1" for online payment
 * and "2" for cash on delivery. A field left null is not sent.
 */
public class CreateOrderBean implements Serializable {

	private static final long serialVersionUID = 1L;
	private String username;//收货人
	private String mobile;//手机号码
	private String address;//收货地址
	private ArrayList<ShoppingBean> goods;//商品
	private String message;//留言
	private String is_anonymous;//是否匿名
	private String express_type;//支付方式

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

	public ArrayList<ShoppingBean> getGoods() {
		return goods;
	}

	public void setGoods(ArrayList<ShoppingBean> goods) {
		this.goods = goods;
	}

	public String getMessage() {
		return message;
	}

	public void setMessage(String message) {
		this.message = message;
	}

	public String getIs_anonymous() {
		return is_anonymous;
	}

	public void setIs_anonymous(String is_anonymous) {
		this.is_anonymous = is_anonymous;
	}

	public String getExpress_type() {
		return express_type;
	}

	public void setExpress_type(String express_type) {
		this.express_type = express_type;
	}

}
