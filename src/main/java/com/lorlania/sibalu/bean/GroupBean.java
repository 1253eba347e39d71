/*
 * Pairs a GongLue_title string with a Travel_title string. Both are set in the constructor and can
 * be replaced through setters.
 */
package com.lorlania.sibalu.bean;

import java.io.Serializable;

public class GroupBean implements Serializable{
private static final long serialVersionUID = 5712363365744683597L;
String GongLue_title;
String Travel_title;
public String getGongLue_title() {
	return GongLue_title;
}
public void setGongLue_title(String gongLue_title) {
	// The parameter differs from the field only in the case of its first letter, so the bare
	// assignment still writes the field without needing this.
	GongLue_title = gongLue_title;
}
public String getTravel_title() {
	return Travel_title;
}
public void setTravel_title(String travel_title) {
	Travel_title = travel_title;
}
public GroupBean(String gongLue_title, String travel_title) {
	super();
	GongLue_title = gongLue_title;
	Travel_title = travel_title;
}
@Override
public String toString() {
	return "GroupBean [GongLue_title=" + GongLue_title + ", Travel_title="
			+ Travel_title + "]";
}

}
