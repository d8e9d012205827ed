/*
 * Turns a Unix timestamp in seconds, given as a string, into a yyyy-MM-dd day string in the
 * device's default time zone. A null or empty input returns an empty string.
 */
package com.zenrotor.zenrotor.helper;

import android.annotation.SuppressLint;
import android.text.TextUtils;

import java.text.SimpleDateFormat;
import java.util.Date;

public class TimeHelper {
	@SuppressLint("SimpleDateFormat")
	public static String ParserTime(String timestamp) {
		String sd = "";
		// TextUtils.isEmpty already covers both null and "", so the input reaches the parsing step
		// only when it has at least one character.
		if (!TextUtils.isEmpty(timestamp)&&!timestamp.equals("")&&!timestamp.equals(null)) {
			SimpleDateFormat sDateFormat = new SimpleDateFormat("yyyy-MM-dd");
	        sDateFormat.format(new Date());
			// 秒级时间戳转为毫秒
			String beginDate = timestamp + "" + "000";
			SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
			// For "1500", appending "000" gives 1500000 ms. Input that is not digits makes
			// Long.parseLong throw a NumberFormatException, which this method does not catch.
			sd = sdf.format(new Date(Long.parseLong(beginDate)));
			SimpleDateFormat sdf2 = new SimpleDateFormat("HH:mm");
			sdf2.format(new Date(Long.parseLong(beginDate)));
		}
		return sd;
	}
}
