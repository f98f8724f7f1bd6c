/*
 * Every public method first checks both calendar permissions and returns quietly without them.
 * addCalendarEvent skips the work when an event with the title already exists. Otherwise it finds
 * the phone's first calendar or creates a local one, then inserts a daily repeating event starting
 * at the next 9:00 and a reminder row tied to it. deleteCalendarEvent removes events by title, and
 * CalendarEventExist keeps repeated adds from making duplicates. All calls reach the calendar
 * provider synchronously through the ContentResolver on the calling thread.
 */
package com.miberen.bbdb.util;

import android.Manifest;
import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.net.Uri;
import android.provider.CalendarContract;

import androidx.core.content.ContextCompat;

import java.util.Calendar;
import java.util.TimeZone;

/**
 * The daily sign-in reminder, kept as a repeating event in the phone's calendar.
 */
public class CalendarReminderUtils {

    /**
     * Title of the reminder; HomeActivityTab checks for an event with this very title.
     */
    public static final String REMIND_TITLE = "[天天秒提]今天记得签到和提现，百元红包就在眼前哦！";
    private static final String REMIND_DESCRIPTION = "打开APP签到，完成任务即可提现";

    /**
     * These three names are used only when a local calendar has to be created.
     */
    private static final String CALENDAR_NAME = "sign_reminder";
    private static final String CALENDAR_ACCOUNT_NAME = "sign_reminder@local";
    private static final String CALENDAR_DISPLAY_NAME = "签到提醒";

    /** Reminder time of day. */
    private static final int REMIND_HOUR = 9;
    /**
     * Thirty minutes, written into the event as a duration.
     */
    private static final long EVENT_LENGTH_MILLIS = 30 * 60 * 1000L;

    private static boolean hasPermission(Context context) {
        // Read is needed for the queries and write for the inserts and the delete, so both must be
        // granted before any of them runs.
        return ContextCompat.checkSelfPermission(context, Manifest.permission.READ_CALENDAR) == PackageManager.PERMISSION_GRANTED
                && ContextCompat.checkSelfPermission(context, Manifest.permission.WRITE_CALENDAR) == PackageManager.PERMISSION_GRANTED;
    }

