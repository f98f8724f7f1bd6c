/*
 * Robolectric tests of account features, each starting from a freshly reset backend and most from
 * a logged-in new user made by startAndLogIn. Tests act through taps, typed text and tab switches,
 * and poll with waitFor until the app's network answers have run on the main looper. They check
 * both the screen and the server-side state read through StubBackend. Child screens are reached by
 * following recorded intents, and their results are handed back by finishWith, because Robolectric
 * does not deliver activity results by itself.
 */
package com.miberen.bbdb.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.provider.CalendarContract;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import androidx.core.content.FileProvider;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.navigation.NavigationBarItemView;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.miberen.bbdb.AppFlow;
import com.miberen.bbdb.R;
import com.miberen.bbdb.StubBackend;
import com.miberen.bbdb.update.UpdateService;
import com.miberen.bbdb.util.ActionUtil;
import com.miberen.bbdb.util.CalendarReminderUtils;
import com.miberen.bbdb.util.HttpParamUtils;
import com.miberen.bbdb.util.PreferencesUtils;
import com.miberen.bbdb.util.Utils;
import com.miberen.bbdb.widget.recyclerviewutils.HeaderAndFooterRecyclerViewAdapter;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.fakes.RoboCursor;
import org.robolectric.shadows.ShadowContentResolver;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import vip.ddmao.soft.fmsdk.core.FMDownloadAd;

import java.io.File;
import java.time.Duration;
import java.util.Map;
import java.util.concurrent.Callable;

