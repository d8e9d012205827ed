/*
 * Serializable holder pairing an image id string with a display name string; nothing here checks
 * either value, and both are null until their setters are called.
 */
package com.zenrotor.zenrotor.domain;

import java.io.Serializable;

public class MainMenu implements Serializable{
	private static final long serialVersionUID = 1L;
	private String imageId;
	private String strName;
	public String getImageId() {
		return imageId;
	}
	public void setImageId(String imageId) {
		this.imageId = imageId;
	}
	public String getStrName() {
		return strName;
	}
	public void setStrName(String strName) {
		this.strName = strName;
	}
	public static long getSerialversionuid() {
		return serialVersionUID;
	}
	
}
