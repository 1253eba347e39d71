/*
 * Holds two strings, gonglue and travel. The only constructor sets both, and getters and setters
 * read or replace each one.
 */
package com.lorlania.sibalu.bean;

public class DataBean {
	String gonglue;
	String travel;
	public String getGonglue() {
		return gonglue;
	}
	public void setGonglue(String gonglue) {
		this.gonglue = gonglue;
	}
	public String getTravel() {
		return travel;
	}
	public void setTravel(String travel) {
		this.travel = travel;
	}
	@Override
	public String toString() {
		return "DataBean [gonglue=" + gonglue + ", travel=" + travel + "]";
	}
	/**
	 * There is no no-argument constructor, so every instance is created with both values supplied,
	 * which may be null.
	 */
	public DataBean(String gonglue, String travel) {
		super();
		this.gonglue = gonglue;
		this.travel = travel;
	}
	
}
