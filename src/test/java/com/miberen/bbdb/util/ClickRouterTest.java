/*
 * Robolectric tests for CommonClickUtils.itemCommonClick, which takes an action code and a value
 * and acts on it. The tests cover code 1 opening an activity by class name, codes 2 and 7 opening
 * a web page, code 4 copying to the clipboard and code 3 downloading an APK. One test goes through
 * the home screen and checks that a town task opens a web page whose b parameter is URL-safe
 * Base64 holding the user's uid. The other calls the router directly on a bare Activity and reads
 * the started intents and toasts from Robolectric's shadows.
 */
package com.miberen.bbdb.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.util.Base64;
import android.view.View;

import androidx.core.content.FileProvider;
import androidx.recyclerview.widget.RecyclerView;

import com.miberen.bbdb.AppFlow;
import com.miberen.bbdb.R;
import com.miberen.bbdb.StubBackend;
import com.miberen.bbdb.activity.HomeActivityTab;
import com.miberen.bbdb.activity.IdiomGameActivity;
import com.miberen.bbdb.activity.WebActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.util.Map;
import java.util.concurrent.Callable;

/** The server-driven click router (CommonClickUtils): each action code does its job. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class ClickRouterTest {

    @Before
    public void setUp() {
        // Clears the backend before the FileProvider cache is emptied.
        StubBackend.reset();
        // FileProvider keeps the folders of the first test that used it; each test has its own.
        ((Map<?, ?>) ReflectionHelpers.getStaticField(FileProvider.class, "sCache")).clear();
    }

    @After
    public void tearDown() {
        StubBackend.settleRequests();
    }

    @Test
    public void taskCenterTaskOpensItsPageWithTheUsersParameters() {
        // With this configuration the home screen shows a dialog with a close button. The test
        // dismisses it before using the daily list.
        StubBackend.conf("{\"version\":{\"versioncode\":1},\"app\":{\"new_user_award\":0}}");
        final HomeActivityTab home = AppFlow.startToHome();
        StubBackend.waitFor("the bind-WeChat prompt", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                Dialog d = ShadowDialog.getLatestDialog();
                return d != null && d.isShowing() && d.findViewById(R.id.iv_close) != null;
            }
        });
        ShadowDialog.getLatestDialog().findViewById(R.id.iv_close).performClick();
        // A one-slot array lets the polled callback hand the found row back to the test.
        final View[] row = new View[1];
        StubBackend.waitFor("the town task", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                row[0] = row((RecyclerView) home.findViewById(R.id.recyclerView_daily), "逛逛小镇");
                return row[0] != null;
            }
        });
        row[0].findViewById(R.id.btn_play).performClick();

        String url = AppFlow.follow(home, WebActivity.class).getIntent().getStringExtra("url");
        String prefix = "http://api.example/index.php/Task/town?b=";
        assertTrue(url, url.startsWith(prefix));
        // Takes the part after the prefix and decodes it as URL-safe Base64 without line breaks,
        // then expects the text to hold the uid from HttpParamUtils.
        String b = new String(Base64.decode(url.substring(prefix.length()), Base64.URL_SAFE | Base64.NO_WRAP));
        assertTrue(b, b.contains("\"uid\":" + HttpParamUtils.getUid(home)));
    }

    @Test
    public void eachCodeOpensCopiesOrDownloads() {
        Activity act = Robolectric.buildActivity(Activity.class).setup().get();

        // Code 1 starts the named class with FLAG_ACTIVITY_NEW_TASK. A name with no class behind
        // it shows the upgrade toast and starts nothing.
        CommonClickUtils.itemCommonClick(act, 1, IdiomGameActivity.class.getName());
        Intent opened = shadowOf(act).getNextStartedActivity();
        assertEquals(IdiomGameActivity.class.getName(), opened.getComponent().getClassName());
        assertTrue((opened.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);
        CommonClickUtils.itemCommonClick(act, 1, "com.miberen.bbdb.activity.NoSuchActivity");
        assertEquals("请升级最新版本！", toast());

        // Code 2 passes the URL unchanged, while code 7 appends a b query parameter. Both ask the
        // page to show its header.
        CommonClickUtils.itemCommonClick(act, 2, "http://api.example/h5/activity.html");
        Intent page = shadowOf(act).getNextStartedActivity();
        assertEquals("http://api.example/h5/activity.html", page.getStringExtra("url"));
        assertTrue(page.getBooleanExtra("showHeader", false));
        CommonClickUtils.itemCommonClick(act, 7, "http://api.example/h5/activity.html");
        page = shadowOf(act).getNextStartedActivity();
        assertTrue(page.getStringExtra("url").startsWith("http://api.example/h5/activity.html?b=ey"));
        assertTrue(page.getBooleanExtra("showHeader", false));

        CommonClickUtils.itemCommonClick(act, 4, "INVITE-3N6F");
        assertEquals("INVITE-3N6F", ((ClipboardManager) act.getSystemService(Context.CLIPBOARD_SERVICE)).getText().toString());
        assertEquals(act.getString(R.string.copy_success), toast());

        // Code 3 shows the download toast at once and starts the installer later.
        // getNextStartedActivity removes the intent it returns, so the polled value is kept in the
        // array.
        CommonClickUtils.itemCommonClick(act, 3, "http://tasks.example/apk/trial2.apk");
        assertEquals(act.getString(R.string.normal_click_down), toast());
        final Activity from = act;
        final Intent[] install = new Intent[1];
        StubBackend.waitFor("the downloaded APK's installer", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                install[0] = shadowOf(from).getNextStartedActivity();
                return install[0] != null;
            }
        });
        assertEquals("application/vnd.android.package-archive", install[0].getType());
    }

    private static String toast() {
        // Idles the main looper first, so a toast posted to it is shown before it is read.
        shadowOf(Looper.getMainLooper()).idle();
        return ShadowToast.getTextOfLatestToast();
    }

    /** The list row holding the text. */
    private static View row(RecyclerView list, String text) {
        // A list not laid out yet is null and gives null, as does a missing text. The text may be
        // in any view of the row.
        for (int i = 0; list != null && i < list.getChildCount(); i++) {
            if (AppFlow.texts(list.getChildAt(i)).contains(text)) {
                return list.getChildAt(i);
            }
        }
        return null;
    }
}
