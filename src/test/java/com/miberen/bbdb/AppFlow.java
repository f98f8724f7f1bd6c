/*
 * Test helpers that drive the app under Robolectric the way a user would. launch builds the
 * splash, agree accepts the privacy dialog and answers the permission request, and follow turns
 * the next matching started Intent into a built activity, which is how screens are chained.
 * startToHome and startBoundToWeChat combine these with StubBackend.waitFor, which idles the main
 * looper until a condition holds. Robolectric records started activities instead of opening them,
 * so each next screen must be built here; the other helpers tap views, find tabs and dialogs,
 * collect visible texts and draw screenshots.
 */
package com.miberen.bbdb;

import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.TextView;

import com.google.android.material.navigation.NavigationBarItemView;
import com.miberen.bbdb.activity.HomeActivityTab;
import com.miberen.bbdb.activity.SplashActivity;
import com.miberen.bbdb.activity.WxLoginActivity;
import com.miberen.bbdb.dialog.PrivacyDialog;
import com.miberen.bbdb.util.PreferencesUtils;
import com.miberen.bbdb.util.Utils;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

/** Drives the app from its start the way a new user does: splash, privacy dialog, permissions, config, home. */
public class AppFlow {

    /**
     * The permissions the splash asks for. agree grants exactly these and passes them back in this
     * same order.
     */
    public static final String[] SPLASH_PERMISSIONS = {Manifest.permission.READ_PHONE_STATE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE};

    public static SplashActivity launch() {
        // setup takes the activity through create, start and resume and makes it visible, so agree
        // can look for its dialog without waiting.
        return Robolectric.buildActivity(SplashActivity.class).setup().get();
    }

    /** Agrees to the privacy dialog and grants the permissions the splash asks for. */
    public static void agree(SplashActivity splash) {
        // Keeps the last PrivacyDialog in the shown list, which is the most recent one if several
        // were opened.
        Dialog privacy = null;
        for (Dialog d : ShadowDialog.getShownDialogs()) {
            if (d instanceof PrivacyDialog) {
                privacy = d;
            }
        }
        assertNotNull("privacy dialog", privacy);
        click(privacy.findViewById(R.id.exit_tv));
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(SPLASH_PERMISSIONS);
        // One PERMISSION_GRANTED per entry of SPLASH_PERMISSIONS; the two arrays must have the
        // same length.
        int[] granted = new int[SPLASH_PERMISSIONS.length];
        for (int i = 0; i < granted.length; i++) {
            granted[i] = PackageManager.PERMISSION_GRANTED;
        }
        // Robolectric shows no system permission prompt, so the splash's callback is called by
        // hand with request code 1024.
        splash.onRequestPermissionsResult(1024, SPLASH_PERMISSIONS, granted);
    }

