/*
 * Formats the current time and converts stored time strings.
 */
package wk.frame.utils;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * 日期格式化
 */
public class DateUtil {

	/** "yyyy-MM-dd" */
	public static String getCurrentDate() {
		// A new formatter is built on each call because SimpleDateFormat is not thread-safe.
		return new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA).format(new Date());
	}

	/** "yyyy-MM-dd HH:mm:ss" */
	public static String getCurrentDataStr() {
		return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA).format(new Date());
	}

	public static String getCurrentTime() {
		return getCurrentDataStr();
	}

	/** 秒数转 "mm:ss" */
	public static String getTime(int sec) {
		// For example, 125 gives "02:05". Minutes do not wrap into hours, so 3725 gives "62:05".
		return String.format(Locale.CHINA, "%02d:%02d", sec / 60, sec % 60);
	}

	/** 操作时间（"yyyy-MM-dd HH:mm:ss" 或毫秒数）显示为 "yyyy-MM-dd"；无法解析时原样返回 */
	public static String getDateType0(String operationTime) {
		if (operationTime == null)
			return "";
		SimpleDateFormat out = new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA);
		try {
			// Strings in the date-time pattern are parsed first, and the time part is dropped from
			// the result.
			return out.format(new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA).parse(operationTime));
		} catch (Exception e) {
			try {
				// The fallback reads the string as epoch milliseconds and formats it in the
				// default time zone.
				return out.format(new Date(Long.parseLong(operationTime)));
			} catch (NumberFormatException e2) {
				// Any other text, including "", is returned as given.
				return operationTime;
			}
		}
	}
}
