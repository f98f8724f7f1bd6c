/*
 * Tests the treasure-hunt tab (code 3): red packets, draw records, the task sheet, rank panels,
 * the daily rank award and the walk page. It also supplies the static helpers BottomTabsTest
 * imports. home writes a five-tab config with the chosen code fourth and starts the app. show
 * pauses the Choreographer and selects menu item 3, and fragment polls until a fragment of the
 * wanted type has a view. Every wait goes through until, which advances the paused main looper 20
 * ms per round, for at most 15 seconds of wall-clock time.
 */
package com.miberen.bbdb.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.miberen.bbdb.AppFlow;
import com.miberen.bbdb.R;
import com.miberen.bbdb.StubBackend;
import com.miberen.bbdb.activity.HomeActivityTab;
import com.miberen.bbdb.activity.RewardRecordActivity;
import com.miberen.bbdb.app.MainApp;
import com.miberen.bbdb.fragment.bottomfragment.HomeFragment;
import com.peldevo.walkmodule.fragment.WalkFragment;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowSensor;
import org.robolectric.shadows.ShadowSensorManager;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.concurrent.Callable;

/** The treasure-hunt home (tab code 3) and the walk page it holds. Helpers here serve BottomTabsTest too. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class TreasureHuntTest {

    @Before
    public void setUp() {
        StubBackend.reset();
    }

    @After
    public void tearDown() {
        StubBackend.settleRequests();
    }

    @Test
    public void opensRedPacketsAndPagesTheDrawRecords() {
        // Eleven new-user chances, and a single round of 20 packets worth 1 gold each.
        StubBackend.conf("{\"duobao\":{\"new_user_chances\":11,\"rounds\":[{\"bid\":1,\"title\":\"1元红包\",\"gold\":1,\"totalcount\":20}]}}");
        View v = tab(3, HomeFragment.class).getView();
        open(v, 11);
        Dialog open = dialogWith(R.id.number_tv);
        // Only the format of the gold and code labels is checked, not their values.
        assertTrue(text(open.findViewById(R.id.gold_tv)).matches("金币：\\d+"));
        assertTrue(text(open.findViewById(R.id.number_tv)).matches("夺宝码：\\d+"));
        assertEquals("本期单次获得金币数最多立得1元红包", text(open.findViewById(R.id.tv_bestluck)));

        AppFlow.click(open.findViewById(R.id.search_record_tv));
        // After 11 of the round's 20 packets are drawn, 9 remain.
        waitText(v, R.id.kj_subtitle_tv, "剩余个数：9 | 已抽个数：11");
        // best draw, my best draw, the other nine of page 1, and my best rank as the header
        final RecyclerView records = v.findViewById(R.id.kj_record_rv);
        assertEquals(12, records.getAdapter().getItemCount());
        // Scrolling to the last row and waiting until the list cannot scroll further puts the
        // swipe at the end of the list, where it loads one more record.
        records.scrollToPosition(11);
        until("list end", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return !records.canScrollVertically(1);
            }
        });
        swipeUp(v.findViewById(R.id.loadmore_layout));
        waitCount(v, R.id.kj_record_rv, 13);
    }

    @Test
    public void spentChancesComeBackFromTheTaskSheet() {
        // Nine chances and an exchange price of 1.
        StubBackend.conf("{\"duobao\":{\"new_user_chances\":9,\"exchange_price\":1}}");
        View v = tab(3, HomeFragment.class).getView();
        open(v, 9);
        // Once every chance is spent, the open button offers a chance for a video.
        waitText(v, R.id.open_red_rtv, "次数已用完 看广告+1次");

        AppFlow.click(v.findViewById(R.id.open_red_rtv));
        // The second task row's action adds one chance. The first row's action opens an exchange
        // dialog whose confirm button adds another, bringing the count to 2.
        AppFlow.click(item(v, R.id.red_task_rv, 1).findViewById(R.id.item_doing_tv));
        waitText(v, R.id.red_open_num_tv, "可拆次数：1");

        AppFlow.click(item(v, R.id.red_task_rv, 0).findViewById(R.id.item_doing_tv));
        AppFlow.click(dialogWith(R.id.exchange_rtv).findViewById(R.id.exchange_rtv));
        waitText(v, R.id.red_open_num_tv, "可拆次数：2");

        // 新用户赠送, nine draws, a video and an exchange: ten rows, the rest as the list comes to its end
        ((ViewPager) v.findViewById(R.id.red_task_vp)).setCurrentItem(1);
        // waitCount is an at-least test, so the first page passes at 10. Scrolling to the tenth
        // row then brings in the rest, for 12.
        waitCount(v, R.id.task_record_rv, 10);
        ((RecyclerView) v.findViewById(R.id.task_record_rv)).smoothScrollToPosition(9);
        waitCount(v, R.id.task_record_rv, 12);
    }

    @Test
    public void topRedPacketOpensOnceAndDoublesByVideo() {
        HomeFragment home = tab(3, HomeFragment.class);
        AppFlow.click(item(home.getView(), R.id.redpackage_rv, 0));
        Dialog red = dialogWith(R.id.open_advideo_rtv);
        // The first top packet pays 100, and the video doubles it to 200.
        assertEquals("100", text(red.findViewById(R.id.gold_tv)));
        AppFlow.click(red.findViewById(R.id.open_advideo_rtv));
        waitText(red.getWindow().getDecorView(), R.id.gold_tv, "200");
        // Pending requests are settled first, so both gold labels show the final total when they
        // are compared.
        StubBackend.settleRequests();
        View v = home.getView();
        assertEquals(text(v.findViewById(R.id.my_gold_tv)), text(v.findViewById(R.id.tv_my_gold_all_homefast)));

        // A second open of the top packet is refused with the cooldown toast.
        home.onInvite(1);
        until("refusal", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return "红包还在冷却中".equals(ShadowToast.getTextOfLatestToast());
            }
        });
    }

    @Test
    public void rankPanelsShowTodaysGoldList() {
        View v = tab(3, HomeFragment.class).getView();
        open(v, 3);
        // After three draws, the player ranks first. Tapping the first rank row's draw count shows
        // those three draws plus the new-user gift, which makes 4 rows.
        AppFlow.click(v.findViewById(R.id.myrank_tv));
        waitText(v, R.id.my_rank_tv, "我的排名：1");
        AppFlow.click(item(v, R.id.my_rank_all_rv, 0).findViewById(R.id.item_luck_num_rl));
        waitText(v, R.id.other_luck_rank_tv, "Ta的已抽次数（3次）");
        // 新用户赠送 and the three draws
        waitCount(v, R.id.other_luck_rv, 4);
    }

    @Test
    public void yesterdaysRankAwardShowsAndOpensTheRewardRecord() {
        HomeFragment home = tab(3, HomeFragment.class);
        View v = home.getView();
        open(v, 3);
        // Moves the stub's clock a day ahead, so the refresh below sees yesterday's rank and shows
        // its 0.50 award.
        StubBackend.call("/__stub/time?days=1", null);

        ((SmartRefreshLayout) v.findViewById(R.id.refresh_view)).autoRefresh();
        Dialog rank = dialogWith(R.id.tv_amount);
        assertTrue(AppFlow.texts(rank.getWindow().getDecorView()).toString().contains("0.50"));
        AppFlow.click(rank.findViewById(R.id.search_rtv));
        // The dialog's record button must start RewardRecordActivity. If no activity was started,
        // the call chain throws a NullPointerException.
        assertEquals(RewardRecordActivity.class.getName(),
                shadowOf(home.getActivity()).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void walkCountsStepsPaysABubbleAfterAVideoAndSendsRedBubblesToWithdraw() {
        final HomeActivityTab home = home(3);
        // The step-counter sensor is added before the fragment is shown, so the walk page can
        // register a listener on it. The wait below checks for that listener.
        SensorManager sensors = (SensorManager) RuntimeEnvironment.getApplication().getSystemService(Context.SENSOR_SERVICE);
        final ShadowSensorManager shadowSensors = shadowOf(sensors);
        Sensor counter = ShadowSensor.newInstance(Sensor.TYPE_STEP_COUNTER);
        shadowSensors.addSensor(counter);
        show(home, HomeFragment.class);
        final View walk = fragment(home, WalkFragment.class).getView();
        until("bubbles and step counter", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return walk.findViewById(R.id.bubbleView2).getVisibility() == View.VISIBLE
                        && !shadowSensors.getListeners().isEmpty();
            }
        });
        // Two counter readings of 100 and 1600 produce a shown step count of 1500, their
        // difference, once 61 seconds of clock have run.
        shadowSensors.sendSensorEventToListeners(SensorEventBuilder.newBuilder(counter, new float[]{100}).build());
        shadowSensors.sendSensorEventToListeners(SensorEventBuilder.newBuilder(counter, new float[]{1600}).build());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(61));
        waitText(walk, R.id.iv_stepnum_home, "1500");

        AppFlow.click(walk.findViewById(R.id.bubbleView1));
        // Tapping the first bubble starts a one-minute countdown and records the walking reward in
        // the stub state.
        waitText(walk, R.id.tv_count_down, "01:00");
        assertTrue(StubBackend.call("/__stub/state?uid=" + MainApp.uid, null).contains("走路赚金币"));

        AppFlow.click(walk.findViewById(R.id.bubbleView2));
        until("withdraw tab", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // Item id 2 is the third entry in the tab list home writes, 提现.
                return ((BottomNavigationView) home.findViewById(R.id.home_menuView)).getSelectedItemId() == 2;
            }
        });
    }

    /** Opens the round's red packet n times, once the detail shows n chances. */
    private static void open(View v, int n) {
        // The counter must first show n. Each tap then waits for it to drop by one, so n = 3 waits
        // for 2, 1 and 0 in turn.
        waitText(v, R.id.red_open_num_tv, "可拆次数：" + n);
        for (int left = n - 1; left >= 0; left--) {
            // a round that ends reloads the page: an answer of that reload may come after the next tap's own
            StubBackend.settleRequests();
            AppFlow.click(v.findViewById(R.id.open_red_rtv));
            waitText(v, R.id.red_open_num_tv, "可拆次数：" + left);
        }
    }

    static <T extends Fragment> T tab(int code, Class<T> type) {
        // Each call starts a fresh home screen with the given code in the fourth tab.
        return show(home(code), type);
    }

    /** Home with the tabs 赚钱, 资讯, 提现, the tab of the given code (4th), 我的; after the guest login. */
    static HomeActivityTab home(int code) {
        // The fourth slot is item id 3, which show selects.
        StubBackend.conf("{\"tab\":[{\"name\":\"赚钱\",\"tab_code\":1},{\"name\":\"资讯\",\"tab_code\":9},"
                + "{\"name\":\"提现\",\"tab_code\":6},{\"name\":\"T\",\"tab_code\":" + code + "},{\"name\":\"我的\",\"tab_code\":7}]}");
        return AppFlow.startToHome();
    }

    /** Taps the 4th tab and answers its fragment once its view is made. */
    static <T extends Fragment> T show(HomeActivityTab home, Class<T> type) {
        // Some tabs animate for ever: from here frames run only as the clock moves on (see until).
        ShadowChoreographer.setPaused(true);
        ((BottomNavigationView) home.findViewById(R.id.home_menuView)).setSelectedItemId(3);
        // Frames stay paused for the rest of the test, so every wait must move the clock forward
        // itself.
        return fragment(home, type);
    }

    static <T extends Fragment> T fragment(final HomeActivityTab home, final Class<T> type) {
        // Of all the fragments whose views exist, the last one of the wanted type is kept.
        final Object[] found = new Object[1];
        until(type.getSimpleName(), new Callable<Boolean>() {
            @Override
            public Boolean call() {
                for (Fragment f : home.getSupportFragmentManager().getFragments()) {
                    if (type.isInstance(f) && f.getView() != null) {
                        found[0] = f;
                    }
                }
                return found[0] != null;
            }
        });
        return type.cast(found[0]);
    }

    /** Like StubBackend.waitFor, but moves the clock on by a frame each round. */
    static void until(String what, Callable<Boolean> condition) {
        // The deadline is wall-clock time. Each round advances the Robolectric clock 20 ms and
        // sleeps 10 ms so background replies can arrive. An exception from the condition, such as
        // a view not present yet, is kept and the poll continues without sleeping. On timeout, the
        // last such exception becomes the cause of the AssertionError.
        long end = System.currentTimeMillis() + 15000;
        Exception last = null;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            try {
                if (condition.call()) {
                    return;
                }
                Thread.sleep(10);
            } catch (Exception e) {
                last = e;
            }
        }
        throw new AssertionError("timed out waiting for " + what, last);
    }

    static String text(View view) {
        // Throws a ClassCastException if the view is not a TextView.
        return ((TextView) view).getText().toString();
    }

    static void waitText(final View root, final int id, final String text) {
        // Uses the expected text as the wait label and requires an exact match.
        until(text, new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return text.equals(text(root.findViewById(id)));
            }
        });
    }

    /** Waits until the list (found by id under root) holds at least count rows. */
    static void waitCount(final View root, final int list, final int count) {
        // Unlike the exact count in NewsTest, this wait passes at count or more.
        until(count + " rows", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return ((RecyclerView) root.findViewById(list)).getAdapter().getItemCount() >= count;
            }
        });
    }

    static Dialog dialogWith(final int id) {
        // Only the newest dialog is examined, so an older dialog still showing is never found.
        until("dialog", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                Dialog d = ShadowDialog.getLatestDialog();
                return d != null && d.isShowing() && d.findViewById(id) != null;
            }
        });
        return ShadowDialog.getLatestDialog();
    }

    /** The row of the list (found by id under root) at the position, once it is laid out. */
    static View item(final View root, final int list, final int position) {
        // A row is found only once it is bound. A position that never scrolls into view times out.
        until("row " + position, new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return ((RecyclerView) root.findViewById(list)).findViewHolderForAdapterPosition(position) != null;
            }
        });
        return ((RecyclerView) root.findViewById(list)).findViewHolderForAdapterPosition(position).itemView;
    }

    private static void swipeUp(View view) {
        // A 600 px upward drag at x 100, from y 700 to y 100, over 60 ms, in the view's own
        // coordinates.
        long t = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, 700, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_MOVE, 100, 650, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 40, MotionEvent.ACTION_MOVE, 100, 100, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 60, MotionEvent.ACTION_UP, 100, 100, 0));
    }
}
