/*
 * Serializable bean that carries a single File for an image, under the field Files; it is null
 * until setFiles is called.
 */
package com.zenrotor.zenrotor.domain.json;

import java.io.File;
import java.io.Serializable;

public class UpImgBean implements Serializable{

	private static final long serialVersionUID = 1L;
	private File Files;//图片地址

	public File getFiles() {
		return Files;
	}

	public void setFiles(File files) {
		Files = files;
	}
	
	
}
