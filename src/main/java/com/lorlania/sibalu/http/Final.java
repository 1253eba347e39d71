/*
 * Holds one shared string constant for use as a log tag.
 */
package com.lorlania.sibalu.http;

public class Final {
	 // Tag
    public static final String TAG = "TAG";
}
