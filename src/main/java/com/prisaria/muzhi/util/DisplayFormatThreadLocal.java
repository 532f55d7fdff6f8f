/*
 * Gives each thread its own SimpleDateFormat for day-only dates, created on that thread's first
 * get, so no formatter instance is ever shared.
 */
package com.prisaria.muzhi.util;

import java.text.SimpleDateFormat;
import java.util.Locale;

/**
 * DataUtil's day format: same day test and the date shown for older times, one per thread.
 */
final class DisplayFormatThreadLocal extends ThreadLocal<SimpleDateFormat> {
	@Override
	protected SimpleDateFormat initialValue() {
		return new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA);
	}
}
