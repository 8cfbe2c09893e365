/*
 * Static date helpers built on Calendar and SimpleDateFormat: arithmetic on a chosen field, field
 * getters and setters, same-period tests, formatting and parsing, and conversion between Gregorian
 * and ROC years, which differ by 1911. Each call makes its own calendar or formatter in the
 * default time zone, so no state is shared between calls. Truncation formats a date with a pattern
 * and parses it back, and day ranges and interval checks build on it.
 */
package com.jalvirel.rtframework.share.util;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.Locale;

public class DateUtil {
	/**
	 * Expects "year/month/day" with a ROC year before the first slash; the year is trimmed and
	 * raised by 1911, then the parts are joined without separators and parsed as yyyyMMdd, giving
	 * null if that fails. A missing slash makes substring throw.
	 */
	public static Date Roc2Ad(String dateInRoc) {
		int p1 = dateInRoc.indexOf("/");
		int p2 = dateInRoc.indexOf("/", p1 + 1);
		String sRocYear = dateInRoc.substring(0, p1);
		int nRocYear = Integer.parseInt(sRocYear.trim());
		int nAdYear = nRocYear + 1911;

		String sYears = "" + nAdYear;
		String sMonths = dateInRoc.substring(p1 + 1, p2).trim();
		String sDays = dateInRoc.substring(p2 + 1).trim();
		return getDate(sYears + sMonths + sDays, "yyyyMMdd");
	}

	/**
	 * Calendar.add carries into larger fields and clamps the day, so adding one month to a 31st
	 * lands on the next month's last day when it is shorter.
	 */
	public static Date add(Date date, int field, int amount) {
		Calendar c = Calendar.getInstance();
		c.setTime(date);

		c.add(field, amount);
		return c.getTime();
	}

	/**
	 * Adds on DAY_OF_YEAR, which rolls into the next or previous year as Calendar.add carries
	 * larger fields.
	 */
	public static Date addDate(Date date, int days) {
		GregorianCalendar calendar = new GregorianCalendar();
		calendar.setTime(date);
		calendar.add(Calendar.DAY_OF_YEAR, days);
		return calendar.getTime();
	}

	public static Date addDay(Date date, int days) {
		return addDate(date, days);
	}

	public static Date addHour(Date date, int hours) {
		GregorianCalendar calendar = new GregorianCalendar();
		calendar.setTime(date);
		calendar.add(Calendar.HOUR_OF_DAY, hours);
		return calendar.getTime();
	}

	public static Date addMinute(Date date, int minutes) {
		GregorianCalendar calendar = new GregorianCalendar();
		calendar.setTime(date);
		// YEAR,MONTH,HOUR_OF_DAY,MINUTE,SECOND。
		calendar.add(Calendar.MINUTE, minutes);
		return calendar.getTime();
	}

	public static Date addMonth(Date date, int months) {

		GregorianCalendar calendar = new GregorianCalendar();
		calendar.setTime(date);
		calendar.add(Calendar.MONTH, months);
		return calendar.getTime();
	}

	public static Date addSecond(Date date, int seconds) {
		GregorianCalendar calendar = new GregorianCalendar();
		calendar.setTime(date);
		// YEAR,MONTH,HOUR_OF_DAY,MINUTE,SECOND。
		calendar.add(Calendar.SECOND, seconds);
		return calendar.getTime();
	}

	public static Date addYear(Date date, int years) {
		GregorianCalendar calendar = new GregorianCalendar();
		calendar.setTime(date);
		calendar.add(Calendar.YEAR, years);
		return calendar.getTime();
	}

	public static Date assignTime(Date date, String timeText) {
		return assignTime(date, timeText, "HH:mm:ss");
	}

	/**
	 * Negative, zero or positive as t1 is before, equal to or after t2; a null t1 throws.
	 */
	public static int compareDate(Date t1, Date t2) {
		return t1.compareTo(t2);
	}

	public static String formatDate(String format) {
		return formatDate(now(), format);
	}

	/**
	 * Prints the stack trace on a parse failure and returns null.
	 */
	public static Date getDate(String value, String format) {
		return getDate(value, format, true);
	}

	public static Date getDateFromRoc(String sRocDate) {
		return Roc2Ad(sRocDate);
	}

