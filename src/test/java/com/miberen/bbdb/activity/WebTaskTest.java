/*
 * Drives the web task pages end to end under Robolectric: each test opens the home tab, taps a
 * task row's play button, follows the started activity and checks its timers, dialogs, result
 * intents and JavaScript bridges. StubBackend is reset before and settled after every test, and
 * its conf calls change the server's answers partway through a test. The pages count with timers
 * on their own threads, so sleep and waitLong pump the main looper while wall-clock time passes;
 * shorter waits go through StubBackend.waitFor. A page's result reaches the home tab only when a
 * test passes it on with receiveResult on the home tab's shadow.
 */
package com.miberen.bbdb.activity;

import static com.miberen.bbdb.activity.WebActivityTest.home;
import static com.miberen.bbdb.activity.WebActivityTest.idle;
import static com.miberen.bbdb.activity.WebActivityTest.row;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import com.miberen.bbdb.AppFlow;
import com.miberen.bbdb.R;
import com.miberen.bbdb.StubBackend;
import com.miberen.bbdb.app.MainApp;
import com.obrevel.sdk.cpl_task.ScreenshotTaskBean;
import com.obrevel.sdk.webview.MyWebview;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.Callable;

import sdkcore.framework.internal.app.SdkManager;
import sdkcore.framework.internal.web.BalanceJsInterface;
import sdkcore.framework.internal.web.UserIdJsInterface;

/** The timed X5 pages of the task rows, the Douyin page and the Doudou task-wall page. */
@RunWith(RobolectricTestRunner.class)
public class WebTaskTest {

    @Before
    public void setUp() {
        // Runs before every test, so a conf change made by one test is not what the next test
        // starts with.
        StubBackend.reset();
    }

    @After
    public void tearDown() {
        // Runs after every test, including one that failed partway, so requests it left in flight
        // are settled before the next test resets StubBackend.
        StubBackend.settleRequests();
    }

