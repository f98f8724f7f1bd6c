/*
 * Runs the launch sequence from SplashActivity: privacy dialog, consent or refusal, permission
 * result, config fetch, splash ad and the move to HomeActivityTab. Two tests check that start-up
 * toasts and closes without config or without a network. Static state is reset before each test:
 * the stub backend, MainApp.oaid and the click gate in Utils, because statics live on from one
 * test to the next. The last test drives lifecycles by hand through ActivityController and rewinds
 * AdConfigUtil.lastSplashTime to act as time away.
 */
package com.miberen.bbdb.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.view.ViewGroup;

import com.miberen.bbdb.AppFlow;
import com.miberen.bbdb.R;
import com.miberen.bbdb.StubBackend;
import com.miberen.bbdb.app.MainApp;
import com.miberen.bbdb.constant.AdConfigUtil;
import com.miberen.bbdb.dialog.PrivacyDialog;
import com.miberen.bbdb.util.PreferencesUtils;
import com.miberen.bbdb.util.Utils;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.util.concurrent.Callable;

/** Start-up, privacy consent, config fetch, splash ad, OAID, and the splash ad on return from the background. */
@RunWith(RobolectricTestRunner.class)
public class SplashTest {

    /**
     * The OAID the start-up flow is expected to put in MainApp.oaid and in preferences under
     * device_oaid.
     */
    private static final String STAND_IN_OAID = "00000000-0000-4000-8000-00000000aa01";

    @Before
    public void setUp() {
        StubBackend.reset();
        // Emptied so the first test can see start-up set it.
        MainApp.oaid = "";
        clearClickGate();
    }

    @After
    public void tearDown() {
        StubBackend.settleRequests();
    }

