package cn.jalvevan.xyb.common.utils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

/** Dates as the screens show and compare them ("yyyy-MM-dd"). */
public class DateUtil {

	private static SimpleDateFormat format(String pattern) {
		return new SimpleDateFormat(pattern);
	}

	private static Date parse(String day) {
		try {
			return format("yyyy-MM-dd").parse(day);
		} catch (ParseException e) {
			throw new IllegalArgumentException(day, e);
		}
	}

	/** Now, as "yyyy-MM-dd HH:mm:ss". */
	public static String getCurrentDate() {
		return format("yyyy-MM-dd HH:mm:ss").format(new Date());
	}

	public static String getCurrentDateYMD() {
		return getDay(new Date());
	}

	public static String getDay(Date date) {
		return format("yyyy-MM-dd").format(date);
	}

	/** Days from a to b. */
	public static long getDaySub(String a, String b) {
		return (parse(b).getTime() - parse(a).getTime()) / (24L * 60 * 60 * 1000);
	}

	/** "M月d日" of a "yyyy-MM-dd" day. */
	public static String getMonthesDay(String day) {
		return format("M月d日").format(parse(day));
	}

	/** "yyyy年M月d日" of a "yyyy-MM-dd" day; an empty day stays empty. */
	public static String getZhDay(String day) {
		if (day == null || day.length() == 0) {
			return "";
		}
		return format("yyyy年M月d日").format(parse(day));
	}

	/** 1 when a is after b, -1 when before, 0 on the same day. */
	public static int compare_date(String a, String b) {
		return Integer.signum(parse(a).compareTo(parse(b)));
	}

	/** The day plus years, months and days, in the given pattern. */
	public static String getSysDate(String pattern, String day, int years, int months, int days) {
		Calendar c = Calendar.getInstance();
		c.setTime(parse(day));
		c.add(Calendar.YEAR, years);
		c.add(Calendar.MONTH, months);
		c.add(Calendar.DAY_OF_MONTH, days);
		return format(pattern).format(c.getTime());
	}

	/** The time millis after date, as "HH:mm". */
	public static String plusDate(long millis, Date date) {
		return format("HH:mm").format(new Date(date.getTime() + millis));
	}
}
