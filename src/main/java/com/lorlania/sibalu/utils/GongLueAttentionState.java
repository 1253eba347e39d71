/*
 * Public mutable static string that starts as "all". Any class can read or overwrite it.
 */
package com.lorlania.sibalu.utils;

/**
 * 旅游攻略页面的关注和全部状态
 *
 *
 */
public class GongLueAttentionState {
	
	public static String AttentionState = "all";

}
