/*
 * Fixed map coordinates for the AMap 2D map SDK. They are held as public static final LatLng
 * values, so all callers share the same instances. Each LatLng takes latitude first, then
 * longitude, so poi1 lies at latitude 31.48286, longitude 103.596819.
 */
package com.lorlania.sibalu.utils;

import com.amap.api.maps2d.model.LatLng;

public class Constants {

	// 陕西西安
	public static final LatLng XIAN = new LatLng(34.341568, 108.940174);
	// 旅游攻略的坐标点
	public static final LatLng poi1 = new LatLng(31.48286, 103.596819);
	/**
	 * The points are separate named fields with no array or list, so adding one means adding a
	 * field and referring to it by name.
	 */
	public static final LatLng poi2 = new LatLng(31.477888, 103.586559);
	public static final LatLng poi3 = new LatLng(31.481674, 102.069861);
	public static final LatLng poi4 = new LatLng(30.882245, 101.898892);
	public static final LatLng poi5 = new LatLng(30.374135, 102.821056);
	public static final LatLng poi6 = new LatLng(30.145325, 102.936057);
	public static final LatLng poi7 = new LatLng(30.014442, 103.045004);
	public static final LatLng poi8 = new LatLng(30.576279, 104.071216);
	public static final LatLng poi9 = new LatLng(44.068508, 88.084337);
	public static final LatLng poi10 = new LatLng(43.954193, 88.105706);
	public static final LatLng poi11 = new LatLng(48.832590, 87.060961);
	public static final LatLng poi12 = new LatLng(47.717232, 86.850465);
	public static final LatLng poi13 = new LatLng(38.909671, 100.502259);

}
