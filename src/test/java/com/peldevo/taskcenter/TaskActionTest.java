/*
 * Drives rows of the task center's daily list through their actions: opening installed apps,
 * installing a new app behind usage access, pages started for a result, and app tasks that unlock
 * after a delay. Each test reaches the home screen through TaskCenterTest's start helpers. It
 * finds rows by title and reads a row's button label as its state, and it reads credits back from
 * StubBackend. install registers a launchable package with the shadow package manager. patchDaily
 * rewrites one daily task in StubBackend's config, so a test calls it before the screen loads.
 */
package com.peldevo.taskcenter;

import static com.peldevo.taskcenter.TaskCenterTest.button;
import static com.peldevo.taskcenter.TaskCenterTest.credits;
import static com.peldevo.taskcenter.TaskCenterTest.idle;
import static com.peldevo.taskcenter.TaskCenterTest.text;
import static com.peldevo.taskcenter.TaskCenterTest.titles;
import static com.peldevo.taskcenter.TaskCenterTest.toast;
import static com.peldevo.taskcenter.TaskCenterTest.waitButton;
import static com.peldevo.taskcenter.TaskCenterTest.waitDialog;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AppOpsManager;
import android.app.Application;
import android.app.usage.UsageStatsManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Looper;
import android.os.Process;

import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.miberen.bbdb.R;
import com.miberen.bbdb.StubBackend;
import com.miberen.bbdb.activity.HomeActivityTab;
import com.miberen.bbdb.activity.PackageUsageAct;
import com.miberen.bbdb.activity.ShandianCPDListAct;
import com.miberen.bbdb.constant.AdConfigUtil;
import com.peldevo.taskcenter.fragment.MyService;
import com.peldevo.taskcenter.util.TaskCenterItemEvent;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAppOpsManager;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowUsageStatsManager;

import java.time.Duration;
import java.util.Map;
import java.util.concurrent.Callable;

/** The task actions of the task-center lists: pull-new/pull-alive, pages and apps they open, and what comes back. */
@RunWith(RobolectricTestRunner.class)
public class TaskActionTest {

    /**
     * Every test here works on the daily list. The sign-task list has a different view id.
     */
    static final int DAILY = R.id.recyclerView_daily;

    @Before
    public void setUp() {
        StubBackend.reset();
    }

    @After
    public void tearDown() {
        StubBackend.settleRequests();
    }

    @Test
    public void pullAliveOpensEachInstalledAppAndPaysAfterItsReport() {
        // Two installed packages give the pull-alive row two apps to open, one per pass of the
        // loop.
        install("com.example.alive1");
        install("com.example.alive2");
        ActivityController<HomeActivityTab> ctl = TaskCenterTest.startController();
        HomeActivityTab home = ctl.get();
        // The row opens the apps in the order they were installed, so each pass expects the next
        // package.
        for (String pkg : new String[]{"com.example.alive1", "com.example.alive2"}) {
            assertEquals("试玩10秒", button(home, DAILY, "打开已装应用").getText().toString());
            button(home, DAILY, "打开已装应用").performClick();
            assertEquals(pkg, shadowOf(home).getNextStartedActivity().getPackage());
            // Pausing and resuming stands for the user returning from the opened app. After that,
            // the button is expected to turn to its claim label.
            ctl.pause().resume();
            waitButton(home, DAILY, "打开已装应用", "点击领取");
            // back once more before claiming
            ctl.pause().resume();
            button(home, DAILY, "打开已装应用").performClick();
            // Dismissing the reward dialog means waitDialog in the next pass cannot match this
            // one, because it only accepts dialogs that are still showing.
            waitDialog("恭喜获得 300金币").dismiss();
        }
        // Two claims of 300 each leave 600 in the backend account.
        assertEquals(600, credits());
        assertFalse("both listed apps were opened", titles(home, DAILY).contains("打开已装应用"));
    }

