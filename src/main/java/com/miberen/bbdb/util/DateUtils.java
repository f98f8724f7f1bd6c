/*
 * Turns epoch-millisecond timestamps into display strings. It offers fixed date patterns chosen by
 * a numeric selector, Chinese month-day and weekday labels, relative "ago" phrases, a
 * day-and-clock duration, and the timestamp of the coming midnight. Calendar and SimpleDateFormat
 * use the device's default time zone and locale, and each call creates its own formatter. The day,
 * hour and minute constants are the thresholds for the two relative-time methods.
 */
package com.miberen.bbdb.util;

import android.annotation.SuppressLint;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public class DateUtils {

    private static final long day = 24L * 60 * 60 * 1000;
    private static final long hour = 60L * 60 * 1000;
    private static final long minute = 60 * 1000;

    /**
     * Current time in milliseconds, as decimal text.
     */
    public static String getTime() {
        String s = String.valueOf(System.currentTimeMillis());
        return s;
    }

    /**
     * Returns three strings. [0] is the month and day without leading zeros, because "03" and "05"
     * go through Integer.parseInt, giving "3月5日". [1] is hh:mm on a 12-hour clock. [2] is the
     * weekday name.
     */
    @SuppressLint("SimpleDateFormat")
    public static String[] convertTime2String(long time) {
        Calendar mCalendar = Calendar.getInstance();

        String[] arr = new String[3];
        Date date = new Date(time);
        mCalendar.setTime(date);
        SimpleDateFormat dateFormat = new SimpleDateFormat("MM");

        arr[0] = Integer.parseInt(dateFormat.format(date)) + "月";

        dateFormat = new SimpleDateFormat("dd");
        arr[0] += Integer.parseInt(dateFormat.format(date)) + "日";

        dateFormat = new SimpleDateFormat("hh:mm");
        arr[1] = dateFormat.format(date);

        String weekOfday = "";
        final String dayNames[] = {"星期日", "星期一", "星期二", "星期三", "星期四",
                "星期五", "星期六"};
        // DAY_OF_WEEK runs from 1 (Sunday) to 7 (Saturday), so subtracting 1 indexes dayNames
        // starting with Sunday at 0.
        int dayOfweek = mCalendar.get(Calendar.DAY_OF_WEEK) - 1;

        if (dayOfweek < 0) {
            dayOfweek = 0;
        }
        weekOfday = dayNames[dayOfweek];

        arr[2] = weekOfday;

        return arr;
    }

    /**
     * Selectors 0 to 8 pick a pattern, and 2 and 8 give the same 24-hour HH:mm. Any other value
     * uses yyyy-MM-dd with a 12-hour hh:mm.
     */
    @SuppressLint("SimpleDateFormat")
    public static String getSwitchDateTime(int switchnum, long time) {
        SimpleDateFormat mSimpleDateFormat;

        switch (switchnum) {
            case 0:
                mSimpleDateFormat = new SimpleDateFormat("yyyy/MM/dd");
                break;
            case 1:
                mSimpleDateFormat = new SimpleDateFormat("yyyy-MM-dd");
                break;
            case 2:
                mSimpleDateFormat = new SimpleDateFormat("HH:mm");
                break;
            case 3:
                mSimpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm");
                break;
            case 4:
                mSimpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                break;
            case 5:
                mSimpleDateFormat = new SimpleDateFormat("yyyy.MM.dd");
                break;
            case 6:
                mSimpleDateFormat = new SimpleDateFormat("MM-dd HH:mm:ss");
                break;
            case 7:
                mSimpleDateFormat = new SimpleDateFormat("yyyy年MM月dd日 HH:mm");
                break;
            case 8:
                mSimpleDateFormat = new SimpleDateFormat("HH:mm");
                break;
            default:
                mSimpleDateFormat = new SimpleDateFormat("yyyy-MM-dd hh:mm");
                break;
        }
        Date date = new Date(time);
        return mSimpleDateFormat.format(date);
    }

    /**
     * Gives the weekday name and the 24-hour time joined by a tab. The parameter is a boxed Long
     * and must not be null, since unboxing it in new Date would throw.
     */
    @SuppressLint("SimpleDateFormat")
    public static String getWeekDataTime(Long data) {
        Date date = new Date(data);
        String weekOfday = "";
        final String dayNames[] = {"星期日", "星期一", "星期二", "星期三", "星期四",
                "星期五", "星期六"};
        Calendar mCalendar = Calendar.getInstance();
        mCalendar.setTime(date);
        int dayOfweek = mCalendar.get(Calendar.DAY_OF_WEEK) - 1;

        if (dayOfweek < 0) {
            dayOfweek = 0;
        }
        weekOfday = dayNames[dayOfweek];
        SimpleDateFormat mSimpleDateFormat = new SimpleDateFormat("HH:mm");
        String dataString = mSimpleDateFormat.format(date);
        return weekOfday + "\t" + dataString;
    }

    /**
     * Uses the same weekday lookup as the methods above, starting from raw milliseconds.
     */
    public static String getWeek(long data) {
        String weekOfday = "";
        final String dayNames[] = {"星期日", "星期一", "星期二", "星期三", "星期四",
                "星期五", "星期六"};
        Calendar mCalendar = Calendar.getInstance();
        mCalendar.setTimeInMillis(data);
        int dayOfweek = mCalendar.get(Calendar.DAY_OF_WEEK) - 1;

        if (dayOfweek < 0) {
            dayOfweek = 0;
        }
        weekOfday = dayNames[dayOfweek];
        return weekOfday;
    }

    /**
     * Calendar is lenient by default, so HOUR_OF_DAY 24 rolls over to 00:00 of the next day. With
     * minutes, seconds and milliseconds cleared, the result is the coming local midnight.
     */
    public static long getTimesnight() {
        Calendar cal = Calendar.getInstance();
        cal.set(Calendar.HOUR_OF_DAY, 24);
        cal.set(Calendar.SECOND, 0);
        cal.set(Calendar.MINUTE, 0);
        cal.set(Calendar.MILLISECOND, 0);
        return cal.getTimeInMillis();
    }

    /**
     * Over one day elapsed, the timestamp is shown as MM-dd HH:mm. Over an hour or over a minute,
     * whole units are shown, rounded down, so 150 minutes gives "2小时前". The comparisons are
     * strict, so exactly 60 minutes gives "60分钟前". Future timestamps give a negative difference
     * and land in "1分钟内".
     */
    public static String getTimeSpecific(long dateTaken) {
        SimpleDateFormat mSimpleDateFormat;
        long current = System.currentTimeMillis();
        long actionTime = current - dateTaken;

        if (actionTime > day) {
            mSimpleDateFormat = new SimpleDateFormat("MM-dd HH:mm");
            return mSimpleDateFormat.format(new Date(dateTaken));
        } else if (actionTime > hour) {
            return (actionTime / hour) + "小时前";
        } else if (actionTime > minute) {
            return (actionTime / minute) + "分钟前";
        } else {
            return "1分钟内";
        }
    }

    /**
     * Uses the same thresholds and branches as getTimeSpecific; only the hour suffix is "个小时前".
     */
    public static String getRedTime(long dateTaken) {
        SimpleDateFormat mSimpleDateFormat;
        long current = System.currentTimeMillis();
        long actionTime = current - dateTaken;

        if (actionTime > day) {
            mSimpleDateFormat = new SimpleDateFormat("MM-dd HH:mm");
            return mSimpleDateFormat.format(new Date(dateTaken));
        } else if (actionTime > hour) {
            return (actionTime / hour) + "个小时前";
        } else if (actionTime > minute) {
            return (actionTime / minute) + "分钟前";
        } else {
            return "1分钟内";
        }
    }

    /**
     * Splits a duration into unpadded days plus zero-padded hours, minutes and seconds. For
     * example, 90061000 ms is 1 day, 1 hour, 1 minute and 1 second, giving "1天01:01:01".
     */
    public static String formatDuring(long ms) {
        long days = ms / (1000 * 60 * 60 * 24);
        long hours = (ms % (1000 * 60 * 60 * 24)) / (1000 * 60 * 60);
        long minutes = (ms % (1000 * 60 * 60)) / (1000 * 60);
        long seconds = (ms % (1000 * 60)) / 1000;
        return days + "天" + (hours < 10 ? "0" + hours : hours) + ":" + (minutes < 10 ? "0" + minutes : minutes) + ":" + (seconds < 10 ? "0" + seconds : seconds);
    }

}
