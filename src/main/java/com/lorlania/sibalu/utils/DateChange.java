/*
 * Static helpers that convert between millisecond timestamp strings and yyyy-MM-dd text in the
 * device's default time zone. One more helper gives the whole-day difference between two
 * timestamps.
 */
package com.lorlania.sibalu.utils;

import android.text.format.DateFormat;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * 说明：时间戳和日期的转换
 * 
 */
public class DateChange {

	// 获取年月日
	public static String getTime(String timecode) {
		return DateFormat
				.format("yyyy-MM-dd", Long.parseLong(timecode)).toString();
	}

	public static String StringToStamp(String s) {
		Date date = null;

		try {
			date = new SimpleDateFormat("yyyy-MM-dd").parse(s);
		} catch (ParseException e) {
			e.printStackTrace();
		}
		// The result is midnight of the parsed day, in milliseconds, as a string.
		return date.getTime() + "";
	}

	// 根据两个时间戳算出相差的时间
	public static int getDay(String create, String delete) {
		long nd = 1000 * 24 * 60 * 60;
		int day = 0;
		// Any exception, such as a non-numeric argument, is swallowed, and the method returns 0.
		try {
			// The difference is create minus delete, so a later delete gives a negative count.
			// Division truncates: 129600000 ms (36 hours) gives day1 1, hour 12 and min 0, and the
			// method returns 1.
			long diff = Long.parseLong(create) - Long.parseLong(delete);
			long day1 = diff / nd;
			day = (int) day1;
			long hour = (diff - day1 * nd) / (60 * 60 * 1000);
			long min = ((diff - day1 * nd - hour * 60 * 60 * 1000) / (60 * 1000));
			System.out.println(day1 + "天" + hour + "小时" + min + "分");
		} catch (Exception e) {
		}
		return day;
	}

}