/** The account jobs from the home screen: WeChat login, mobile, inviter code, the Mine tab and its screens, update, reminders. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class AccountTest {

    @Before
    public void setUp() {
        StubBackend.reset();
        // The configured version is 1. Tests that need an update offer raise it to 2, and the
        // About test relies on no update dialog showing at 1.
        StubBackend.conf("{\"version\":{\"versioncode\":1}}");
        // FileProvider keeps the folders of the first test that used it; each test has its own.
        ((Map<?, ?>) ReflectionHelpers.getStaticField(FileProvider.class, "sCache")).clear();
    }

    @After
    public void tearDown() {
        StubBackend.settleRequests();
    }

    @Test
    public void newUserRedPacketLogsInWithWeChatAndOpensTheNewUserWithdrawal() {
        HomeActivityTab home = startAndLogIn();
        // The state is the backend's raw JSON, so the substring must match its exact spacing and
        // quoting.
        assertTrue(state(home).contains("\"is_wx_bind\":1"));
        // Under the default tab config, the login leaves item id 2 selected.
        assertEquals(2, ((com.google.android.material.bottomnavigation.BottomNavigationView)
                home.findViewById(R.id.home_menuView)).getSelectedItemId());
        waitText(home, "新手提现 绑定微信即可提现");
        waitText(home, "点击提现");
    }

    @Test
    public void theLoginOpensTheWithdrawTabWhereverTheConfigPutsIt() {
        // A custom order with 提现 fourth. The asserted selected id 3 is its 0-based index in this
        // list, which shows the id follows the configured position.
        StubBackend.conf("{\"tab\":[{\"name\":\"赚钱\",\"tab_code\":1},{\"name\":\"资讯\",\"tab_code\":9},"
                + "{\"name\":\"福利\",\"tab_code\":8},{\"name\":\"提现\",\"tab_code\":6},{\"name\":\"我的\",\"tab_code\":7}]}");
        HomeActivityTab home = startAndLogIn();
        assertEquals(3, ((com.google.android.material.bottomnavigation.BottomNavigationView)
                home.findViewById(R.id.home_menuView)).getSelectedItemId());
        waitText(home, "新手提现 绑定微信即可提现");
    }

    @Test
    public void mobileIsBoundWithTheSmsCodeAndShowsOnTheMinePage() {
        HomeActivityTab home = startAndLogIn();
        tab(home, "我的");
        assertEquals("未绑定", text(home, R.id.tv_mine_mobile));
        click(home.findViewById(R.id.ll_mine_mobile));
        BindMobileActivity bind = AppFlow.follow(home, BindMobileActivity.class);
        type(bind, R.id.normal_phone_et, "13800000001");
        click(bind.findViewById(R.id.code_btn));
        String code = smsCode("13800000001");
        assertFalse("no code, no binding", bind.findViewById(R.id.bind_btn).isEnabled());
        // Types a code that is surely wrong: 111111 if the real code happens to be 000000, and
        // 000000 otherwise.
        type(bind, R.id.normal_code_et, code.equals("000000") ? "111111" : "000000");
        click(bind.findViewById(R.id.bind_btn));
        // The wrong code must leave the screen open and show this toast; the right code is then
        // typed into the same field.
        waitToast("验证码错误");
        type(bind, R.id.normal_code_et, code);
        click(bind.findViewById(R.id.bind_btn));
        // 1011 is the result code the bind screen must end with; finishWith passes it on to home.
        finishWith(home, bind, 1011);
        assertTrue(state(home).contains("\"mobile\":\"13800000001\""));
        // The Mine tab is left and reopened before the number is read from it.
        tab(home, "赚钱");
        tab(home, "我的");
        assertEquals("13800000001", text(home, R.id.tv_mine_mobile));
    }

    @Test
    public void boundMobileIsChangedAfterACodeSentToTheNewNumber() {
        HomeActivityTab home = startAndLogIn();
        // A number is bound first, and after that the Mine tab opens FillMobileActivity instead of
        // BindMobileActivity.
        bindMobile(home, "13800000001");
        tab(home, "我的");
        click(home.findViewById(R.id.ll_mine_mobile));
        FillMobileActivity fill = AppFlow.follow(home, FillMobileActivity.class);
        type(fill, R.id.normal_phone_et, "13900000002");
        click(fill.findViewById(R.id.next_btn));
        UpdateMobileActivity update = AppFlow.follow(fill, UpdateMobileActivity.class);
        assertFalse("no code, no change", update.findViewById(R.id.next_btn).isEnabled());
        click(update.findViewById(R.id.code_btn));
        type(update, R.id.normal_code_et, smsCode("13900000002"));
        click(update.findViewById(R.id.next_btn));
        waitFinished(update);
        // Only UpdateMobileActivity is waited for; FillMobileActivity must already be finishing by
        // then.
        assertTrue("the mobile screens close together", fill.isFinishing());
        assertTrue(state(home).contains("\"mobile\":\"13900000002\""));
        // The new number is checked both in the backend and in the user_phone preference.
        assertEquals("13900000002", PreferencesUtils.getStringSp(home, "user_phone"));
    }

    @Test
    public void inviterCodeOfAnotherUserIsTakenAndAnUnknownOneRefused() {
        // A second user is made by calling the guest login directly, passing the JSON
        // {"ai":"inviter-phone"} as parameter b in URL-safe Base64 without line breaks. Its member
        // object supplies the invite code and the nickname.
        JsonObject other = JsonParser.parseString(StubBackend.call("/index.php/Login/guestlogin?b="
                + android.util.Base64.encodeToString("{\"ai\":\"inviter-phone\"}".getBytes(),
                android.util.Base64.URL_SAFE | android.util.Base64.NO_WRAP), null)).getAsJsonObject().getAsJsonObject("member");
        HomeActivityTab home = startAndLogIn();
        tab(home, "我的");
        click(home.findViewById(R.id.ll_mine_inviter));
        FillRecCodeActivity fill = AppFlow.follow(home, FillRecCodeActivity.class);
        type(fill, R.id.normal_nickname_et, "NOSUCH");
        click(fill.findViewById(R.id.update_btn));
        waitToast("邀请码不存在");
        type(fill, R.id.normal_nickname_et, other.get("invitecode").getAsString());
        click(fill.findViewById(R.id.update_btn));
        finishWith(home, fill, 1004);
        String inviter = other.get("nickname").getAsString();
        // The result extra named code carries the inviter's nickname, which is also what the Mine
        // page shows.
        assertEquals(inviter, shadowOf(fill).getResultIntent().getStringExtra("code"));
        tab(home, "赚钱");
        tab(home, "我的");
        assertEquals(inviter, text(home, R.id.tv_mine_inviter));
    }

    @Test
    public void minePageOpensTheGoldRecordsPageByPageAndTheirRules() {
        HomeActivityTab home = startAndLogIn();
        // Seeds 14 gold records for this user before the Mine tab loads.
        StubBackend.call("/__stub/history?gold=14&uid=" + HttpParamUtils.getUid(home), null);
        tab(home, "我的");
        // Waits for 4050 to appear, which also shows the Mine page has loaded.
        waitText(home, "4050");
        assertEquals("测试用户", text(home, R.id.tv_mine_nickname));
        assertEquals("ID：" + HttpParamUtils.getUid(home), text(home, R.id.tv_mine_uid));
        click(home.findViewById(R.id.ll_mine_my_gold));
        MyGoldActivity gold = AppFlow.follow(home, MyGoldActivity.class);
        RecyclerView rv = gold.findViewById(R.id.record_rv);
        // The first page shows 10 rows. Scrolling to the end loads the next page, after which 15
        // rows are expected.
        waitRows(rv, 10);
        assertEquals("4050", text(gold, R.id.my_gold_tv));
        assertTrue(AppFlow.texts(rv).toString(), AppFlow.texts(rv).contains("+3000金币"));
        scrollToEnd(rv);
        waitRows(rv, 15);
        click(gold.findViewById(R.id.gz_rtv));
        // Tapping gz_rtv opens the rules dialog, which is recognised by its gold_gz_ok_tv view.
        assertNotNull(shownDialog(R.id.gold_gz_ok_tv));
    }

    @Test
    public void withdrawalRecordsShowTheirStateAndLoadTheSecondPage() {
        HomeActivityTab home = startAndLogIn();
        // 12 records: a first page of 10, then the 2 left over on the second page, 12 rows in all.
        StubBackend.call("/__stub/history?cash=12&uid=" + HttpParamUtils.getUid(home), null);
        tab(home, "我的");
        click(home.findViewById(R.id.ll_mine_tx_record));
        TxRecordActivity records = AppFlow.follow(home, TxRecordActivity.class);
        RecyclerView rv = records.findViewById(R.id.record_rv);
        waitRows(rv, 10);
        assertTrue(AppFlow.texts(rv).toString(), AppFlow.texts(rv).contains("已到账"));
        scrollToEnd(rv);
        waitRows(rv, 12);
    }

    @Test
    public void minePageOpensAboutAndTheRewardRecords() {
        HomeActivityTab home = startAndLogIn();
        // With versioncode 1 from setUp, no dialog with the positive button is showing after
        // login.
        assertNull("no update offered for the installed version", shownDialog(R.id.positive));
        StubBackend.call("/__stub/history?awards=2&uid=" + HttpParamUtils.getUid(home), null);
        tab(home, "我的");
        click(home.findViewById(R.id.ll_mine_about));
        AboutAct about = AppFlow.follow(home, AboutAct.class);
        assertEquals("版本号：V1.0", text(about, R.id.tv_app_version));
        click(about.findViewById(R.id.tv_privacy));
        // The privacy link starts an activity, and its url extra is checked.
        assertEquals("http://api.example/h5/ystk.html", shadowOf(about).getNextStartedActivity().getStringExtra("url"));
        click(home.findViewById(R.id.ll_mine_reward_record));
        RewardRecordActivity rewards = AppFlow.follow(home, RewardRecordActivity.class);
        RecyclerView rv = rewards.findViewById(R.id.record_rv);
        waitRows(rv, 2);
        assertTrue(AppFlow.texts(rv).toString(), AppFlow.texts(rv).contains("+0.50元"));
    }

    @Test
    public void newerVersionOffersAnUpdateThatDownloadsWithProgress() {
        // Set before the start so the version check made during the start sees 2.
        StubBackend.conf("{\"version\":{\"versioncode\":2}}");
        HomeActivityTab home = AppFlow.startToHome();
        Dialog update = waitDialog(R.id.positive);
        assertEquals("发现新版本1.1.0", text(update, R.id.positivet));
        assertEquals(View.VISIBLE, update.findViewById(R.id.cancel).getVisibility());
        click(update.findViewById(R.id.positive));
        // After the tap the dialog must show its progress layout.
        assertEquals(View.VISIBLE, update.findViewById(R.id.bottom_pro_layout).getVisibility());
        Intent start;
        // Robolectric records started services without running them. The loop skips other recorded
        // services until it reaches UpdateService, which is then created and started here with
        // start id 1.
        do {
            start = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        } while (!UpdateService.class.getName().equals(start.getComponent().getClassName()));
        Robolectric.buildService(UpdateService.class, start).create().startCommand(0, 1);
        // 立即安装 appears in the dialog once the download has finished.
        waitText(update.getWindow().getDecorView(), "立即安装");
        waitFor("the installer", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
                // The installer is recognised by the APK MIME type on the started intent.
                return next != null && "application/vnd.android.package-archive".equals(next.getType());
            }
        });
        // The downloaded file must exist under the external files folder qbd/update and must not
        // be empty.
        assertTrue(new File(home.getExternalFilesDir(null), "qbd/update/app-release.apk").length() > 0);
    }

    @Test
    public void forcedUpdateCannotBeClosed() {
        StubBackend.conf("{\"version\":{\"versioncode\":2,\"force\":1}}");
        AppFlow.startToHome();
        Dialog update = waitDialog(R.id.positive);
        assertEquals(View.GONE, update.findViewById(R.id.cancel).getVisibility());
        // A full back-key press, down then up, is sent to the dialog; idle(0) runs whatever it
        // posted.
        update.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        update.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        idle(0);
        assertTrue(update.isShowing());
    }

    @Test
    public void signingInOffersTheCalendarReminder() {
        // Empties the sign tasks and sets new_user_award to 0. The dialog closed first through
        // iv_close is the one this start shows.
        StubBackend.conf("{\"sign\":{\"tasks\":[]},\"app\":{\"new_user_award\":0}}");
        HomeActivityTab home = AppFlow.startToHome();
        click(waitDialog(R.id.iv_close).findViewById(R.id.iv_close));
        waitText(home, "去签到");
        click(home.findViewById(R.id.btn_sign));
        Dialog reward = waitDialog(R.id.im_close);
        // Advances the looper clock 4 s before the reward dialog's close button is tapped.
        idle(4000);
        click(reward.findViewById(R.id.im_close));
        click(waitDialog(R.id.btnCommand).findViewById(R.id.btnCommand));
        String[] calendar = {Manifest.permission.READ_CALENDAR, Manifest.permission.WRITE_CALENDAR};
        // The reminder must have asked for the calendar permissions, with WRITE_CALENDAR second.
        assertEquals(Manifest.permission.WRITE_CALENDAR, shadowOf(home).getLastRequestedPermission().requestedPermissions[1]);
        shadowOf((Application) RuntimeEnvironment.getApplication()).grantPermissions(calendar);
        RoboCursor calendars = new RoboCursor(); // the phone has one calendar
        calendars.setColumnNames(java.util.Arrays.asList(CalendarContract.Calendars._ID));
        calendars.setResults(new Object[][]{{1L}});
        // The resolver answers the calendar query with this cursor, so calendar id 1 is found to
        // add the event to.
        shadowOf(home.getContentResolver()).setCursor(CalendarContract.Calendars.CONTENT_URI, calendars);
        // The permission result is delivered by hand with request code 1024 and both permissions
        // granted.
        home.onRequestPermissionsResult(1024, calendar, new int[]{PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_GRANTED});
        boolean added = false;
        for (ShadowContentResolver.InsertStatement s : shadowOf(home.getContentResolver()).getInsertStatements()) {
            // |= keeps added true once any insert into the events table carries the reminder
            // title.
            added |= s.getUri().equals(CalendarContract.Events.CONTENT_URI)
                    && CalendarReminderUtils.REMIND_TITLE.equals(s.getContentValues().getAsString(CalendarContract.Events.TITLE));
        }
        assertTrue("reminder event added", added);
    }

    @Test
    public void taskCenterOffersTheTrialDownloadAtMostThreeTimesADay() {
        // Clears FMDownloadAd's ignore records for 103 and 134 first, since the test counts offers
        // from zero.
        FMDownloadAd.clearIgnore(103);
        FMDownloadAd.clearIgnore(134);
        HomeActivityTab home = startAndLogIn();
        tab(home, "赚钱");
        Dialog trial = waitDialog(R.id.task_take);
        assertTrue(AppFlow.texts(trial.getWindow().getDecorView()).contains("当前已完成0次，还差3次可获得一次提现机会"));
        // The (?s) flag lets .* cross line breaks in the joined texts. For "[..., 试玩应用2, ...]" the
        // replacement leaves "2", so com.example.shanhu2 is installed.
        String app = AppFlow.texts(trial.getWindow().getDecorView()).toString().replaceAll("(?s).*试玩应用(\\d).*", "$1");
        shadowOf(home.getPackageManager()).installPackage(pkg("com.example.shanhu" + app));
        // native_view is tapped before task_take.
        click(trial.findViewById(R.id.native_view));
        click(trial.findViewById(R.id.task_take));
        waitFor("the trial reported", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // The trial counts as reported once ActionUtil's task bean shows 1 completed
                // trial.
                return ActionUtil.getShanhuTaskBean().getVtimes() == 1;
            }
        });
        // Offers two and three are declined with task_cancel, and each one needs a fresh return to
        // the task center.
        for (int offer = 2; offer <= 3; offer++) {
            backToTaskCenter(home);
            click(waitDialog(R.id.task_cancel).findViewById(R.id.task_cancel));
        }
        backToTaskCenter(home);
        // About a second of background work runs before the check, so a fourth dialog that arrives
        // late would still be caught.
        settle();
        assertNull("no fourth offer today", shownDialog(R.id.task_take));
    }

    /** Leaves the task center and comes back to it, after the 5 seconds the home keeps between two offers. */
    private static void backToTaskCenter(HomeActivityTab home) {
        // Zeroing showAdLastTime makes the 5 s gap count as passed without waiting.
        ReflectionHelpers.setField(home, "showAdLastTime", 0L);
        tab(home, "提现");
        tab(home, "赚钱");
    }

    // ------------------------------------------------------------------ helpers

    /** A new user: the red packet on the home, opened and taken with a WeChat login; the home gets the login's result. */
    private static HomeActivityTab startAndLogIn() {
        HomeActivityTab home = AppFlow.startToHome();
        // Taps open, then after 3.5 s of looper time taps the take button on the next dialog,
        // which leads to the WeChat login screen.
        click(waitDialog(R.id.iv_hongbao_open).findViewById(R.id.iv_hongbao_open));
        idle(3500);
        click(waitDialog(R.id.iv_hongbao).findViewById(R.id.iv_hongbao));
        WxLoginActivity wx = AppFlow.follow(home, WxLoginActivity.class);
        ((CheckBox) wx.findViewById(R.id.wx_login_checkbox)).setChecked(true);
        // Installed before the login tap so the app finds the WeChat package.
        shadowOf(home.getPackageManager()).installPackage(pkg("com.tencent.mm"));
        click(wx.findViewById(R.id.wx_login_ll));
        // 1016 is the result code the login screen must end with.
        finishWith(home, wx, 1016);
        return home;
    }

    /**
     * The same steps as the mobile test, but with the right code straight away.
     */
    private static void bindMobile(HomeActivityTab home, String mobile) {
        tab(home, "我的");
        click(home.findViewById(R.id.ll_mine_mobile));
        BindMobileActivity bind = AppFlow.follow(home, BindMobileActivity.class);
        type(bind, R.id.normal_phone_et, mobile);
        click(bind.findViewById(R.id.code_btn));
        type(bind, R.id.normal_code_et, smsCode(mobile));
        click(bind.findViewById(R.id.bind_btn));
        finishWith(home, bind, 1011);
    }

    private static String smsCode(final String mobile) {
        final String[] code = new String[1];
        waitFor("the SMS code", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // Polls the backend's record of the SMS sent to this number; code stays null until
                // one exists.
                JsonObject o = JsonParser.parseString(StubBackend.call("/__stub/sms?mobile=" + mobile, null)).getAsJsonObject();
                code[0] = o.has("code") ? o.get("code").getAsString() : null;
                return code[0] != null;
            }
        });
        return code[0];
    }

    private static String state(Activity a) {
        // The raw JSON text of the user's backend state; callers search it for exact substrings.
        return StubBackend.call("/__stub/state?uid=" + HttpParamUtils.getUid(a), null);
    }

    private static Dialog shownDialog(int id) {
        // Unlike AppFlow.dialogWith, this looks at every shown dialog, not only the latest, and
        // returns the first one that is still showing and holds the view.
        for (Dialog d : ShadowDialog.getShownDialogs()) {
            if (d.isShowing() && d.findViewById(id) != null) {
                return d;
            }
        }
        return null;
    }

    private static Dialog waitDialog(final int id) {
        waitFor("a dialog with " + id, new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return shownDialog(id) != null;
            }
        });
        return shownDialog(id);
    }

    private static void waitFinished(final Activity screen) {
        waitFor(screen.getClass().getSimpleName() + " closing", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // Each poll advances the looper 100 ms so that delayed finish calls can run.
                idle(100);
                return screen.isFinishing();
            }
        });
    }

    /** Waits until the screen closes with the result code and hands the result to the caller. */
    private static void finishWith(Activity caller, Activity screen, int resultCode) {
        waitFinished(screen);
        assertEquals(resultCode, shadowOf(screen).getResultCode());
        // The screen's own intent stands for the request; idle(0) then runs the caller's result
        // handling.
        shadowOf(caller).receiveResult(screen.getIntent(), resultCode, shadowOf(screen).getResultIntent());
        idle(0);
    }

    private static void waitRows(final RecyclerView rv, final int rows) {
        waitFor(rows + " rows", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                RecyclerView.Adapter<?> a = rv.getAdapter();
                // Header and footer rows are excluded by counting the inner adapter. The count
                // must equal rows exactly, so loading a page too many also times out.
                if (a instanceof HeaderAndFooterRecyclerViewAdapter) {
                    a = ((HeaderAndFooterRecyclerViewAdapter) a).getInnerAdapter();
                }
                return a != null && a.getItemCount() == rows;
            }
        });
    }

    /** Flings the list to its end, the way the user asks for the next page. */
    private static void scrollToEnd(RecyclerView rv) {
        // A fixed 720 by 400 pixels, because an unmeasured list has no height to scroll through.
        // idle(2000) then lets the smooth scroll run on the looper clock.
        rv.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(400, View.MeasureSpec.EXACTLY));
        rv.layout(0, 0, 720, 400);
        rv.smoothScrollToPosition(rv.getAdapter().getItemCount() - 1);
        idle(2000);
    }

    private static void waitText(final Object where, final String text) {
        waitFor("\"" + text + "\" on screen", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // Takes an activity, searched from its decor view, or any view.
                View v = where instanceof Activity ? ((Activity) where).getWindow().getDecorView() : (View) where;
                return AppFlow.texts(v).contains(text);
            }
        });
    }

    private static String text(Object where, int id) {
        // Anything that is not an Activity is cast to Dialog.
        View v = where instanceof Activity ? ((Activity) where).findViewById(id) : ((Dialog) where).findViewById(id);
        return ((TextView) v).getText().toString();
    }

    private static void type(Activity a, int id, String text) {
        ((EditText) a.findViewById(id)).setText(text);
    }

    private static void tab(HomeActivityTab home, String name) {
        // Unlike AppFlow.tab, this taps through click below, which asserts the item was found and
        // resets the guard.
        click(find(home.findViewById(R.id.home_menuView), name));
    }

    private static View find(View v, String name) {
        if (v instanceof NavigationBarItemView && name.equals(String.valueOf(((NavigationBarItemView) v).getItemData().getTitle()))) {
            return v;
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                View f = find(((ViewGroup) v).getChildAt(i), name);
                if (f != null) {
                    return f;
                }
            }
        }
        return null;
    }

    /** A tap; the app's one-tap-a-second guard is reset first. */
    private static void click(View v) {
        // A missing view fails here with an assertion rather than a NullPointerException.
        assertNotNull(v);
        ReflectionHelpers.setStaticField(Utils.class, "lastClickTime", 0L);
        v.performClick();
        idle(0);
    }

    /** Lets background work (network, ad loading) run for a second. */
    private static void settle() {
        // 20 rounds of 50 ms real time, about one second, idling the main looper after each round
        // so posted answers run.
        for (int i = 0; i < 20; i++) {
            try {
                Thread.sleep(50);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
            idle(0);
        }
    }

    private static void idle(long ms) {
        // Runs main-looper tasks due within ms of looper time; 0 runs only the tasks due now.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    private static void waitFor(String what, Callable<Boolean> condition) {
        StubBackend.waitFor(what, condition);
    }

    private static void waitToast(final String text) {
        waitFor("toast " + text, new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // Only the latest toast is compared, so a newer toast hides an older match.
                return text.equals(ShadowToast.getTextOfLatestToast());
            }
        });
    }

    private static PackageInfo pkg(String name) {
        PackageInfo p = new PackageInfo();
        p.packageName = name;
        return p;
    }
}