	/**
	 * The formatted text must be all digits, such as with "yyyyMMdd", or parseInt throws
	 * NumberFormatException.
	 */
	public static int getDateInt(Date date, String dateFormat) {
		String s = getDateString(date, dateFormat);
		return Integer.parseInt(s);
	}

	public static String getDateNowString() {
		return getDateString(new Date(), "[yyyy/MM/dd]");
	}

	public static String getDateString(Date date, String dateFormat) {
		if (date == null)
			return null;
		// Locale.US keeps month and day names in English whatever the default locale.
		SimpleDateFormat formatter = new java.text.SimpleDateFormat(dateFormat, Locale.US);
		return formatter.format(date);
	}

	public static String getDateTimeNowString() {
		return getDateString(new Date(), "[yyyy/MM/dd-HH:mm:ss]");
	}

	public static Date getDay(Date date) {
		return truncToDay(date);
	}

	/**
	 * Calendar numbering starts at SUNDAY = 1, so SATURDAY is 7.
	 */
	public static int getDayOfWeek(Date date) {
		GregorianCalendar calendar = new GregorianCalendar();
		calendar.setTime(date);
		return calendar.get(Calendar.DAY_OF_WEEK); // 星期幾
	}

	/**
	 * Both ends are truncated to midnight, so the result lists each day from the start day up to
	 * but not including the end day, and is empty when the start day is not before the end day.
	 */
	public static Date[] getDays(Date dateStart, Date dateEnd) {
		ArrayList<Date> lst = new ArrayList<Date>();
		Date date = getDay(dateStart);
		Date dateEnd2 = getDay(dateEnd);
		while (date.before(dateEnd2)) {
			lst.add(date);
			date = nextDate(date);
		}
		return lst.toArray(new Date[lst.size()]);
	}

	/**
	 * HOUR_OF_DAY is the 24-hour clock, 0 to 23.
	 */
	public static int getHour(Date date) {
		Calendar calendar = Calendar.getInstance();
		calendar.setTime(date);

		return calendar.get(Calendar.HOUR_OF_DAY);
	}

	public static int getMinutes(Date date) {
		Calendar calendar = Calendar.getInstance();
		calendar.setTime(date);

		return calendar.get(Calendar.MINUTE);
	}

	public static String getRocYYYY(Date date) {
		// Five year letters pad the year with a leading zero, which parseInt ignores.
		int nYear = getDateInt(date, "yyyyy");
		int nRocYear = nYear - 1911;
		// 民國年
		return "" + nRocYear;
	}

	public static int getSeconds(Date date) {
		Calendar calendar = Calendar.getInstance();
		calendar.setTime(date);

		return calendar.get(Calendar.SECOND);
	}

	public static String getTimeNowString() {
		return getDateString(new Date(), "[HH:mm:ss]");
	}

	/**
	 * Compares calendar fields in the default time zone, so two instants a few hours apart can be
	 * the same day here and not in another zone.
	 */
	public static boolean isSameDay(Date date1, Date date2) {
		GregorianCalendar calendar1 = new GregorianCalendar();
		calendar1.setTime(date1);
		GregorianCalendar calendar2 = new GregorianCalendar();
		calendar2.setTime(date2);
		int nYear1 = calendar1.get(Calendar.YEAR); // Year
		int nYear2 = calendar2.get(Calendar.YEAR); // Year

		int nMonth1 = calendar1.get(Calendar.MONTH);
		int nMonth2 = calendar2.get(Calendar.MONTH);

		int nDay1 = calendar1.get(Calendar.DAY_OF_MONTH);
		int nDay2 = calendar2.get(Calendar.DAY_OF_MONTH);

		boolean bSameYear = nYear1 == nYear2;
		boolean bSameMonth = nMonth1 == nMonth2;
		boolean bSameDay = nDay1 == nDay2;
		return bSameYear && bSameMonth && bSameDay;
	}

