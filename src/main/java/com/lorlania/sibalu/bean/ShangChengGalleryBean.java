/*
 * Stores a single url string, set once by the constructor. The class has no getter for it.
 */
package com.lorlania.sibalu.bean;

public class ShangChengGalleryBean {

	private String url;

	public ShangChengGalleryBean(String url) {
		super();
		this.url = url;
	}
}
