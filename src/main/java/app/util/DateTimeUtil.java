/*
 * Turns Date values and epoch times into display strings and parses GMT ISO timestamps, each call
 * building its own SimpleDateFormat. Most patterns use Locale.US so digits stay ASCII. The
 * system-date formatters read the device's date_format setting through the application's content
 * resolver. Both relative-time formatters normalise the timestamp the same way, then step through
 * ascending thresholds and fall back on CalendarUtil day and week tests for longer gaps. Labels
 * come from string resources.
 */
package app.util;

import android.provider.Settings;
import android.text.TextUtils;

import com.fenmevia.android.MainApplication;
import com.fenmevia.android.R;

import resources.StringResources;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

public class DateTimeUtil {
    /**
     * A null timeZone leaves the formatter on the JVM default zone; the same rule holds for every
     * formatter here taking a TimeZone.
     */
    public static String formatHourMinute(Date date, TimeZone timeZone) {
        DateFormat sdf = new SimpleDateFormat("HH:mm", Locale.US);
        if (timeZone != null) {
            sdf.setTimeZone(timeZone);
        }
        return sdf.format(date);
    }

    public static String formatTimeWithSeconds(Date date, TimeZone timeZone) {
        DateFormat sdf = new SimpleDateFormat("HH:mm:ss", Locale.US);
        if (timeZone != null) {
            sdf.setTimeZone(timeZone);
        }
        return sdf.format(date);
    }

    public static String formatMonthDayTime(Date date, TimeZone timeZone) {
        DateFormat sdf = new SimpleDateFormat("MM/dd HH:mm", Locale.US);
        if (timeZone != null) {
            sdf.setTimeZone(timeZone);
        }
        return sdf.format(date);
    }

    public static String formatMonthDayInZone(Date date, TimeZone timeZone) {
        DateFormat sdf = new SimpleDateFormat("MM/dd", Locale.US);
        if (timeZone != null) {
            sdf.setTimeZone(timeZone);
        }
        return sdf.format(date);
    }

    public static String formatMonthDay(Date date) {
        // Unlike the other formatters this one uses the default locale, so the digits can follow
        // local numerals.
        return new SimpleDateFormat("MM/dd", Locale.getDefault()).format(date);
    }

    public static String formatYearMonth(Date date) {
        return new SimpleDateFormat("yyyy/MM", Locale.US).format(date);
    }

    public static String formatYearMonthDay(Date date) {
        return new SimpleDateFormat("yyyy/MM/dd", Locale.US).format(date);
    }

    public static String formatSystemDate(Date date) {
        return formatSystemDateInZone(date, null);
    }

    public static String formatSystemDateInZone(Date date, TimeZone timeZone) {
        // Empty or missing setting falls back to yyyy/MM/dd; a pattern containing E has its
        // weekday removed before use.
        String dateFormat = Settings.System.getString(MainApplication.getInstance().getContentResolver(), "date_format");
        DateFormat sdf;
        if (TextUtils.isEmpty(dateFormat)) {
            sdf = new SimpleDateFormat("yyyy/MM/dd", Locale.US);
        } else {
            if (dateFormat.contains("E")) {
                dateFormat = cleanDatePattern(dateFormat);
            }
            Logger2.logInfo("DateFormatUtil", "system date format: " + dateFormat);
            sdf = new SimpleDateFormat(dateFormat, Locale.US);
        }
        if (timeZone != null) {
            sdf.setTimeZone(timeZone);
        }
        return sdf.format(date);
    }

    /**
     * Parses as GMT; SimpleDateFormat.parse reads from the start of the string and throws
     * ParseException when the text does not match there.
     */
    public static Date parseIsoDateWithMillis(String dateString) throws ParseException {
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS", Locale.US);
        sdf.setTimeZone(TimeZone.getTimeZone("GMT"));
        return sdf.parse(dateString);
    }

    public static Date parseIsoDate(String dateString) throws ParseException {
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss", Locale.US);
        sdf.setTimeZone(TimeZone.getTimeZone("GMT"));
        return sdf.parse(dateString);
    }

