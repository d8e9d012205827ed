/*
 * Formats timestamps as date strings; getDatebyTime takes seconds, appends "000" to make
 * milliseconds, e.g. "1" becomes 1000 ms, and returns the input unchanged if it is not a number.
 */
package com.zenrotor.zenrotor.utils;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

public class DateUtil {
	public static String getDatebyTime(String time){
		String result = time + "000";
		try {
			result = getDateByPattern(Long.parseLong(result), "yyy-MM-dd");
		} catch (Exception e) {
		}
		return result;
	}
	
	public static String getDateByPattern(long time,String pattern) {
		SimpleDateFormat format = new SimpleDateFormat(pattern, Locale.CHINESE);
		Calendar calendar = Calendar.getInstance(Locale.CHINESE);
		calendar.setTimeInMillis(time);
		return format.format(calendar.getTime());
	}
}
