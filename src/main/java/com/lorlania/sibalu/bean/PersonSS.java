/*
 * Keeps process-wide static string arrays with no instance state. Any code can read or replace
 * them, and every reader sees the latest assignment.
 */
package com.lorlania.sibalu.bean;

public class PersonSS {
	public static String[] names = null;
	public static String[] inLandId = null;
	/**
	 * With no initializer, these static references still start as null, the same as the fields set
	 * explicitly to null.
	 */
	public static String[] hotCountyId;
	public static String[] hotCounty;
	public static String[] froeignCounty = null;
	public static String[] froeignId = null;
	public static String[] froeignHotCounty = null;
	public static String[] froeignHotId = null;
}