	/**
	 * Seconds and milliseconds are ignored; year through minute must all match.
	 */
	public static boolean isSameMinute(Date date1, Date date2) {
		GregorianCalendar calendar1 = new GregorianCalendar();
		calendar1.setTime(date1);
		GregorianCalendar calendar2 = new GregorianCalendar();
		calendar2.setTime(date2);
		int nYear1 = calendar1.get(Calendar.YEAR); // Year
		int nYear2 = calendar2.get(Calendar.YEAR); // Year

		int nMonth1 = calendar1.get(Calendar.MONTH);
		int nMonth2 = calendar2.get(Calendar.MONTH);

		int nDay1 = calendar1.get(Calendar.DAY_OF_MONTH);
		int nDay2 = calendar2.get(Calendar.DAY_OF_MONTH);

		int nHour1 = calendar1.get(Calendar.HOUR_OF_DAY);
		int nHour2 = calendar2.get(Calendar.HOUR_OF_DAY);

		int nMin1 = calendar1.get(Calendar.MINUTE);
		int nMin2 = calendar2.get(Calendar.MINUTE);

		return nYear1 == nYear2 && nMonth1 == nMonth2 && nDay1 == nDay2 && nHour1 == nHour2 && nMin1 == nMin2;
	}

	public static boolean isSameMonth(Date date1, Date date2) {
		GregorianCalendar calendar1 = new GregorianCalendar();
		calendar1.setTime(date1);
		int nYear1 = calendar1.get(Calendar.YEAR); // Year
		int nMonth1 = calendar1.get(Calendar.MONTH);

		GregorianCalendar calendar2 = new GregorianCalendar();
		calendar2.setTime(date2);
		int nYear2 = calendar2.get(Calendar.YEAR); // Year
		int nMonth2 = calendar2.get(Calendar.MONTH);

		return nYear1 == nYear2 && nMonth1 == nMonth2;
	}

	/**
	 * Both dates are moved back to the first day of their week, which depends on the default
	 * locale's first day of the week.
	 */
	public static boolean isSameWeek(Date date1, Date date2) {
		GregorianCalendar calendar1 = new GregorianCalendar();
		calendar1.setTime(date1);
		// (DAY_OF_WEEK - firstDay + 7) % 7 is how many days past the week start the date lies:
		// with Sunday first (1) and a Wednesday (4) it steps back 3.
		calendar1.add(Calendar.DAY_OF_YEAR, -((calendar1.get(Calendar.DAY_OF_WEEK) - calendar1.getFirstDayOfWeek() + 7) % 7));
		GregorianCalendar calendar2 = new GregorianCalendar();
		calendar2.setTime(date2);
		calendar2.add(Calendar.DAY_OF_YEAR, -((calendar2.get(Calendar.DAY_OF_WEEK) - calendar2.getFirstDayOfWeek() + 7) % 7));
		int nYear1 = calendar1.get(Calendar.YEAR); // Year
		int nYear2 = calendar2.get(Calendar.YEAR); // Year

		int nWeek1 = calendar1.get(Calendar.DAY_OF_YEAR); // 週的第一天
		int nWeek2 = calendar2.get(Calendar.DAY_OF_YEAR); // 週的第一天

		// Two dates share a week only if their week starts are the same day, so comparing year and
		// day of year of the starts decides it.
		return nYear1 == nYear2 && nWeek1 == nWeek2;
	}

	public static boolean isSameYear(Date date1, Date date2) {
		GregorianCalendar calendar1 = new GregorianCalendar();
		calendar1.setTime(date1);
		int nYear1 = calendar1.get(Calendar.YEAR); // Year

		GregorianCalendar calendar2 = new GregorianCalendar();
		calendar2.setTime(date2);
		int nYear2 = calendar2.get(Calendar.YEAR); // Year
		return nYear1 == nYear2;
	}

	public static boolean isSaturday(Date date) {
		return getDayOfWeek(date) == Calendar.SATURDAY;
	}

	public static boolean isSunday(Date date) {
		return getDayOfWeek(date) == Calendar.SUNDAY;
	}

	public static boolean isWeekday(Date date) {
		return !isSunday(date) && !isSaturday(date);
	}

	/**
	 * Takes a 1-based month and clears the time and milliseconds, so equal arguments give equal
	 * Dates.
	 */
	public static Date makeDate(int year, int month, int day) {
		Calendar calendar = Calendar.getInstance();
		calendar.set(year, month - 1, day, 0, 0, 0); // <== notice that this
														// is zero "0 ->"
		calendar.set(Calendar.MILLISECOND, 0);
		return calendar.getTime();
	}

	/**
	 * Month is 1-based as in the three-argument form; out-of-range fields are carried by the
	 * lenient calendar, so hour 24 moves to the next day.
	 */
	public static Date makeDate(int year, int month, int day, int hour, int min, int sec) {
		Calendar calendar = Calendar.getInstance();
		calendar.set(year, month - 1, day, hour, min, sec);
		calendar.set(Calendar.MILLISECOND, 0);
		return calendar.getTime();
	}

