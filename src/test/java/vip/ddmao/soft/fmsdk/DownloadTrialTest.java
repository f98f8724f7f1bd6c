/*
 * Drives the app under Robolectric from launch to the home screen and checks the download-trial
 * task on three paths: the dialog behind a daily-task row, the home pop-up that counts toward the
 * withdraw task, and the card shown after the 100 withdraw option is picked. On the two dialog
 * paths the ad's native view is tapped once to download, the test waits for the package-archive
 * installer intent, and the install is then simulated through the shadow package manager and a
 * PACKAGE_ADDED broadcast. A second tap on the ad then enables the take button. Every wait goes
 * through StubBackend.waitFor with a polled condition, and idle() passes it a condition that is
 * already true. setUp uses reflection to empty the static stores of FMDownloadAd's slot managers,
 * so each test starts with no remembered download ad.
 */
package vip.ddmao.soft.fmsdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.miberen.bbdb.AppFlow;
import com.miberen.bbdb.R;
import com.miberen.bbdb.StubBackend;
import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.miberen.bbdb.activity.HomeActivityTab;
import com.miberen.bbdb.app.MainApp;
import com.miberen.bbdb.model.TaskCenterBean;
import com.miberen.bbdb.util.ActionUtil;
import com.miberen.bbdb.util.StoreShanhuTimesUtil;
import com.miberen.bbdb.util.HttpParamUtils;
import com.tmsdk.module.coin.CoinManager;
import com.tmsdk.module.coin.CoinRequestInfo;
import com.tmsdk.module.coin.CoinTaskType;
import com.tmsdk.module.coin.ManagerCreator;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;

import vip.ddmao.soft.fmsdk.core.FMDownloadAd;
import vip.ddmao.soft.fmsdk.core.FMReceiver;

