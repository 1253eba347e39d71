/*
 * Wraps a list of strings; toString prints the list's contents.
 */
package com.lorlania.sibalu.photo.image;

import java.util.ArrayList;

public class MyMessage {

	public ArrayList<String> list;

	@Override
	public String toString() {
		return "MyMessage [list=" + list + "]";
	}
	
}
