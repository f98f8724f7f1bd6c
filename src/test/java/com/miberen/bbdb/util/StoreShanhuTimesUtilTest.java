/*
 * Checks the daily counter kept in the shanhuTimes preferences. It counts storeTimes calls made on
 * one day and reads zero once the stored date is not today. isToday must also tell today's
 * timestamps from older ones.
 */
package com.miberen.bbdb.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class StoreShanhuTimesUtilTest {

    @Test
    public void countsShowsOfTodayAndRestartsOnANewDay() {
        Context context = RuntimeEnvironment.getApplication();
        assertEquals(0, StoreShanhuTimesUtil.getCurentTimes(context));
        StoreShanhuTimesUtil.storeTimes(context);
        StoreShanhuTimesUtil.storeTimes(context);
        assertEquals(2, StoreShanhuTimesUtil.getCurentTimes(context));

        // Backdating the stored date simulates a day change without touching the clock. The next
        // read drops the old count, and the next store starts again at 1.
        context.getSharedPreferences("shanhuTimes", Context.MODE_PRIVATE).edit().putString("date", "2000-01-01").commit();
        assertEquals(0, StoreShanhuTimesUtil.getCurentTimes(context));
        StoreShanhuTimesUtil.storeTimes(context);
        assertEquals(1, StoreShanhuTimesUtil.getCurentTimes(context));
    }

    @Test
    public void isTodayOnlyForTimesOfToday() {
        assertTrue(StoreShanhuTimesUtil.isToday(System.currentTimeMillis()));
        // Going two days back rather than one keeps the timestamp clear of today, even across a
        // daylight-saving day of 25 hours.
        assertFalse(StoreShanhuTimesUtil.isToday(System.currentTimeMillis() - 2L * 24 * 3600 * 1000));
    }
}