    /** From a first launch to the home screen with its tabs, once the guest login is in. */
    public static HomeActivityTab startToHome() {
        SplashActivity splash = launch();
        agree(splash);
        final HomeActivityTab home = follow(splash, HomeActivityTab.class);
        StubBackend.waitFor("guest login", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // A user_uid other than 0 in the preferences is taken as the guest login having
                // finished.
                return PreferencesUtils.getIntSp(home, "user_uid") != 0;
            }
        });
        return home;
    }

    /** Waits until the activity starts the given screen (other started intents are passed over), then shows it. */
    public static <T extends Activity> T follow(final Activity from, final Class<T> type) {
        // A one-element array, because the anonymous Callable can only write through a final
        // local's contents.
        final Intent[] next = new Intent[1];
        StubBackend.waitFor(type.getSimpleName(), new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // getNextStartedActivity removes each intent it returns, so intents that do not
                // match are consumed and lost, and later calls see only newer ones.
                for (Intent i; (i = shadowOf(from).getNextStartedActivity()) != null; ) {
                    if (i.getComponent() != null && type.getName().equals(i.getComponent().getClassName())) {
                        next[0] = i;
                        return true;
                    }
                }
                return false;
            }
        });
        // The found intent builds a fresh activity instance; from is neither paused nor finished
        // here.
        return Robolectric.buildActivity(type, next[0]).setup().get();
    }

    /** A new user opens the new-user red packet and binds WeChat through the stand-in. */
    public static HomeActivityTab startBoundToWeChat() {
        final HomeActivityTab home = AppFlow.startToHome();
        StubBackend.waitFor("new-user red packet", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                Dialog d = ShadowDialog.getLatestDialog();
                return d != null && d.findViewById(R.id.iv_hongbao_open) != null;
            }
        });
        ShadowDialog.getLatestDialog().findViewById(R.id.iv_hongbao_open).performClick();
        // Advances the main looper clock 4 s after the first tap, before the next button on the
        // latest dialog is tapped.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4));
        ShadowDialog.getLatestDialog().findViewById(R.id.iv_hongbao).performClick();
        // Registering the com.tencent.mm package makes WeChat look installed before the login
        // screen is used.
        PackageInfo wechat = new PackageInfo();
        wechat.packageName = "com.tencent.mm";
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(wechat);
        final WxLoginActivity wx = AppFlow.follow(home, WxLoginActivity.class);
        ((CheckBox) wx.findViewById(R.id.wx_login_checkbox)).setChecked(true);
        click(wx.findViewById(R.id.wx_login_ll));
        StubBackend.waitFor("WeChat login", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // Each poll also advances the looper clock 300 ms so timed steps of the login can
                // run; the 15 s limit in waitFor is real time.
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
                return wx.isFinishing();
            }
        });
        // The result is delivered by hand, as if home had started WxLoginActivity for a result.
        // The intent only names the screen.
        shadowOf(home).receiveResult(new Intent(home, WxLoginActivity.class), shadowOf(wx).getResultCode(),
                shadowOf(wx).getResultIntent());
        return home;
    }

    /** Selects the bottom tab with this title, as a tap would. */
    public static void tab(Activity home, String name) {
        find(home.findViewById(R.id.home_menuView), name).performClick();
        // Runs what the tap posted without moving the clock.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Depth-first search for the first NavigationBarItemView whose title equals name. Returns null
     * when no item matches.
     */
    private static View find(View v, String name) {
        if (v instanceof NavigationBarItemView
                && name.equals(String.valueOf(((NavigationBarItemView) v).getItemData().getTitle()))) {
            return v;
        }
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            View f = find(((ViewGroup) v).getChildAt(i), name);
            if (f != null) {
                return f;
            }
        }
        return null;
    }

    /** A tap; the app's one-tap-a-second guard (real time) is reset first, as if the user had waited. */
    public static void click(View view) {
        // lastClickTime is set to 0 through reflection, so taps that follow each other in a test
        // are not dropped by the guard.
        ReflectionHelpers.setStaticField(Utils.class, "lastClickTime", 0L);
        view.performClick();
    }

    /** Waits until a showing dialog holds the view. */
    public static Dialog dialogWith(final int id) {
        StubBackend.waitFor("dialog", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                Dialog d = ShadowDialog.getLatestDialog();
                // Only the latest dialog is checked, so a matching dialog lying under a newer one
                // is not found.
                return d != null && d.isShowing() && d.findViewById(id) != null;
            }
        });
        return ShadowDialog.getLatestDialog();
    }

    /** The texts of the visible TextViews under the view, in layout order. */
    public static List<String> texts(View view) {
        List<String> out = new ArrayList<>();
        collect(view, out);
        return out;
    }

    private static void collect(View view, List<String> out) {
        // INVISIBLE and GONE views are skipped together with their whole subtree, so a visible
        // child under a hidden parent is not collected.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView) {
            CharSequence t = ((TextView) view).getText();
            // Text is trimmed, and empty or blank texts are left out; "  赚钱 " is recorded as "赚钱".
            if (t != null && t.toString().trim().length() > 0) {
                out.add(t.toString().trim());
            }
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                collect(group.getChildAt(i), out);
            }
        }
    }

    /** Draws the activity's window into a PNG file. */
    public static File screenshot(Activity activity, String name) throws Exception {
        View root = activity.getWindow().getDecorView();
        // The bitmap takes the decor view's current size, so the window must already be laid out;
        // createBitmap rejects a zero width or height.
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        // The path is relative to the working directory, and the target folder must already exist
        // or FileOutputStream fails.
        File file = new File("target", name);
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return file;
    }
}
