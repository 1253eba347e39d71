/*
 * Static helpers that test strings with String.matches, which requires the whole string to match,
 * plus a mutable static flag.
 */
package com.lorlania.sibalu.utils;

// Input checks and the login style of the current session ("" or "verifylogin").
public class CheckUtils {

	/**
	 * Global value read and written by other classes; it lasts only as long as the process.
	 */
	public static String loginStyle = "";

	public static boolean isMobileNO(String mobiles) {
		// Eleven characters: 1, one character from the bracket class, then nine digits;
		// 13812345678 matches.
		return mobiles.matches("^1[3|4|5|7|8][0-9]{9}$");
	}

	public static boolean isEmail(String email) {
		return email.matches("^[\\w.+-]+@[\\w-]+(\\.[\\w-]+)+$");
	}

	/** Removes spaces, tabs and line breaks. */
	public static String replaceBlank(String str) {
		return str.replaceAll("\\s", "");
	}
}