    public static String formatDateTime(Date date) {
        return new SimpleDateFormat("yyyy-MM-dd' 'HH:mm:ss", Locale.US).format(date);
    }

    public static String formatShortTime(Date date) {
        return formatHourMinute(date, null);
    }

    public static String formatOutlookDateTime(long dateMillis) {
        String dateTimeString = "";
        try {
            // No locale or zone is given, so the default ones apply and no offset is printed;
            // DateFormat.format accepts the boxed Long as epoch millis.
            dateTimeString = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss").format(Long.valueOf(dateMillis));
            new StringBuilder().append("outlook dateTimeString = ").append(dateTimeString);
            return dateTimeString;
        } catch (Exception e) {
            // On any failure the result is the empty string set above.
            return dateTimeString;
        }
    }

    public static String formatSocialTimeAgo(long timeMillis) {
        // Values below 10^12 are taken as seconds, e.g. 1700000000 becomes 1700000000000 ms.
        if (timeMillis < 1000000000000L) {
            timeMillis *= 1000;
        }
        long currentTimeMillis = System.currentTimeMillis();
        // Future or non-positive times are clamped to now, so they show as just now.
        if (timeMillis > currentTimeMillis || timeMillis <= 0) {
            timeMillis = currentTimeMillis;
        }
        Long timeDiff = currentTimeMillis - timeMillis;
        if (timeDiff < Long.valueOf(60000)) {
            return StringResources.getString(R.string.lbl_social_time_just_now);
        }
        if (timeDiff < Long.valueOf(3600000)) {
            // Example: a 150000 ms gap gives floor(2.5) = 2 minutes.
            return String.format(Locale.US, StringResources.getString(R.string.lbl_social_time_minutes_ago), new Object[]{Integer.valueOf((int) Math.floor(timeDiff.doubleValue() / 60000.0d))});
        }
        // Past one hour: same calendar day shows hours, the previous day shows the label plus
        // HH:mm, the same year shows month and day, and older times show the full date.
        if (CalendarUtil.isSameDay(currentTimeMillis, timeMillis)) {
            return String.format(Locale.US, StringResources.getString(R.string.lbl_social_time_hours_ago), new Object[]{Integer.valueOf((int) Math.floor(timeDiff.doubleValue() / 3600000.0d))});
        } else if (CalendarUtil.isYesterday(currentTimeMillis, timeMillis)) {
            Calendar calendar = Calendar.getInstance();
            calendar.setTimeInMillis(timeMillis);
            return StringResources.getString(R.string.lbl_social_time_yesterday) + " " + formatHourMinute(calendar.getTime(), null);
        } else if (CalendarUtil.isSameYear(currentTimeMillis, timeMillis)) {
            return new SimpleDateFormat("MM/dd ⏱ HH:mm", Locale.US).format(new Date(timeMillis));
        } else {
            return new SimpleDateFormat("yyyy/MM/dd ⏱ HH:mm", Locale.US).format(new Date(timeMillis));
        }
    }

