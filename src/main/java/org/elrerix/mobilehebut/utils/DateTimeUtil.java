/*
 * Formats and parses times with shared SimpleDateFormat instances, and builds relative labels:
 * today or yesterday with a time, or minutes, hours or days ago. Each method that uses a shared
 * format locks on that format object, because SimpleDateFormat is not thread-safe.
 */
package org.elrerix.mobilehebut.utils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * <p>classname:DateTimeUtil</p>
 * <p>description:日期时间工具类</p>
 */
public class DateTimeUtil {

	/**
	 * These instances are public and shared. Callers that format or parse with them directly
	 * should also lock on the instance, as the methods below do.
	 */
	public static final SimpleDateFormat format_1 = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA);
	public static final SimpleDateFormat format_2 = new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA);
	public static final SimpleDateFormat format_3 = new SimpleDateFormat("HH:mm", Locale.CHINA);
	public static final SimpleDateFormat format_8 = new SimpleDateFormat("yyyy年MM月dd日_HH:mm:ss", Locale.CHINA);
	public static final SimpleDateFormat format_9 = new SimpleDateFormat("MM月dd日", Locale.CHINA);
	public static final SimpleDateFormat format_10 = new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.CHINA);

	private static final long MINUTE = 60 * 1000L;
	private static final long HOUR = 60 * MINUTE;
	private static final long DAY = 24 * HOUR;

	/**
	 * 毫秒时间转为字符串
	 */
	public static String longTimeToStrDate(long time, SimpleDateFormat format) {
		synchronized (format) {
			return format.format(new Date(time));
		}
	}

	/**
	 * 字符串转为毫秒时间，解析失败返回0
	 */
	public static long strDateToLongTime(String date, SimpleDateFormat format) {
		try {
			synchronized (format) {
				// A ParseException returns 0, so a caller cannot tell a parse failure from a time
				// of exactly 0.
				return format.parse(date).getTime();
			}
		} catch (ParseException e) {
			e.printStackTrace();
			return 0;
		}
	}

	/**
	 * 当前时间
	 */
	public static String getCurrentTime(SimpleDateFormat format) {
		return longTimeToStrDate(System.currentTimeMillis(), format);
	}

	public static String calendarToStrDate(Calendar calendar, SimpleDateFormat format) {
		return longTimeToStrDate(calendar.getTimeInMillis(), format);
	}

	/**
	 * @return {年, 月(1-12), 日}
	 */
	public static int[] getCurrentDate() {
		Calendar c = Calendar.getInstance();
		// Calendar months count from 0, hence the + 1.
		return new int[] { c.get(Calendar.YEAR), c.get(Calendar.MONTH) + 1,
				c.get(Calendar.DAY_OF_MONTH) };
	}

	/**
	 * @return 0 = 星期日, 1 = 星期一 ... 6 = 星期六
	 */
	public static int getCurrentWeek() {
		// DAY_OF_WEEK runs from SUNDAY = 1 to SATURDAY = 7, so subtracting 1 gives 0 to 6.
		return Calendar.getInstance().get(Calendar.DAY_OF_WEEK) - 1;
	}

	/**
	 * 今天/昨天 返回 "今天 HH:mm"/"昨天 HH:mm"，其它返回 format_10
	 */
	public static String getTimeStr(long time) {
		String day = dayWord(time);
		if (day != null) {
			return day + " " + longTimeToStrDate(time, format_3);
		}
		return longTimeToStrDate(time, format_10);
	}

	/**
	 * 今天/昨天 返回 "今天"/"昨天"，其它按format格式化
	 */
	public static String getTimeStr(long time, SimpleDateFormat format) {
		String day = dayWord(time);
		return day != null ? day : longTimeToStrDate(time, format);
	}

	/**
	 * 刚刚、x分钟前、x小时前、x天前，超过30天显示日期
	 */
	public static String getTimeStrAnyTimeAgo(long time) {
		long diff = System.currentTimeMillis() - time;
		// A future time gives a negative diff and also reads "刚刚". For example, 2.5 hours ago is
		// 9,000,000 ms, and integer division by HOUR gives "2小时前". From 30 days on, the date is
		// shown in format_2.
		if (diff < MINUTE) {
			return "刚刚";
		} else if (diff < HOUR) {
			return diff / MINUTE + "分钟前";
		} else if (diff < DAY) {
			return diff / HOUR + "小时前";
		} else if (diff < 30 * DAY) {
			return diff / DAY + "天前";
		}
		return longTimeToStrDate(time, format_2);
	}

	/**
	 * Today starts at local midnight. Yesterday is the calendar day before, found with
	 * Calendar.add, so it stays correct on daylight-saving change days. Any time outside both days
	 * returns null.
	 */
	private static String dayWord(long time) {
		Calendar today = Calendar.getInstance();
		today.set(Calendar.HOUR_OF_DAY, 0);
		today.set(Calendar.MINUTE, 0);
		today.set(Calendar.SECOND, 0);
		today.set(Calendar.MILLISECOND, 0);
		long start = today.getTimeInMillis();
		if (time >= start && time < start + DAY) {
			return "今天";
		}
		today.add(Calendar.DAY_OF_MONTH, -1);
		if (time >= today.getTimeInMillis() && time < start) {
			return "昨天";
		}
		return null;
	}
}
