/*
 * Reaches two screens through task rows in the home screen's daily list. Each test starts the app
 * to the home screen, waits for the list to have items, taps the row's play button by its title
 * and follows the activity it starts. The first test sets usage access to ignored for this app's
 * uid before tapping. The second gives the telephony service an IMEI that the device-info screen
 * must show as is.
 */
package com.miberen.bbdb.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AppOpsManager;
import android.content.Context;
import android.content.Intent;
import android.os.Process;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.miberen.bbdb.AppFlow;
import com.miberen.bbdb.R;
import com.miberen.bbdb.StubBackend;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.concurrent.Callable;

/** The screens only a server-driven task reaches: the usage-access guide and the device-info screen. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class ScreensTest {

    @Before
    public void setUp() {
        // The reset comes first, so a StubBackend.conf call in the test body applies on top of it.
        StubBackend.reset();
    }

    @After
    public void tearDown() {
        // As an @After method this runs even when the test failed.
        StubBackend.settleRequests();
    }

    @Test
    public void installTaskWithoutUsageAccessOpensTheGuideThenTheSettings() {
        // One daily task with action 102 and is_authority 1; with usage access off, tapping it is
        // expected to open the guide screen.
        StubBackend.conf("{\"daily\":[{\"id\":110,\"conf_id\":\"110\",\"itemid\":110,\"action\":102,\"title\":\"安装新应用\","
                + "\"desc\":\"安装并试玩10秒\",\"amount\":800,\"num\":1,\"is_bei\":2,\"ad\":3,\"is_authority\":1}]}");
        HomeActivityTab home = home();
        AppOpsManager ops = (AppOpsManager) home.getSystemService(Context.APP_OPS_SERVICE);
        // MODE_IGNORED for the usage-stats op on this uid and package is how the test takes usage
        // access away.
        shadowOf(ops).setMode(AppOpsManager.OPSTR_GET_USAGE_STATS, Process.myUid(), home.getPackageName(),
                AppOpsManager.MODE_IGNORED);
        tapTask(home, "安装新应用");
        PackageUsageAct guide = AppFlow.follow(home, PackageUsageAct.class);
        assertEquals("请找到步步夺宝,并打开权限", ((TextView) guide.findViewById(R.id.tv_appname)).getText().toString());
        RecyclerView apps = guide.findViewById(R.id.recyclerView_appinfo);
        assertEquals(4, apps.getAdapter().getItemCount());

        // The open-permission button is expected to start the system usage-access settings and to
        // finish the guide.
        guide.findViewById(R.id.tv_open_permission).performClick();
        Intent settings = shadowOf(guide).getNextStartedActivity();
        assertEquals(Settings.ACTION_USAGE_ACCESS_SETTINGS, settings.getAction());
        assertTrue(guide.isFinishing());
    }

    @Test
    public void serverTaskOpensTheDeviceInfoScreen() {
        TelephonyManager phone = (TelephonyManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.TELEPHONY_SERVICE);
        // IMEI for slot 0, which the screen must show unchanged.
        shadowOf(phone).setImei(0, "861234567890123");
        HomeActivityTab home = home();
        tapTask(home, "本机信息");
        TestActivity screen = AppFlow.follow(home, TestActivity.class);
        assertEquals("861234567890123", ((TextView) screen.findViewById(R.id.test_tv)).getText().toString());
    }

    // ---------------------------------------------------------------- helpers

    private static HomeActivityTab home() {
        final HomeActivityTab home = AppFlow.startToHome();
        // Waits on the adapter's item count, not on attached children.
        StubBackend.waitFor("the task list", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                RecyclerView daily = home.findViewById(R.id.recyclerView_daily);
                return daily != null && daily.getAdapter() != null
                        && daily.getAdapter().getItemCount() > 0;
            }
        });
        return home;
    }

    private static void tapTask(Activity home, String title) {
        // Scans only attached children and clicks the first row with the title, without polling,
        // so the list must already be laid out; otherwise an AssertionError names the title.
        RecyclerView daily = home.findViewById(R.id.recyclerView_daily);
        for (int i = 0; i < daily.getChildCount(); i++) {
            View row = daily.getChildAt(i);
            if (title.equals(((TextView) row.findViewById(R.id.task_title)).getText().toString())) {
                row.findViewById(R.id.btn_play).performClick();
                return;
            }
        }
        throw new AssertionError("no row " + title);
    }
}
