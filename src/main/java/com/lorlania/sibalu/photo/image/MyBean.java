/*
 * Public-field holder for one posted item: author, text, time and image URLs.
 */
package com.lorlania.sibalu.photo.image;

public class MyBean {

	public int id;

	public String avator;

	public String name;

	public String content;

	public String time;

	public String[] urls;

}
