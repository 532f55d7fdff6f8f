/*
 * Formats times in two ways: a compact timestamp for values the app keeps, and relative text for
 * times from the server, which DataUtil produces.
 */
package com.prisaria.muzhi.util;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Times the app stores itself and times it shows.
 */
public class DateUtil {

	/**
	 * Now as "yyyyMMddHHmmss", so the first 8 characters are the day and two such strings compare
	 * in time order.
	 */
	public static String getCurrentTime() {
		// A new SimpleDateFormat on each call, so no instance is shared between threads.
		return new SimpleDateFormat("yyyyMMddHHmmss", Locale.CHINA).format(new Date());
	}

	/**
	 * A server time ("yyyy-MM-dd HH:mm:ss") as relative text such as "5分钟前" or "昨天".
	 */
	public static String formatTime(String time) {
		return DataUtil.formatRelativeTime(time);
	}
}
