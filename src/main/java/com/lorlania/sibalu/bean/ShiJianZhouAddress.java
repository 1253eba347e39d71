/*
 * Immutable value. Being Serializable, it can travel in an Intent extra or Bundle, and the fixed
 * serialVersionUID keeps stored forms readable after compatible changes to the class.
 */
package com.lorlania.sibalu.bean;

import java.io.Serializable;

/** A located place of a travel day: its name and coordinates as text. */
public class ShiJianZhouAddress implements Serializable {

	private static final long serialVersionUID = 1L;
	private String address;
	private String lat;
	private String lng;

	public ShiJianZhouAddress(String address, String lat, String lng) {
		this.address = address;
		this.lat = lat;
		this.lng = lng;
	}

	public String getAddress() {
		return address;
	}

	public String getLat() {
		return lat;
	}

	public String getLng() {
		return lng;
	}
}
