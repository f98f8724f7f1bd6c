/*
 * Static helpers for wall-clock time: a seconds or milliseconds clock, the start and end of a
 * local day or month, day-of-week lookup, formatting of timestamps and durations, and sleeps that
 * swallow exceptions. Day boundaries come from subtracting the hour, minute, second and sometimes
 * millisecond fields of a default-zone Calendar from the instant, so they follow the device time
 * zone. The only shared state is the server offset set by SetServerTimeStamp, which is only
 * returned by getDifferenceTime and is not applied by any other helper here.
 */
package com.miberen.bbdb.util;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

/**
 * 时间相关转换
 */

public class STime {

    /**
     * Server clock minus local clock, in seconds; it stays 0 until SetServerTimeStamp is called.
     */
    private static long DifferenceTime = 0;

    /* 设置服务器时间戳，计算出时间差 */
    public static void SetServerTimeStamp(long serverTimeStamp) {
        // serverTimeStamp must be in seconds, because getTimestamp returns seconds; a server value
        // of 1000 against a local 990 stores 10.
        DifferenceTime = serverTimeStamp - getTimestamp();
    }

    /* 获取时间差 */
    public static long getDifferenceTime() {
        return DifferenceTime;
    }

    /* 获取毫秒时间戳 */
    public static long getCurrentTimeMillis() {
        return System.currentTimeMillis();
    }

    /**
     * Removes today's elapsed hours, minutes, seconds and milliseconds from now, giving local
     * midnight in milliseconds; at 14:30:15.250 it subtracts 52,215,250 ms. All the products stay
     * within int range, since 23 hours is 82,800,000 ms.
     */
    public static long getTodayBeginTimeMillis() {
        Calendar calendar = Calendar.getInstance();
        return System.currentTimeMillis()
                - calendar.get(Calendar.HOUR_OF_DAY) * 60 * 60 * 1000
                - calendar.get(Calendar.MINUTE) * 60 * 1000
                - calendar.get(Calendar.SECOND) * 1000
                - calendar.get(Calendar.MILLISECOND);
    }

    /**
     * Adds one day of 86,400,000 ms, removes today's elapsed time and subtracts 1, which gives
     * 23:59:59.999 of today.
     */
    public static long getTodayEndTimeMillis() {
        Calendar calendar = Calendar.getInstance();
        return System.currentTimeMillis() + 1 * 24 * 60 * 60 * 1000
                - calendar.get(Calendar.HOUR_OF_DAY) * 60 * 60 * 1000
                - calendar.get(Calendar.MINUTE) * 60 * 1000
                - calendar.get(Calendar.SECOND) * 1000
                - calendar.get(Calendar.MILLISECOND) - 1;
    }

