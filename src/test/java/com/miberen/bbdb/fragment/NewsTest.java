/*
 * Checks the news tab's reading task and the task-wall tab, with the fragment package
 * instrumented. A read is simulated by clicking the first article, pausing the home activity,
 * advancing the main-looper clock by some seconds and resuming it. The test then waits for the
 * reading dialog and inspects the 看资讯 row's progress on the 赚钱 tab. The task-wall test writes its
 * own tab list before startup, pages the list with synthetic pull-up gestures and follows a row
 * tap to the detail screen's Intent. Every wait polls through StubBackend.waitFor.
 */
package com.miberen.bbdb.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.miberen.bbdb.AppFlow;
import com.miberen.bbdb.R;
import com.miberen.bbdb.StubBackend;
import com.miberen.bbdb.activity.HomeActivityTab;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;
import java.util.concurrent.Callable;

/** The news tab (code 9) with its reading task, and the Moku task-wall tab (code 2). */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi", instrumentedPackages = "com.miberen.bbdb.fragment")
public class NewsTest {

    @Before
    public void setUp() {
        StubBackend.reset();
    }

    @After
    public void tearDown() {
        StubBackend.settleRequests();
    }

    @Test
    public void readingAnArticleTwentySecondsCountsForTheNewsTask() {
        final HomeActivityTab home = startWithTasks();
        AppFlow.tab(home, "资讯");
        // 25 seconds is over the 20-second threshold the test name gives, so the read counts. The
        // next test uses 8 seconds, which is under it.
        readFirstArticle(home, 25);
        Dialog d = waitDialog();
        assertEquals("本篇已达标", text(d.getWindow().getDecorView(), R.id.title));
        // The count rises to one of the three required articles.
        assertEquals("已阅读1篇（共需阅读3篇）", text(d.getWindow().getDecorView(), R.id.tag));
        AppFlow.tab(home, "赚钱");
        // The row updates asynchronously after the switch back to 赚钱, so its progress is polled.
        StubBackend.waitFor("the task-center row raised", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return "1".equals(text(newsRow(home), R.id.leto_tv_progress));
            }
        });
    }

    @Test
    public void aShortReadShowsTheDialogWithoutCounting() {
        final HomeActivityTab home = startWithTasks();
        AppFlow.tab(home, "资讯");
        readFirstArticle(home, 8);
        Dialog d = waitDialog();
        assertEquals("本篇未达标", text(d.getWindow().getDecorView(), R.id.title));
        assertEquals("已阅读0篇（共需阅读3篇）", text(d.getWindow().getDecorView(), R.id.tag));
        AppFlow.tab(home, "赚钱");
        // An unchanged value cannot be awaited, so one second of clock is run before checking that
        // progress is still 0.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals("0", text(newsRow(home), R.id.leto_tv_progress));
    }

    @Test
    public void theTaskWallPagesInSkippingCpaAndEmptyTasksAndOpensADetail() {
        // Five tabs, with 任务墙 as tab code 2.
        StubBackend.conf("{\"tab\":[{\"name\":\"赚钱\",\"tab_code\":1},{\"name\":\"任务墙\",\"tab_code\":2},"
                + "{\"name\":\"提现\",\"tab_code\":6},{\"name\":\"福利\",\"tab_code\":8},{\"name\":\"我的\",\"tab_code\":7}]}");
        final HomeActivityTab home = AppFlow.startToHome();
        AppFlow.tab(home, "任务墙");
        final RecyclerView list = home.findViewById(R.id.rv_articles);
        // The first load must hold exactly 20 tasks, and one pull-up brings the total to 30.
        waitCount(list, 20);
        pullUp(home, list);
        waitCount(list, 30);
        // Only the rows currently laid out are checked, not all 30 adapter items.
        for (int i = 0; i < list.getChildCount(); i++) {
            String desc = text(list.getChildAt(i), R.id.task_desc);
            assertFalse(desc, "监听类任务".equals(desc));
        }
        // The third pull finds no more data and raises the end-of-list toast.
        pullUp(home, list);
        StubBackend.waitFor("the end of the wall", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return "未获取到更多数据".equals(ShadowToast.getTextOfLatestToast());
            }
        });

        // Scrolling back and idling 100 ms gives position 0 a bound view holder to click.
        list.scrollToPosition(0);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        list.findViewHolderForAdapterPosition(0).itemView.performClick();
        // Started Intents are drained until the detail screen's appears. A null means it was never
        // started. A missing taskDataId reads as 0 and fails the check.
        Intent detail = shadowOf(home).getNextStartedActivity();
        while (detail != null && !detail.getComponent().getClassName().endsWith("MokuTaskDetailActivity")) {
            detail = shadowOf(home).getNextStartedActivity();
        }
        assertNotNull(detail);
        assertEquals(1, detail.getIntExtra("taskDataId", 0));
    }

    // ---------------------------------------------------------------- helpers

    /** From the start to the home screen with the task list loaded (it hands the news task to the news tab). */
    private static HomeActivityTab startWithTasks() {
        final HomeActivityTab home = AppFlow.startToHome();
        StubBackend.waitFor("the news task", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return newsRow(home) != null;
            }
        });
        return home;
    }

    /** Opens the first article, stays `seconds` on it and comes back to the app. */
    private static void readFirstArticle(Activity home, int seconds) {
        // The first child of parent_cpuadview is taken as the article list, and its first child is
        // the article that gets clicked.
        ViewGroup articles = (ViewGroup) ((ViewGroup) home.findViewById(R.id.parent_cpuadview)).getChildAt(0);
        articles.getChildAt(0).performClick();
        // performPause and performResume are called reflectively on the activity, so leaving for
        // the article and coming back happen without another screen. The clock advance in between
        // is the reading time.
        ReflectionHelpers.callInstanceMethod(home, "performPause");
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(seconds));
        ReflectionHelpers.callInstanceMethod(home, "performResume",
                ReflectionHelpers.ClassParameter.from(boolean.class, false),
                ReflectionHelpers.ClassParameter.from(String.class, "back from the article"));
    }

    /**
     * Returns null while the list is missing or the row is not bound yet, which startWithTasks
     * relies on.
     */
    private static View newsRow(Activity home) {
        RecyclerView daily = home.findViewById(R.id.recyclerView_daily);
        for (int i = 0; daily != null && i < daily.getChildCount(); i++) {
            if ("看资讯".equals(text(daily.getChildAt(i), R.id.task_title))) {
                return daily.getChildAt(i);
            }
        }
        return null;
    }

    /**
     * The myjinbi view tells the reading dialog apart from any other dialog shown last.
     */
    private static Dialog waitDialog() {
        StubBackend.waitFor("the reading dialog", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                Dialog d = ShadowDialog.getLatestDialog();
                return d != null && d.isShowing() && d.findViewById(R.id.myjinbi) != null;
            }
        });
        return ShadowDialog.getLatestDialog();
    }

    /** Scrolls the list to its end and pulls up past it, as a finger does. */
    private static void pullUp(Activity home, RecyclerView list) {
        // The drag starts 10 px above the bottom of refresh_layout, moves up 150 px per step over
        // three steps, and lifts 450 px higher. With a height of 600, that is down at 590, moves
        // to 440, 290 and 140, and up at 140.
        list.scrollToPosition(list.getAdapter().getItemCount() - 1);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        View refresh = home.findViewById(R.id.refresh_layout);
        long t = SystemClock.uptimeMillis();
        float x = refresh.getWidth() / 2f;
        float y = refresh.getHeight() - 10f;
        refresh.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        for (int i = 1; i <= 3; i++) {
            refresh.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 10, MotionEvent.ACTION_MOVE, x, y - i * 150, 0));
        }
        refresh.dispatchTouchEvent(MotionEvent.obtain(t, t + 40, MotionEvent.ACTION_UP, x, y - 450, 0));
    }

    /**
     * The count must match exactly, so a list that jumps past it, such as to 30 while waiting for
     * 20, times out.
     */
    private static void waitCount(final RecyclerView list, final int count) {
        StubBackend.waitFor(count + " tasks", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return list.getAdapter().getItemCount() == count;
            }
        });
    }

    private static String text(View v, int id) {
        return ((TextView) v.findViewById(id)).getText().toString();
    }
}
