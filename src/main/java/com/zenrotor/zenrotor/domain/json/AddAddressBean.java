package com.zenrotor.zenrotor.domain.json;

import java.io.Serializable;

/**
 * Body that makes an address the default one: only its id and is_default "1" are sent.
 */
public class AddAddressBean implements Serializable {

	private static final long serialVersionUID = 1L;
	private String id;//收货地址id
	private String is_default;//是否默认地址

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getIs_default() {
		return is_default;
	}

	public void setIs_default(String is_default) {
		this.is_default = is_default;
	}

}
