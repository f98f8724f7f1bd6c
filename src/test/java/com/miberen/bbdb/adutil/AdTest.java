/*
 * Exercises the ad layer from a started home tab: reward videos through ShowVideoUtil, the exit
 * dialog's banner, and the strategy, black rule and view cap the server sends through conf. setUp
 * clears the static rule fields in StrategyConNew and AdConfigUtil, and withAdRules then waits
 * until the test's own login has filled them again, so no test reads values left by another. play
 * records the listener's callbacks by name into a list that waitUntil polls, and report reads the
 * entries StubBackend keeps for the /__stub/reports endpoint.
 */
package com.miberen.bbdb.adutil;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.view.View;
import android.view.ViewGroup;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.miberen.bbdb.AppFlow;
import com.miberen.bbdb.R;
import com.miberen.bbdb.StubBackend;
import com.miberen.bbdb.activity.HomeActivityTab;
import com.miberen.bbdb.activity.SplashActivity;
import com.miberen.bbdb.app.MainApp;
import com.miberen.bbdb.constant.AdConfigUtil;
import com.miberen.bbdb.listener.VideoAdListener;
import com.miberen.bbdb.util.StrategyConNew;
import com.qq.e.ads.nativ.NativeExpressADView;
import com.room.basemodel.basebanner.CustomProgress;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.Callable;

/** Reward videos, banners and the server's ad strategy, from the home screen the app starts to. */
@RunWith(RobolectricTestRunner.class)
public class AdTest {

    @Before
    public void setUp() {
        StubBackend.reset();
        // the ad rules a fresh process starts with; StrategyConNew fills them after the guest login
        StrategyConNew.listVideo = null;
        StrategyConNew.listExpress = null;
        StrategyConNew.listInter = null;
        StrategyConNew.listSplash = null;
        AdConfigUtil.adBlackRule = null;
        // user_bound -1 and ad_num 0 are the starting values; the view-cap test expects the
        // server's values to replace them.
        AdConfigUtil.user_bound = -1;
        AdConfigUtil.ad_num = 0;
    }

    @After
    public void tearDown() {
        StubBackend.settleRequests();
    }

    @Test
    public void rewardVideoReachesTheCallerAndIsReported() {
        HomeActivityTab home = startWithAdRules();
        // Scene 6 here is what the report must carry back as its scene parameter.
        List<String> events = play(home, 6);
        waitUntil(events, "videoClose");
        assertTrue(events.toString(), events.containsAll(Arrays.asList("onAdShow", "videoReward", "videoComplete")));
        assertFalse(events.contains("loadFail"));

        // The report's uid must be the logged-in user's, and its params hold the scene as the
        // string "6" and type "1".
        JsonObject report = waitForReport("adreport");
        assertEquals(MainApp.uid, report.get("uid").getAsInt());
        assertEquals("6", report.getAsJsonObject("params").get("scene").getAsString());
        assertEquals("1", report.getAsJsonObject("params").get("type").getAsString());
    }

    @Test
    public void noAdIsAskedForWhenTheConfigTurnsAdsOff() {
        // The conf is set before launch so the splash screen already reads the setting that turns
        // ads off.
        StubBackend.conf("{\"ad_control\":{\"is_show\":2}}");
        SplashActivity splash = AppFlow.launch();
        AppFlow.agree(splash);
        HomeActivityTab home = withAdRules(AppFlow.follow(splash, HomeActivityTab.class));
        assertEquals("no splash ad", 0, ((ViewGroup) splash.findViewById(R.id.splash_container)).getChildCount());

        List<String> events = play(home, 7);
        // The back press opens the exit dialog, whose banner container is checked below.
        home.onBackPressed();
        View banner = ShadowDialog.getLatestDialog().findViewById(R.id.main_banner_container);
        // Runs everything still posted before the checks, so an ad request started late would show
        // up in the events, dialogs or banner.
        ShadowLooper.idleMainLooper();
        assertTrue(events.toString(), events.isEmpty());
        assertEquals(0, loadingDialogs());
        assertEquals(View.GONE, banner.getVisibility());
        assertEquals(0, ((ViewGroup) banner).getChildCount());
        assertEquals(null, report("adreport"));
    }

