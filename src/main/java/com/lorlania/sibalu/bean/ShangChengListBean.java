/*
 * Has no setters or constructor arguments. Gson writes the fields by name, so renaming any field,
 * including the goos_ ones, breaks the mapping.
 */
package com.lorlania.sibalu.bean;

/** A shop goods item, filled by Gson from the JSON keys of the same names. */
public class ShangChengListBean {

	private String goods_name;
	private String goos_price;
	private String goos_url;

	public String getGoods_name() {
		return goods_name;
	}

	public String getGoos_price() {
		return goos_price;
	}

	public String getGoos_url() {
		return goos_url;
	}
}