/** The Shanhu download-trial task, pop-up and card, through the FM engine, against the stand-ins. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class DownloadTrialTest {

    @Before
    public void setUp() throws Exception {
        StubBackend.reset();
        // One process per test here: the package watch and the ad stores of an earlier test go.
        set(FMReceiver.class, "isRegistered", false);
        // Each name resolves to a nested class through its binary name, such as
        // FMDownloadAd$DefaultSlotManager. Each class must declare all four static fields below,
        // or setUp fails with NoSuchFieldException.
        for (String store : new String[]{"DefaultSlotManager", "OtherSlotManager"}) {
            Class<?> c = Class.forName(FMDownloadAd.class.getName() + "$" + store);
            clear(c, "downloadAdMap");
            clear(c, "ignoreKeys");
            clear(c, "adInfos");
            set(c, "lastDownloadAd", null);
        }
    }

    @After
    public void tearDown() {
        StubBackend.settleRequests();
    }

    @Test
    public void dailyTaskDownloadsInstallsOpensAndPays() {
        final HomeActivityTab home = home();
        click(row(home, "体验应用"), R.id.btn_play);
        final Dialog dialog = AppFlow.dialogWith(R.id.task_take);
        // The take button starts disabled. The taps below have to enable it before the reward can
        // be taken.
        assertFalse(dialog.findViewById(R.id.task_take).isEnabled());

        // Tapping the ad downloads its app and opens the installer; the system then installs it.
        dialog.findViewById(R.id.native_view).performClick();
        install();
        // Once the package is added, the download button shows "打开APP". The take button stays off
        // until the app is opened by a second tap.
        assertEquals("打开APP", text(dialog, R.id.task_download));
        assertFalse("opened by a tap on the ad, not by the install", dialog.findViewById(R.id.task_take).isEnabled());
        // Polls the TMSDK coin task of the last ad's slot until its status becomes 2.
        StubBackend.waitFor("coin task submitted", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return coinTaskStatus() == 2;
            }
        });

        dialog.findViewById(R.id.native_view).performClick();
        // Idles so the dialog reacts to the open before the enabled check.
        idle();
        assertTrue(dialog.findViewById(R.id.task_take).isEnabled());
        dialog.findViewById(R.id.task_take).performClick();
        assertFalse(dialog.isShowing());
        StubBackend.waitFor("task progress", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // The row is looked up again on each poll, because the list may rebind its
                // children after the reward.
                return "1".equals(text(row(home, "体验应用"), R.id.leto_tv_progress));
            }
        });
        // Reads the backend state for the app's uid and checks the credits field by matching a
        // substring of the returned JSON text.
        assertTrue(StubBackend.call("/__stub/state?uid=" + HttpParamUtils.getUid(home), null).contains("\"credits\":200"));
    }

    @Test
    public void homePopUpCountsTowardsTheWithdrawTask() {
        final HomeActivityTab home = home();
        // The new user opens the red packet (the prompt holds the pop-up back), then looks at the
        // withdraw tab, which loads its tasks, and goes back to the task center.
        AppFlow.dialogWith(R.id.iv_hongbao_open).findViewById(R.id.iv_hongbao_open).performClick();
        // Moves the main looper clock four seconds ahead, running the work posted for that span,
        // before the next dialog is looked up.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4));
        AppFlow.dialogWith(R.id.iv_hongbao).findViewById(R.id.iv_hongbao).performClick();
        tab(home, "提现");
        StubBackend.waitFor("withdraw tasks", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // The withdraw tasks count as loaded once MainApp holds a non-null welfare bean.
                return MainApp.instance.getTaskWelfareBean() != null;
            }
        });
        tab(home, "赚钱");
        final Dialog dialog = AppFlow.dialogWith(R.id.task_process);
        assertEquals("当前已完成0次，还差3次可获得一次提现机会", text(dialog, R.id.task_process));

        dialog.findViewById(R.id.native_view).performClick();
        install();
        dialog.findViewById(R.id.native_view).performClick();
        idle();
        dialog.findViewById(R.id.task_take).performClick();
        assertFalse(dialog.isShowing());
        // The local Shanhu counter goes from 0 to 1 as soon as the reward is taken. The
        // server-side count (vtimes) is polled separately below.
        assertEquals(1, StoreShanhuTimesUtil.getCurentTimes(home));
        StubBackend.waitFor("withdraw task progress", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // The null check comes first because the task bean may not be loaded yet when a
                // poll runs.
                return ActionUtil.getShanhuTaskBean() != null && ActionUtil.getShanhuTaskBean().getVtimes() == 1;
            }
        });
    }

    @Test
    public void cardOnTheHundredYuanOptionShowsAndCloses() {
        final HomeActivityTab home = home();
        tab(home, "提现");
        StubBackend.waitFor("withdraw options", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // The grid is null until the withdraw tab's layout is in place, and its adapter is
                // null until the options arrive, so both are checked before the count.
                GridView grid = home.findViewById(R.id.gv_withdrawals_acount);
                return grid != null && grid.getAdapter() != null && grid.getAdapter().getCount() > 0;
            }
        });
        GridView grid = home.findViewById(R.id.gv_withdrawals_acount);
        // This stays -1 when no option's hb_money is "100", and the click below then passes -1 as
        // the position. When several options match, the last index is kept.
        int hundred = -1;
        for (int i = 0; i < grid.getAdapter().getCount(); i++) {
            if ("100".equals(((TaskCenterBean.TaskDataBean.TaskDailyBean) grid.getAdapter().getItem(i)).getHb_money())) {
                hundred = i;
            }
        }
        // The grid itself is passed as the clicked view, with the index used as both position and
        // id.
        grid.performItemClick(grid, hundred, hundred);
        final ViewGroup card = home.findViewById(R.id.shanhu_bannerad_container);
        StubBackend.waitFor("download card", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // The card's content is added asynchronously, so the test polls the container's
                // child count instead of checking it once.
                return card.getChildCount() > 0;
            }
        });
        assertEquals(View.VISIBLE, card.getVisibility());
        assertTrue(text(card, R.id.task_content).startsWith("试玩应用"));
        click(card, R.id.task_close);
        // Tapping close must empty the container, not just hide it.
        assertEquals(0, card.getChildCount());
    }

    // ---------------------------------------------------------------- helpers

    private static void tab(HomeActivityTab home, String title) {
        // Matches menu items by their title text and selects a match through setSelectedItemId,
        // which runs the selection listener as a tap would. An unknown title selects nothing but
        // still idles.
        BottomNavigationView nav = home.findViewById(R.id.home_menuView);
        for (int i = 0; i < nav.getMenu().size(); i++) {
            if (title.equals(String.valueOf(nav.getMenu().getItem(i).getTitle()))) {
                nav.setSelectedItemId(nav.getMenu().getItem(i).getItemId());
            }
        }
        idle();
    }

    private static HomeActivityTab home() {
        final HomeActivityTab home = AppFlow.startToHome();
        // Waits until the daily list's adapter has items, because row() only scans children that
        // are already laid out.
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

    /** The laid-out row of the daily task list with the title. */
    private static View row(Activity home, String title) {
        RecyclerView daily = home.findViewById(R.id.recyclerView_daily);
        // Only the children currently attached are scanned, so a row that is off screen is not
        // found, and the AssertionError names the missing title.
        for (int i = 0; i < daily.getChildCount(); i++) {
            View row = daily.getChildAt(i);
            if (title.equals(text(row, R.id.task_title))) {
                return row;
            }
        }
        throw new AssertionError("no row " + title);
    }

    private static void click(View parent, int id) {
        parent.findViewById(id).performClick();
        idle();
    }

    private static String text(Object parent, int id) {
        // The parent must be a Dialog or a View, and the id must name a TextView. An id that is
        // not found fails with NullPointerException when its text is read.
        View v = parent instanceof Dialog ? ((Dialog) parent).findViewById(id) : ((View) parent).findViewById(id);
        return String.valueOf(((TextView) v).getText());
    }

    /** Waits for the installer the app opens, then installs the last download ad's app as the system would. */
    private static void install() {
        final Application app = RuntimeEnvironment.getApplication();
        StubBackend.waitFor("installer", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // Drains the queue of started activities, so any earlier intents are consumed too.
                // It returns true at the first intent typed as a package archive and otherwise
                // keeps polling.
                for (Intent i; (i = shadowOf(app).getNextStartedActivity()) != null; ) {
                    if ("application/vnd.android.package-archive".equals(i.getType())) {
                        return true;
                    }
                }
                return false;
            }
        });
        // The package comes from the last download ad of the AdSlot manager, so install() must
        // follow a tap on an ad.
        String pkg = lastAd().getFinalPackageName();
        PackageInfo info = new PackageInfo();
        info.packageName = pkg;
        // The package is registered with the shadow package manager so that lookups find it. The
        // broadcast carries a "package:" URI, as the system's PACKAGE_ADDED does.
        shadowOf(app.getPackageManager()).installPackage(info);
        app.sendBroadcast(new Intent(Intent.ACTION_PACKAGE_ADDED, Uri.parse("package:" + pkg)));
        idle();
    }

    private static FMDownloadAd lastAd() {
        // Only the AdSlot manager is asked. The assertion fails with "an ad was tapped" when no ad
        // has been recorded yet.
        FMDownloadAd ad = FMDownloadAd.Manager.getLastDownloadAd(FMDownloadAd.Manager.AdSlot);
        assertNotNull("an ad was tapped", ad);
        return ad;
    }

    /** The status of the coin task of the last ad's position for this device's TMSDK account. */
    private static int coinTaskStatus() {
        CoinRequestInfo info = new CoinRequestInfo();
        // Uses the account id saved in the "FMDownloadAd" preferences, or an empty id when none is
        // saved.
        info.accountId = RuntimeEnvironment.getApplication().getSharedPreferences("FMDownloadAd", 0)
                .getString("tmsdk_account", "");
        ArrayList<CoinTaskType> out = new ArrayList<>();
        ManagerCreator.getManager(CoinManager.class).GetTasks(info,
                new ArrayList<>(Collections.singletonList(lastAd().getAdSlot())), null, out);
        // GetTasks fills out. The first task of the first type is read, so an empty result fails
        // with IndexOutOfBoundsException.
        return out.get(0).coinTasks.get(0).task_status;
    }

    private static void idle() {
        StubBackend.waitFor("idle", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return true;
            }
        });
    }

    /**
     * Reads a static field and clears it in place. A value that is not a Map is cast to List, so
     * any other type throws ClassCastException and null throws NullPointerException.
     */
    private static void clear(Class<?> c, String name) throws Exception {
        Field f = c.getDeclaredField(name);
        f.setAccessible(true);
        Object v = f.get(null);
        if (v instanceof Map) {
            ((Map<?, ?>) v).clear();
        } else {
            ((List<?>) v).clear();
        }
    }

    /**
     * Works only on static fields, since null is passed as the instance.
     */
    private static void set(Class<?> c, String name, Object value) throws Exception {
        Field f = c.getDeclaredField(name);
        f.setAccessible(true);
        f.set(null, value);
    }
}
