/*
 * Groups a day label with an array of map points and an array of location strings. All three are
 * set in the constructor and replaceable through setters.
 */
package com.lorlania.sibalu.bean;

import com.amap.api.maps2d.model.LatLng;

import java.io.Serializable;
import java.util.Arrays;

public class MapBean implements Serializable {

	private static final long serialVersionUID = -5628558826178874070L;
	String DAY;
	LatLng[] mPoi;
	String[] mLocaltion;
	@Override
	public String toString() {
		// Arrays.toString prints the array contents rather than its identity, and it prints "null"
		// for a null array.
		return "MapBean [DAY=" + DAY + ", mPoi=" + Arrays.toString(mPoi)
				+ ", mLocaltion=" + Arrays.toString(mLocaltion) + "]";
	}
	/**
	 * Both arrays are stored by reference, so later changes to the caller's arrays show up in this
	 * bean. Nothing checks that mPoi and mLocaltion have matching lengths.
	 */
	public MapBean(String dAY, LatLng[] mPoi, String[] mLocaltion) {
		DAY = dAY;
		this.mPoi = mPoi;
		this.mLocaltion = mLocaltion;
	}
	public String getDAY() {
		return DAY;
	}
	public LatLng[] getmPoi() {
		return mPoi;
	}
	public String[] getmLocaltion() {
		return mLocaltion;
	}
	public void setDAY(String dAY) {
		DAY = dAY;
	}
	public void setmPoi(LatLng[] mPoi) {
		this.mPoi = mPoi;
	}
	public void setmLocaltion(String[] mLocaltion) {
		this.mLocaltion = mLocaltion;
	}
	
}
