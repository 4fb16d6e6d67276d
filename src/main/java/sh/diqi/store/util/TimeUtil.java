/*
 * Formats timestamps with Joda-Time in the default time zone: a relative "time ago" label,
 * fixed-pattern formatting of epoch milliseconds or date strings, and the start of the current
 * month or day in milliseconds.
 */
package sh.diqi.store.util;

import org.joda.time.DateTime;
import org.joda.time.Interval;
import org.joda.time.Period;
import org.joda.time.format.DateTimeFormat;

public class TimeUtil {
    public static String tillNow(long ms) {
        long now = System.currentTimeMillis();
        // A timestamp in the future gets the same fixed label instead of a negative interval.
        if (now < ms) {
            return "刚刚";
        }
        // The period splits the span into years, months, weeks, days and smaller fields, so any
        // span of a day or more reaches a date-only branch: 10 days is 1 week and 3 days. 90
        // minutes has hours 1 and gives the hour label with 1, while a span under one second falls
        // through to the full timestamp.
        Period period = new Interval(ms, now).toPeriod();
        if (period.getYears() > 0) {
            DateTime dateTime = new DateTime(ms);
            return dateTime.toString(DateTimeFormat.forPattern("yyyy-MM-dd"));
        } else if (period.getMonths() > 0) {
            DateTime dateTime = new DateTime(ms);
            return dateTime.toString(DateTimeFormat.forPattern("yyyy-MM-dd"));
        } else if (period.getWeeks() > 0) {
            DateTime dateTime = new DateTime(ms);
            return dateTime.toString(DateTimeFormat.forPattern("yyyy-MM-dd"));
        } else if (period.getDays() > 0) {
            DateTime dateTime = new DateTime(ms);
            return dateTime.toString(DateTimeFormat.forPattern("yyyy-MM-dd"));
        } else if (period.getHours() > 0) {
            return period.getHours() + "小时前";
        } else if (period.getMinutes() > 0) {
            return period.getMinutes() + "分钟前";
        } else if (period.getSeconds() > 0) {
            return period.getSeconds() + "秒钟前";
        } else {
            DateTime dateTime = new DateTime(ms);
            return dateTime.toString(DateTimeFormat.forPattern("yyyy-MM-dd HH:mm:ss发布"));
        }
    }

    public static String format(long ms) {
        return format(ms, "yyyy-MM-dd HH:mm:ss");
    }

    public static String format(long ms, String format) {
        DateTime dateTime = new DateTime(ms);
        return dateTime.toString(DateTimeFormat.forPattern(format));
    }

    public static String format(String ms) {
        return format(ms, "yyyy-MM-dd HH:mm");
    }

    public static String format(String ms, String format) {
        // The string is parsed by Joda's DateTime constructor, so it must be in a form Joda
        // accepts, such as ISO-8601.
        DateTime dateTime = new DateTime(ms);
        return dateTime.toString(DateTimeFormat.forPattern(format));
    }

    public static long getMonthBeginTime() {
        DateTime now = new DateTime();
        DateTime beginTime = new DateTime(now.getYear(), now.getMonthOfYear(), 1, 0, 0);
        long start = beginTime.getMillis();//当前月的开始时间
        return start;
    }

    public static long getTodayBeginTime() {
        DateTime now = new DateTime();
        DateTime beginTime = new DateTime(now.getYear(), now.getMonthOfYear(), now.getDayOfMonth(), 0, 0);
        long ts = beginTime.getMillis();
        return ts;
    }
}
