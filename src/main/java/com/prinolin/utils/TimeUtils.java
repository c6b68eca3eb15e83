/*
 * Formats a millisecond timestamp as a local date and time to the minute. A new SimpleDateFormat
 * is built on every call, so no formatter is shared between threads.
 */
package com.prinolin.utils;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class TimeUtils {

	/** 毫秒时间戳转 "yyyy-MM-dd HH:mm"（本地时区） */
	public static String millisecs2DateString(long millisecs) {
		return new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.getDefault()).format(new Date(millisecs));
	}
}