    /* 获取当前周几 */
    public static int getWeekday() {
        return getWeekday(System.currentTimeMillis());
    }
    /**
     * Returns Calendar.DAY_OF_WEEK in the default zone, so Sunday is 1 and Saturday is 7.
     */
    public static int getWeekday(long timeMillis) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(timeMillis);
        return calendar.get(Calendar.DAY_OF_WEEK);
    }

    /* 获取时间戳（秒） */
    public static long getTimestamp() {
        // Integer division truncates, so 12,999 ms becomes 12 s.
        return System.currentTimeMillis() / 1000;
    }

    /* 毫秒睡眠 */
    public static void SleepMillisecond(long MillisecondTime) {
        // An interruption, or the IllegalArgumentException that Thread.sleep throws for a negative
        // duration, lands in the empty catch, so the method just returns early.
        try {
            Thread.sleep(MillisecondTime);
        } catch (Exception e) {

        }
    }

    //获取毫秒转化好的时间
    public static String getDateToString(long milSecond, String fmt) {
        Date date = new Date(milSecond);
        // A new formatter on each call uses the default zone and locale; an invalid fmt pattern
        // throws IllegalArgumentException to the caller.
        SimpleDateFormat format = new SimpleDateFormat(fmt);
        return format.format(date);
    }

    /* 秒睡眠 */
    public static void SleepSecond(long MillisecondTime) {
        try {
            // The argument counts seconds despite its name, so 5 sleeps 5,000 ms.
            Thread.sleep(MillisecondTime * 1000);
        } catch (Exception e) {

        }
    }

    /* 分钟睡眠 */
    public static void SleepMinute(long MillisecondTime) {
        try {
            // The argument counts minutes, so 2 sleeps 120,000 ms.
            Thread.sleep(MillisecondTime * 60 * 1000);
        } catch (Exception e) {

        }
    }

    /* 小时睡眠 */
    public static void SleepHour(long MillisecondTime) {
        try {
            // The argument counts hours, so 1 sleeps 3,600,000 ms.
            Thread.sleep(MillisecondTime * 60 * 60 * 1000);
        } catch (Exception e) {

        }
    }

    /* 今日开始时间戳 */
    public static long getTodayBeginTimestamp() {
        // No millisecond field is subtracted here; the leftover sub-second part is dropped by the
        // division by 1000, so the result is still today's midnight in seconds.
        Calendar calendar = Calendar.getInstance();
        return (System.currentTimeMillis()
                - calendar.get(Calendar.HOUR_OF_DAY) * 60 * 60 * 1000
                - calendar.get(Calendar.MINUTE) * 60 * 1000
                - calendar.get(Calendar.SECOND) * 1000) / 1000;
    }

    /* 今日结束时间戳 */
    public static long getTodayEndTimestamp() {
        Calendar calendar = Calendar.getInstance();
        // After one day is added and today's hours, minutes and seconds are removed, the value is
        // the next midnight plus the current milliseconds. Dividing by 1000 drops those
        // milliseconds, so the result is the next midnight in seconds, not the last second of
        // today as getMonthEndTimestamp returns for its month.
        return (System.currentTimeMillis() + 1 * 24 * 60 * 60 * 1000
                - calendar.get(Calendar.HOUR_OF_DAY) * 60 * 60 * 1000
                - calendar.get(Calendar.MINUTE) * 60 * 1000
                - calendar.get(Calendar.SECOND) * 1000) / 1000;
    }

    /* 获取指定时间戳的天的开始时间戳（秒） */
    public static long getDayBeginTimestamp(long TimeStamp) {
        // TimeStamp is in seconds and is scaled to milliseconds for Calendar. A whole-second input
        // has no millisecond part, so removing hours, minutes and seconds lands exactly on that
        // day's local midnight.
        long TimeMillisecond = TimeStamp * 1000;

        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(TimeMillisecond);
        return (TimeMillisecond
                - calendar.get(Calendar.HOUR_OF_DAY) * 60 * 60 * 1000
                - calendar.get(Calendar.MINUTE) * 60 * 1000
                - calendar.get(Calendar.SECOND) * 1000) / 1000;
    }

    /* 获取指定时间戳的天的开始时间戳（毫秒） */
    public static long getDayBeginTimeMillis(long TimeStamp) {
        // Here TimeStamp is in milliseconds and so is the result; for 10:00:00.500 the method
        // subtracts 36,000,500 ms.
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(TimeStamp);
        return (TimeStamp
                - calendar.get(Calendar.HOUR_OF_DAY) * 60 * 60 * 1000
                - calendar.get(Calendar.MINUTE) * 60 * 1000
                - calendar.get(Calendar.SECOND) * 1000
                - calendar.get(Calendar.MILLISECOND));
    }

    /* 获取指定时间戳的天的结束时间戳 */
    public static long getDayEndTimestamp(long TimeStamp) {
        // Same steps as getDayBeginTimestamp plus one day, so the result is the following day's
        // midnight in seconds.
        long TimeMillisecond = TimeStamp * 1000;

        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(TimeMillisecond);
        return (TimeMillisecond + 1 * 24 * 60 * 60 * 1000
                - calendar.get(Calendar.HOUR_OF_DAY) * 60 * 60 * 1000
                - calendar.get(Calendar.MINUTE) * 60 * 1000
                - calendar.get(Calendar.SECOND) * 1000) / 1000;


    }


    /* 获取指定时间所在月份的第一天时间戳 */
    public static long getMonthStartTimestamp(long TimeStamp) {
        try {
            // Rebuilds the first day of the month as text and parses it in the default zone.
            // Calendar.MONTH counts from 0, hence the +1; any instant in March gives the text
            // year-3-1 0:00:00, which the lenient parser accepts.
            SimpleDateFormat sidf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            Calendar calendar = Calendar.getInstance();
            calendar.setTimeInMillis(TimeStamp * 1000);
            int year = calendar.get(Calendar.YEAR);
            int month = calendar.get(Calendar.MONTH) + 1;

            String datetime = year + "-" + month + "-1 0:00:00";

            Date date = sidf.parse(datetime);
            return date.getTime() / 1000;
        } catch (Exception e) {
            // Any parse failure returns 0 instead of throwing.
            return 0;
        }
    }

    /* 获取指定时间所在月份的最后一天结束时间戳 */
    public static long getMonthEndTimestamp(long TimeStamp) {
        try {
            SimpleDateFormat sidf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            Calendar calendar = Calendar.getInstance();
            calendar.setTimeInMillis(TimeStamp * 1000);
            int year = calendar.get(Calendar.YEAR);
            int month = calendar.get(Calendar.MONTH) + 1;

            // For December nextMonth is 13; SimpleDateFormat is lenient by default, so month 13
            // rolls over into January of the next year.
            int nextMonth = month + 1;
            String datetime = year + "-" + nextMonth + "-1 0:00:00";

            Date date = sidf.parse(datetime);
            // Subtracting one second turns next month's first midnight into the last second of
            // this month.
            return date.getTime() / 1000 - 1;
        } catch (Exception e) {
            return 0;
        }
    }

    /* 毫秒转00:00:00时间格式（秒）*/
    public static String FormatMillisecondToSecond(long time) {
        long temp;
        int hour, minute;

        // Input is cut to whole seconds first: 3,725,999 ms gives 3725 s, which becomes 1 hour, 2
        // minutes and 5 seconds, "01:02:05". Hours are not wrapped at 24.
        temp = time / 1000;
        hour = (int) (temp / 3600);
        temp = temp - hour * 3600;
        minute = (int) (temp / 60);
        temp = temp - minute * 60;

        return String.format("%02d:%02d:%02d", hour, minute, temp);
    }

    /* 毫秒转“xx小时xx分”格式，超过30秒进一分钟 */
    public static String FormatMillisecondToMinute(long time) {
        long temp;
        int hour, minute;

        temp = time / 1000;
        hour = (int) (temp / 3600);
        temp = temp - hour * 3600;
        minute = (int) (temp / 60);
        temp = temp - minute * 60;

        // Rounds up only when more than 30 seconds are left over, so exactly 30 rounds down;
        // reaching 60 minutes carries into the hour, so 59 min 31 s becomes "01小时00分".
        if (temp > 30) {
            minute = minute + 1;
            if (minute == 60) {
                hour = hour + 1;
                minute = 0;
            }
        }

        return String.format("%02d小时%02d分", hour, minute);
    }

    /* 毫秒转“x小时y分钟”格式，不足一分钟时返回“小于1分钟” */
    public static String FormatMillisecondToMinute2(long time) {
        long temp;
        int hour, minute;
        String tempStr = "";

        temp = time / 1000;
        hour = (int) (temp / 3600);
        temp = temp - hour * 3600;
        minute = (int) (temp / 60);
        temp = temp - minute * 60;

        if (temp > 30) {
            minute = minute + 1;
            if (minute == 60) {
                hour = hour + 1;
                minute = 0;
            }
        }

        // Zero-valued parts are left out, so 90 min 40 s rounds to 91 min and becomes "1小时31分钟".
        if (hour > 0) {
            tempStr = tempStr + String.format("%d小时", hour);
        }

        if (minute > 0) {
            tempStr = tempStr + String.format("%d分钟", minute);
        }

        // Durations of 30 seconds or less round to zero minutes and get this fixed text instead of
        // an empty string.
        if (hour == 0 && minute == 0) {
            tempStr = "小于1分钟";
        }

        return tempStr;
    }

    /* 分钟数转“x小时y分钟”格式 */
    public static String FormatMinutes(int time) {
        int hour, minute;

        // There is no fallback text here: 0 returns an empty string, and 125 gives "2小时5分钟".
        hour = (int) (time / 60);
        minute = time % 60;

        String res ="";
        if (hour>0) {
            res = res+hour+"小时";
        }
        if (minute>0) {
            res = res+minute+"分钟";
        }
        return res;
    }

}