	/**
	 * Same time of day, one day after now.
	 */
	public static Date nextDate() {
		return nextDay(new Date());
	}

	public static Date nextDay() {
		return nextDate();
	}

	public static Date nextHour(Date date) {
		return addHour(date, +1);
	}

	public static Date nextMinute(Date date) {
		return addMinute(date, +1);
	}

	public static Date nextMonth(Date date) {
		return addMonth(date, +1);
	}

	public static Date nextSecond(Date date) {
		return addSecond(date, +1);
	}

	public static Date nextYear(Date date) {
		return addYear(date, +1);
	}

	public static Date now() {
		Calendar calendar = Calendar.getInstance();
		return calendar.getTime();
	}

	/**
	 * Parses with the default locale, unlike getDate, and passes a ParseException on to the
	 * caller.
	 */
	public static Date parseDate(String s, String pattern) throws ParseException {
		SimpleDateFormat f = new SimpleDateFormat(pattern);
		return f.parse(s);
	}

	public static Date prevDate(Date prev) {
		return addDate(prev, -1);
	}

	public static Date prevDay(Date prev) {
		return prevDate(prev);
	}

	public static Date prevHour(Date date) {
		return addHour(date, -1);
	}

	public static Date prevMinute(Date date) {
		return addMinute(date, -1);
	}

	public static Date prevMonth(Date date) {
		return addMonth(date, -1);
	}

	public static Date prevSecond(Date date) {
		return addSecond(date, -1);
	}

	public static Date prevYear(Date date) {
		return addYear(date, -1);
	}

	/**
	 * Each var name is paired by index with its value: ROC year, four- and two-digit year, padded
	 * and plain month, padded and plain day.
	 */
	public static String replaceDateString(String nameFormat, Date dataDate) {
		String sRocYear = getRocYYYY(dataDate);
		String sFullYear = getDateString(dataDate, "yyyy");
		String sShortYear = getDateString(dataDate, "yy");
		String sMonth2 = getDateString(dataDate, "MM");
		String sMonth = getDateString(dataDate, "M");
		String sDay2 = getDateString(dataDate, "dd");
		String sDay = getDateString(dataDate, "d");
		String filename = StringUtil.replaceVar(nameFormat, //
				new String[] { "roc_yyyy", "yyyy", "yy", "MM", "M", "dd", "d" }, // vars
				new String[] { sRocYear, sFullYear, sShortYear, sMonth2, sMonth, sDay2, sDay });
		return filename;
	}

	/**
	 * set leaves other fields alone; a value past the range is carried by the lenient calendar, so
	 * hour 25 becomes 01:00 the next day.
	 */
	public static Date setHour(Date date, int value) {
		GregorianCalendar calendar = new GregorianCalendar();
		calendar.setTime(date);
		calendar.set(Calendar.HOUR_OF_DAY, value);
		return calendar.getTime();
	}

	public static Date setMinute(Date date, int value) {
		GregorianCalendar calendar = new GregorianCalendar();
		calendar.setTime(date);
		calendar.set(Calendar.MINUTE, value);
		return calendar.getTime();
	}

	public static Date setSecond(Date date, int value) {

		GregorianCalendar calendar = new GregorianCalendar();
		calendar.setTime(date);
		calendar.set(Calendar.SECOND, value);
		return calendar.getTime();
	}

	/**
	 * Formatting keeps only the pattern's fields; parsing back fills the rest with defaults, so
	 * "yyyy/MM" gives the first day of the month at 00:00:00.
	 */
	public static Date truncTo(Date date, String timeFormat) {// 有數字就省略, 用正規化的date.
		String sZero = DateUtil.getDateString(date, timeFormat);
		return getDate(sZero, timeFormat);
	}

	public static Date truncToDay(Date date) {
		return truncTo(date, "yyyy/MM/dd");
	}

	public static Date truncToHour(Date date) {
		return truncTo(date, "yyyy/MM/dd/HH");
	}

	public static Date truncToMinute(Date date) {
		return truncTo(date, "yyyy/MM/dd/HH:mm");
	}

	public static Date truncToMonth(Date date) {
		return truncTo(date, "yyyy/MM");
	}

	public static Date truncToSecond(Date date) {
		return truncTo(date, "yyyy/MM/dd/HH:mm:ss");
	}

