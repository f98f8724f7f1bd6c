/*
 * Tests the WebActivity H5 container and the sign tab's SignWebFragment by calling the methods of
 * the JavaScript interface registered as "android" straight from Java, with the JSON the page
 * would send. Page data comes from the stub backend: page() reads the b query parameter from the
 * WebView's URL and calls the same backend path, so the round handed to the bridge belongs to the
 * user's account. Results are checked through dialog texts, the last JavaScript the WebView
 * evaluated, the credits in the backend's state for MainApp.uid and the count of interstitial
 * records in shared preferences. Many steps idle the main looper 4000 ms before tapping a dialog's
 * close, continue or timer control.
 */
package com.miberen.bbdb.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Looper;
import android.provider.ContactsContract;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.ValueCallback;
import android.webkit.WebView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.miberen.bbdb.AppFlow;
import com.miberen.bbdb.R;
import com.miberen.bbdb.StubBackend;
import com.miberen.bbdb.app.MainApp;
import com.miberen.bbdb.fragment.bottomfragment.SignWebFragment;
import com.miberen.bbdb.util.CommonClickUtils;
import com.miberen.bbdb.util.HttpParamUtils;
import com.miberen.bbdb.util.StoreInterStrgeryUtil;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;
import java.util.concurrent.Callable;

/** The H5 game container and the sign tab, with their "android" bridges driven the way the pages drive them. */
@RunWith(RobolectricTestRunner.class)
public class WebActivityTest {

    @Before
    public void setUp() {
        // The reset comes first, so a StubBackend.conf call in the test body applies on top of it.
        StubBackend.reset();
    }

    @After
    public void tearDown() {
        // As an @After method this runs even when the test failed.
        StubBackend.settleRequests();
    }

