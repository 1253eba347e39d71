/*
 * Carries one recommendation entry as eight string fields, all set together by the single
 * constructor. Each field has a getter and setter, and toString prints every field. Counts and the
 * sign-up flag stay as text, so any parsing or comparison is up to the caller.
 */
package com.lorlania.sibalu.bean;

import java.io.Serializable;

public class TuiJianDataBean implements Serializable{

	/**
	 * Fixed so that serialized instances remain compatible across rebuilds while the fields are
	 * unchanged.
	 */
	private static final long serialVersionUID = 2122108776185828717L;
	String title;
	String tdata;
	String day;
	String localtion;
	/**
	 * Counts are stored as given, for example "12", and are never parsed; a null argument stays
	 * null.
	 */
	String baoMingCount;
	String likeCount;
	String isBaoMing;
	String url;
	
	/**
	 * There is no no-argument constructor, so every instance needs all eight values in this order:
	 * title first and url last, with isBaoMing seventh.
	 */
	public TuiJianDataBean(String title, String tdata, String day,
			String localtion, String baoMingCount, String likeCount,
			String isBaoMing, String url) {
		super();
		this.title = title;
		this.tdata = tdata;
		this.day = day;
		this.localtion = localtion;
		this.baoMingCount = baoMingCount;
		this.likeCount = likeCount;
		this.isBaoMing = isBaoMing;
		this.url = url;
	}
	@Override
	public String toString() {
		// Null fields print as the text "null", because string concatenation converts them that
		// way.
		return "TuiJianDataBean [title=" + title + ", tdata=" + tdata
				+ ", day=" + day + ", localtion=" + localtion
				+ ", baoMingCount=" + baoMingCount + ", likeCount=" + likeCount
				+ ", isBaoMing=" + isBaoMing + ", url=" + url + "]";
	}
	public String getTitle() {
		return title;
	}
	public void setTitle(String title) {
		this.title = title;
	}
	public String getTdata() {
		return tdata;
	}
	public void setTdata(String tdata) {
		this.tdata = tdata;
	}
	public String getDay() {
		return day;
	}
	public void setDay(String day) {
		this.day = day;
	}
	public String getLocaltion() {
		return localtion;
	}
	public void setLocaltion(String localtion) {
		this.localtion = localtion;
	}
	public String getBaoMingCount() {
		return baoMingCount;
	}
	public void setBaoMingCount(String baoMingCount) {
		this.baoMingCount = baoMingCount;
	}
	public String getLikeCount() {
		return likeCount;
	}
	public void setLikeCount(String likeCount) {
		this.likeCount = likeCount;
	}
	public String getIsBaoMing() {
		return isBaoMing;
	}
	public void setIsBaoMing(String isBaoMing) {
		this.isBaoMing = isBaoMing;
	}
	public String getUrl() {
		return url;
	}
	public void setUrl(String url) {
		this.url = url;
	}
	
	
	
}
