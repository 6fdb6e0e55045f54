package com.evvarix.jldd.utils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * 时间工具. Every parse uses the device time zone; text that cannot be parsed gives 0 (or is
 * returned as it is, for getDate_TimeFromCTime1).
 */
public class DateTools {

	/**
	 * "yyyy-MM-dd HH:mm:ss" (the push message times) to milliseconds since the epoch.
	 */
	public static long getmillon_from_time(String time) {
		return parse("yyyy-MM-dd HH:mm:ss", time);
	}

	/**
	 * "yyyy-MM-dd HH:mm" to milliseconds since the epoch. One-digit fields are accepted and
	 * anything after the minutes (such as ":ss") is ignored, so "2016-5-3 14:05:06" parses too.
	 */
	public static long getLongTim(String time) {
		return parse("yyyy-MM-dd HH:mm", time);
	}

	/**
	 * 播放时间: milliseconds to "mm:ss", or "H:mm:ss" from one hour on. A negative time (an
	 * unknown duration) shows as "00:00".
	 */
	public static String getTimeStr(int millis) {
		int totalSeconds = Math.max(millis, 0) / 1000;
		int hours = totalSeconds / 3600;
		int minutes = totalSeconds / 60 % 60;
		int seconds = totalSeconds % 60;
		if (hours > 0) {
			return String.format(Locale.US, "%d:%02d:%02d", hours, minutes, seconds);
		}
		return String.format(Locale.US, "%02d:%02d", minutes, seconds);
	}

	/**
	 * A C# (.NET server) date time "yyyy-MM-ddTHH:mm:ss" to "yyyy-MM-dd HH:mm". Text in another
	 * form is returned unchanged.
	 */
	public static String getDate_TimeFromCTime1(String cTime) {
		try {
			Date date = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm", Locale.US).parse(cTime);
			return new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.US).format(date);
		} catch (ParseException e) {
			return cTime;
		}
	}

	private static long parse(String pattern, String time) {
		try {
			return new SimpleDateFormat(pattern, Locale.US).parse(time).getTime();
		} catch (ParseException e) {
			LogUtil.e("DateTools", "cannot parse " + time);
			return 0;
		}
	}
}
