/*
 * Checks the task-code content provider at the package name plus TaskContentProvider. A row dated
 * yesterday is inserted directly, and launching the home tab must leave the provider empty. After
 * the user signs in, reloading the list writes the sign task's relate code again, and
 * ThirdPartUtil reads back exactly one code.
 */
package com.peldevo.providertask;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.app.Application;
import android.content.ContentValues;
import android.database.Cursor;
import android.net.Uri;

import com.miberen.bbdb.R;
import com.miberen.bbdb.StubBackend;
import com.miberen.bbdb.activity.HomeActivityTab;
import com.peldevo.taskcenter.TaskCenterTest;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.text.SimpleDateFormat;
import java.util.Collections;
import java.util.Date;
import java.util.concurrent.Callable;

/** The task-code content provider: today's codes for other apps, older days dropped at start. */
@RunWith(RobolectricTestRunner.class)
public class ProviderTest {

    @Before
    public void setUp() {
        StubBackend.reset();
    }

    @After
    public void tearDown() {
        StubBackend.settleRequests();
    }

    @Test
    public void providerAnswersTodaysCodesAndDropsOlderDays() {
        final Application app = RuntimeEnvironment.getApplication();
        // The authority is built from the package name, so it matches whatever application id the
        // test runs under.
        final Uri uri = Uri.parse("content://" + app.getPackageName() + ".TaskContentProvider/task");
        ContentValues old = new ContentValues();
        // Yesterday, in the yyyyMMdd form the provider stores. The insert has to succeed, or the
        // later empty check would prove nothing.
        old.put("date", new SimpleDateFormat("yyyyMMdd").format(new Date(System.currentTimeMillis() - 86400000L)));
        old.put("relate_taskcode", "10000");
        assertNotNull(app.getContentResolver().insert(uri, old));

        // With no sign tasks, the sign button pays straight away without first completing a task.
        StubBackend.conf(TaskCenterTest.NO_SIGN_TASKS);
        HomeActivityTab home = TaskCenterTest.start();
        // Each poll runs a fresh query and closes its cursor, so repeated checks do not leave
        // cursors open.
        StubBackend.waitFor("older days dropped", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                Cursor c = app.getContentResolver().query(uri, null, null, null, null);
                int n = c.getCount();
                c.close();
                return n == 0;
            }
        });
        // With yesterday's row gone and no sign-in yet today, no codes are returned.
        assertEquals(Collections.emptyList(), ThirdPartUtil.getRelateTaskCode(app, app.getPackageName()));

        home.findViewById(R.id.btn_sign).performClick();
        TaskCenterTest.waitDialog("恭喜获得 100金币");
        // the reloaded card, signed, writes the code again: still one row a day
        TaskCenterTest.refresh(home, "已连续签到1天，就差6天拿大奖啦");
        assertEquals(Collections.singletonList("10000"), ThirdPartUtil.getRelateTaskCode(app, app.getPackageName()));
    }
}