    @Test
    public void aVideoVendorTheServerTurnsOffFallsBackToTheNext() {
        // The strategy lists platforms 3 then 4 for ad type 5 and the black rule marks platform 3
        // for that type; the test expects a reward anyway and one loading dialog for each of the
        // two platforms tried.
        StubBackend.conf("{\"strategy\":[" + strategy(5, 3, 4) + "],"
                + "\"ad_bound_rule\":{\"ad_black_rule\":" + black(5, 3) + "}}");
        HomeActivityTab home = startWithAdRules();
        List<String> events = play(home, 7);
        waitUntil(events, "videoClose");
        assertTrue(events.toString(), events.contains("videoReward"));
        assertFalse(events.contains("loadFail"));
        assertEquals("one loading box per vendor tried", 2, loadingDialogs());
    }

    @Test
    public void withNoOtherVendorTheCallerIsToldTheVideoFailed() {
        // Here platform 3, the black-listed one, is the only platform listed, so the caller gets
        // loadFail, a toast and no report.
        StubBackend.conf("{\"strategy\":[" + strategy(5, 3) + "],"
                + "\"ad_bound_rule\":{\"ad_black_rule\":" + black(5, 3) + "}}");
        HomeActivityTab home = startWithAdRules();
        List<String> events = play(home, 7);
        waitUntil(events, "loadFail");
        assertFalse(events.contains("videoReward"));
        assertEquals("广告未准备好，稍后再试", ShadowToast.getTextOfLatestToast());
        assertEquals(null, report("adreport"));
    }

    @Test
    public void theServersViewCapStopsVideosOnceUsedUp() {
        // A cap of one video: the first play shows a toast with the count left and plays; the
        // second play gives no callbacks and a different toast.
        StubBackend.conf("{\"ad_bound_rule\":{\"sx_rule\":{\"user_bound\":1,\"ad_num\":1}}}");
        HomeActivityTab home = startWithAdRules();
        List<String> first = play(home, 7);
        assertEquals("今天还能看1个视频广告", ShadowToast.getTextOfLatestToast());
        waitUntil(first, "videoClose");

        List<String> second = play(home, 7);
        // Drains the looper so that an asynchronous callback from the second play would be in the
        // list before it is checked for being empty.
        ShadowLooper.idleMainLooper();
        assertTrue(second.toString(), second.isEmpty());
        assertEquals("今天看广告太多，请做别的任务", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void bannerInADialogTakesTurnsAmongTheStrategysVendors() {
        HomeActivityTab home = startWithAdRules();
        // Two back presses in a row: the first banner is not a NativeExpressADView and the second
        // one is, so each dialog takes the next vendor in turn.
        assertFalse("TT first", exitDialogBanner(home) instanceof NativeExpressADView);
        assertTrue("then GDT", exitDialogBanner(home) instanceof NativeExpressADView);
    }

    @Test
    public void bannerSkipsAVendorTheBlackRuleTurnsOff() {
        // Marks platform 3 for ad type 12, and the first banner is then a NativeExpressADView
        // instead of the first vendor's view.
        StubBackend.conf("{\"ad_bound_rule\":{\"ad_black_rule\":" + black(12, 3) + "}}");
        HomeActivityTab home = startWithAdRules();
        assertTrue(exitDialogBanner(home) instanceof NativeExpressADView);
    }

    // ---------------------------------------------------------------- helpers

    private static HomeActivityTab startWithAdRules() {
        return withAdRules(AppFlow.startToHome());
    }

    private static HomeActivityTab withAdRules(HomeActivityTab home) {
        StubBackend.waitFor("ad strategy and rules", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // uid > 0 is added so the wait also covers the login having finished, not just the
                // rules being present.
                return StrategyConNew.listVideo != null && AdConfigUtil.adBlackRule != null && MainApp.uid > 0;
            }
        });
        return home;
    }

