package com.prisaria.muzhi.util;

import java.text.SimpleDateFormat;
import java.util.Locale;

/**
 * DataUtil's parser for server times, one per thread.
 */
final class ParseFormatThreadLocal extends ThreadLocal<SimpleDateFormat> {
	@Override
	protected SimpleDateFormat initialValue() {
		return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA);
	}
}
