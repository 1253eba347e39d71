/*
 * Holds one item's data as strings: id, statues, date, day, logo, image path, time, address,
 * descriptions, coordinates, title and image count. A six-argument constructor fills only the day,
 * path, time, address, travel_jianjie and imgCount fields, while a fourteen-argument one fills all
 * of them. Getters and setters expose every field, and toString prints them all.
 */
package com.lorlania.sibalu.bean;

import java.io.Serializable;

public class ItemEntity implements Serializable {
	/**
	 * Fixed serial id. Changing it makes previously serialized instances fail to deserialize.
	 */
	private static final long serialVersionUID = -167138448124100450L;
	String  id;
	String  statues;
	String date;
	String day;
	String userlogo;
	String path;
	String travel_time;
	String address;
	String travel_jianjie;
	/**
	 * Coordinates are stored as text. Nothing here parses or range-checks them, so callers must
	 * convert lat and lon before using them as numbers.
	 */
	String lat;
	String lon;
	String gonglue_jianjie;
	String gonglue_title;
	/**
	 * The image count is also a string and may hold non-numeric text, since nothing here checks
	 * it.
	 */
	String imgCount;
	/**
	 * Short form. id, statues, date, userlogo, lat, lon, gonglue_jianjie and gonglue_title stay
	 * null until set.
	 */
	public ItemEntity(String day, String path, String travel_time,
			String address, String travel_jianjie, String imgCount) {
		super();
		this.day = day;
		this.path = path;
		this.travel_time = travel_time;
		this.address = address;
		this.travel_jianjie = travel_jianjie;
		this.imgCount = imgCount;
	}
	public String getImgCount() {
		return imgCount;
	}
	public void setImgCount(String imgCount) {
		this.imgCount = imgCount;
	}
	@Override
	public String toString() {
		// Fields a constructor did not set appear as "null" in this output.
		return "ItemEntity [id=" + id + ", statues=" + statues + ", date="
				+ date + ", day=" + day + ", userlogo=" + userlogo + ", path="
				+ path + ", travel_time=" + travel_time + ", address="
				+ address + ", travel_jianjie=" + travel_jianjie + ", lat="
				+ lat + ", lon=" + lon + ", gonglue_jianjie=" + gonglue_jianjie
				+ ", gonglue_title=" + gonglue_title + ", imgCount=" + imgCount
				+ "]";
	}
	/**
	 * Full form, taking arguments in field order. All are Strings, so swapped arguments compile
	 * without error.
	 */
	public ItemEntity(String id, String statues, String date, String day,
			String userlogo, String path, String travel_time, String address,
			String travel_jianjie, String lat, String lon,
			String gonglue_jianjie, String gonglue_title, String imgCount) {
		super();
		this.id = id;
		this.statues = statues;
		this.date = date;
		this.day = day;
		this.userlogo = userlogo;
		this.path = path;
		this.travel_time = travel_time;
		this.address = address;
		this.travel_jianjie = travel_jianjie;
		this.lat = lat;
		this.lon = lon;
		this.gonglue_jianjie = gonglue_jianjie;
		this.gonglue_title = gonglue_title;
		this.imgCount = imgCount;
	}
	public String getId() {
		return id;
	}
	public String getStatues() {
		return statues;
	}
	public String getDate() {
		return date;
	}
	public String getDay() {
		return day;
	}
	public String getUserlogo() {
		return userlogo;
	}
	public String getPath() {
		return path;
	}
	public String getTravel_time() {
		return travel_time;
	}
	public String getAddress() {
		return address;
	}
	public String getTravel_jianjie() {
		return travel_jianjie;
	}
	public String getLat() {
		return lat;
	}
	public String getLon() {
		return lon;
	}
	public void setId(String id) {
		this.id = id;
	}
	public void setStatues(String statues) {
		this.statues = statues;
	}
	public void setDate(String date) {
		this.date = date;
	}
	public void setDay(String day) {
		this.day = day;
	}
	public void setUserlogo(String userlogo) {
		this.userlogo = userlogo;
	}
	public void setPath(String path) {
		this.path = path;
	}
	public void setTravel_time(String travel_time) {
		this.travel_time = travel_time;
	}
	public void setAddress(String address) {
		this.address = address;
	}
	public void setTravel_jianjie(String travel_jianjie) {
		this.travel_jianjie = travel_jianjie;
	}
	public void setLat(String lat) {
		this.lat = lat;
	}
	public void setLon(String lon) {
		this.lon = lon;
	}
	public String getGonglue_jianjie() {
		return gonglue_jianjie;
	}
	public String getGonglue_title() {
		return gonglue_title;
	}
	public void setGonglue_jianjie(String gonglue_jianjie) {
		this.gonglue_jianjie = gonglue_jianjie;
	}
	public void setGonglue_title(String gonglue_title) {
		this.gonglue_title = gonglue_title;
	}
	
	
}