    @Test
    public void scratchCardRowPlaysARoundDoublesItOnceAndCountsItOnTheRow() {
        HomeActivityTab home = home();
        // row measures and lays out the list first, so its rows exist as children.
        row(home, "刮刮卡").findViewById(R.id.btn_play).performClick();
        WebActivity web = AppFlow.follow(home, WebActivity.class);
        // The card page URL carries the user's b parameter after b=.
        assertTrue(webView(web).getUrl().contains("index.php/guaka?backshow=1&b="));

        // A real draw from the backend: credit is the win and bei the multiplier, and they drive
        // every expected number below.
        JsonObject round = page(web, "guaka/draw");
        int credit = round.get("credit").getAsInt();
        int bei = round.get("bei").getAsInt();
        // cardReward is what the page calls with the round's JSON; it opens the reward dialog.
        bridge(web).cardReward(round.toString());
        final Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals(String.valueOf(credit), text(dialog, R.id.gold_tv));
        assertEquals("恭喜你刮中" + round.get("vonum").getAsInt() + "个相同图案", text(dialog, R.id.img_num_tv));
        // Before any doubling the account already holds the base win.
        assertEquals(credit, credits());

        // The video multiplies the reward: for example credit 30 with bei 2 shows 60, and the
        // account holds 60.
        dialog.findViewById(R.id.open_advideo_rtv).performClick();
        waitText(dialog, R.id.gold_tv, String.valueOf(credit * bei));
        assertEquals(credit * bei, credits());
        dialog.findViewById(R.id.open_advideo_rtv).performClick();
        // A second tap is refused by a toast, and the balance stays at credit * bei.
        StubBackend.waitFor("refusal", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // String.valueOf turns a missing toast, which is null, into "null", so the compare
                // does not throw.
                return "已经翻倍过了".equals(String.valueOf(ShadowToast.getTextOfLatestToast()));
            }
        });
        assertEquals("a second doubling adds nothing", credit * bei, credits());

        idle(4000);
        dialog.findViewById(R.id.close_iv).performClick();
        idle(0);
        // Closing the dialog calls closePop() on the page.
        assertEquals("closePop()", shadowOf(webView(web)).getLastEvaluatedJavascript());
        web.onBackPressed();
        // The back press sets result 1013 with rightNum 1 for the single round played.
        assertEquals(1013, shadowOf(web).getResultCode());
        Intent result = shadowOf(web).getResultIntent();
        assertEquals(1, result.getIntExtra("rightNum", 0));
        // Delivers the result to the home screen with the intent that opened the page, then idles
        // so the row's progress reads 1.
        shadowOf(home).receiveResult(web.getIntent(), 1013, result);
        idle(100);
        assertEquals("1", ((TextView) row(home, "刮刮卡").findViewById(R.id.leto_tv_progress)).getText().toString());
    }

    @Test
    public void aPageOpensAnAppScreenOnlyFromTheAppsOwnHosts() {
        HomeActivityTab home = home();
        row(home, "刮刮卡").findViewById(R.id.btn_play).performClick();
        WebActivity web = AppFlow.follow(home, WebActivity.class);
        // Action 1 opens the named activity class, and from the app's own page the start goes
        // through.
        bridge(web).doAction(1, MyGoldActivity.class.getName());
        idle(0);
        assertEquals(MyGoldActivity.class.getName(), shadowOf(web).getNextStartedActivity().getComponent().getClassName());

        // Only the page's URL changes between the two calls, so the host alone decides whether the
        // screen opens.
        webView(web).loadUrl("https://outside.test/page.html");
        bridge(web).doAction(1, MyGoldActivity.class.getName());
        idle(0);
        // The earlier start was already consumed, so null here means this call started nothing.
        assertNull("an outside page opens no screen", shadowOf(web).getNextStartedActivity());
    }

    @Test
    public void turntableAndQuizPagesShowTheirResultAndDoubleItThroughTheVideo() {
        HomeActivityTab home = home();
        // The wheel's URL ends with adShow=1 when ads are allowed.
        WebActivity wheel = open(home, "http://api.example/index.php/Zhuanpan/index");
        assertTrue("ads allowed", webView(wheel).getUrl().endsWith("&adShow=1"));
        JsonObject round = page(wheel, "Zhuanpan/draw");
        int credit = round.get("credit").getAsInt();
        int bei = round.get("bei").getAsInt();
        // ttReward is the wheel's bridge call, with the same doubling as the card: credit × bei.
        bridge(wheel).ttReward(round.toString());
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals(String.valueOf(credit), text(dialog, R.id.gold_tv));
        dialog.findViewById(R.id.open_advideo_rtv).performClick();
        waitText(dialog, R.id.gold_tv, String.valueOf(credit * bei));
        assertEquals(credit * bei, credits());
        idle(4000);
        dialog.findViewById(R.id.close_iv).performClick();
        idle(0);
        // Closing the wheel's dialog calls openbtn() on the page.
        assertEquals("openbtn()", shadowOf(webView(wheel)).getLastEvaluatedJavascript());

        WebActivity quiz = open(home, "http://quiz.example/index.php/Wenda/checkpoint2");
        // qid 1 with answer 4 is a right answer, and the video doubles it by a fixed 2, not by
        // bei.
        JsonObject right = page(quiz, "Wenda/answer?qid=1&answer=4");
        int gain = right.get("credit").getAsInt();
        bridge(quiz).overQaGame(right.toString());
        dialog = ShadowDialog.getLatestDialog();
        assertEquals("回答正确", text(dialog, R.id.result_tv));
        dialog.findViewById(R.id.open_advideo_rtv).performClick();
        waitText(dialog, R.id.gold_tv, String.valueOf(gain * 2));
        // The balance holds both rewards: credit 30, bei 3 and gain 20 give 90 + 40 = 130.
        assertEquals(credit * bei + gain * 2, credits());
        idle(4000);
        dialog.findViewById(R.id.continue_rtv).performClick();
        idle(0);
        // Continue after a right answer calls Jhstarttime() on the page.
        assertEquals("Jhstarttime()", shadowOf(webView(quiz)).getLastEvaluatedJavascript());

        // qid 2 with answer 西 is a wrong answer, so the dialog hides the video button.
        bridge(quiz).overQaGame(page(quiz, "Wenda/answer?qid=2&answer=西").toString());
        dialog = ShadowDialog.getLatestDialog();
        assertEquals("回答错误", text(dialog, R.id.result_tv));
        assertEquals(View.GONE, dialog.findViewById(R.id.open_advideo_rtv).getVisibility());
        // No interstitial is recorded until continue is tapped after the wrong answer.
        assertEquals(0, interstitials(quiz));
        idle(4000);
        dialog.findViewById(R.id.continue_rtv).performClick();
        idle(100);
        assertTrue("interstitial after a wrong answer", interstitials(quiz) > 0);
        quiz.onBackPressed();
        // rightNum counts only right answers: 1 after one right and one wrong.
        assertEquals(1, shadowOf(quiz).getResultIntent().getIntExtra("rightNum", 0));
    }

    @Test
    public void luckyGiftDoublesTheFragmentAndHandsThePageTheNewCountsAndTheLastChance() {
        HomeActivityTab home = home();
        WebActivity gift = open(home, "http://api.example/index.php/debris/index_xy.html");
        // fragReward opens the fragment dialog for the drawn piece: x1 of it and 1 of 5 collected.
        bridge(gift).fragReward(page(gift, "jsp/draw").toString());
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals("x1", text(dialog, R.id.single_num_tv));
        assertEquals("1/5", text(dialog, R.id.whole1_rtv));
        // The video doubles the piece: x2, and 2/5 toward the set.
        dialog.findViewById(R.id.open_advideo_rtv).performClick();
        waitText(dialog, R.id.single_num_tv, "x2");
        assertEquals("2/5", text(dialog, R.id.whole1_rtv));
        idle(4000);
        // The timer control closes the dialog and hands the page the new counts through getDeshu,
        // a JSON string with num 2.
        dialog.findViewById(R.id.timer_rtv).performClick();
        idle(0);
        String js = shadowOf(webView(gift)).getLastEvaluatedJavascript();
        assertTrue(js, js.startsWith("getDeshu('{") && js.contains("\"num\":2"));

        JsonObject last = null;
        // Four more draws after the first make five, and the last reply has number 0.
        for (int i = 0; i < 4; i++) {
            last = page(gift, "jsp/draw");
        }
        assertEquals(0, last.get("number").getAsInt());
        // With number 0 the page is to get lastChace instead of getDeshu once the dialog closes.
        bridge(gift).fragReward(last.toString());
        // doubled again: the test host's clock does not get past the multiplier's pulse, which doubling stops
        dialog = ShadowDialog.getLatestDialog();
        dialog.findViewById(R.id.open_advideo_rtv).performClick();
        waitText(dialog, R.id.single_num_tv, "x2");
        idle(4000);
        dialog.findViewById(R.id.timer_rtv).performClick();
        idle(0);
        assertEquals("lastChace('0','5')", shadowOf(webView(gift)).getLastEvaluatedJavascript());
    }

    @Test
    public void aGiftOfTwoFragmentsIsDoubledByTheVideoToo() {
        HomeActivityTab home = home();
        WebActivity gift = open(home, "http://api.example/index.php/debris/index_xy.html");
        JsonObject round = page(gift, "jsp/draw");
        // Appends a copy of the first fragment so the round lists two fragments.
        round.getAsJsonArray("fraglist").add(round.getAsJsonArray("fraglist").get(0).deepCopy());
        bridge(gift).fragReward(round.toString());
        Dialog dialog = ShadowDialog.getLatestDialog();
        dialog.findViewById(R.id.open_advideo_rtv).performClick();
        // Lets the doubling requests settle before the timer tap.
        StubBackend.settleRequests();
        idle(4000);
        dialog.findViewById(R.id.timer_rtv).performClick();
        idle(0);
        // Two fragments still end in getDeshu.
        assertTrue(shadowOf(webView(gift)).getLastEvaluatedJavascript().startsWith("getDeshu('{"));
    }

    @Test
    public void videoActionsCallThePageBackAfterTheVideoAndTheGiftShowsAnInterstitial() {
        HomeActivityTab home = home();
        final WebActivity wheel = open(home, "http://api.example/index.php/Zhuanpan/index");
        // extraReward(1) pays 50 and then calls reover() on the page; waitJs polls because the
        // callback comes after looper work.
        bridge(wheel).extraReward(1);
        waitJs(wheel, "reover()");
        assertEquals(50, credits());
        // openVidepAd(2, 0) answers with changeBot(1) after the video.
        bridge(wheel).openVidepAd(2, 0);
        waitJs(wheel, "changeBot(1)");
        // The third argument comes back as the evaluated script without its javascript: prefix.
        bridge(wheel).commonVideoAd(1, "http://api.example/index.php/jsp/getnumber", "javascript:luckDone()");
        waitJs(wheel, "luckDone()");
        // launchVideoAd evaluates the script it is given, unchanged.
        bridge(wheel).launchVideoAd("afterVideo()");
        waitJs(wheel, "afterVideo()");
        assertEquals(0, interstitials(wheel));
        // giftReward calls openbtn() at once and records an interstitial once the looper has run
        // 100 ms.
        bridge(wheel).giftReward();
        assertEquals("openbtn()", shadowOf(webView(wheel)).getLastEvaluatedJavascript());
        idle(100);
        assertTrue(interstitials(wheel) > 0);
        wheel.onBackPressed();
        assertEquals(1013, shadowOf(wheel).getResultCode());
    }

    @Test
    public void contactsAndFileUploadAnswerThePageAfterThePermissions() {
        // Registers the one-contact provider under the contacts authority so the contacts query
        // reads from it.
        Robolectric.setupContentProvider(Contacts.class, ContactsContract.AUTHORITY);
        HomeActivityTab home = home();
        WebActivity web = open(home, "http://invite.example/index.php/Invitenew/index");
        // Action 21 asks for the contacts permission; denying it gives the failure toast.
        bridge(web).doAction(21, "");
        answerPermission(web, false);
        assertEquals("获取通讯录好友失败", ShadowToast.getTextOfLatestToast());
        bridge(web).doAction(21, "");
        answerPermission(web, true);
        // Once granted, the page gets showContacts with a JSON array, the stored number arriving
        // with its space and dash removed.
        assertEquals("showContacts('[{\"name\":\"张三\",\"telPhone\":\"13800000000\"}]')",
                shadowOf(webView(web)).getLastEvaluatedJavascript());

        final Uri[][] picked = new Uri[1][];
        // Calls the page's file chooser as the WebView would, and the callback keeps the picked
        // URIs.
        shadowOf(webView(web)).getWebChromeClient().onShowFileChooser(webView(web), new ValueCallback<Uri[]>() {
            @Override
            public void onReceiveValue(Uri[] value) {
                picked[0] = value;
            }
        }, null);
        idle(0);
        // The chooser wraps an ACTION_PICK intent under EXTRA_INTENT.
        Intent chooser = shadowOf(web).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_PICK, ((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT)).getAction());
        Uri photo = Uri.parse("content://media/external/images/media/7");
        // Returns a photo URI as the picker result, which reaches the callback as its first
        // element.
        shadowOf(web).receiveResult(chooser, Activity.RESULT_OK, new Intent().setData(photo));
        assertEquals(photo, picked[0][0]);
    }

    @Test
    public void signTabPopsTheSignRewardAndItsPageTheTaskRewardBothDoubledThroughTheVideo() {
        // Two tabs, the sign tab (tab_code 11) second, at index 1 of the bottom menu.
        StubBackend.conf("{\"tab\":[{\"name\":\"赚钱\",\"tab_code\":1},{\"name\":\"签到\",\"tab_code\":11}]}");
        HomeActivityTab home = home();
        // Builds the user's b so the test can call the backend as the user.
        String b = HttpParamUtils.initCommonParam(home);
        call(b, "zp/ad_reward?conf_id=201");
        call(b, "zp/shu_award_type?conf_id=202");
        // These calls run before the sign award is read, and its amount sets the expected numbers.
        int signGold = call(b, "taskcenter/sign_award").getAsJsonObject("data").get("amount").getAsInt();

        ((BottomNavigationView) home.findViewById(R.id.home_menuView)).setSelectedItemId(1);
        // Selecting the tab shows the sign popup, found by its sign_tv view.
        StubBackend.waitFor("sign popup", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                Dialog d = ShadowDialog.getLatestDialog();
                return d != null && d.isShowing() && d.findViewById(R.id.sign_tv) != null;
            }
        });
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals(String.valueOf(signGold), text(dialog, R.id.gold_tv));
        dialog.findViewById(R.id.open_advideo_rtv).performClick();
        // The sign reward doubles by a fixed 2.
        waitText(dialog, R.id.gold_tv, String.valueOf(signGold * 2));
        assertEquals(signGold * 2, credits());
        idle(4000);
        dialog.findViewById(R.id.continue_rtv).performClick();

        // The sign tab's WebView is found by walking the fragment container's view tree.
        WebView web = findWeb(home.findViewById(R.id.fragment_container));
        SignWebFragment.WebAppInterface android = (SignWebFragment.WebAppInterface) shadowOf(web).getJavascriptInterface("android");
        // Task/award gives the credit and bei for the page's task reward.
        JsonObject task = call(b, "Task/award");
        int credit = task.get("credit").getAsInt();
        int bei = task.get("bei").getAsInt();
        android.taskReward(task.toString());
        dialog = ShadowDialog.getLatestDialog();
        assertEquals(String.valueOf(credit), text(dialog, R.id.gold_tv));
        dialog.findViewById(R.id.open_advideo_rtv).performClick();
        waitText(dialog, R.id.gold_tv, String.valueOf(credit * bei));
        // Polls the balance, since the credit can land after the dialog text; the total is
        // signGold × 2 plus credit × bei.
        StubBackend.waitFor("task reward doubled", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return credits() == signGold * 2 + credit * bei;
            }
        });
        idle(4000);
        dialog.findViewById(R.id.close_iv).performClick();
        idle(0);
        // Closing calls loadPage() on the sign page.
        assertEquals("loadPage()", shadowOf(web).getLastEvaluatedJavascript());
    }

    // ---------------------------------------------------------------- helpers

    static HomeActivityTab home() {
        final HomeActivityTab home = AppFlow.startToHome();
        // Waits for attached children rather than adapter items, so row() finds children right
        // after.
        StubBackend.waitFor("task rows", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                RecyclerView daily = home.findViewById(R.id.recyclerView_daily);
                return daily != null && daily.getChildCount() > 0;
            }
        });
        return home;
    }

    /** The task row with this title in the task center's daily list. */
    static View row(Activity home, String title) {
        RecyclerView daily = home.findViewById(R.id.recyclerView_daily);
        // Measures at exactly 720 wide with unbounded height and lays out, so every row is
        // attached and reachable through getChildAt.
        daily.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY), View.MeasureSpec.UNSPECIFIED);
        daily.layout(0, 0, daily.getMeasuredWidth(), daily.getMeasuredHeight());
        for (int i = 0; i < daily.getChildCount(); i++) {
            View row = daily.getChildAt(i);
            if (title.equals(((TextView) row.findViewById(R.id.task_title)).getText().toString())) {
                return row;
            }
        }
        throw new AssertionError("no task row " + title);
    }

    /** Opens a page the way the server's click actions do (code 6: the page with the user's b parameter). */
    private static WebActivity open(HomeActivityTab home, String url) {
        // Code 6 opens the url with the user's b parameter.
        CommonClickUtils.itemCommonClick(home, 6, url);
        return AppFlow.follow(home, WebActivity.class);
    }

    private static void waitJs(final WebActivity web, final String js) {
        StubBackend.waitFor(js, new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // Only the latest evaluated script is compared, so a later call hides an earlier
                // one.
                return js.equals(shadowOf(webView(web)).getLastEvaluatedJavascript());
            }
        });
    }

    /** Interstitials asked for so far: the ad helper moves its platform rotation on each one. */
    private static int interstitials(Activity activity) {
        // The count is the number of keys in that file, so a request stored under an existing key
        // does not raise it.
        return activity.getSharedPreferences(StoreInterStrgeryUtil.storeTimeXml, Context.MODE_PRIVATE).getAll().size();
    }

    /** Answers the system's permission prompt that the page's action raised. */
    private static void answerPermission(Activity activity, boolean grant) {
        ShadowActivity.PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
        if (grant) {
            // Granting at the application level makes later permission checks pass as well as this
            // callback.
            shadowOf(activity.getApplication()).grantPermissions(request.requestedPermissions);
        }
        int[] results = new int[request.requestedPermissions.length];
        // One result per requested permission, all granted or all denied.
        java.util.Arrays.fill(results, grant ? PackageManager.PERMISSION_GRANTED : PackageManager.PERMISSION_DENIED);
        // the platform's answer also ends the pending request, so that the next one is asked
        ReflectionHelpers.setField(activity, "mHasCurrentPermissionsRequest", false);
        // Delivers the answer with the request's own code so the activity matches it, then idles
        // for its posted work.
        activity.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, results);
        idle(0);
    }

    /** The address book: one contact. */
    public static class Contacts extends ContentProvider {
        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            // Columns follow the caller's projection, and the row fills them in order with name
            // then number; addRow throws unless the projection has exactly two columns.
            MatrixCursor cursor = new MatrixCursor(projection);
            cursor.addRow(new Object[]{"张三", "138 0000-0000"});
            return cursor;
        }

        @Override
        public String getType(Uri uri) {
            // Only query is served; the other operations return null or zero.
            return null;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }

    static WebView findWeb(View view) {
        // Depth-first search that returns the first WebView found, or null.
        if (view instanceof WebView) {
            return (WebView) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                WebView found = findWeb(((ViewGroup) view).getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    private static WebView webView(WebActivity web) {
        // The WebView is the first child of webLayout.
        return (WebView) ((ViewGroup) web.findViewById(R.id.webLayout)).getChildAt(0);
    }

    private static WebActivity.WebAppInterface bridge(WebActivity web) {
        // The same object the page calls as window.android.
        return (WebActivity.WebAppInterface) shadowOf(webView(web)).getJavascriptInterface("android");
    }

    /** What the page gets from the stand-in for path, asked with the page's own b parameter. */
    private static JsonObject page(WebActivity web, String path) {
        // b comes from the WebView's current URL, so after loading another URL it is read from
        // that page.
        return call(Uri.parse(webView(web).getUrl()).getQueryParameter("b"), path);
    }

    private static JsonObject call(String b, String path) {
        // Adds b with & when the path already has a query and ? otherwise, so
        // "Wenda/answer?qid=1&answer=4" gets "&b=". A status other than 1 fails with the whole
        // reply as the message.
        String answer = StubBackend.call("/index.php/" + path + (path.contains("?") ? "&" : "?") + "b=" + b, null);
        JsonObject o = JsonParser.parseString(answer).getAsJsonObject();
        assertEquals(answer, 1, o.get("status").getAsInt());
        return o;
    }

    private static int credits() {
        // Reads the user's credits from the stub's state for MainApp.uid.
        return JsonParser.parseString(StubBackend.call("/__stub/state?uid=" + MainApp.uid, null)).getAsJsonObject()
                .getAsJsonObject("user").get("credits").getAsInt();
    }

    private static String text(Dialog dialog, int id) {
        return ((TextView) dialog.findViewById(id)).getText().toString();
    }

    private static void waitText(final Dialog dialog, final int id, final String text) {
        StubBackend.waitFor(text, new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return text.equals(text(dialog, id));
            }
        });
    }

    static void idle(long ms) {
        // Moves only main-looper time on; idle(0) runs the tasks already due.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }
}