    /**
     * True when an event with this title is in the calendar. Without calendar permission it is
     * false.
     */
    public static boolean CalendarEventExist(Context context, String title) {
        if (context == null || title == null || !hasPermission(context)) {
            return false;
        }
        Cursor cursor = null;
        try {
            // DELETED = 0 skips rows the provider only marks as deleted until a sync removes them,
            // such as those deleteCalendarEvent removes.
            cursor = context.getContentResolver().query(CalendarContract.Events.CONTENT_URI,
                    new String[]{CalendarContract.Events._ID},
                    CalendarContract.Events.TITLE + " = ? AND " + CalendarContract.Events.DELETED + " = 0",
                    new String[]{title}, null);
            return cursor != null && cursor.getCount() > 0;
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        // A failed query also reads as not existing, so addCalendarEvent goes on to insert.
        return false;
    }

    /**
     * Adds the daily reminder (every day at 9:00, alert at start) unless it is there already.
     */
    public static void addCalendarEvent(Context context) {
        if (context == null || !hasPermission(context)) {
            LogUtil.e("addCalendarEvent: no calendar permission");
            return;
        }
        if (CalendarEventExist(context, REMIND_TITLE)) {
            return;
        }
        try {
            long calendarId = checkAndAddCalendarAccount(context);
            if (calendarId < 0) {
                LogUtil.e("addCalendarEvent: no calendar account");
                return;
            }
            Calendar start = Calendar.getInstance();
            start.set(Calendar.HOUR_OF_DAY, REMIND_HOUR);
            start.set(Calendar.MINUTE, 0);
            start.set(Calendar.SECOND, 0);
            start.set(Calendar.MILLISECOND, 0);
            // Example: called at 8:30, start is 9:00 today; called at 10:15, 9:00 today is past,
            // so start moves to 9:00 tomorrow; exactly 9:00:00.000 counts as today.
            if (start.getTimeInMillis() < System.currentTimeMillis()) {
                // Adding to DAY_OF_MONTH rolls over month and year ends.
                start.add(Calendar.DAY_OF_MONTH, 1);
            }
            long startMillis = start.getTimeInMillis();

            ContentValues event = new ContentValues();
            event.put(CalendarContract.Events.CALENDAR_ID, calendarId);
            event.put(CalendarContract.Events.TITLE, REMIND_TITLE);
            event.put(CalendarContract.Events.DESCRIPTION, REMIND_DESCRIPTION);
            event.put(CalendarContract.Events.DTSTART, startMillis);
            // A repeating event carries a duration instead of an end time.
            event.put(CalendarContract.Events.DURATION, "PT" + (EVENT_LENGTH_MILLIS / 60000) + "M");
            // No COUNT or UNTIL, so the event repeats every day with no end.
            event.put(CalendarContract.Events.RRULE, "FREQ=DAILY");
            // The provider requires an event time zone on insert; the device zone keeps the start
            // at 9:00 local time.
            event.put(CalendarContract.Events.EVENT_TIMEZONE, TimeZone.getDefault().getID());
            event.put(CalendarContract.Events.HAS_ALARM, 1);
            Uri eventUri = context.getContentResolver().insert(CalendarContract.Events.CONTENT_URI, event);
            if (eventUri == null) {
                LogUtil.e("addCalendarEvent: event not inserted");
                return;
            }

            ContentValues reminder = new ContentValues();
            // The new event's id is the last segment of the returned URI.
            reminder.put(CalendarContract.Reminders.EVENT_ID, ContentUris.parseId(eventUri));
            // 0 minutes fires the alert at the event start.
            reminder.put(CalendarContract.Reminders.MINUTES, 0);
            reminder.put(CalendarContract.Reminders.METHOD, CalendarContract.Reminders.METHOD_ALERT);
            if (context.getContentResolver().insert(CalendarContract.Reminders.CONTENT_URI, reminder) == null) {
                LogUtil.e("addCalendarEvent: reminder not inserted");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Removes every event with this title.
     */
    public static void deleteCalendarEvent(Context context, String title) {
        if (context == null || title == null || !hasPermission(context)) {
            return;
        }
        try {
            // Without the sync-adapter flag the provider marks matching rows deleted rather than
            // erasing them, which is why the existence check filters on DELETED. Every event with
            // this exact title goes, not only those added here.
            int rows = context.getContentResolver().delete(CalendarContract.Events.CONTENT_URI,
                    CalendarContract.Events.TITLE + " = ?", new String[]{title});
            // The count goes to the error log, like the other messages in this class.
            LogUtil.e("deleteCalendarEvent: " + rows + " removed");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The first calendar on the phone; when there is none, a local one is created for the reminder.
     * Returns -1 when neither works.
     */
    private static long checkAndAddCalendarAccount(Context context) {
        long id = findCalendarAccount(context);
        if (id >= 0) {
            return id;
        }
        return addCalendarAccount(context);
    }

    private static long findCalendarAccount(Context context) {
        Cursor cursor = null;
        try {
            // No selection or sort, so the result is whichever row the provider returns first,
            // with no check of account or access level.
            cursor = context.getContentResolver().query(CalendarContract.Calendars.CONTENT_URI,
                    new String[]{CalendarContract.Calendars._ID}, null, null, null);
            if (cursor != null && cursor.moveToFirst()) {
                // Column 0 is _ID, the only column requested.
                return cursor.getLong(0);
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        // -1 also covers an empty table or a failed query, which sends the caller on to create a
        // calendar.
        return -1;
    }

    private static long addCalendarAccount(Context context) {
        try {
            ContentValues values = new ContentValues();
            values.put(CalendarContract.Calendars.NAME, CALENDAR_NAME);
            values.put(CalendarContract.Calendars.ACCOUNT_NAME, CALENDAR_ACCOUNT_NAME);
            values.put(CalendarContract.Calendars.ACCOUNT_TYPE, CalendarContract.ACCOUNT_TYPE_LOCAL);
            values.put(CalendarContract.Calendars.CALENDAR_DISPLAY_NAME, CALENDAR_DISPLAY_NAME);
            values.put(CalendarContract.Calendars.VISIBLE, 1);
            values.put(CalendarContract.Calendars.CALENDAR_COLOR, 0xFFF00312);
            values.put(CalendarContract.Calendars.CALENDAR_ACCESS_LEVEL, CalendarContract.Calendars.CAL_ACCESS_OWNER);
            values.put(CalendarContract.Calendars.SYNC_EVENTS, 1);
            values.put(CalendarContract.Calendars.CALENDAR_TIME_ZONE, TimeZone.getDefault().getID());
            values.put(CalendarContract.Calendars.OWNER_ACCOUNT, CALENDAR_ACCOUNT_NAME);
            values.put(CalendarContract.Calendars.CAN_ORGANIZER_RESPOND, 0);
            // Only a sync adapter may create a calendar, so the insert is made as one.
            Uri uri = CalendarContract.Calendars.CONTENT_URI.buildUpon()
                    .appendQueryParameter(CalendarContract.CALLER_IS_SYNCADAPTER, "true")
                    .appendQueryParameter(CalendarContract.Calendars.ACCOUNT_NAME, CALENDAR_ACCOUNT_NAME)
                    .appendQueryParameter(CalendarContract.Calendars.ACCOUNT_TYPE, CalendarContract.ACCOUNT_TYPE_LOCAL)
                    .build();
            // For a sync-adapter write the provider reads the account from the URI parameters, so
            // the URI repeats the account name and type given in the values.
            ContentResolver resolver = context.getContentResolver();
            Uri result = resolver.insert(uri, values);
            // parseId reads the new calendar's id from the end of the returned URI; a null result
            // gives -1.
            return result == null ? -1 : ContentUris.parseId(result);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return -1;
    }
}
