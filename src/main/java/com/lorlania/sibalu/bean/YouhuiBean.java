/*
 * Holds one discount entry in one of two shapes. The three-value form holds content text, a jiaGe
 * price text and a main URL. The seven-value form holds id, title, image URL, add time, price,
 * content URL and state. Each constructor fills only its own group and leaves the other group
 * null. toString prints both groups, so the unused side shows as "null".
 */
package com.lorlania.sibalu.bean;

import java.io.Serializable;

public class YouhuiBean implements Serializable{

	private static final long serialVersionUID = -6507206908114462596L;
	String mainUrl;
	String Content;
	/**
	 * jiaGe and price are separate fields: the three-value constructor sets jiaGe, while the
	 * seven-value one sets price.
	 */
	String jiaGe;
	
	String id;
	String title;
	String ImageUrl;
	String addtime;
	String price;
	String content_url;
	String stat;
	
	
	@Override
	public String toString() {
		return "YouhuiBean [mainUrl=" + mainUrl + ", Content=" + Content
				+ ", jiaGe=" + jiaGe + ", id=" + id + ", title=" + title
				+ ", ImageUrl=" + ImageUrl + ", addtime=" + addtime
				+ ", price=" + price + ", content_url=" + content_url
				+ ", stat=" + stat + "]";
	}
	/**
	 * getJiaGe/setJiaGe and getjiaGe/setjiaGe read and write the same jiaGe field, so the two
	 * pairs are interchangeable.
	 */
	public String getJiaGe() {
		return jiaGe;
	}
	public void setJiaGe(String jiaGe) {
		this.jiaGe = jiaGe;
	}
	public YouhuiBean(String id, String title, String imageUrl,
			String addtime, String price, String content_url, String stat) {
		super();
		this.id = id;
		this.title = title;
		// The parameter is imageUrl and the field is ImageUrl, so the bare name assigns the field
		// without this.
		ImageUrl = imageUrl;
		this.addtime = addtime;
		this.price = price;
		this.content_url = content_url;
		this.stat = stat;
	}
	public String getId() {
		return id;
	}
	public void setId(String id) {
		this.id = id;
	}
	public String getTitle() {
		return title;
	}
	public void setTitle(String title) {
		this.title = title;
	}
	public String getImageUrl() {
		return ImageUrl;
	}
	public void setImageUrl(String imageUrl) {
		ImageUrl = imageUrl;
	}
	public String getAddtime() {
		return addtime;
	}
	public void setAddtime(String addtime) {
		this.addtime = addtime;
	}
	public String getPrice() {
		return price;
	}
	public void setPrice(String price) {
		this.price = price;
	}
	public String getContent_url() {
		return content_url;
	}
	public void setContent_url(String content_url) {
		this.content_url = content_url;
	}
	public String getStat() {
		return stat;
	}
	public void setStat(String stat) {
		this.stat = stat;
	}
	/**
	 * Arguments arrive as content, jiaGe, mainUrl, which is not the field declaration order where
	 * mainUrl comes first. Callers must pass the URL last.
	 */
	public YouhuiBean(String content, String jiaGe, String mainUrl) {
		super();
		this.mainUrl = mainUrl;
		Content = content;
		this.jiaGe = jiaGe;
	}
	
	public void setMainUrl(String mainUrl) {
		this.mainUrl = mainUrl;
	}
	public String getMainUrl() {
		return mainUrl;
	}
	public void setContent(String content) {
		Content = content;
	}
	public String getContent() {
		return Content;
	}
	public void setjiaGe(String jiage) {
		jiaGe = jiage;
	}
	public String getjiaGe() {
		return jiaGe;
	}
}