	public static Date truncToYear(Date date) {
		return truncTo(date, "yyyy");
	}

	// 兩者(截斷後)相差不超過nInterval個月
	public static boolean withinMonth(Date dateStart, Date dateEnd, int nInterval, TruncType eType) {
		Date date1 = dateStart;
		Date date2 = dateEnd;
		// eType picks the truncation; any value not listed keeps both dates as given.
		switch (eType) {
		case Year:
			date1 = truncToYear(dateStart);
			date2 = truncToYear(dateEnd);
			break;
		case Month:
			date1 = truncToMonth(dateStart);
			date2 = truncToMonth(dateEnd);
			break;
		case Day:
			date1 = truncToDay(dateStart);
			date2 = truncToDay(dateEnd);
			break;
		case Hour:
			date1 = truncToHour(dateStart);
			date2 = truncToHour(dateEnd);
			break;
		case Minute:
			date1 = truncToMinute(dateStart);
			date2 = truncToMinute(dateEnd);
			break;
		case Second:
			date1 = truncToSecond(dateStart);
			date2 = truncToSecond(dateEnd);
			break;
		default:
			break;
		}

		// The dates are ordered so the check works either way round; the later must not pass the
		// earlier plus nInterval months. With Month and 1, dates in consecutive months give true,
		// two months apart give false.
		Date first = date2.after(date1) ? date1 : date2;
		Date last = date2.after(date1) ? date2 : date1;

		Date first2 = DateUtil.addMonth(first, nInterval);
		return !last.after(first2);
	}

	public static boolean withinMonth_Trunc(Date dateStart, Date dateEnd, int nInterval) {
		return withinMonth(dateStart, dateEnd, nInterval, TruncType.Month);
	}

	/**
	 * Formats yyyy/MM/dd, lowers the four-digit year by 1911 and keeps the "/MM/dd" tail
	 * unchanged.
	 */
	public String getRocDateString(Date date) {
		String s = DateUtil.getDateString(date, "yyyy/MM/dd");
		int year = StringUtil.parseInt(s.substring(0, 4)) - 1911;
		return year + s.substring(4);
	}

	/**
	 * timeText is appended directly to the "yyyy/MM/dd" day, so it must match timeFormat exactly,
	 * as "08:30:00" does HH:mm:ss; otherwise the result is null.
	 */
	public static Date assignTime(Date date, String timeText, String timeFormat) {
		String sDate = DateUtil.getDateString(date, "yyyy/MM/dd");
		String FullDate = sDate + timeText;
		String timeFormatFull = "yyyy/MM/dd" + timeFormat;
		return getDate(FullDate, timeFormatFull);
	}

	/**
	 * Uses the default locale, so names may differ from getDateString's US output.
	 */
	public static String formatDate(Date date, String format) {
		SimpleDateFormat formatter = new SimpleDateFormat(format);
		return formatter.format(date);
	}

	/**
	 * Returns null instead of throwing when the text does not parse; bPrint only decides whether
	 * the trace is printed.
	 */
	public static Date getDate(String value, String format, boolean bPrint) {
		Date date = null;
		SimpleDateFormat formatter = new java.text.SimpleDateFormat(format, Locale.US);
		try {
			date = formatter.parse(value);
		} catch (ParseException p) {
			if (bPrint)
				p.printStackTrace();
		}
		return date;
	}

	public static Date nextDate(Date date) {
		return addDate(date, +1);
	}

	public static Date nextDay(Date prev) {
		return nextDate(prev);
	}

	/**
	 * Any exception, including a null s or a bad pattern, yields def.
	 */
	public static Date parseDate(String s, String pattern, Date def) {
		Date ret;
		try {
			SimpleDateFormat f = new SimpleDateFormat(pattern);
			ret = f.parse(s);
		} catch (Exception e) {
			ret = def;
		}
		return ret;
	}

	/**
	 * Now plus l milliseconds; a negative l gives a past time.
	 */
	public static Date add(long l) {
		return new Date(System.currentTimeMillis() + l);
	}

	/**
	 * Same null-on-failure rule as the pattern form, with a formatter the caller supplies and
	 * configures.
	 */
	public static Date getDate(String value, SimpleDateFormat format, boolean bPrint) {
		Date date = null;
		try {
			date = format.parse(value);
		} catch (ParseException p) {
			if (bPrint)
				p.printStackTrace();
		}
		return date;
	}

}
