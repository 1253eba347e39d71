/*
 * Holds one activity's strings, the same fields as HouDongBean plus isLocation. The
 * fifteen-argument constructor fills most fields, and the mainUrl-only constructor leaves the rest
 * null. Flags such as IsJoin, IsLover and isLocation are text, so callers compare strings rather
 * than booleans.
 */
package com.lorlania.sibalu.bean;

import java.io.Serializable;

public class MyHuoDongBean implements Serializable {
	/**
	 * Fixed serial id. Changing it breaks deserialization of instances stored under the old value.
	 */
	private static final long serialVersionUID = 5879416203784117005L;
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
	 * Setters for these capitalized fields assign them without this. The lowercase parameter names
	 * keep the field and parameter apart.
	 */
	String FromAddress;
	String ToAddress;
	String IsJoin;
	String IsLover; // 是否喜欢
	String huoDongcontext;
	String activityId;
	
	String huoDongLink;
	/**
	 * Stored exactly as given. No parsing or validation happens here.
	 */
	String isLocation;      //是否本地活动

	public String getIsLocation() {
		return isLocation;
	}

	public void setIsLocation(String isLocation) {
		this.isLocation = isLocation;
	}

	/**
	 * dizhi is stored in address. userUrl, download and nickName are not parameters and remain
	 * null until their setters run. isLocation is the last argument, so callers coming from the
	 * HouDongBean form must append it.
	 */
	public MyHuoDongBean(String title, String date, String day, String dizhi,
			String mainUrl, String canyu, String like, String FromAddress,
			String ToAddress, String IsJoin, String IsLover,
			String huoDongcontext, String activityId, String huoDongLink,String isLocation) {
		super();
		this.title = title;
		this.date = date;
		this.day = day;
		this.address = dizhi;
		this.mainUrl = mainUrl;
		this.canyu = canyu;
		// The fields are assigned in a different order from the parameter list, but each
		// assignment is independent, so the order has no effect.
		this.like = like;

		this.FromAddress = FromAddress;
		this.ToAddress = ToAddress;
		this.IsJoin = IsJoin;
		this.IsLover = IsLover;
		this.huoDongcontext = huoDongcontext;
		this.activityId = activityId;
		this.huoDongLink = huoDongLink;
		this.isLocation=isLocation;
	}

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
	 * Sets only mainUrl. All other getters return null on such an instance until the setters are
	 * called.
	 */
	public MyHuoDongBean(String mainUrl) {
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
