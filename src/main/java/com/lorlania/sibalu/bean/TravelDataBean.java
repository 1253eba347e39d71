/*
 * Holds one travel entry as plain string fields. It covers both a locally saved guide and a shared
 * one, which adds user, counter and flag values. Three constructors fill nested subsets of the
 * fields, and the getters and setters read or replace single values with no checking or
 * conversion. Numbers and flags therefore stay as text, and any field a constructor does not take
 * stays null. TravelDataBaseManager reads nine of these values through the getters when it writes
 * or updates a row.
 */
package com.lorlania.sibalu.bean;

import java.io.Serializable;

//我的旅行table的数据定义
public class TravelDataBean implements Serializable{

	/**
	 * Fixed so that serialized copies stay readable after a rebuild, as long as the field set
	 * stays compatible.
	 */
	private static final long serialVersionUID = 991894739696672336L;
	String gonglue_title;// 标题
	String gonglue_jianjie;// 攻略简介
	String youji_jianjie;// 游记简介
	String path;// 图片地址
	String localtion;// 位置
	/**
	 * Latitude as text; it pairs with log, and the two are stored together as lat and lon columns.
	 */
	String lat;
	/**
	 * Used as the longitude: TravelDataBaseManager writes getLog() into the travel table's lon
	 * column.
	 */
	String log;
	String day;
	String date;// 时间
	/**
	 * Flag kept as free text; nothing here restricts it to particular values.
	 */
	String isLocaltion;// 是否为本地
	//我的旅行分享后会有以下几个字段
	String username;// 用户名
	String userlogo;// 用户头像
	String gonglue_id;// 攻略ID
	String download;// 下载量
	/**
	 * Counters such as like, download and pinglun are strings, so a caller must parse them before
	 * doing arithmetic.
	 */
	String like;// 喜欢量
	//c端收藏标志的存储位置，类似isLocaltion这个字段
	String islove;// 是否已收藏
	//用来判断是否为C端所有
	String IsMy;
	String pinglun;// 评论量
	
	public String getUsername() {
		return username;
	}
	public void setUsername(String username) {
		this.username = username;
	}
	public String getUserlogo() {
		return userlogo;
	}
	public void setUserlogo(String userlogo) {
		this.userlogo = userlogo;
	}
	public String getIslove() {
		return islove;
	}
	public void setIslove(String islove) {
		this.islove = islove;
	}

	
	/**
	 * Fills all eighteen fields, but the parameter order is not the field order. The user and id
	 * values come first, isLocaltion comes after like, and ismy is last. For example, the
	 * sixteenth argument becomes islove and the seventeenth becomes pinglun, so positional
	 * arguments must follow this list exactly.
	 */
	public TravelDataBean(String username, String userlogo, String gonglue_id,
			String gonglue_title, String gonglue_jianjie,
			String youji_jianjie, String path, String localtion, String lat,
			String log, String day, String date, String download,
			String like, String isLocaltion, String islove, String pinglun,
			String ismy) {
		super();
		this.username = username;
		this.userlogo = userlogo;
		this.gonglue_id = gonglue_id;
		this.gonglue_title = gonglue_title;
		this.gonglue_jianjie = gonglue_jianjie;
		this.youji_jianjie = youji_jianjie;
		this.path = path;
		this.localtion = localtion;
		this.lat = lat;
		this.log = log;
		this.day = day;
		this.date = date;
		this.download = download;
		this.like = like;
		this.isLocaltion = isLocaltion;
		this.islove = islove;
		this.pinglun = pinglun;
		this.IsMy = ismy;
	}

	public String getIsLocaltion() {
		return isLocaltion;
	}

	public void setIsLocaltion(String isLocaltion) {
		this.isLocaltion = isLocaltion;
	}

	public String getGonglue_title() {
		return gonglue_title;
	}

	public void setGonglue_title(String gonglue_title) {
		this.gonglue_title = gonglue_title;
	}

	public String getGonglue_jianjie() {
		return gonglue_jianjie;
	}