    /** Plays a reward video the way the app's dialogs do; answers the events the caller's listener got. */
    private static List<String> play(HomeActivityTab home, int scene) {
        final List<String> events = new ArrayList<>();
        // The scene is given to ShowVideoUtil; callbacks arrive asynchronously after showVideoAd
        // returns, so callers wait on the list instead of reading it at once.
        ShowVideoUtil util = new ShowVideoUtil(home, scene);
        util.setVideoAdListener(new VideoAdListener() {
            public void loadSuccess() {
                events.add("loadSuccess");
            }

            public void loadFail() {
                events.add("loadFail");
            }

            public void onAdShow() {
                events.add("onAdShow");
            }

            public void onAdClick() {
                events.add("onAdClick");
            }

            public void videoClose() {
                events.add("videoClose");
            }

            public void videoReward() {
                events.add("videoReward");
            }

            public void videoComplete() {
                events.add("videoComplete");
            }
        });
        util.showVideoAd();
        return events;
    }

    private static void waitUntil(final List<String> events, final String event) {
        StubBackend.waitFor(event, new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return events.contains(event);
            }
        });
    }

    /** Backs out of home; answers the ad view the exit dialog's banner shows, then closes the dialog. */
    private static View exitDialogBanner(HomeActivityTab home) {
        // Each call opens a fresh exit dialog; clicking btn_left closes it so the next call gets a
        // new one, and the banner's first child is read through the reference held before the
        // close.
        home.onBackPressed();
        final Dialog dialog = ShadowDialog.getLatestDialog();
        final ViewGroup banner = dialog.findViewById(R.id.main_banner_container);
        StubBackend.waitFor("banner", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return banner.getVisibility() == View.VISIBLE && banner.getChildCount() > 0;
            }
        });
        dialog.findViewById(R.id.btn_left).performClick();
        return banner.getChildAt(0);
    }

    private static int loadingDialogs() {
        int n = 0;
        // getShownDialogs covers every dialog shown during the test, including dismissed ones, so
        // this counts each CustomProgress ever shown.
        for (Dialog d : ShadowDialog.getShownDialogs()) {
            n += d instanceof CustomProgress ? 1 : 0;
        }
        return n;
    }

    private static String strategy(int adType, int... platforms) {
        // Builds one strategy entry: each platform gets num 1, strategy_type 1 and listorder by
        // position, so strategy(5, 3, 4) lists platform 3 with listorder 1 and platform 4 with
        // listorder 2.
        StringBuilder s = new StringBuilder("{\"channel_id\":1,\"ad_type\":" + adType + ",\"infos\":[");
        for (int i = 0; i < platforms.length; i++) {
            s.append(i == 0 ? "" : ",").append("{\"plarform_id\":").append(platforms[i])
                    .append(",\"num\":1,\"listorder\":").append(i + 1).append(",\"strategy_type\":1}");
        }
        return s.append("]}").toString();
    }

    private static String black(int adType, int platform) {
        // Builds a black rule with one entry that marks the given platform for the given ad type.
        return "{\"is_black\":1,\"black_info\":[{\"plarform_id\":" + platform + ",\"ad_type\":" + adType + ",\"is_black\":1}]}";
    }

    private static JsonObject waitForReport(final String key) {
        StubBackend.waitFor("report " + key, new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return report(key) != null;
            }
        });
        // Reads the reports again after the wait, since the wait's own result is not kept.
        return report(key);
    }

    /** The stand-in's record of the first call to the report endpoint, or null. */
    private static JsonObject report(String key) {
        // Asks StubBackend afresh on each call with no body and scans its data array in order, so
        // reports posted since the previous call are seen.
        for (JsonElement e : JsonParser.parseString(StubBackend.call("/__stub/reports", null))
                .getAsJsonObject().getAsJsonArray("data")) {
            if (key.equals(e.getAsJsonObject().get("key").getAsString())) {
                return e.getAsJsonObject();
            }
        }
        return null;
    }
}