    /**
     * Thresholds in order: 1 minute, 2 minutes, 1 hour, 2 hours, then the same day; dateOnly stops
     * there with MM/dd. Otherwise: yesterday, 48 hours, same week, last week, 14 days, 30 days, 60
     * days and 365 days, then a full timestamp.
     */
    public static String formatRelativeTime(long timeMillis, boolean dateOnly) {
        if (timeMillis < 1000000000000L) {
            timeMillis *= 1000;
        }
        long currentTimeMillis = System.currentTimeMillis();
        if (timeMillis > currentTimeMillis || timeMillis <= 0) {
            timeMillis = currentTimeMillis;
        }
        Long timeDiff = currentTimeMillis - timeMillis;
        if (timeDiff < Long.valueOf(60000)) {
            return StringResources.getString(R.string.lbl_time_just_now);
        }
        if (timeDiff < Long.valueOf(120000)) {
            return StringResources.getString(R.string.lbl_time_a_minute_ago);
        }
        if (timeDiff < Long.valueOf(3600000)) {
            return String.format(Locale.US, StringResources.getString(R.string.lbl_time_minutes_ago), new Object[]{Integer.valueOf((int) Math.floor(timeDiff.doubleValue() / 60000.0d))});
        }
        if (timeDiff < Long.valueOf(7200000)) {
            return StringResources.getString(R.string.lbl_time_an_hour_ago);
        }
        if (CalendarUtil.isSameDay(currentTimeMillis, timeMillis)) {
            return String.format(Locale.US, StringResources.getString(R.string.lbl_time_hours_ago), new Object[]{Integer.valueOf((int) Math.floor(timeDiff.doubleValue() / 3600000.0d))});
        } else if (dateOnly) {
            return new SimpleDateFormat("MM/dd", Locale.US).format(new Date(timeMillis));
        } else {
            if (CalendarUtil.isYesterday(currentTimeMillis, timeMillis)) {
                return StringResources.getString(R.string.lbl_time_yesterday);
            }
            if (timeDiff < Long.valueOf(172800000)) {
                return StringResources.getString(R.string.lbl_time_a_day_ago);
            }
            if (CalendarUtil.isSameWeek(currentTimeMillis, timeMillis)) {
                // Days are counted as whole 86400000 ms periods of the gap, not by calendar date.
                return String.format(Locale.US, StringResources.getString(R.string.lbl_time_days_ago), new Object[]{Integer.valueOf((int) Math.floor(timeDiff.doubleValue() / 8.64E7d))});
            } else if (CalendarUtil.isLastWeek(currentTimeMillis, timeMillis)) {
                return StringResources.getString(R.string.lbl_time_last_week);
            } else {
                if (timeDiff < Long.valueOf(1209600000)) {
                    return StringResources.getString(R.string.lbl_time_a_weeks_ago);
                }
                if (timeDiff < Long.valueOf(2592000000L)) {
                    // Example: a 20-day gap (1728000000 ms) outside this and last week gives
                    // floor(1728000000 / 604800000) = 2 weeks.
                    return String.format(Locale.US, StringResources.getString(R.string.lbl_time_weeks_ago), new Object[]{Integer.valueOf((int) Math.floor(timeDiff.doubleValue() / 6.048E8d))});
                }
                if (timeDiff < Long.valueOf(5184000000L)) {
                    return StringResources.getString(R.string.lbl_time_last_month);
                }
                if (timeDiff < Long.valueOf(31536000000L)) {
                    // Months are fixed 30-day (2592000000 ms) periods, so a 100-day gap shows 3.
                    return String.format(Locale.US, StringResources.getString(R.string.lbl_time_months_ago), new Object[]{Integer.valueOf((int) Math.floor(timeDiff.doubleValue() / 2.592E9d))});
                }
                return new SimpleDateFormat("yyyy-MM-dd' 'HH:mm:ss", Locale.US).format(new Date(timeMillis));
            }
        }
    }

    public static String formatGoogleDateTime(long dateMillis) {
        String dateTimeString = "";
        try {
            // Compact form with a numeric zone offset from Z, e.g. +0800, in the default locale
            // and zone.
            dateTimeString = new SimpleDateFormat("yyyyMMdd'T'HHmmssZ").format(Long.valueOf(dateMillis));
            new StringBuilder().append("google dateTimeString = ").append(dateTimeString);
            return dateTimeString;
        } catch (Exception e) {
            return dateTimeString;
        }
    }

    /**
     * Example: "EEE, MM/dd/yyyy" becomes ", MM/dd/yyyy" after removing E and trimming, then the
     * leading comma is dropped to give "MM/dd/yyyy". Only one end is checked: a leading comma wins
     * over a trailing one.
     */
    private static String cleanDatePattern(String datePattern) {
        if (!(datePattern == null || "".equals(datePattern))) {
            datePattern = datePattern.replace("E", "").trim();
            if (",".equals(datePattern.substring(0, 1))) {
                datePattern = datePattern.substring(1).trim();
            } else if (",".equals(datePattern.substring(datePattern.length() - 1, datePattern.length()))) {
                datePattern = datePattern.substring(0, datePattern.length() - 1);
            }
        }
        return datePattern;
    }
}