    /** Utils.isTimeEnabled drops a click within a second of the last one, also one of an earlier test. */
    static void clearClickGate() {
        try {
            // Reflection reaches the private static field; setLong with a null target works
            // because the field is static. A missing field makes setUp fail with an
            // AssertionError.
            Field last = Utils.class.getDeclaredField("lastClickTime");
            last.setAccessible(true);
            last.setLong(null, 0);
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }

    @Test
    public void firstLaunchAsksConsentThenGoesThroughTheSplashAdHomeAndTheNextLaunchSkipsTheDialog() {
        Context ctx = RuntimeEnvironment.getApplication();
        SplashActivity splash = AppFlow.launch();
        // The first launch shows the privacy dialog at once, before any consent.
        assertTrue("privacy dialog", ShadowDialog.getLatestDialog().isShowing());
        AppFlow.agree(splash);
        // follow waits until the splash has started the home screen.
        AppFlow.follow(splash, HomeActivityTab.class);

        assertNotNull(MainApp.instance.getDataBean());
        // A child in splash_container means the splash ad was put on screen before the move home.
        assertTrue("splash ad shown", ((ViewGroup) splash.findViewById(R.id.splash_container)).getChildCount() > 0);
        assertTrue(splash.isFinishing());
        assertEquals(STAND_IN_OAID, MainApp.oaid);
        assertEquals(STAND_IN_OAID, PreferencesUtils.getStringSp(ctx, "device_oaid"));

        // Clears the recorded dialogs so the check below sees only dialogs of the second launch.
        ShadowDialog.reset();
        SplashActivity again = AppFlow.launch();
        // Consent given once is remembered, so the latest dialog, if any, is not a PrivacyDialog.
        assertFalse("no privacy dialog on the next launch", ShadowDialog.getLatestDialog() instanceof PrivacyDialog);
        AppFlow.follow(again, HomeActivityTab.class);
    }

    @Test
    public void refusingConsentOnlyToasts() {
        SplashActivity splash = AppFlow.launch();
        Dialog privacy = ShadowDialog.getLatestDialog();
        privacy.findViewById(R.id.refuse_rtv).performClick();
        // Idling the main looper lets the click's posted work, such as the toast, run.
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals("请您允许授权，我们才能继续为您提供服务", ShadowToast.getTextOfLatestToast());
        // The dialog stays up and nothing else happens: no permission request, no started
        // activity, and the splash keeps running.
        assertTrue(privacy.isShowing());
        assertNull(shadowOf(splash).getLastRequestedPermission());
        assertNull(shadowOf(splash).getNextStartedActivity());
        assertFalse(splash.isFinishing());
    }

    @Test
    public void adsOffGoStraightHome() {
        // is_show 2 turns ads off, so home is reached with the splash container empty.
        StubBackend.conf("{\"ad_control\":{\"is_show\":2}}");
        SplashActivity splash = AppFlow.launch();
        AppFlow.agree(splash);
        AppFlow.follow(splash, HomeActivityTab.class);
        assertEquals(0, ((ViewGroup) splash.findViewById(R.id.splash_container)).getChildCount());
    }

    @Test
    public void deniedPermissionsStillGoHomeButAskConsentAgainNextLaunch() {
        SplashActivity splash = AppFlow.launch();
        // exit_tv leads on to the permission request, which the test answers directly with request
        // code 1024 and all three permissions denied (-1).
        ShadowDialog.getLatestDialog().findViewById(R.id.exit_tv).performClick();
        splash.onRequestPermissionsResult(1024, AppFlow.SPLASH_PERMISSIONS, new int[]{-1, -1, -1});
        AppFlow.follow(splash, HomeActivityTab.class);

        ShadowDialog.reset();
        AppFlow.launch();
        // After denied permissions the privacy dialog is shown again on the next launch.
        assertNotNull("privacy dialog again", ShadowDialog.getLatestDialog());
    }

    @Test
    public void noConfigToastsAndCloses() {
        // A null tab list leaves start-up without its column config, so it toasts, closes and sets
        // no data bean.
        StubBackend.conf("{\"tab\":null}");
        assertClosesWith("栏目配置初始化失败，请联系客服或稍后重试");
        assertNull(MainApp.instance.getDataBean());
    }

    @Test
    public void noNetworkToastsAndCloses() {
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        // Null active network info means no connection; the splash also closes, yet the data bean
        // is expected to be set.
        shadowOf(cm).setActiveNetworkInfo(null);
        assertClosesWith("未连接到网略，请检查网略后重试");
        assertNotNull(MainApp.instance.getDataBean());
    }

    private static void assertClosesWith(final String toast) {
        // Waits for the splash to finish, checks the latest toast, then drains every started
        // intent and fails if any targets HomeActivityTab.
        final SplashActivity splash = AppFlow.launch();
        AppFlow.agree(splash);
        StubBackend.waitFor("splash closes", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return splash.isFinishing();
            }
        });
        assertEquals(toast, ShadowToast.getTextOfLatestToast());
        for (Intent i; (i = shadowOf(splash).getNextStartedActivity()) != null; ) {
            assertFalse(i.toString(), i.getComponent() != null && i.getComponent().getClassName().endsWith("HomeActivityTab"));
        }
    }

    @Test
    public void comingBackFromTheBackgroundAfterAMinuteShowsTheSplashAd() {
        // Built directly, not through AppFlow.launch, so the controller is kept for the lifecycle
        // calls below.
        ActivityController<SplashActivity> splash = Robolectric.buildActivity(SplashActivity.class).setup();
        AppFlow.agree(splash.get());
        ActivityController<HomeActivityTab> home = follow(splash.get(), HomeActivityTab.class);
        // The splash is taken through destroy so only the home screen comes back from the
        // background.
        splash.pause().stop().destroy();

        home.pause().stop();
        // 30 seconds away is under a minute, so the resume must start no SplashAdActivity.
        awaySeconds(30);
        home.restart().resume();
        for (Intent i; (i = shadowOf(home.get()).getNextStartedActivity()) != null; ) {
            assertFalse("not within a minute", i.getComponent() != null && i.getComponent().getClassName().endsWith("SplashAdActivity"));
        }

        home.pause().stop();
        // 61 seconds is past the minute, so the resume starts the splash ad screen.
        awaySeconds(61);
        home.restart().resume();
        final SplashAdActivity ad = follow(home.get(), SplashAdActivity.class).get();
        StubBackend.waitFor("the splash ad closes", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return ad.isFinishing();
            }
        });
        // The ad screen had shown an ad by the time it finished.
        assertTrue(((ViewGroup) ad.findViewById(R.id.splash_container)).getChildCount() > 0);
    }

    /** The splash clock runs on wall time: moves the last splash back as if the app had been away that long. */
    private static void awaySeconds(int seconds) {
        // Moves the timestamp back: for 61 seconds it drops by 61000 ms, so the wall clock now
        // reads just over a minute since the last splash. The 1000L keeps the product in long
        // arithmetic.
        AdConfigUtil.lastSplashTime -= seconds * 1000L;
    }

    /** Like AppFlow.follow, but hands back the controller so the test can move the screen through its lifecycle. */
    private static <T extends Activity> ActivityController<T> follow(final Activity from, final Class<T> type) {
        // Scans started intents until one targets type; earlier ones that do not match are
        // consumed, and the match is built and set up.
        final Intent[] next = new Intent[1];
        StubBackend.waitFor(type.getSimpleName(), new Callable<Boolean>() {
            @Override
            public Boolean call() {
                for (Intent i; (i = shadowOf(from).getNextStartedActivity()) != null; ) {
                    if (i.getComponent() != null && type.getName().equals(i.getComponent().getClassName())) {
                        next[0] = i;
                        return true;
                    }
                }
                return false;
            }
        });
        return Robolectric.buildActivity(type, next[0]).setup();
    }
}
