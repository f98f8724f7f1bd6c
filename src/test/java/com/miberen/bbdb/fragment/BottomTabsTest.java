/*
 * Exercises the bottom-bar tabs that host H5 pages or the idiom game, using the TreasureHuntTest
 * helpers to build a home screen whose fourth tab carries a chosen tab code. Each test then drives
 * the tab's views or its android JavaScript bridge directly. Requests the page script would make
 * are replayed with page, which sends the app's common parameter as b. Results are checked in
 * fragment views, in dialogs found by dialogWith, in Intents captured by started, and in the last
 * JavaScript a WebView evaluated, via waitJs.
 */
package com.miberen.bbdb.fragment;

import static com.miberen.bbdb.fragment.TreasureHuntTest.dialogWith;
import static com.miberen.bbdb.fragment.TreasureHuntTest.show;
import static com.miberen.bbdb.fragment.TreasureHuntTest.tab;
import static com.miberen.bbdb.fragment.TreasureHuntTest.text;
import static com.miberen.bbdb.fragment.TreasureHuntTest.until;
import static com.miberen.bbdb.fragment.TreasureHuntTest.waitText;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import androidx.fragment.app.Fragment;

import com.miberen.bbdb.R;
import com.miberen.bbdb.StubBackend;
import com.miberen.bbdb.activity.HomeActivityTab;
import com.miberen.bbdb.activity.IdiomGameTest;
import com.miberen.bbdb.activity.IdiomGameActivity;
import com.miberen.bbdb.activity.MyGoldActivity;
import com.miberen.bbdb.activity.WebActivity;
import com.miberen.bbdb.app.MainApp;
import com.miberen.bbdb.fragment.bottomfragment.CCYFragment;
import com.miberen.bbdb.fragment.bottomfragment.DatiFragmentDialogInside;
import com.miberen.bbdb.fragment.bottomfragment.HDFragment;
import com.miberen.bbdb.fragment.bottomfragment.SignWebFragment;
import com.miberen.bbdb.util.HttpParamUtils;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.concurrent.Callable;

