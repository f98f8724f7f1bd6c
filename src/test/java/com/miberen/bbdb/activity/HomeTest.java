/*
 * Checks the home activity under Robolectric: which bottom tabs the backend config yields and
 * which fragment each one shows, the footer used instead of the bar when there is one tab, the
 * back-press exit dialog, the guest login and first-run dialogs, and closing when a listed package
 * is installed. Each test resets the stub and the splash click gate, optionally changes the config
 * through StubBackend.conf, and reaches home with AppFlow.startToHome. Dialogs that appear
 * asynchronously are awaited with waitForDialog, which looks for a showing dialog that contains a
 * given view.
 */
package com.miberen.bbdb.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.os.Looper;
import android.view.View;

import androidx.fragment.app.Fragment;

import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.miberen.bbdb.AppFlow;
import com.miberen.bbdb.R;
import com.miberen.bbdb.StubBackend;
import com.miberen.bbdb.app.MainApp;
import com.miberen.bbdb.fragment.BdNewsFragment;
import com.miberen.bbdb.fragment.WelTX_Fragment;
import com.miberen.bbdb.fragment.WelfareFragment;
import com.miberen.bbdb.fragment.bottomfragment.MineFragment;
import com.miberen.bbdb.util.PreferencesUtils;
import com.peldevo.taskcenter.fragment.TaskCenterFragHome;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.concurrent.Callable;

/** The home screen: config tabs, footer links, exit dialog, and the guest login that runs on it. */
@RunWith(RobolectricTestRunner.class)
public class HomeTest {

    @Before
    public void setUp() {
        StubBackend.reset();
        // Resets the splash click gate so state left by earlier tests does not carry into this
        // launch.
        SplashTest.clearClickGate();
    }

    @After
    public void tearDown() {
        StubBackend.settleRequests();
    }

    @Test
    public void eachConfigTabShowsItsFragment() {
        HomeActivityTab home = AppFlow.startToHome();
        BottomNavigationView nav = home.findViewById(R.id.home_menuView);
        // With the five default tabs the bar is used and the one-tab footer stays hidden.
        assertEquals(View.GONE, home.findViewById(R.id.layout_bottom_set).getVisibility());
        String[] names = {"赚钱", "资讯", "提现", "福利", "我的"};
        Class<?>[] types = {TaskCenterFragHome.class, BdNewsFragment.class, WelTX_Fragment.class,
                WelfareFragment.class, MineFragment.class};
        assertEquals(names.length, nav.getMenu().size());
        // n runs from 1 to 5 and i = n % 5 visits indexes 1, 2, 3, 4, 0, so the first tab is
        // checked last, after switching away from it, rather than trusting its initial selection.
        for (int n = 1; n <= names.length; n++) {
            int i = n % names.length;
            assertEquals(names[i], nav.getMenu().getItem(i).getTitle().toString());
            // The index is passed as the item id, so this only reaches the intended tab while menu
            // item ids equal their positions.
            nav.setSelectedItemId(i);
            // Fragment transactions are posted to the main looper, so it is drained before the
            // fragments are read.
            shadowOf(Looper.getMainLooper()).idle();
            Fragment shown = null;
            for (Fragment f : home.getSupportFragmentManager().getFragments()) {
                // Only one fragment may be added and visible; finding a second one fails the
                // one-tab-at-a-time assertion.
                if (f.isAdded() && !f.isHidden()) {
                    assertNull("one tab at a time", shown);
                    shown = f;
                }
            }
            assertEquals(names[i], types[i], shown.getClass());
        }
    }

    @Test
    public void aTabCodeThisVersionDoesNotKnowIsLeftOutOfTheBar() {
        // Tab code 99 is not one the app maps, so the bar must hold only the two other entries.
        StubBackend.conf("{\"tab\":[{\"name\":\"新玩法\",\"tab_code\":99},{\"name\":\"赚钱\",\"tab_code\":1},"
                + "{\"name\":\"我的\",\"tab_code\":7}]}");
        HomeActivityTab home = AppFlow.startToHome();
        BottomNavigationView nav = home.findViewById(R.id.home_menuView);
        assertEquals(2, nav.getMenu().size());
        AppFlow.tab(home, "我的");
        for (Fragment f : home.getSupportFragmentManager().getFragments()) {
            // After choosing the tab, only the MineFragment may be added and not hidden.
            assertEquals(f instanceof MineFragment, f.isAdded() && !f.isHidden());
        }
    }

