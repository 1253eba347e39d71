/*
 * Holds one activity's data as strings: title, dates, addresses, image paths, counters, flags,
 * content, id and link. A full constructor fills most fields, and a single-argument constructor
 * sets only the main image path. Every field has a getter and setter, and flags such as IsJoin and
 * IsLover are text, not booleans.
 */
package com.lorlania.sibalu.bean;

import java.io.Serializable;

public class HouDongBean implements Serializable {
	/**
	 * Fixed serial id. Changing it breaks deserialization of instances stored under the old value.
	 */
	private static final long serialVersionUID = 8914514224117185306L;
	String title; // 标题
	String date; // 日期
	String day; // 天数
	String address; // 地址
	String mainUrl; // 主图路径
	String userUrl; // 用户头像路径
	String like; // like
	String download; // 下载
	String canyu;
	String nickName;
	/**
	 * The capitalized fields are written in their setters without this. The lowercase parameter
	 * names keep the field and parameter distinct, so this works.
	 */
	String FromAddress;
	String ToAddress;
	String IsJoin;
	String IsLover;
	String huoDongcontext;
	String activityId;
	String huoDongLink;
	

	public String getActivityId() {
		return activityId;
	}

	public void setActivityId(String activityId) {
		this.activityId = activityId;
	}

	public String getFromAddress() {
		return FromAddress;
	}

	public void setFromAddress(String fromAddress) {
		FromAddress = fromAddress;
	}

	public String getToAddress() {
		return ToAddress;
	}

	public void setToAddress(String toAddress) {
		ToAddress = toAddress;
	}

	public String getIsJoin() {
		return IsJoin;
	}

	public void setIsJoin(String isJoin) {
		IsJoin = isJoin;
	}

	public String getIsLover() {
		return IsLover;
	}

	public void setIsLover(String isLover) {
		IsLover = isLover;
	}

	public String getHuoDongcontext() {
		return huoDongcontext;
	}

	public void setHuoDongcontext(String huoDongcontext) {
		this.huoDongcontext = huoDongcontext;
	}

	public String getHuoDongLink() {
		return huoDongLink;
	}

	public void setHuoDongLink(String huoDongLink) {
		this.huoDongLink = huoDongLink;
	}

	/**
	 * The dizhi parameter is stored in address. userUrl, download and nickName are not parameters
	 * and stay null until their setters are called. With fourteen String parameters, a misordered
	 * call, such as passing like before canyu, compiles and stores wrong values.
	 */
	public HouDongBean(String title, String date, String day, String dizhi,
			String mainUrl, String canyu, String like, String FromAddress,
			String ToAddress, String IsJoin, String IsLover,
			String huoDongcontext, String activityId, String huoDongLink) {
		super();
		this.title = title;
		this.date = date;
		this.day = day;
		this.address = dizhi;
		this.mainUrl = mainUrl;
		this.canyu = canyu;
		this.like = like;

		this.FromAddress = FromAddress;
		this.ToAddress = ToAddress;
		this.IsJoin = IsJoin;
		this.IsLover = IsLover;
		this.huoDongcontext = huoDongcontext;
		this.activityId = activityId;
		this.huoDongLink = huoDongLink;
	}

	/**
	 * Sets only mainUrl. Every other field stays null, so getters on such an instance return null.
	 */
	public HouDongBean(String mainUrl) {
		super();
		this.mainUrl = mainUrl;
	}

	public String getNickName() {
		return nickName;
	}

	public void setNickName(String nickName) {
		this.nickName = nickName;
	}

	public void setAddress(String address) {
		this.address = address;
	}

	public String getAddress() {
		return address;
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

	public String getMainUrl() {
		return mainUrl;
	}

	public void setMainUrl(String mainUrl) {
		this.mainUrl = mainUrl;
	}

	public String getUserUrl() {
		return userUrl;
	}

	public void setUserUrl(String userUrl) {
		this.userUrl = userUrl;
	}

	public String getLike() {
		return like;
	}

	public void setLike(String like) {
		this.like = like;
	}

	public void setCanyu(String canyu) {
		this.canyu = canyu;
	}

	public String getCanyu() {
		return canyu;
	}

	public String getDownload() {
		return download;
	}

	public void setDownload(String download) {
		this.download = download;
	}
}
