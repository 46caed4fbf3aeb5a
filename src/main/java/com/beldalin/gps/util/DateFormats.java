package com.beldalin.gps.util;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * 日期格式化
 */
public class DateFormats {

	/**
	 * 当前时间, yyyy-MM-dd HH:mm:ss
	 */
	public static String formatCurrentDateTime() {
		return formatTime(System.currentTimeMillis(), "yyyy-MM-dd HH:mm:ss");
	}

	public static String getCurrentTime() {
		return formatCurrentDateTime();
	}

	public static String formatTime(long millis, String pattern) {
		return new SimpleDateFormat(pattern, Locale.CHINA).format(new Date(millis));
	}
}
