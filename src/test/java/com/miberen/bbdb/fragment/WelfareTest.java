/*
 * Robolectric tests that open the home activity on the welfare tab, click task rows, dialogs and
 * treasure boxes, and then check the labels, dialogs and toasts on screen and the user record kept
 * by StubBackend. Each test begins from StubBackend.reset() and ends by letting its pending
 * requests settle, so a late answer from one test cannot reach the next. Tests that need other
 * tasks or limits call StubBackend.conf before the app starts, because the app reads that
 * configuration on load. Asynchronous results are awaited with StubBackend.waitFor, which polls a
 * condition, and the helpers find rows, boxes and labels by title or view id.
 */
package com.miberen.bbdb.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.miberen.bbdb.AppFlow;
import com.miberen.bbdb.R;
import com.miberen.bbdb.StubBackend;
import com.miberen.bbdb.activity.HomeActivityTab;
import com.miberen.bbdb.activity.WxLoginActivity;
import com.miberen.bbdb.app.MainApp;
import com.miberen.bbdb.util.PreferencesUtils;
import com.bytedance.sdk.openadsdk.TTRewardVideoAd;
import com.peldevo.taskcenter.fragment.MyService;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;
import java.util.concurrent.Callable;

/** The welfare tab (code 8): its task list, claims and withdrawals, and the treasure boxes. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class WelfareTest {

    /** A coin task (a reward video) ahead of the new-user withdrawal. */
    private static final String COIN_TASK = "{\"overlay\":{\"tasks\":["
            + "{\"id\":501,\"conf_id\":\"501\",\"itemid\":501,\"action\":38,\"task_type\":1,\"amount\":200,\"num\":1,"
            + "\"title\":\"看视频领金币\",\"desc\":\"看完视频领金币\"},"
            + "{\"id\":401,\"conf_id\":\"401\",\"itemid\":401,\"action\":1,\"task_type\":2,\"hb_money\":\"0.3\","
            + "\"amount\":3000,\"num\":1,\"title\":\"新手提现\",\"desc\":\"绑定微信\",\"progress\":\"wx_bound\",\"once\":true}]}}";

    @Before
    public void setUp() {
        // Each test starts from the backend's default data, so a configuration set by conf in an
        // earlier test does not carry over.
        StubBackend.reset();
    }

    @After
    public void tearDown() {
        // Lets requests still in flight finish here, so their answers do not arrive after the next
        // test's reset.
        StubBackend.settleRequests();
    }

    /**
     * The new-user row costs 3000 coins for 0.3 yuan and uses one of the three daily withdrawals.
     * After that the box at adapter position 1 opens once and then refuses a second click.
     */
    @Test
    public void aWithdrawalAfterConfirmingUnlocksTheFirstTreasureBox() {
        final HomeActivityTab home = AppFlow.startBoundToWeChat();
        AppFlow.tab(home, "福利");
        // Waits for the tab to load. With the default configuration the remaining count starts at
        // 3.
        waitText(home, R.id.tv_welfare_txtimes_remain, "今日剩余次数:3次");

        View row = row(home, "新手提现");
        assertEquals("点击提现", text(row, R.id.btn_play));
        row.findViewById(R.id.btn_play).performClick();
        Dialog confirm = ShadowDialog.getLatestDialog();
        assertEquals("测试用户", text(confirm.getWindow().getDecorView(), R.id.dialog_nickname));
        assertEquals("是否花费3000金币提现0.3元", text(confirm.getWindow().getDecorView(), R.id.dialog_tv_coin_need));
        // Confirming spends one withdrawal, so the count drops from 3 to 2 and the row shows its
        // completed label.
        confirm.findViewById(R.id.dialog_tv_confirm).performClick();
        waitDialog("恭喜提现成功");
        assertEquals("今日剩余次数:2次", text(home.getWindow().getDecorView(), R.id.tv_welfare_txtimes_remain));
        assertEquals("已完成", text(row(home, "新手提现"), R.id.btn_play));

        // Opening the box adds 100 credits. The test waits for the backend record rather than the
        // screen.
        box(home, 1).performClick();
        StubBackend.waitFor("the box opened", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // The trailing comma stops a larger value such as 1000 from also matching the text
                // 100.
                return state().contains("\"credits\":100,");
            }
        });
        // the stand-in has paid: its answer, which closes the box on screen, may still be on its way
        StubBackend.settleRequests();
        // Runs a second of main-looper time, so the box's answer is applied on screen before the
        // second click.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        box(home, 1).performClick();
        assertEquals("不符合领取条件哦", ShadowToast.getTextOfLatestToast());
    }

    /** A coin task is done with a video, then claimed: the coin notice shows. */
    @Test
    public void aCoinTaskIsClaimedWithTheCoinNotice() {
        // Set before startToHome, so the task list the app loads is COIN_TASK: a 200-coin video
        // task ahead of the withdrawal row.
        StubBackend.conf(COIN_TASK);
        final HomeActivityTab home = AppFlow.startToHome();
        AppFlow.tab(home, "福利");
        waitText(home, R.id.tv_welfare_txtimes_remain, "今日剩余次数:3次");
        assertEquals("200", text(row(home, "看视频领金币"), R.id.coin));

        // The first click plays the video. The same button then changes to the claim label, and
        // the second click claims the reward.
        row(home, "看视频领金币").findViewById(R.id.btn_play).performClick();
        StubBackend.waitFor("the video counted", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return "点击领取".equals(text(row(home, "看视频领金币"), R.id.btn_play));
            }
        });
        row(home, "看视频领金币").findViewById(R.id.btn_play).performClick();
        waitDialog("恭喜获得 200金币");
        // The claim pays the row's amount, 200, into the backend record.
        assertTrue(state().contains("\"credits\":200,"));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        box(home, 1).performClick();
        // A coin claim alone leaves the box closed, unlike the withdrawal in the first test.
        assertEquals("a claim is no withdrawal", "不符合领取条件哦", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void closedBoxesSpentTimesAndAMissingLoginAreRefused() {
        // A daily cash limit of 0 shows 0 remaining, and the withdraw button then answers with a
        // toast and does not open a dialog.
        StubBackend.conf("{\"app\":{\"cash_daily_limit\":0}}");
        final HomeActivityTab home = AppFlow.startBoundToWeChat();
        AppFlow.tab(home, "福利");
        waitText(home, R.id.tv_welfare_txtimes_remain, "今日剩余次数:0次");

        box(home, 1).performClick();
        assertEquals("不符合领取条件哦", ShadowToast.getTextOfLatestToast());
        row(home, "新手提现").findViewById(R.id.btn_play).performClick();
        assertEquals("今日提现次数已达上限", ShadowToast.getTextOfLatestToast());

        // The limit is raised to 3 and a pull-to-refresh is triggered. The loop climbs from the
        // list through its parents until it reaches the refresh layout that wraps it.
        StubBackend.conf("{\"app\":{\"cash_daily_limit\":3}}");
        View welfare = home.findViewById(R.id.recyclerView_welfare);
        while (!(welfare instanceof SmartRefreshLayout)) {
            welfare = (View) welfare.getParent();
        }
        ((SmartRefreshLayout) welfare).autoRefresh();
        waitText(home, R.id.tv_welfare_txtimes_remain, "今日剩余次数:3次");
        // A user_uid of 0 in preferences makes the app treat the user as not bound. The click then
        // shows a toast and starts the login screen, which follow is given.
        PreferencesUtils.putIntSp(home, "user_uid", 0);
        row(home, "新手提现").findViewById(R.id.btn_play).performClick();
        assertEquals("请先绑定微信", ShadowToast.getTextOfLatestToast());
        AppFlow.follow(home, WxLoginActivity.class);
    }

    /** The new-app task: the video's app is installed, tried, and reported when the user comes back. */
    @Test
    public void aNewAppTriedFromTheVideoIsReportedOnReturn() {
        final HomeActivityTab home = AppFlow.startToHome();
        AppFlow.tab(home, "福利");
        waitText(home, R.id.tv_welfare_txtimes_remain, "今日剩余次数:3次");
        Robolectric.buildService(MyService.class).create();

        row(home, "安装新应用提现").findViewById(R.id.btn_play).performClick();
        // Makes the next reward video act as if its bar were tapped. The flag is cleared back to
        // false once the video has shown, and the wait below relies on that.
        TTRewardVideoAd.tapBarOnNextShow = true;
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_begin_task).performClick();
        StubBackend.waitFor("the video with its app tapped", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return !TTRewardVideoAd.tapBarOnNextShow;
            }
        });
        // Installs the package in Robolectric's package manager and sends PACKAGE_ADDED for it.
        // Idling the main looper delivers the broadcast, after which the row asks for a 10-second
        // trial.
        PackageInfo app = new PackageInfo();
        app.packageName = "com.example.newapp";
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(app);
        home.sendBroadcast(new Intent(Intent.ACTION_PACKAGE_ADDED, Uri.parse("package:com.example.newapp")));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("试玩10秒", text(row(home, "安装新应用提现"), R.id.btn_play));

        row(home, "安装新应用提现").findViewById(R.id.btn_play).performClick();
        // Pausing and resuming the activity through reflection acts out leaving for the trial app
        // and coming back. The resume reports the trial, and the row turns to its withdraw label.
        ReflectionHelpers.callInstanceMethod(home, "performPause");
        ReflectionHelpers.callInstanceMethod(home, "performResume",
                ReflectionHelpers.ClassParameter.from(boolean.class, false),
                ReflectionHelpers.ClassParameter.from(String.class, "back from the app"));
        StubBackend.waitFor("the new app reported", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return "点击提现".equals(text(row(home, "安装新应用提现"), R.id.btn_play));
            }
        });
    }

    // ---------------------------------------------------------------- helpers

    private static String state() {
        // Returns the backend's record for the current MainApp.uid as JSON text. Tests search it
        // for substrings rather than parsing it.
        return StubBackend.call("/__stub/state?uid=" + MainApp.uid, null);
    }

    /** The welfare row with this title. */
    private static View row(Activity home, String title) {
        // Only children currently attached to the RecyclerView are searched, so a row scrolled off
        // screen is not found. A missing title fails the test with its name.
        RecyclerView list = home.findViewById(R.id.recyclerView_welfare);
        for (int i = 0; i < list.getChildCount(); i++) {
            if (title.equals(text(list.getChildAt(i), R.id.task_title))) {
                return list.getChildAt(i);
            }
        }
        throw new AssertionError("no row " + title);
    }

    private static View box(Activity home, int position) {
        RecyclerView boxes = home.findViewById(R.id.recyclerView_baoxiang);
        // The position must have a laid-out view holder. The returned view is the box image, not
        // the whole item.
        return boxes.findViewHolderForAdapterPosition(position).itemView.findViewById(R.id.item_box_image);
    }

    private static void waitDialog(final String text) {
        StubBackend.waitFor(text, new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // Matches when the latest dialog is showing and the text appears anywhere in its
                // window's view tree.
                Dialog d = ShadowDialog.getLatestDialog();
                return d != null && d.isShowing() && AppFlow.texts(d.getWindow().getDecorView()).contains(text);
            }
        });
    }

    private static String text(View v, int id) {
        // The id must name a TextView inside v.
        return ((TextView) v.findViewById(id)).getText().toString();
    }

    private static void waitText(final Activity a, final int id, final String want) {
        StubBackend.waitFor(want, new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // Searches the whole window, so the id may sit in any fragment on screen.
                return want.equals(text(a.getWindow().getDecorView(), id));
            }
        });
    }
}
