/*
 * Declares a private list of ShangChengGalleryBean that nothing in this class assigns or reads, so
 * it stays null.
 */
package com.lorlania.sibalu.bean;

import java.util.List;

public class ShangChengDetailsBean {

	private List<ShangChengGalleryBean> galleryList;
	
}