    @Test
    public void oneTabShowsTheFooterWhoseLinksOpenTheirScreens() {
        // A config with a single tab swaps the bottom bar for the footer of links.
        StubBackend.conf("{\"tab\":[{\"name\":\"赚钱\",\"tab_code\":1}]}");
        HomeActivityTab home = AppFlow.startToHome();
        assertEquals(View.GONE, home.findViewById(R.id.layout_home_menuView).getVisibility());
        assertEquals(View.VISIBLE, home.findViewById(R.id.layout_bottom_set).getVisibility());

        home.findViewById(R.id.btn_abountus).performClick();
        AppFlow.follow(home, AboutAct.class);
        home.findViewById(R.id.btn_priva).performClick();
        // The privacy and user-agreement links must open WebActivity with urls ending in their h5
        // pages.
        assertTrue(AppFlow.follow(home, WebActivity.class).getIntent().getStringExtra("url").endsWith("/h5/ystk.html"));
        home.findViewById(R.id.btn_user).performClick();
        assertTrue(AppFlow.follow(home, WebActivity.class).getIntent().getStringExtra("url").endsWith("/h5/fwxy.html"));
    }

    @Test
    public void backAsksAndTheRightButtonClosesTheApp() {
        HomeActivityTab home = AppFlow.startToHome();
        // The back press shows a dialog rather than finishing; only its right button closes the
        // activity.
        home.onBackPressed();
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_right).performClick();
        assertTrue(home.isFinishing());
    }

    @Test
    public void aNewDeviceGetsAGuestAccountAndTheNewUserRedPacket() throws Exception {
        Context ctx = RuntimeEnvironment.getApplication();
        AppFlow.startToHome();
        waitForDialog(R.id.iv_hongbao_open);

        // The guest login must store a positive uid in preferences, mirror it in MainApp.uid, and
        // derive the nickname from it.
        int uid = PreferencesUtils.getIntSp(ctx, "user_uid");
        assertTrue(uid > 0);
        assertEquals(uid, MainApp.uid);
        assertEquals("游客" + uid, PreferencesUtils.getStringSp(ctx, "user_nickname"));
        assertTrue(PreferencesUtils.getLongSp(ctx, "sp_regtime") > 0);
        assertEquals(0, PreferencesUtils.getIntSp(ctx, "is_wx_bind"));
        assertTrue(StubBackend.call("/__stub/state?uid=" + uid, null).contains("\"uid\":" + uid));
        // The stub server's log is read from disk; the text just before the last guestlogin path
        // must end with the https host, so that request used that scheme and host.
        String log = new String(Files.readAllBytes(Paths.get("target/stub-server/server.log")), StandardCharsets.UTF_8);
        assertTrue("the guest login goes over TLS",
                log.substring(0, log.lastIndexOf("/index.php/Login/guestlogin")).endsWith("https://api-host.example"));
    }

    @Test
    public void anOldUserWithoutWechatSeesTheBindPrompt() {
        AppFlow.startToHome();
        waitForDialog(R.id.iv_hongbao_open);
        // Moving the stub clock on by a day makes the account count as old at the next launch.
        StubBackend.call("/__stub/time?days=1", null);

        // Dialog history is cleared so only the dialogs from the relaunch are checked.
        ShadowDialog.reset();
        AppFlow.follow(AppFlow.launch(), HomeActivityTab.class);
        waitForDialog(R.id.iv_hongbao);
        for (Dialog d : ShadowDialog.getShownDialogs()) {
            assertNull("no red packet for an old user", d.findViewById(R.id.iv_hongbao_open));
        }
    }

    @Test
    public void aBlacklistedAppClosesTheHome() {
        // The package is installed before home starts so the check on launch already sees it.
        PackageInfo pkg = new PackageInfo();
        pkg.packageName = "com.example.cheattool";
        pkg.applicationInfo = new ApplicationInfo();
        pkg.applicationInfo.packageName = pkg.packageName;
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(pkg);

        final HomeActivityTab home = AppFlow.startToHome();
        StubBackend.waitFor("home closes", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return home.isFinishing();
            }
        });
        // Besides finishing, home must show the maintenance toast.
        assertEquals("系统正在维护中...", ShadowToast.getTextOfLatestToast());
    }

    /** Waits until a dialog holding the view is showing. */
    private static void waitForDialog(final int viewId) {
        StubBackend.waitFor("dialog", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // Dismissed dialogs stay in the shown list, so isShowing filters them out before
                // the view lookup.
                for (Dialog d : ShadowDialog.getShownDialogs()) {
                    if (d.isShowing() && d.findViewById(viewId) != null) {
                        return true;
                    }
                }
                return false;
            }
        });
    }
}
