/*
 * Holds one travel entry: title, date, day count, main image path, address and content, all as
 * strings. The short constructor leaves the address and content null, and the long one sets every
 * field.
 */
package com.lorlania.sibalu.bean;

import java.io.Serializable;

public class MyTravelBean implements Serializable {
	/**
	 * Fixed serial id. Changing it makes earlier serialized instances fail to deserialize.
	 */
	private static final long serialVersionUID = -6471818122560076845L;
	String title; // 标题
	String date; // 日期
	String day; // 天数
	String mainUrl; // 主图路径
	String diZhi; // 地址
	String travelContent; // 内容

	/**
	 * The output leaves out diZhi and travelContent, so it cannot show whether those fields were
	 * set.
	 */
	@Override
	public String toString() {
		return "MyTravelBean [title=" + title + ", date=" + date + ", day="
				+ day + ", mainUrl=" + mainUrl + "]";
	}

	/**
	 * Short form. diZhi and travelContent stay null until setDiZhi or setTravelContent is called.
	 */
	public MyTravelBean(String title, String date, String day, String mainUrl) {
		super();
		this.title = title;
		this.date = date;
		this.day = day;
		this.mainUrl = mainUrl;
	}

	/**
	 * The DiZhi parameter is stored in diZhi.
	 */
	public MyTravelBean(String title, String date, String day, String mainUrl,
			String DiZhi, String travelContent) {
		super();
		this.title = title;
		this.date = date;
		this.day = day;
		this.mainUrl = mainUrl;
		this.diZhi = DiZhi;
		this.travelContent = travelContent;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getDate() {
		return date;
	}

	public void setDate(String date) {
		this.date = date;
	}

	public String getDay() {
		return day;
	}

	public void setDay(String day) {
		this.day = day;
	}

	public void setDiZhi(String dizhi) {
		this.diZhi = dizhi;
	}

	public String getDiZhi() {
		return diZhi;
	}

	public void setTravelContent(String travelContent) {
		this.travelContent = travelContent;
	}

	public String getTravelContent() {
		return travelContent;
	}

	public String getMainUrl() {
		return mainUrl;
	}

	public void setMainUrl(String mainUrl) {
		this.mainUrl = mainUrl;
	}

}