/** The H5 and idiom tabs of the bottom bar (tab codes 4, 5, 10, 11). */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class BottomTabsTest {

    @Before
    public void setUp() {
        StubBackend.reset();
    }

    @After
    public void tearDown() {
        StubBackend.settleRequests();
    }

    @Test
    public void idiomTabAnswersAPuzzle() {
        // tab(4, …) writes a tab config with code 4 in fourth place, starts the app and selects
        // that tab.
        View v = tab(4, CCYFragment.class).getView();
        waitText(v, R.id.today_num_tv, "今日剩余答题次数：20次");
        waitText(v, R.id.reward_rtv, "再答对3题领取奖励");
        // The answer is typed through IdiomGameTest's helper. A correct answer pops a dialog
        // paying 50 gold.
        IdiomGameTest.answer(v, "意");
        Dialog result = dialogWith(R.id.result_tv);
        assertEquals("回答正确", text(result.findViewById(R.id.result_tv)));
        assertEquals("50", text(result.findViewById(R.id.gold_tv)));
        // One correct answer moves the reward countdown from 3 to 2 and the running total to 1.
        waitText(v, R.id.reward_rtv, "再答对2题领取奖励");
        waitText(v, R.id.current_num_tv, "累计答对：1题");
    }

    @Test
    public void quizTabShowsTheResultPanelAndDoublesIt() throws Exception {
        DatiFragmentDialogInside quiz = tab(5, DatiFragmentDialogInside.class);
        View v = quiz.getView();
        // The cast fails with ClassCastException if the object registered as "android" is of
        // another type.
        DatiFragmentDialogInside.WebAppInterface bridge = (DatiFragmentDialogInside.WebAppInterface)
                shadowOf(webView(v)).getJavascriptInterface("android");
        // qid 1 with answer 4 is the pair the stub scores as correct, so the panel shows 回答正确 and
        // 30 gold.
        bridge.overQaGame(page("http://quiz.example/index.php/Wenda/answer", "qid=1&answer=4"));
        waitText(v, R.id.result_tv, "回答正确");
        assertEquals("30", text(v.findViewById(R.id.gold_tv)));
        v.findViewById(R.id.open_advideo_rtv).performClick();
        // The video doubles the shown reward from 30 to 60.
        waitText(v, R.id.gold_tv, "60");

        // Action 18 opens a WebActivity whose url is the given address with ?b= appended. Action
        // 20 opens IdiomGameActivity with the town flag set to true.
        bridge.doAction(18, "http://quiz.example/index.php/Task/town");
        assertTrue(started(quiz, WebActivity.class).getStringExtra("url").startsWith("http://quiz.example/index.php/Task/town?b="));
        bridge.doAction(20, "");
        assertTrue(started(quiz, IdiomGameActivity.class).getBooleanExtra("town", false));
    }

    @Test
    public void activityTabShowsTheSignPopupOnceAndPaysAVideoCallback() throws Exception {
        // The sign config is written after the app has started. The sign_award call below then
        // marks today as signed, with status 1.
        HomeActivityTab home = TreasureHuntTest.home(10);
        // signed in today, as the task-center tab does once its sign tasks are done (here none are asked)
        StubBackend.conf("{\"sign\":{\"tasks\":[]}}");
        assertTrue(page("http://api.taskhost.example/index.php/taskcenter/sign_award", "").contains("\"status\":1"));
        Fragment hd = show(home, HDFragment.class);
        View v = hd.getView();
        // The sign popup reports one signed day and 100 gold.
        Dialog sign = dialogWith(R.id.sign_tv);
        assertEquals("已签到1天", text(sign.findViewById(R.id.sign_tv)));
        assertEquals("100", text(sign.findViewById(R.id.gold_tv)));
        // Once the popup has been shown, Task/popup answers status 0, so it is not offered a
        // second time.
        assertTrue(page("http://api.example/index.php/Task/popup", "").contains("\"status\":0"));

        WebView web = webView(v);
        HDFragment.WebAppInterface bridge = (HDFragment.WebAppInterface) shadowOf(web).getJavascriptInterface("android");
        // Video type 1 pays through the given reward URL and then evaluates the callback script.
        // waitJs confirms the callback ran, and the stub state then lists the reward.
        bridge.commonVideoAd(1, "http://h5.example/index.php/Zhuanpan/additReward", "javascript:reover()");
        waitJs(web, "reover()");
        assertTrue(StubBackend.call("/__stub/state?uid=" + MainApp.uid, null).contains("转盘额外奖励"));

        // While the app's own page is loaded, action 1 opens the named activity. After an outside
        // URL is loaded, the same call must start nothing.
        bridge.doAction(1, MyGoldActivity.class.getName());
        started(hd, MyGoldActivity.class);
        web.loadUrl("https://outside.test/page.html");
        bridge.doAction(1, MyGoldActivity.class.getName());
        // Idling first lets any queued start happen, so the null check is meaningful.
        shadowOf(Looper.getMainLooper()).idle();
        assertNull("an outside page opens no screen", shadowOf(home).getNextStartedActivity());
    }

    @Test
    public void signTabOpensTheSignPageAndShowsATaskReward() throws Exception {
        View v = tab(11, SignWebFragment.class).getView();
        WebView web = webView(v);
        // The sign tab loads Task/taskSign with the b parameter appended.
        assertTrue(shadowOf(web).getLastLoadedUrl().startsWith("https://api.task.example/index.php/Task/taskSign?b="));

        String round = page("http://api.task.example/index.php/Task/award", "");
        ((SignWebFragment.WebAppInterface) shadowOf(web).getJavascriptInterface("android")).taskReward(round);
        Dialog reward = dialogWith(R.id.mul_rtv);
        // The trailing comma pins the whole number. A dialog showing "10" would not match a round
        // holding "credit":100.
        assertTrue(round.contains("\"credit\":" + text(reward.findViewById(R.id.gold_tv)) + ","));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        reward.findViewById(R.id.close_iv).performClick();
        // Closing the reward dialog must make the page evaluate loadPage().
        waitJs(web, "loadPage()");
    }

    /**
     * Each poll drains every Intent started so far and keeps the last one aimed at the wanted
     * class. Non-matching Intents are consumed, so a later call will not see them.
     */
    private static Intent started(final Fragment from, final Class<?> type) {
        final Intent[] found = new Intent[1];
        until(type.getSimpleName(), new Callable<Boolean>() {
            @Override
            public Boolean call() {
                for (Intent i; (i = shadowOf(from.getActivity()).getNextStartedActivity()) != null; ) {
                    if (i.getComponent() != null && type.getName().equals(i.getComponent().getClassName())) {
                        found[0] = i;
                    }
                }
                return found[0] != null;
            }
        });
        return found[0];
    }

    /**
     * Only the most recent evaluated script is compared, so a match that a later evaluation
     * overwrites is missed.
     */
    private static void waitJs(final WebView web, final String js) {
        until(js, new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return js.equals(shadowOf(web).getLastEvaluatedJavascript());
            }
        });
    }

    /**
     * Searches depth first and returns the first WebView under root, or null.
     */
    private static WebView webView(View root) {
        if (root instanceof WebView) {
            return (WebView) root;
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                WebView w = webView(((ViewGroup) root).getChildAt(i));
                if (w != null) {
                    return w;
                }
            }
        }
        return null;
    }

    /** A form POST from the H5 page with the app's common parameter, as the page's own script sends it. */
    private static String page(String url, String form) throws Exception {
        HttpURLConnection c = (HttpURLConnection) new URL(url).openConnection();
        c.setDoOutput(true);
        c.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
        try (OutputStream out = c.getOutputStream()) {
            out.write(("b=" + HttpParamUtils.initCommonParam(RuntimeEnvironment.getApplication()) + "&" + form)
                    .getBytes(StandardCharsets.UTF_8));
        }
        ByteArrayOutputStream buf = new ByteArrayOutputStream();
        try (InputStream in = c.getInputStream()) {
            byte[] b = new byte[4096];
            for (int n; (n = in.read(b)) > 0; ) {
                buf.write(b, 0, n);
            }
        }
        return buf.toString("UTF-8");
    }
}