    @Test
    public void pullNewPaysOnceTheInstalledAppWasUsedLongEnough() {
        // Gives task 110 is_authority 1, so the row checks usage access before it starts the task.
        patchDaily("110", "{\"is_authority\":1}");
        Application app = RuntimeEnvironment.getApplication();
        ShadowAppOpsManager ops = shadowOf((AppOpsManager) app.getSystemService(Context.APP_OPS_SERVICE));
        // Usage access is denied at first, so the first tap must send the user to PackageUsageAct
        // instead of starting the task.
        ops.setMode(AppOpsManager.OPSTR_GET_USAGE_STATS, Process.myUid(), app.getPackageName(), AppOpsManager.MODE_IGNORED);
        ActivityController<HomeActivityTab> ctl = TaskCenterTest.startController();
        HomeActivityTab home = ctl.get();
        Intent service;
        // Started services are drained until MyService turns up. The service is then created by
        // hand, because Robolectric records a service start without running the service.
        do {
            service = shadowOf(app).getNextStartedService();
        } while (!MyService.class.getName().equals(service.getComponent().getClassName()));
        Robolectric.buildService(MyService.class, service).create();

        button(home, DAILY, "安装新应用").performClick();
        assertEquals(PackageUsageAct.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
        // With access now allowed, the same tap opens the start-task dialog instead.
        ops.setMode(AppOpsManager.OPSTR_GET_USAGE_STATS, Process.myUid(), app.getPackageName(), AppOpsManager.MODE_ALLOWED);
        button(home, DAILY, "安装新应用").performClick();
        waitDialog("开始任务").findViewById(R.id.btn_begin_task).performClick();
        StubBackend.waitFor("video notice", toast("下载安装视频内APP，打开试玩15秒领取800金币"));
        // the user taps the app in the video (stand-in videos are never tapped) and installs it
        TaskCenterItemEvent.laxinClicked = true;
        install("com.example.newapp");
        // The package-added broadcast for the new package is followed by the row offering the
        // trial.
        app.sendBroadcast(new Intent(Intent.ACTION_PACKAGE_ADDED, Uri.parse("package:com.example.newapp")));
        waitButton(home, DAILY, "安装新应用", "试玩10秒");
        button(home, DAILY, "安装新应用").performClick();
        assertEquals("com.example.newapp", shadowOf(home).getNextStartedActivity().getPackage());

        // Coming back while the package has no usage stats leaves the button unchanged.
        ctl.pause().resume();
        idle();
        assertEquals("no usage time yet", "试玩10秒", button(home, DAILY, "安装新应用").getText().toString());
        long now = System.currentTimeMillis();
        // Adds 10,000 ms of foreground time within the last minute. This is enough for the next
        // resume to make the row claimable.
        shadowOf((UsageStatsManager) app.getSystemService(Context.USAGE_STATS_SERVICE)).addUsageStats(UsageStatsManager.INTERVAL_BEST,
                ShadowUsageStatsManager.UsageStatsBuilder.newBuilder().setPackageName("com.example.newapp")
                        .setFirstTimeStamp(now - 60000).setLastTimeStamp(now).setTotalTimeInForeground(10000).build());
        ctl.pause().resume();
        waitButton(home, DAILY, "安装新应用", "点击领取");
        button(home, DAILY, "安装新应用").performClick();
        waitDialog("恭喜获得 800金币");
        assertEquals(800, credits());
    }

    @Test
    public void eachTaskOpensItsPage() {
        // Adds a daily task 190 with action 110 and its own title, so its tap can be checked below
        // by the toast it shows.
        patchDaily("190", "{\"id\":190,\"itemid\":190,\"action\":110,\"title\":\"语音红包\",\"num\":1}");
        final HomeActivityTab home = TaskCenterTest.start();
        // Each entry holds a row title, an activity's simple name, an extra key and the expected
        // start of that extra; a null key skips the extra check. Matching only the start covers
        // values that end in a parameter or JSON added at run time.
        String[][] pages = {{"试玩小游戏", "WebTbsActivity", "url", "http://tasks.example/h5/game.html"},
                {"阅读文章", "NewH5WebTbsActivity", "data", "{\"id\":103,"},
                {"成语赚钱", "IdiomGameActivity", "type", "1"},
                {"绑定手机号", "BindMobileActivity", "name", ""},
                {"填写邀请码", "FillRecCodeActivity", null, null},
                {"刮刮卡", "WebActivity", "url", "https://tasks.example/index.php/guaka?backshow=1&b="},
                {"逛逛小镇", "WebActivity", "url", "http://api.example/index.php/Task/town?b="}};
        for (String[] p : pages) {
            button(home, DAILY, p[0]).performClick();
            // These pages are started for a result, so they are read from the for-result queue
            // rather than the plain one.
            Intent page = shadowOf(home).getNextStartedActivityForResult().intent;
            assertEquals(p[0], "com.miberen.bbdb.activity." + p[1], page.getComponent().getClassName());
            if (p[2] != null) {
                assertTrue(p[0], String.valueOf(page.getExtras().get(p[2])).startsWith(p[3]));
            }
        }
        button(home, DAILY, "闪电试玩").performClick();
        assertEquals(ShandianCPDListAct.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
        button(home, DAILY, "语音红包").performClick();
        assertEquals("语音红包sdk", ShadowToast.getTextOfLatestToast());
        // Cleared first, so a true value afterwards can only come from this tap.
        AdConfigUtil.refreshTaskCenterData = false;
        button(home, DAILY, "任务墙").performClick();
        assertTrue("the list reloads on return", AdConfigUtil.refreshTaskCenterData);

        button(home, DAILY, "下载体验App").performClick();
        // The download path finishes asynchronously. Each poll consumes one started activity, and
        // the wait ends once an APK install intent appears.
        StubBackend.waitFor("apk install", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                Intent i = shadowOf(home).getNextStartedActivity();
                return i != null && "application/vnd.android.package-archive".equals(i.getType());
            }
        });
        button(home, DAILY, "看资讯").performClick();
        // The news row switches the bottom navigation to item id 1 instead of starting an
        // activity.
        assertEquals(1, ((BottomNavigationView) home.findViewById(R.id.home_menuView)).getSelectedItemId());
    }