    @Test
    public void trialPageCountsSecondsConfirmsAnEarlyExitAndReportsThem() {
        final HomeActivityTab home = home();
        row(home, "试玩小游戏").findViewById(R.id.btn_play).performClick();
        // AppFlow.follow picks up the activity the tap started; the URL check shows the row's task
        // address reached the X5 view.
        final WebTbsActivity page = AppFlow.follow(home, WebTbsActivity.class);
        assertEquals("http://tasks.example/h5/game.html", ((com.tencent.smtt.sdk.WebView) page.findViewById(R.id.webview_x5)).getUrl());
        // Lets 2.5 s of real time pass with the looper running, so the page's own timer reaches at
        // least 2 whole seconds; the check seconds >= 2 further down relies on this.
        sleep(2500);
        page.findViewById(R.id.iv_close).performClick();
        // The first close tap opens a confirm dialog instead of finishing, because the play time
        // is still short; cancelling it must leave the page running.
        Dialog confirm = ShadowDialog.getLatestDialog();
        assertEquals("您还未达到试玩标准，是否退出？", ((TextView) confirm.findViewById(R.id.tvMsg)).getText().toString());
        confirm.findViewById(R.id.btnCancel).performClick();
        assertFalse(page.isFinishing());
        page.findViewById(R.id.iv_close).performClick();
        // Confirming with btnCommand finishes the page with result code 1014 and an intent
        // carrying the task id 102 and the seconds counted.
        ShadowDialog.getLatestDialog().findViewById(R.id.btnCommand).performClick();
        assertTrue(page.isFinishing());
        assertEquals(1014, shadowOf(page).getResultCode());
        Intent result = shadowOf(page).getResultIntent();
        assertEquals(102, result.getIntExtra("id", 0));
        final int seconds = result.getIntExtra("playTimeInSeconds", 0);
        // The upper bound 30 leaves room for the time the clicks and dialogs take after the 2.5 s
        // sleep.
        assertTrue("seconds played " + seconds, seconds >= 2 && seconds < 30);

        // Hands the page's result back to the home tab; the row updates only after the report
        // round trip, hence the poll instead of a direct assertion.
        shadowOf(home).receiveResult(page.getIntent(), 1014, result);
        StubBackend.waitFor("row shows the seconds", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return String.valueOf(seconds).equals(text(row(home, "试玩小游戏"), R.id.leto_tv_progress));
            }
        });
    }

    @Test
    public void articleTaskCountsDownReportsTheReadAndHandsTheTaskBack() {
        HomeActivityTab home = home();
        row(home, "阅读文章").findViewById(R.id.btn_play).performClick();
        final NewH5WebTbsActivity page = AppFlow.follow(home, NewH5WebTbsActivity.class);
        // Opening the reading page shows a dialog listing the extra ad-click task before any
        // article is read.
        assertTrue(AppFlow.texts(ShadowDialog.getLatestDialog().getWindow().getDecorView()).toString()
                .contains("您有额外任务需要完成：\n1、点击一次页面中的广告"));
        assertEquals("看3篇文章可获得300金币，已看0篇，加油！", text(page, R.id.new_h5_task_tip_text));
        // Polls until the tip text reaches the one-read state; the toast checked right after is
        // shown at that same report.
        waitLong("a read reported", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return text(page, R.id.new_h5_task_tip_text).contains("已看1篇");
            }
        });
        assertEquals("您已经观看了1篇文章，还有附加任务未完成！", ShadowToast.getTextOfLatestToast());
        // This close tap finishes at once with result code 1015; no confirm dialog is checked
        // here.
        page.findViewById(R.id.iv_close).performClick();
        assertEquals(1015, shadowOf(page).getResultCode());
        shadowOf(home).receiveResult(page.getIntent(), 1015, shadowOf(page).getResultIntent());
        // Gives the home tab 100 ms of looper time to handle the result before its row's progress
        // is read.
        idle(100);
        assertEquals("1", text(row(home, "阅读文章"), R.id.leto_tv_progress));
    }

    @Test
    public void clickingTheAdAfterTheLastArticleCompletesTheReadingTask() {
        // Replaces the daily list with one reading task whose num is 1, so a single read finishes
        // the article part and only the ad click from rule url_1 is left.
        StubBackend.conf("{\"daily\":[{\"id\":103,\"conf_id\":\"103\",\"itemid\":103,\"action\":24,\"title\":\"阅读文章\","
                + "\"amount\":300,\"num\":1,\"play_time\":15,\"do_ad\":1,\"actionvalue\":\"http://tasks.example/h5/news/index.html\","
                + "\"match_url\":\"/h5/news/\",\"rule\":[{\"type\":1,\"url_1\":\"ad.example\",\"url_2\":\"\"}]}]}");
        HomeActivityTab home = home();
        row(home, "阅读文章").findViewById(R.id.btn_play).performClick();
        final NewH5WebTbsActivity page = AppFlow.follow(home, NewH5WebTbsActivity.class);
        waitLong("the read reported", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return "您已经观看了1篇文章，还有附加任务未完成！".equals(ShadowToast.getTextOfLatestToast());
            }
        });
        // The extra-task icon stays hidden until an ad URL has been seen.
        assertEquals(View.GONE, page.findViewById(R.id.new_h5_task_ext_click_1_icon).getVisibility());

        WebView web = systemWebView(page);
        // Calls the page's WebViewClient directly with a URL on ad.example, the host named in the
        // task's rule, as if the page had navigated there; this alone turns the icon visible.
        shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, "http://ad.example/landing/1");
        assertEquals(View.VISIBLE, page.findViewById(R.id.new_h5_task_ext_click_1_icon).getVisibility());
        // With the read and the ad click both done, a dialog offering the reward appears; it may
        // come after further backend calls, so it is polled for.
        StubBackend.waitFor("task done", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                Dialog d = ShadowDialog.getLatestDialog();
                return d != null && AppFlow.texts(d.getWindow().getDecorView()).contains("去领取奖励");
            }
        });
        // The dialog's sure button finishes the page.
        ShadowDialog.getLatestDialog().findViewById(R.id.message_sure).performClick();
        assertTrue(page.isFinishing());
        // Every dialog shown so far is checked, so a second copy of the completion message left
        // showing makes the test fail.
        for (Dialog d : ShadowDialog.getShownDialogs()) {
            assertFalse("one completion message", d.isShowing()
                    && AppFlow.texts(d.getWindow().getDecorView()).contains("您已经完成了阅读任务"));
        }
        shadowOf(home).receiveResult(page.getIntent(), 1015, shadowOf(page).getResultIntent());
        idle(100);
        // After the result is handed back, the row's button shows the claim text instead of play.
        assertEquals("点击领取", text(row(home, "阅读文章"), R.id.btn_play));
    }

    @Test
    public void douyinRowLoadsThePageTheServerGivesAndItsBridgeOpensLinks() {
        HomeActivityTab home = home();
        // An empty douyin_url is set before the tap, so the page has no address to load and shows
        // its error layout.
        StubBackend.conf("{\"douyin_url\":\"\"}");
        row(home, "抖音任务").findViewById(R.id.btn_play).performClick();
        final DouyinAdWebActivity page = AppFlow.follow(home, DouyinAdWebActivity.class);
        final View error = page.findViewById(R.id.ll_error_page_layout);
        StubBackend.waitFor("error page", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return error.getVisibility() == View.VISIBLE;
            }
        });
        // The conf change must come before the tap on the error layout, which asks the server
        // again and this time gets a URL.
        StubBackend.conf("{\"douyin_url\":\"http://tasks.example/h5/douyin.html\"}");
        error.performClick();
        final com.tencent.smtt.sdk.WebView x5 = page.findViewById(R.id.webview_x5);
        StubBackend.waitFor("douyin page", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return "http://tasks.example/h5/douyin.html".equals(x5.getUrl());
            }
        });
        assertEquals(View.GONE, error.getVisibility());
        assertEquals("抖音任务", text(page, R.id.tv_activity_title));

        // The bridge is read from the platform WebView's shadow under the name flssdk, the name
        // the page's script would call.
        DouyinAdWebActivity.JavascriptInterfaceImpl flssdk = (DouyinAdWebActivity.JavascriptInterfaceImpl)
                shadowOf(systemWebView(page)).getJavascriptInterface("flssdk");
        // openBrowser starts an ACTION_VIEW intent whose data is the given URL.
        flssdk.openBrowser("https://www.example/video/1");
        Intent browser = shadowOf(page).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, browser.getAction());
        assertEquals("https://www.example/video/1", browser.getDataString());
        // lanuchMiniProgram starts an activity whose data is the given link.
        flssdk.lanuchMiniProgram("snssdk1128://user/profile/1");
        assertEquals("snssdk1128://user/profile/1", shadowOf(page).getNextStartedActivity().getDataString());
        // A phone without the app that handles the link: the page stays.
        shadowOf(page.getApplication()).checkActivities(true);
        // With checkActivities on, Robolectric throws when no activity handles an intent; the test
        // only reaches the close tap if the bridge keeps that from escaping.
        flssdk.lanuchMiniProgram("snssdk1128://user/profile/2");
        page.findViewById(R.id.iv_close).performClick();
        assertTrue(page.isFinishing());
    }

    @Test
    public void doudouRowOpensTheTaskWallPageForTheUserAndItsFinishButtonClosesIt() {
        HomeActivityTab home = home();
        row(home, "豆豆趣玩").findViewById(R.id.btn_play).performClick();
        MyWebview page = AppFlow.follow(home, MyWebview.class);
        // Only the address prefix is checked, so whatever query the page adds for the user is not
        // fixed here.
        assertTrue(page.webView.getUrl().startsWith("http://h5.obrevel.example/index.php/Cpl/index"));
        assertEquals("豆豆趣玩", text(page, R.id.maintab_activity_head_middle));
        // The getUserId bridge answers MainApp's uid as a string and its oaid.
        UserIdJsInterface user = (UserIdJsInterface) shadowOf(page.webView).getJavascriptInterface("getUserId");
        assertEquals(String.valueOf(MainApp.uid), user.getUserId());
        assertEquals(MainApp.oaid, user.getOaid());
        ((BalanceJsInterface) shadowOf(page.webView).getJavascriptInterface("setBalance")).setBalance("1.50");
        // The setBalance bridge stores the value it gets in SdkManager.balance.
        assertEquals("1.50", SdkManager.balance);
        page.findViewById(R.id.btn_finish).performClick();
        assertTrue(page.isFinishing());
    }

    @Test
    public void screenshotTaskPageTicksEveryThirtySecondsUntilItStops() {
        // A bare activity that exists only to build the intent from.
        Activity from = Robolectric.buildActivity(Activity.class).setup().get();
        Intent intent = MyWebview.createIntent(from, "http://h5.obrevel.example/index.php/Cpl/shot", "screenshot");
        // An empty ScreenshotTaskBean is enough to make the page start its repeating timer.
        intent.putExtra("ScreenshotTaskBean", new ScreenshotTaskBean());
        org.robolectric.android.controller.ActivityController<MyWebview> controller =
                Robolectric.buildActivity(MyWebview.class, intent).setup();
        WebView web = controller.get().webView;
        // Idling the main looper advances Robolectric's clock: at 29 s no script has been
        // evaluated yet, and the extra 1 s brings the first tick at 30 s.
        idle(29000);
        assertEquals(null, shadowOf(web).getLastEvaluatedJavascript());
        idle(1000);
        assertEquals("window.onScreenshotTaskTimer && window.onScreenshotTaskTimer()", shadowOf(web).getLastEvaluatedJavascript());
        // After pause and stop, a marker script is evaluated by hand; if the timer still fired
        // during the next 31 s, its script would replace the marker as the last one evaluated.
        controller.pause().stop();
        web.evaluateJavascript("stopped()", null);
        idle(31000);
        assertEquals("stopped()", shadowOf(web).getLastEvaluatedJavascript());
    }

    // ---------------------------------------------------------------- helpers

    private static String text(Activity activity, int id) {
        // Assumes the view with this id is a TextView; any other view type throws
        // ClassCastException.
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /**
     * Same as the Activity form, but looks inside a single row view so rows with equal ids can be
     * told apart.
     */
    private static String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    /** The platform WebView the X5 view runs on here (no X5 core under the test host). */
    private static WebView systemWebView(Activity page) {
        // Tests that need the ShadowWebView's client or registered bridges go through this, since
        // the X5 view itself has no shadow.
        return WebActivityTest.findWeb(page.findViewById(R.id.webview_x5));
    }

    /** Lets real time pass (the pages count with timers on their own threads) while the main looper runs. */
    private static void sleep(long ms) {
        // Polls in 20 ms slices, running the main looper each time so posts from the page's timer
        // threads are handled while real time passes.
        long end = System.currentTimeMillis() + ms;
        while (System.currentTimeMillis() < end) {
            idle(0);
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                // An interrupt ends the test as a failure and does not end the loop quietly.
                throw new AssertionError(e);
            }
        }
        // One more idle after the deadline runs anything posted during the last slice.
        idle(0);
    }

    /** Like StubBackend.waitFor, for the article countdown (at least 15 s of real time). */
    private static void waitLong(String what, Callable<Boolean> condition) {
        // Allows 40 s of real time, polls every 50 ms and runs the looper before each check; an
        // exception from the condition becomes an AssertionError, and a timeout names what was
        // awaited.
        long end = System.currentTimeMillis() + 40000;
        try {
            while (System.currentTimeMillis() < end) {
                idle(0);
                if (condition.call()) {
                    return;
                }
                Thread.sleep(50);
            }
        } catch (Exception e) {
            throw new AssertionError(e);
        }
        throw new AssertionError("timed out waiting for " + what);
    }
}
