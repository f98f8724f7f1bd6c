/*
 * Covers the task-center tab end to end against StubBackend: the sign card and its streak,
 * claiming rewards and doubling them through a video, the cooldown of the reward-video task, and
 * the reports the app sends in the background. Its static helpers are shared with TaskActionTest
 * and ProviderTest. startController walks from the splash screen to the home screen and waits for
 * the task rows, and the lookup helpers find rows by title and read button labels as state. The
 * backend clock is moved through /__stub/time. Credits and reports are read back from
 * /__stub/state and /__stub/reports, so server-side effects are checked alongside the UI.
 */
package com.peldevo.taskcenter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.provider.Settings;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.miberen.bbdb.AppFlow;
import com.miberen.bbdb.R;
import com.miberen.bbdb.StubBackend;
import com.miberen.bbdb.activity.HomeActivityTab;
import com.miberen.bbdb.activity.MyGoldActivity;
import com.miberen.bbdb.activity.SplashActivity;
import com.miberen.bbdb.activity.WebTbsActivity;
import com.miberen.bbdb.app.MainApp;
import com.miberen.bbdb.constant.AdConfigUtil;
import com.peldevo.providertask.ThirdPartUtil;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;

/** The task-center tab (tab code 1): its cards, sign-in, claims, the reward-video task and the background reports. */
@RunWith(RobolectricTestRunner.class)
public class TaskCenterTest {

    /**
     * A config with an empty sign-task list, which lets the sign button pay at once. Other tests
     * pass it to StubBackend.conf before start.
     */
    public static final String NO_SIGN_TASKS = "{\"sign\":{\"tasks\":[]}}";

    @Before
    public void setUp() {
        StubBackend.reset();
    }

    @After
    public void tearDown() {
        StubBackend.settleRequests();
    }