	public void setGonglue_jianjie(String gonglue_jianjie) {
		this.gonglue_jianjie = gonglue_jianjie;
	}

	public String getYouji_jianjie() {
		return youji_jianjie;
	}

	public void setYouji_jianjie(String youji_jianjie) {
		this.youji_jianjie = youji_jianjie;
	}

	public String getPath() {
		return path;
	}

	public void setPath(String path) {
		this.path = path;
	}

	public String getLocaltion() {
		return localtion;
	}

	public void setLocaltion(String localtion) {
		this.localtion = localtion;
	}

	public String getLat() {
		return lat;
	}

	public void setLat(String lat) {
		this.lat = lat;
	}

	public String getLog() {
		return log;
	}

	public void setLog(String log) {
		this.log = log;
	}

	public String getGonglue_id() {
		return gonglue_id;
	}

	public void setGonglue_id(String gonglue_id) {
		this.gonglue_id = gonglue_id;
	}

	public String getDay() {
		return day;
	}

	public void setDay(String day) {
		this.day = day;
	}

	public String getIsMy() {
		return IsMy;
	}

	public void setIsMy(String isMy) {
		// The parameter is isMy and the field is IsMy, so the bare name here already refers to the
		// field.
		IsMy = isMy;
	}
	public String getDate() {
		return date;
	}
	@Override
	public String toString() {
		// Plain concatenation turns any unset field into the text "null", which makes it easy to
		// spot which constructor built the bean.
		return "TravelDataBean [username=" + username + ", userlogo="
				+ userlogo + ", gonglue_id=" + gonglue_id + ", gonglue_title="
				+ gonglue_title + ", gonglue_jianjie=" + gonglue_jianjie
				+ ", youji_jianjie=" + youji_jianjie + ", path=" + path
				+ ", localtion=" + localtion + ", lat=" + lat + ", log=" + log
				+ ", day=" + day + ", date=" + date + ", download=" + download
				+ ", like=" + like + ", isLocaltion=" + isLocaltion
				+ ", islove=" + islove + ", IsMy=" + IsMy + ", pinglun="
				+ pinglun + "]";
	}
	public void setDate(String date) {
		this.date = date;
	}
	/**
	 * Builds a local record. It takes the nine content values plus isLocaltion, which comes ninth,
	 * just before date. The user, id, counter, islove and IsMy fields stay null.
	 */
	public TravelDataBean(String gonglue_title, String gonglue_jianjie,
			String youji_jianjie, String path, String localtion, String lat,
			String log, String day, String isLocaltion, String date) {
		super();
		this.gonglue_title = gonglue_title;
		this.gonglue_jianjie = gonglue_jianjie;
		this.youji_jianjie = youji_jianjie;
		this.path = path;
		this.localtion = localtion;
		this.lat = lat;
		this.log = log;
		this.day = day;
		this.isLocaltion = isLocaltion;
		this.date = date;
	}
	
	/**
	 * The nine-argument form leaves isLocaltion null as well, and date moves up to ninth place.
	 * With nine versus ten string arguments, the two constructors are chosen by count alone.
	 */
	public TravelDataBean(String gonglue_title, String gonglue_jianjie,
			String youji_jianjie, String path, String localtion, String lat,
			String log, String day, String date) {
		super();
		this.gonglue_title = gonglue_title;
		this.gonglue_jianjie = gonglue_jianjie;
		this.youji_jianjie = youji_jianjie;
		this.path = path;
		this.localtion = localtion;
		this.lat = lat;
		this.log = log;
		this.day = day;
		this.date = date;
	}
	public String getDownload() {
		return download;
	}
	public String getLike() {
		return like;
	}
	public String getPinglun() {
		return pinglun;
	}
	public void setDownload(String download) {
		this.download = download;
	}
	public void setLike(String like) {
		this.like = like;
	}
	public void setPinglun(String pinglun) {
		this.pinglun = pinglun;
	}

	
	
	
	
}
