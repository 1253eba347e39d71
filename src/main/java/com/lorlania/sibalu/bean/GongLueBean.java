/*
 * Carries one gonglue entry's display data as plain strings: title, date, day count, image paths,
 * counters, nickname, id and gonglue_jianjie. Three constructors fill different subsets of these,
 * and getters and setters give access to every field. Counts such as like, pingLun and download
 * are kept as text, so nothing here parses or checks them.
 */
package com.lorlania.sibalu.bean;

import java.io.Serializable;

public class GongLueBean implements Serializable{
/**
 * Fixed serial id. Changing it makes instances serialized under the old value fail to deserialize
 * with InvalidClassException.
 */
private static final long serialVersionUID = -4948460520715062928L;
/**
 * Fields are package-private, so other classes in this package can read or write them directly
 * without going through the setters.
 */
String title;   //标题
String date;     //日期
String day;   	 //天数
String mainUrl;  //主图路径
String userUrl;  //用户头像路径
String like;    //like
String pingLun;   //评论
String download;  //下载
String nickName;  //昵称

/**
 * Eleven-argument form, and the only constructor that sets gonglue_jianjie. Because every
 * parameter is a String, swapping two arguments still compiles and silently stores values in the
 * wrong fields.
 */
public GongLueBean(String gonglue_id, String title, String gonglue_jianjie,
		String date, String day, String mainUrl, String userUrl, String like,
		String pingLun, String download, String nickName) {
	super();
	this.gonglue_id = gonglue_id;
	this.title = title;
	this.gonglue_jianjie = gonglue_jianjie;
	this.date = date;
	this.day = day;
	this.mainUrl = mainUrl;
	this.userUrl = userUrl;
	this.like = like;
	this.pingLun = pingLun;
	this.download = download;
	this.nickName = nickName;
}

public String getGonglue_jianjie() {
	return gonglue_jianjie;
}

public void setGonglue_jianjie(String gonglue_jianjie) {
	this.gonglue_jianjie = gonglue_jianjie;
}
/**
 * Declared below the methods but still an ordinary instance field. Until a constructor or setter
 * assigns it, its value is null.
 */
String gonglue_id;  //gonglue_id
String gonglue_jianjie;
public String getGonglue_id() {
	return gonglue_id;
}

public void setGonglue_id(String gonglue_id) {
	this.gonglue_id = gonglue_id;
}

@Override
public String toString() {
	// Prints every field, including those a constructor left null, which show up as "null".
	return "GongLueBean [gonglue_id=" + gonglue_id + ", title=" + title
			+ ", gonglue_jianjie=" + gonglue_jianjie + ", date=" + date
			+ ", day=" + day + ", mainUrl=" + mainUrl + ", userUrl=" + userUrl
			+ ", like=" + like + ", pingLun=" + pingLun + ", download="
			+ download + ", nickName=" + nickName + "]";
}

/**
 * Nine-argument form. It leaves gonglue_id and gonglue_jianjie null, so callers that need them
 * must call the setters afterwards.
 */
public GongLueBean(String title, String date, String day, String mainUrl,
		String userUrl, String like, String pingLun, String download,
		String nickName) {
	super();
	this.title = title;
	this.date = date;
	this.day = day;
	this.mainUrl = mainUrl;
	this.userUrl = userUrl;
	this.like = like;
	this.pingLun = pingLun;
	this.download = download;
	this.nickName = nickName;
}

public String getNickName() {
	return nickName;
}
/**
 * Ten-argument form. It sets gonglue_id but leaves gonglue_jianjie null. Overloads are chosen by
 * argument count, so an eleven-argument call reaches the other constructor instead.
 */
public GongLueBean(String gonglue_id,String title, String date, String day, String mainUrl,
		String userUrl, String like, String pingLun, String download,
		String nickName) {
	super();
	this.gonglue_id=gonglue_id;
	this.title = title;
	this.date = date;
	this.day = day;
	this.mainUrl = mainUrl;
	this.userUrl = userUrl;
	this.like = like;
	this.pingLun = pingLun;
	this.download = download;
	this.nickName = nickName;
}

public void setNickName(String nickName) {
	this.nickName = nickName;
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
public String getPingLun() {
	return pingLun;
}
public void setPingLun(String pingLun) {
	this.pingLun = pingLun;
}
public String getDownload() {
	return download;
}
public void setDownload(String download) {
	this.download = download;
}
}
