/*
 * Turns a millisecond timestamp string into a weekday label: the prefix held in Week plus the day
 * character chosen by the switch.
 */
package com.lorlania.sibalu.utils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public class CountWeek {

    public static String getWeek(String CreatTime) {

	String Week = "星期";

	SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
	// A non-numeric CreatTime makes Long.parseLong throw NumberFormatException, which is not
	// caught here.
	Date curDate = new Date(Long.parseLong(CreatTime));// 由传入的时间戳得到日期
	String pTime = format.format(curDate);
	Calendar c = Calendar.getInstance();

	try {
	    // Formatting and then parsing drops the time of day, which leaves midnight of that date in
	    // the default time zone. The text parsed here came from this same format.
	    c.setTime(format.parse(pTime));
	} catch (ParseException e) {
	    e.printStackTrace();
	}

	// Each DAY_OF_WEEK value from SUNDAY to SATURDAY has a case, so the label always gains exactly
	// one character.
	int weekday = c.get(Calendar.DAY_OF_WEEK);

	switch (weekday) {
	case Calendar.SUNDAY:
	    Week += "日";
	    break;
	case Calendar.MONDAY:
	    Week += "一";
	    break;
	case Calendar.TUESDAY:
	    Week += "二";
	    break;
	case Calendar.WEDNESDAY:
	    Week += "三";
	    break;
	case Calendar.THURSDAY:
	    Week += "四";
	    break;
	case Calendar.FRIDAY:
	    Week += "五";
	    break;
	case Calendar.SATURDAY:
	    Week += "六";
	    break;
	}
	return Week;
    }

}