    @Test
    public void pageResultsUpdateTheirRows() {
        HomeActivityTab home = TaskCenterTest.start();
        button(home, DAILY, "成语赚钱").performClick();
        ShadowActivity.IntentForResult idiom = shadowOf(home).getNextStartedActivityForResult();
        // Mimics the idiom page returning result code 1013, with the row position it was given and
        // three right answers. The row then shows progress 3 and a claimable button.
        shadowOf(home).receiveResult(idiom.intent, 1013, new Intent().putExtra("type", 1)
                .putExtra("position", idiom.intent.getIntExtra("position", -1)).putExtra("rightNum", 3));
        idle();
        assertEquals("3", text(TaskCenterTest.row(home, DAILY, "成语赚钱"), R.id.leto_tv_progress));
        assertEquals("点击领取", button(home, DAILY, "成语赚钱").getText().toString());

        button(home, DAILY, "阅读文章").performClick();
        ShadowActivity.IntentForResult read = shadowOf(home).getNextStartedActivityForResult();
        // The article page receives the task as JSON in the data extra and returns it edited.
        // Setting vtimes, is_click_ad and task_status on the returned copy makes the row
        // claimable.
        JsonObject task = JsonParser.parseString(read.intent.getStringExtra("data")).getAsJsonObject();
        task.addProperty("vtimes", 3);
        task.addProperty("is_click_ad", 2);
        task.addProperty("task_status", 3);
        shadowOf(home).receiveResult(read.intent, 1015, new Intent().putExtra("data", task.toString()));
        idle();
        assertEquals("点击领取", button(home, DAILY, "阅读文章").getText().toString());

        button(home, DAILY, "逛逛小镇").performClick();
        // Result code 1017 leads to a tap on the sign button. Because the sign tasks are still
        // open, that tap shows the toast counting the ones left.
        shadowOf(home).receiveResult(shadowOf(home).getNextStartedActivityForResult().intent, 1017, new Intent());
        idle();
        assertEquals("result 1017 taps the sign button", "需要先完成签到任务(2个)",
                ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void appTasksBecomeClaimableFifteenSecondsAfterOpening() {
        install("com.example.trial");
        install("com.example.deeplink");
        HomeActivityTab home = TaskCenterTest.start();
        // With com.example.trial installed, the download row offers to open the app instead of
        // downloading it.
        assertEquals("打开", button(home, DAILY, "下载体验App").getText().toString());
        button(home, DAILY, "下载体验App").performClick();
        assertEquals("com.example.trial", shadowOf(home).getNextStartedActivity().getPackage());
        button(home, DAILY, "打开小程序").performClick();
        // The mini-program row needs another app that is not installed here, so it only shows a
        // toast.
        assertEquals("请先安装微信", ShadowToast.getTextOfLatestToast());
        button(home, DAILY, "打开合作App").performClick();
        // The partner row starts its deeplink from the application context, so the intent is read
        // from the application's shadow, not the activity's.
        assertEquals(Uri.parse("stubapp://open"), shadowOf(home.getApplication()).getNextStartedActivity().getData());

        // Advancing the main looper by 16 seconds passes the 15-second delay after opening, with
        // one second to spare, so all three rows should turn claimable.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(16));
        for (String title : new String[]{"下载体验App", "打开小程序", "打开合作App"}) {
            waitButton(home, DAILY, title, "点击领取");
        }
    }

    // ---------------------------------------------------------------- helpers

    /** Installs a package with a launcher activity. */
    static void install(String pkg) {
        // A component together with a MAIN/LAUNCHER filter is what lets the package answer
        // launcher-intent queries. addActivityIfNotPresent lets the method run twice for the same
        // package.
        ComponentName main = new ComponentName(pkg, pkg + ".Main");
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addActivityIfNotPresent(main);
        IntentFilter launcher = new IntentFilter(Intent.ACTION_MAIN);
        launcher.addCategory(Intent.CATEGORY_LAUNCHER);
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addIntentFilterForActivity(main, launcher);
    }

    /** Sets fields of a daily task in the stand-in's settings (adds the task when no task has this conf_id). */
    static void patchDaily(String confId, String fields) {
        // Reads the current config from /__stub/conf and edits its daily array in place. It then
        // posts a config that holds only that array.
        JsonArray daily = JsonParser.parseString(StubBackend.call("/__stub/conf", null)).getAsJsonObject()
                .getAsJsonObject("data").getAsJsonArray("daily");
        JsonObject task = null;
        // There is no break, so when several tasks share the confId, the last one is patched.
        for (JsonElement t : daily) {
            if (confId.equals(t.getAsJsonObject().get("conf_id").getAsString())) {
                task = t.getAsJsonObject();
            }
        }
        if (task == null) {
            task = new JsonObject();
            task.addProperty("conf_id", confId);
            daily.add(task);
        }
        // Each field replaces a key of the same name and keeps its JSON type. For example,
        // {"is_authority":1} adds a numeric is_authority of 1.
        for (Map.Entry<String, JsonElement> e : JsonParser.parseString(fields).getAsJsonObject().entrySet()) {
            task.add(e.getKey(), e.getValue());
        }
        JsonObject conf = new JsonObject();
        conf.add("daily", daily);
        StubBackend.conf(conf.toString());
    }
}