    @Test
    public void tabShowsTheStandInsCatalogueAndFollowsTheCoins() {
        final HomeActivityTab home = start();
        assertEquals("已连续签到0天，就差7天拿大奖啦", text(home, R.id.sign_progress));
        assertEquals(7, ((RecyclerView) home.findViewById(R.id.rv_sign_days)).getAdapter().getItemCount());
        // Expected titles come from the backend config, so the test follows changes to it. No
        // action is left out of the sign-task list.
        assertEquals(titles("sign.tasks", Collections.<Integer>emptyList()), titles(home, R.id.recyclerView_sign_task));
        // pull-alive (103) and deeplink (23) rows need an installed app
        assertEquals(titles("daily", Arrays.asList(103, 23)), titles(home, R.id.recyclerView_daily));
        assertEquals("0", text(home, R.id.tv_my_gold_all_homefast));

        // Updating the coins locally shows 120 as both the total and today's amount. The refresh
        // then reloads the total from the backend, which still holds 0.
        AdConfigUtil.updateCoinNum(home, 120);
        idle();
        assertEquals("120≈0.01元", text(home, R.id.tv_my_gold_all_homefast));
        assertEquals("120", text(home, R.id.tv_my_gold_today_homefast));
        refresh(home, "已连续签到0天，就差7天拿大奖啦");
        StubBackend.waitFor("the stand-in's balance", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return "0".equals(text(home, R.id.tv_my_gold_all_homefast));
            }
        });
        // Tapping the coin block opens MyGoldActivity.
        home.findViewById(R.id.layout_quick_gold_root).performClick();
        assertEquals(MyGoldActivity.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void signInPaysTheDayAndTheVideoDoublesIt() {
        // One sign task with action 38 must be done before signing in, so the first tap on the
        // sign button is refused with a toast.
        StubBackend.conf("{\"sign\":{\"tasks\":[{\"id\":201,\"conf_id\":\"201\",\"itemid\":201,\"action\":38,"
                + "\"title\":\"看一个视频\",\"amount\":0,\"num\":1}]}}");
        HomeActivityTab home = start();
        home.findViewById(R.id.btn_sign).performClick();
        assertEquals("需要先完成签到任务(1个)", ShadowToast.getTextOfLatestToast());
        button(home, R.id.recyclerView_sign_task, "看一个视频").performClick();
        // The task's button reads its done label once the video flow completes.
        waitButton(home, R.id.recyclerView_sign_task, "看一个视频", "已完成");

        home.findViewById(R.id.btn_sign).performClick();
        Dialog reward = waitDialog("恭喜获得 100金币");
        // The reward dialog offers doubling. Once the user has signed in, the sign button changes
        // its label and is disabled.
        assertEquals("立即翻倍", text(reward.getWindow().getDecorView(), R.id.tv_gold_double));
        assertEquals("已签到", text(home, R.id.btn_sign));
        assertFalse(home.findViewById(R.id.btn_sign).isEnabled());
        assertEquals("100≈0.01元", text(home, R.id.tv_my_gold_all_homefast));
        assertEquals(100, credits());

        // Doubling adds another 100. The wait needs both the backend and AdConfigUtil.myGoldAllNum
        // at 200, followed by a second reward dialog.
        reward.findViewById(R.id.fl_tv_gold_double_root).performClick();
        waitCredits(200);
        waitDialog("恭喜获得 100金币");
        assertEquals("200≈0.02元", text(home, R.id.tv_my_gold_all_homefast));
        // Signing in also writes relate code 10000 to the task provider for today.
        assertEquals(Collections.singletonList("10000"), ThirdPartUtil.getRelateTaskCode(home, home.getPackageName()));
    }

    @Test
    public void streakAdvancesDayByDayAndTheStandInRefusesASecondSignIn() {
        StubBackend.conf(NO_SIGN_TASKS);
        HomeActivityTab home = start();
        // The help dialog must state the rule that a broken streak starts again from day 1, and it
        // is dismissed so later dialog lookups do not match it.
        home.findViewById(R.id.sign_help).performClick();
        assertTrue(AppFlow.texts(ShadowDialog.getLatestDialog().getWindow().getDecorView()).toString()
                .contains("3. 中断签到将从第1天重新开始。"));
        ShadowDialog.getLatestDialog().dismiss();

        // a second screen signs in first; this one still offers the button
        HomeActivityTab other = Robolectric.buildActivity(HomeActivityTab.class).setup().get();
        // The second screen signs in first, so the backend already holds today's sign-in when this
        // screen's button is tapped.
        waitForRows(other);
        other.findViewById(R.id.btn_sign).performClick();
        waitDialog("恭喜获得 100金币");
        // This screen still shows the button, so its tap reaches the backend, which refuses it
        // with a toast; credits stay at 100.
        home.findViewById(R.id.btn_sign).performClick();
        StubBackend.waitFor("refusal", toast("签到失败:今天已经签到过了"));
        assertEquals(100, credits());

        // Moving the backend clock one day makes the streak 1, and that day's sign-in pays 200.
        // After /__stub/time?days=2 the streak is broken and the card reads 0 again.
        StubBackend.call("/__stub/time?days=1", null);
        refresh(home, "已连续签到1天，就差6天拿大奖啦");
        home.findViewById(R.id.btn_sign).performClick();
        waitDialog("恭喜获得 200金币");
        StubBackend.call("/__stub/time?days=2", null);
        refresh(home, "已连续签到0天，就差7天拿大奖啦");
    }

    @Test
    public void aClaimedTaskPaysAndTheVideoDoublesIt() {
        HomeActivityTab home = start();
        // Task 102 is played through its game page, and the result is returned as the page would
        // return it.
        playGame(home, R.id.recyclerView_daily, "试玩小游戏", 102);
        waitButton(home, R.id.recyclerView_daily, "试玩小游戏", "点击领取");
        button(home, R.id.recyclerView_daily, "试玩小游戏").performClick();
        // Claiming pays 200, after which the row's button shows the done label.
        Dialog reward = waitDialog("恭喜获得 200金币");
        assertEquals(200, credits());
        assertEquals("200≈0.02元", text(home, R.id.tv_my_gold_all_homefast));
        assertEquals("已完成", button(home, R.id.recyclerView_daily, "试玩小游戏").getText().toString());

        // Doubling repeats the payout, taking the total to 400 in both the backend and the app.
        reward.findViewById(R.id.fl_tv_gold_double_root).performClick();
        waitCredits(400);
        waitDialog("恭喜获得 200金币");
        assertEquals("400≈0.04元", text(home, R.id.tv_my_gold_all_homefast));
    }

    @Test
    public void submittingTheLastSignTaskSignsIn() {
        // A sign task with action 21 and a play_time of 10. The game result echoes that play time,
        // and the row then asks for submission.
        StubBackend.conf("{\"sign\":{\"tasks\":[{\"id\":203,\"conf_id\":\"203\",\"itemid\":203,\"action\":21,"
                + "\"title\":\"玩一局\",\"amount\":0,\"num\":1,\"play_time\":10,\"actionvalue\":\"http://tasks.example/h5/g.html\"}]}}");
        HomeActivityTab home = start();
        playGame(home, R.id.recyclerView_sign_task, "玩一局", 203);
        waitButton(home, R.id.recyclerView_sign_task, "玩一局", "点击提交");
        // Submitting the only sign task signs the user in: the reward dialog appears, the
        // sign-task block hides and the button shows the signed label.
        button(home, R.id.recyclerView_sign_task, "玩一局").performClick();
        waitDialog("恭喜获得 100金币");
        assertEquals(View.GONE, home.findViewById(R.id.layout_sign_task_root).getVisibility());
        assertEquals("已签到", text(home, R.id.btn_sign));
    }

    @Test
    public void rewardVideoTaskPaysEachViewAfterItsCooldown() {
        final HomeActivityTab home = start();
        // A reward-video tap pays 100 straight away, with no claim step.
        button(home, R.id.recyclerView_daily, "看视频领金币").performClick();
        waitDialog("恭喜获得 100金币");
        assertEquals(100, credits());
        // After the refresh the row shows progress 1, hides its button and shows a countdown that
        // starts with 00:.
        refresh(home, "已连续签到0天，就差7天拿大奖啦");
        View row = row(home, R.id.recyclerView_daily, "看视频领金币");
        assertEquals("1", text(row, R.id.leto_tv_progress));
        assertEquals(View.GONE, row.findViewById(R.id.btn_play).getVisibility());
        assertTrue(text(row, R.id.item_timer_cv).startsWith("00:"));

        // Idling 31 seconds only ends the countdown in the app. The backend clock has not moved,
        // so the next tap is refused with a cooldown toast and credits stay at 100.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(31));
        button(home, R.id.recyclerView_daily, "看视频领金币").performClick();
        StubBackend.waitFor("cooldown refusal", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return String.valueOf(ShadowToast.getTextOfLatestToast()).startsWith("冷却中");
            }
        });
        assertEquals(100, credits());

        // Moving the backend clock 30 seconds ends its cooldown, so the tap pays and the progress
        // reaches 2.
        StubBackend.call("/__stub/time?seconds=30", null);
        button(home, R.id.recyclerView_daily, "看视频领金币").performClick();
        waitCredits(200);
        idle();
        assertEquals("2", text(row(home, R.id.recyclerView_daily, "看视频领金币"), R.id.leto_tv_progress));
    }

    @Test
    public void backgroundReportsReachTheStandIn() {
        // The installed helper is also listed as an enabled accessibility service, and its package
        // is expected in the black_app_report info.
        TaskActionTest.install("com.example.helper");
        Settings.Secure.putString(RuntimeEnvironment.getApplication().getContentResolver(),
                Settings.Secure.ENABLED_ACCESSIBILITY_SERVICES, "com.example.helper/.HelperService");
        HomeActivityTab home = start();
        // Each reports call waits until at least one report for its path has been recorded.
        assertEquals("app", reports("adreport/daily_active").get(0).get("type").getAsString());
        // The empower report's info must match this exact JSON string, including the order of its
        // entries.
        assertEquals("[{\"type\":1,\"status\":2},{\"type\":2,\"status\":1}]",
                reports("prevention/empower").get(0).get("info").getAsString());
        assertTrue(reports("prevention/black_app_report").get(0).get("info").getAsString()
                .contains("\"packagename\":\"com.example.helper\""));

        button(home, R.id.recyclerView_daily, "看视频领金币").performClick();
        waitCredits(100);
        // Watching the reward video records an ad report with scene 7 and type 1.
        JsonObject shown = reports("adreport").get(0);
        assertEquals("7", shown.get("scene").getAsString());
        assertEquals("1", shown.get("type").getAsString());
    }

    @Test
    public void anInstalledBlackPackageClosesTheApp() {
        // With this package installed, the home screen finishes with a maintenance toast, reports
        // the package and leaves the account's black field at 2.
        TaskActionTest.install("com.example.cheattool");
        final HomeActivityTab home = AppFlow.startToHome();
        StubBackend.waitFor("closing", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return home.isFinishing();
            }
        });
        assertEquals("系统正在维护中...", ShadowToast.getTextOfLatestToast());
        assertEquals("com.example.cheattool", reports("prevention/pre_report").get(0).get("packagename").getAsString());
        assertEquals(2, user().getAsJsonObject("member").get("black").getAsInt());
    }

    // ---------------------------------------------------------------- helpers

    /** From a first launch to the home screen with its task rows, keeping the controller to pause and resume it. */
    public static ActivityController<HomeActivityTab> startController() {
        // Launches the splash screen and accepts the agreement. The wait then drains every
        // activity the splash started and keeps the last HomeActivityTab intent. An intent without
        // a component is compared as the empty string, so it is skipped rather than failing.
        final SplashActivity splash = AppFlow.launch();
        AppFlow.agree(splash);
        final Intent[] next = new Intent[1];
        StubBackend.waitFor("home", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                for (Intent i; (i = shadowOf(splash).getNextStartedActivity()) != null; ) {
                    if (HomeActivityTab.class.getName().equals(i.getComponent() == null ? "" : i.getComponent().getClassName())) {
                        next[0] = i;
                    }
                }
                return next[0] != null;
            }
        });
        // Home is built from the captured intent so it gets the extras the splash passed. setup
        // runs its lifecycle through to resumed.
        ActivityController<HomeActivityTab> home = Robolectric.buildActivity(HomeActivityTab.class, next[0]).setup();
        waitForRows(home.get());
        return home;
    }

    public static HomeActivityTab start() {
        return startController().get();
    }

    /**
     * Rows count as ready once the daily list has at least one laid-out child and the sign card is
     * visible.
     */
    static void waitForRows(final HomeActivityTab home) {
        StubBackend.waitFor("task rows", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return ((RecyclerView) home.findViewById(R.id.recyclerView_daily)).getChildCount() > 0
                        && home.findViewById(R.id.layout_sign_root).getVisibility() == View.VISIBLE;
            }
        });
    }

    /** Pulls the list down and waits for the reloaded sign card to read the progress. */
    public static void refresh(final HomeActivityTab home, final String progress) {
        ((TextView) home.findViewById(R.id.sign_progress)).setText("");
        ((com.scwang.smartrefresh.layout.SmartRefreshLayout) home.findViewById(R.id.refresh_view)).autoRefresh();
        // Clearing sign_progress first means the wait cannot pass on the old text, even when the
        // expected progress has not changed.
        StubBackend.waitFor(progress, new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return progress.equals(text(home, R.id.sign_progress));
            }
        });
    }

    /** Opens the timed game of the row and comes back after its play time, as WebTbsActivity answers. */
    static void playGame(Activity home, int list, String title, int id) {
        // Answers with result code 1014, echoing play_time back as playTimeInSeconds. A missing
        // play_time gives 0.
        button(home, list, title).performClick();
        ShadowActivity.IntentForResult game = shadowOf(home).getNextStartedActivityForResult();
        assertEquals(WebTbsActivity.class.getName(), game.intent.getComponent().getClassName());
        assertEquals(id, game.intent.getIntExtra("id", 0));
        shadowOf(home).receiveResult(game.intent, 1014, new Intent().putExtra("id", id)
                .putExtra("playTimeInSeconds", game.intent.getIntExtra("play_time", 0)));
    }

    /**
     * Runs every task already queued on the main looper without advancing the clock.
     */
    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    static String text(Activity a, int id) {
        return text(a.getWindow().getDecorView(), id);
    }

    static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    /**
     * Only attached children are read, so rows outside the laid-out area do not appear in the
     * list.
     */
    static List<String> titles(Activity a, int list) {
        List<String> out = new ArrayList<>();
        RecyclerView rv = a.findViewById(list);
        for (int i = 0; i < rv.getChildCount(); i++) {
            out.add(text(rv.getChildAt(i), R.id.task_title));
        }
        return out;
    }

    /** The titles of a task list in the stand-in's settings, leaving out some actions. */
    static List<String> titles(String path, List<Integer> without) {
        // Walks a dotted path such as sign.tasks from the config's data object down to an array.
        // Tasks whose action is listed in without are skipped.
        JsonElement cur = JsonParser.parseString(StubBackend.call("/__stub/conf", null)).getAsJsonObject().get("data");
        for (String k : path.split("\\.")) {
            cur = cur.getAsJsonObject().get(k);
        }
        List<String> out = new ArrayList<>();
        for (JsonElement t : cur.getAsJsonArray()) {
            if (!without.contains(t.getAsJsonObject().get("action").getAsInt())) {
                out.add(t.getAsJsonObject().get("title").getAsString());
            }
        }
        return out;
    }

    /**
     * Titles must match exactly. When none match, the error lists every text in the list to show
     * which rows were visible.
     */
    static View row(Activity a, int list, String title) {
        RecyclerView rv = a.findViewById(list);
        for (int i = 0; i < rv.getChildCount(); i++) {
            if (title.equals(text(rv.getChildAt(i), R.id.task_title))) {
                return rv.getChildAt(i);
            }
        }
        throw new AssertionError("no row " + title + " in " + AppFlow.texts(rv));
    }

    static TextView button(Activity a, int list, String title) {
        return row(a, list, title).findViewById(R.id.btn_play);
    }

    /**
     * The button is looked up again on each poll, so a row that was rebound after a reload is
     * still found.
     */
    static void waitButton(final Activity a, final int list, final String title, final String label) {
        StubBackend.waitFor(title + " " + label, new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return label.equals(button(a, list, title).getText().toString());
            }
        });
    }

    /** The newest showing dialog with this text, waited for. */
    public static Dialog waitDialog(final String text) {
        // Searches from the newest shown dialog backwards and accepts only dialogs still showing,
        // so an earlier dismissed dialog with the same text is skipped. Once found, the result is
        // kept across polls.
        final Dialog[] found = new Dialog[1];
        StubBackend.waitFor("dialog " + text, new Callable<Boolean>() {
            @Override
            public Boolean call() {
                List<Dialog> shown = ShadowDialog.getShownDialogs();
                for (int i = shown.size() - 1; i >= 0 && found[0] == null; i--) {
                    if (shown.get(i).isShowing() && AppFlow.texts(shown.get(i).getWindow().getDecorView()).contains(text)) {
                        found[0] = shown.get(i);
                    }
                }
                return found[0] != null;
            }
        });
        return found[0];
    }

    /**
     * Compares against the latest toast only, so an older toast with this text does not satisfy
     * it.
     */
    static Callable<Boolean> toast(final String text) {
        return new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return text.equals(ShadowToast.getTextOfLatestToast());
            }
        };
    }

    /**
     * Reads the account for MainApp.uid from /__stub/state, which is the uid the app is logged in
     * as.
     */
    static JsonObject user() {
        return JsonParser.parseString(StubBackend.call("/__stub/state?uid=" + MainApp.uid, null))
                .getAsJsonObject().getAsJsonObject("user");
    }

    static int credits() {
        return user().get("credits").getAsInt();
    }

    /**
     * Both the backend credits and the app's cached total, AdConfigUtil.myGoldAllNum, must reach
     * n.
     */
    static void waitCredits(final int n) {
        StubBackend.waitFor(n + " coins", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return credits() == n && AdConfigUtil.myGoldAllNum == n;
            }
        });
    }

    /** The parameters of each call the stand-in recorded for this report path, waited for. */
    static List<JsonObject> reports(final String key) {
        // out is filled inside the callable and never cleared. This holds only because the
        // callable returns true on its first non-empty pass, so no entry is added twice.
        final List<JsonObject> out = new ArrayList<>();
        StubBackend.waitFor(key, new Callable<Boolean>() {
            @Override
            public Boolean call() {
                JsonArray all = JsonParser.parseString(StubBackend.call("/__stub/reports", null)).getAsJsonObject().getAsJsonArray("data");
                for (JsonElement r : all) {
                    if (key.equals(r.getAsJsonObject().get("key").getAsString())) {
                        out.add(r.getAsJsonObject().getAsJsonObject("params"));
                    }
                }
                return !out.isEmpty();
            }
        });
        return out;
    }
}
