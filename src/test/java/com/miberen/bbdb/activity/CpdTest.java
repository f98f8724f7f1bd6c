/*
 * Drives the CPD app-trial screens end to end under Robolectric against a stub backend that is
 * reset before each test. Each test starts at home() and then either opens the CPD list with
 * openList and a row with tapRow, or opens a task dialog with tapTask. Server-side effects are
 * checked by searching the per-user state text that state() fetches from the stub. App installs
 * are simulated by install(), which waits for a package-archive intent and then registers the
 * package and broadcasts PACKAGE_ADDED. Most steps finish asynchronously, so results are polled
 * through StubBackend.waitFor conditions instead of being asserted at once.
 */
package com.miberen.bbdb.activity;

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
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.miberen.bbdb.AppFlow;
import com.miberen.bbdb.R;
import com.miberen.bbdb.StubBackend;
import com.miberen.bbdb.util.HttpParamUtils;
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
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.Callable;

/** The Shandian CPD list and detail (download, install, report) and the CPD dialog of action-25 tasks. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class CpdTest {

    @Before
    public void setUp() throws Exception {
        // The reset runs before any activity is built, so the app's startup requests reach a fresh
        // stub; tests that need other data call StubBackend.conf after it.
        StubBackend.reset();
    }

    @After
    public void tearDown() {
        // JUnit runs this after every test, including failed ones, so requests a test left behind
        // are settled before the next reset.
        StubBackend.settleRequests();
    }

    @Test
    public void appTrialFromTheListPaysAndDropsTheRow() {
        HomeActivityTab home = home();
        final ShandianCPDListAct list = openList(home);
        // The row's button shows the reward before any trial; the same 500 shows up later as the
        // user's credits once the install completes.
        assertEquals("500金币", text(rows(list).getChildAt(0), R.id.btn_play));
        ShadowActivity.IntentForResult open = tapRow(list, 0);
        // Robolectric records activities started for a result without launching them, so the
        // detail screen is built by hand from the captured intent.
        final ShandianCPDDetailAct detail = Robolectric.buildActivity(ShandianCPDDetailAct.class, open.intent).setup().get();
        waitText(detail.findViewById(R.id.tv_app_title), "闪电应用一");
        assertEquals("下载", text(detail.getWindow().getDecorView(), R.id.tv_app_state));

        // Tapping the progress area starts the download, which the stub records as an operation
        // string of the form cpdop:<package>:downloadStart that the poll below searches for.
        detail.findViewById(R.id.layout_app_pro).performClick();
        final HomeActivityTab user = home;
        StubBackend.waitFor("download reported", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return state(user).contains("cpdop:com.example.sd1:downloadStart");
            }
        });
        // install() drains the installer intent the download opened, then registers
        // com.example.sd1 and broadcasts PACKAGE_ADDED; the detail screen's state label should
        // then switch.
        install("com.example.sd1");
        waitText(detail.findViewById(R.id.tv_app_state), "打开");
        // The success dialog is not reachable from the activity, so it is located by a view it
        // contains.
        final Dialog done = AppFlow.dialogWith(R.id.dialog_tv_desc);
        assertEquals("您已安装成功，打开试玩8秒领取奖励", text(done.findViewById(R.id.dialog_tv_desc).getRootView(), R.id.dialog_tv_desc));
        assertTrue(state(home).contains("\"credits\":500"));

        detail.findViewById(R.id.iv_back).performClick();
        assertTrue(detail.isFinishing());
        // Robolectric does not deliver results between activities, so the detail screen's result
        // code and intent are handed back to the list by hand; the list then removes the finished
        // app.
        shadowOf(list).receiveResult(open.intent, shadowOf(detail).getResultCode(), shadowOf(detail).getResultIntent());
        idle();
        // The list started with two rows; with the first app removed only one remains, and it must
        // be the second app.
        assertEquals(1, rows(list).getAdapter().getItemCount());
        assertEquals("闪电应用二", text(rows(list).getChildAt(0), R.id.task_title));
    }

    @Test
    public void cpdDialogReportsTheInstalledAndOpenedApp() {
        HomeActivityTab home = home();
        tapTask(home, "下载试玩");
        // The dialog of the download-trial task is identified by its download button.
        Dialog dialog = AppFlow.dialogWith(R.id.task_download);
        assertEquals("示例应用一", text(dialog.findViewById(R.id.task_title).getRootView(), R.id.task_title));
        // Claiming before the app has been opened is refused with a toast rather than paying out.
        dialog.findViewById(R.id.task_take).performClick();
        assertEquals("请先点击打开进行试玩10秒", ShadowToast.getTextOfLatestToast());

        dialog.findViewById(R.id.task_download).performClick();
        // The system starts the install watch the dialog asks for.
        Intent service;
        // Started services are queued in start order, so the loop skips other services until it
        // reaches MyService; running out of services fails the assertion instead of looping on a
        // null intent.
        do {
            service = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
            assertNotNull("install watch started", service);
        } while (!MyService.class.getName().equals(service.getComponent().getClassName()));
        // Robolectric records started services without running them, so the service is created
        // here before the install happens.
        Robolectric.buildService(MyService.class, service).create();
        install("com.example.cpd1");
        // The button label must have changed once the package counts as installed.
        assertEquals("打开APP", text(dialog.findViewById(R.id.task_download).getRootView(), R.id.task_download));

        // Opening the app and then claiming should close the dialog, raise the task row's progress
        // to 1 and credit 300 in the stub state.
        dialog.findViewById(R.id.task_download).performClick();
        dialog.findViewById(R.id.task_take).performClick();
        final HomeActivityTab screen = home;
        StubBackend.waitFor("task progress", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // The row is looked up again on every check because the daily list may rebind its
                // views while the progress updates.
                return "1".equals(text(row(screen, "下载试玩"), R.id.leto_tv_progress));
            }
        });
        assertFalse(dialog.isShowing());
        assertTrue(state(home).contains("\"credits\":300"));
    }

    @Test
    public void leavingEarlyAsksAndARefreshWithNothingNewKeepsTheRows() {
        final HomeActivityTab home = home();
        final ShandianCPDListAct list = openList(home);
        ShadowActivity.IntentForResult open = tapRow(list, 0);
        ShandianCPDDetailAct detail = Robolectric.buildActivity(ShandianCPDDetailAct.class, open.intent).setup().get();
        // Opening the detail screen reports an exposure operation; waiting for it makes sure the
        // report is out before the test backs out.
        StubBackend.waitFor("exposure reported", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return state(home).contains("cpdop:com.example.sd1:exposure");
            }
        });
        // Backing out before the trial is finished shows a confirm dialog instead of closing at
        // once.
        detail.findViewById(R.id.iv_back).performClick();
        Dialog quit = AppFlow.dialogWith(R.id.btnCommand);
        assertEquals("任务正在进行中，是否放弃任务？", text(quit.findViewById(R.id.tvMsg).getRootView(), R.id.tvMsg));
        quit.findViewById(R.id.btnCommand).performClick();
        assertTrue(detail.isFinishing());
        // Giving up returns RESULT_CANCELED, so the list has no app to remove.
        assertEquals(Activity.RESULT_CANCELED, shadowOf(detail).getResultCode());

        // Toast history is cleared so the poll below only stops on the toast produced by this
        // refresh.
        ShadowToast.reset();
        // An empty cpd_apps list makes the refresh bring nothing new; the two rows from the first
        // load must stay in place.
        StubBackend.conf("{\"cpd_apps\":[]}");
        ((SmartRefreshLayout) list.findViewById(R.id.refresh_layout)).autoRefresh();
        StubBackend.waitFor("refresh", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return ShadowToast.getTextOfLatestToast() != null;
            }
        });
        assertEquals("未获取到更多数据", ShadowToast.getTextOfLatestToast());
        assertEquals(2, rows(list).getAdapter().getItemCount());
    }

    @Test
    public void screenshotOpensTheFullSizeViewer() {
        ShandianCPDListAct list = openList(home());
        ShandianCPDDetailAct detail = Robolectric.buildActivity(ShandianCPDDetailAct.class, tapRow(list, 0).intent).setup().get();
        final RecyclerView shots = detail.findViewById(R.id.rv_screen);
        // The screenshot strip fills asynchronously; the stub supplies two images for this app.
        StubBackend.waitFor("screenshots", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return shots.getChildCount() == 2;
            }
        });
        // Tapping the second image must open a viewer that holds both images, not only the tapped
        // one.
        shots.getChildAt(1).performClick();
        PicSwitchAct viewer = AppFlow.follow(detail, PicSwitchAct.class);
        assertEquals(2, ((RecyclerView) viewer.findViewById(R.id.rv_screen)).getAdapter().getItemCount());
    }

    // ---------------------------------------------------------------- helpers

    private static HomeActivityTab home() {
        // The daily list view or its adapter may not exist yet while home loads, so both are
        // null-checked before counting rows.
        final HomeActivityTab home = AppFlow.startToHome();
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

    private static ShandianCPDListAct openList(HomeActivityTab home) {
        // The list is reached from the home task row with this title; openList then waits for its
        // first rows and idles once more before returning them.
        tapTask(home, "闪电试玩");
        final ShandianCPDListAct list = AppFlow.follow(home, ShandianCPDListAct.class);
        StubBackend.waitFor("app list", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return rows(list).getAdapter().getItemCount() > 0;
            }
        });
        idle();
        return list;
    }

    private static RecyclerView rows(Activity list) {
        return list.findViewById(R.id.rv_articles);
    }

    private static ShadowActivity.IntentForResult tapRow(ShandianCPDListAct list, int i) {
        // Uses the attached child view, so i must name a row that is currently laid out; the click
        // must start an activity for result with the request code asserted below.
        rows(list).getChildAt(i).findViewById(R.id.item_layout).performClick();
        ShadowActivity.IntentForResult open = shadowOf(list).getNextStartedActivityForResult();
        assertEquals(1012, open.requestCode);
        return open;
    }

    private static void tapTask(Activity home, String title) {
        row(home, title).findViewById(R.id.btn_play).performClick();
        idle();
    }

    private static View row(Activity home, String title) {
        RecyclerView daily = home.findViewById(R.id.recyclerView_daily);
        // Only child views that are currently attached are searched, so a task row that is not
        // laid out ends in an AssertionError naming the title.
        for (int i = 0; i < daily.getChildCount(); i++) {
            if (title.equals(text(daily.getChildAt(i), R.id.task_title))) {
                return daily.getChildAt(i);
            }
        }
        throw new AssertionError("no row " + title);
    }

    private static String text(View parent, int id) {
        // The cast fails if the id is not a TextView; String.valueOf turns a null text into the
        // string "null" instead of throwing.
        return String.valueOf(((TextView) parent.findViewById(id)).getText());
    }

    private static void waitText(final View view, final String text) {
        // The expected text doubles as the wait label, so a timeout names what the view never
        // showed.
        StubBackend.waitFor(text, new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return text.equals(String.valueOf(((TextView) view).getText()));
            }
        });
    }

    /** Waits for the installer the app opens, then installs the package as the system would. */
    private static void install(String pkg) {
        final Application app = RuntimeEnvironment.getApplication();
        StubBackend.waitFor("installer", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // Drains every started activity and returns true at the first one with the APK
                // MIME type; the intents it skips are consumed, so later getNextStartedActivity
                // calls will not see them.
                for (Intent i; (i = shadowOf(app).getNextStartedActivity()) != null; ) {
                    if ("application/vnd.android.package-archive".equals(i.getType())) {
                        return true;
                    }
                }
                return false;
            }
        });
        // Only packageName is set before the package is registered with the shadow package
        // manager.
        PackageInfo info = new PackageInfo();
        info.packageName = pkg;
        shadowOf(app.getPackageManager()).installPackage(info);
        // The package: URI follows the data format of the system's own PACKAGE_ADDED broadcast.
        app.sendBroadcast(new Intent(Intent.ACTION_PACKAGE_ADDED, Uri.parse("package:" + pkg)));
        idle();
    }

    private static String state(Activity home) {
        // Reads the stub's state for the uid the app holds; callers search the returned text for
        // operation markers such as cpdop:<package>:exposure and for credit totals.
        String s = StubBackend.call("/__stub/state?uid=" + HttpParamUtils.getUid(home), null);
        assertNotNull(s);
        return s;
    }

    private static void idle() {
        // The condition is true on the first check, so the call only does whatever waitFor does
        // around a check.
        StubBackend.waitFor("idle", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return true;
            }
        });
    }
}
