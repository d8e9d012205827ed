package com.zenrotor.zenrotor.domain.json;

import java.io.Serializable;

/**
 * Body that sets the user's avatar: head is the sha1 the image upload returned.
 */
public class HeadBean implements Serializable {

	private static final long serialVersionUID = 1L;
	private String uid;//用户id
	private String head;//头像

	public String getUid() {
		return uid;
	}

	public void setUid(String uid) {
		this.uid = uid;
	}

	public String getHead() {
		return head;
	}

	public void setHead(String head) {
		this.head = head;
	}

}
