/*
 * Groups a day name with a list of ShiJianZhouAddress entries. Both are private and reachable only
 * through the getters and setters, and it is Serializable with a fixed id.
 */
package com.lorlania.sibalu.bean;

import java.io.Serializable;
import java.util.List;

public class ShiJianZhouDay implements Serializable{
	
	private static final long serialVersionUID = -6492734079601153514L;
	private String dayName;
	/**
	 * Stays null until setAddressName is called.
	 */
	private List<ShiJianZhouAddress> addressName;
	
	
	@Override
	public String toString() {
		// The list part of this output depends on the list's own toString and on the toString of
		// each element.
		return "ShiJianZhouDay [dayName=" + dayName + ", addressName="
				+ addressName + "]";
	}
	public String getDayName() {
		return dayName;
	}
	public void setDayName(String dayName) {
		this.dayName = dayName;
	}
	public List<ShiJianZhouAddress> getAddressName() {
		return addressName;
	}
	/**
	 * Stores the caller's list itself rather than a copy, so the caller's later changes show
	 * through getAddressName.
	 */
	public void setAddressName(List<ShiJianZhouAddress> addressName) {
		this.addressName = addressName;
	}
}
