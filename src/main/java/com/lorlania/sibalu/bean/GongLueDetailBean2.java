/*
 * Declares a class with no fields, constructors or methods, so instances hold no data.
 */
package com.lorlania.sibalu.bean;

public class GongLueDetailBean2 {
	
}
