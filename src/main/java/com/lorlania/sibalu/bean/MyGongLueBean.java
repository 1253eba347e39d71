/*
 * Holds a gonglue's title, date, day count, main image path and published flag, plus an optional
 * list of MyTravelBean entries. The constructor sets the scalar fields, and setTravel attaches the
 * list later.
 */
package com.lorlania.sibalu.bean;

import java.io.Serializable;
import java.util.List;

public class MyGongLueBean implements Serializable{
private static final long serialVersionUID = -6471818122560076845L;
   String title;   //标题
   String date;     //日期
   String day;   	 //天数
   String mainUrl;  //主图路径
   /**
    * Jianjie is never set by the constructor and has no accessor in this class.
    */
   String  Jianjie;
   /**
    * traverList stays null until setTravel is called, so getTravel returns null before that.
    */
   List<MyTravelBean> traverList;
Boolean fabu;  //是否发布了
/**
 * The output leaves out Jianjie and the travel list.
 */
@Override
public String toString() {
	return "GongLueBean [title=" + title + ", date=" + date + ", day=" + day
			+ ", mainUrl=" + mainUrl + ", fabu=" + fabu + "]";
}

public MyGongLueBean(String title, String date, String day, String mainUrl,
		Boolean fabu) {
	super();
	this.title = title;
	this.date = date;
	this.day = day;
	this.mainUrl = mainUrl;
	this.fabu = fabu;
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

/**
 * The published flag. It is a Boolean and may be null, so unboxing it to boolean can throw.
 */
public Boolean   getFabu() {
	return fabu;
}

public void setFabu(Boolean  fabu) {
	this.fabu = fabu;
}
/**
 * Stores the caller's list itself, so changes the caller makes to it afterwards are visible
 * through getTravel.
 */
public void setTravel(List<MyTravelBean> list){
	this.traverList=list;
}
public  List<MyTravelBean>  getTravel(){
	return traverList;
}
}
