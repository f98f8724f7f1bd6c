/*
 * Robolectric tests for the withdraw tab: the home activity is opened there, amount options in the
 * grid are picked, their task panels are worked through, and the balance label, buttons, dialogs
 * and records screen are checked. The backend balance is set through new_user_award in
 * StubBackend.conf. On screen 300000 reads 30元 and 600000 reads 60元, one yuan per 10000, and the
 * default balance reads 0.3元. Panels sit in cashfrag_container, and panelRow returns the visible
 * one that has a play button. Each test resets the backend first and lets its requests settle
 * last.
 */
package com.miberen.bbdb.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.TextView;

import com.miberen.bbdb.AppFlow;
import com.miberen.bbdb.R;
import com.miberen.bbdb.StubBackend;
import com.miberen.bbdb.activity.HomeActivityTab;
import com.miberen.bbdb.activity.TxRecordActivity;
import com.miberen.bbdb.activity.WxLoginActivity;
import com.miberen.bbdb.app.MainApp;
import com.miberen.bbdb.util.PreferencesUtils;
import com.peldevo.taskcenter.constant.ConstantTask;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.List;
import java.util.concurrent.Callable;

/** The withdraw tab (code 6): options, their task panels, withdrawing and its records. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class WithdrawTest {

    @Before
    public void setUp() {
        StubBackend.reset();
    }

    @After
    public void tearDown() {
        StubBackend.settleRequests();
    }

    /**
     * The default 0.3-yuan balance withdraws in full. One of three daily withdrawals is used, the
     * balance shows 0 and the records list the entry as pending.
     */
    @Test
    public void aNewUserWithdrawsTheNewUserOptionAndFindsItInTheRecords() {
        final HomeActivityTab home = AppFlow.startBoundToWeChat();
        AppFlow.tab(home, "提现");
        waitText(home, R.id.tv_withdraw_all_money, "0.3元");
        assertEquals("提现", text(home, R.id.tv_money_income_withdraw));

        home.findViewById(R.id.tv_money_income_withdraw).performClick();
        StubBackend.waitFor("withdrawal-success dialog", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                Dialog d = ShadowDialog.getLatestDialog();
                // The success dialog is recognised by its next-option button, not by its text.
                return d != null && d.isShowing() && d.findViewById(R.id.dialog_tv_txnext) != null;
            }
        });
        assertTrue(text(ShadowDialog.getLatestDialog().getWindow().getDecorView(), R.id.dialog_tv_desc).contains("今天还能提现2次"));
        assertEquals("0元", text(home, R.id.tv_withdraw_all_money));
        assertEquals("【今天还能提现2次】", text(home, R.id.tv_txtime_remain));
        assertFalse(home.findViewById(R.id.tv_money_income_withdraw).isEnabled());
        // Exactly one panel is VISIBLE; GONE and INVISIBLE children are not counted.
        assertEquals("one task panel on screen", 1, visibleChildren((ViewGroup) home.findViewById(R.id.cashfrag_container)));

        home.findViewById(R.id.tv_money_income_record_home).performClick();
        final TxRecordActivity records = AppFlow.follow(home, TxRecordActivity.class);
        StubBackend.waitFor("the withdrawal in the records", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                List<String> t = AppFlow.texts(records.getWindow().getDecorView());
                return t.contains("0.3") && t.contains("审核中");
            }
        });
    }

    /** Picking an option sets the hint, the button and the panel; the voice red packets complete its task. */
    @Test
    public void voiceRedPacketsUnlockTheirOption() {
        StubBackend.conf("{\"app\":{\"new_user_award\":300000}}");
        final HomeActivityTab home = AppFlow.startBoundToWeChat();
        AppFlow.tab(home, "提现");
        waitText(home, R.id.tv_withdraw_all_money, "30元");

        // Option 1 carries a sign-in hint and has no task panel, so the container is GONE.
        pick(home, 1);
        assertTrue(text(home, R.id.tv_withdraw_hint_msg).contains("当天未签到"));
        assertEquals(View.GONE, home.findViewById(R.id.cashfrag_container).getVisibility());

        // Option 7, 20 yuan, needs its linked task first, so the main button points to that task.
        pick(home, 7);
        assertEquals("需完成下面任务本金额才能提现", text(home, R.id.tv_withdraw_hint_msg));
        assertEquals("20元", text(home, R.id.tv_withdraw_money));
        assertEquals("去完成关联任务", text(home, R.id.tv_money_income_withdraw));
        final View row = panelRow(home);
        assertEquals("语音红包提现", text(row, R.id.task_title));
        // Three voice red packets are claimed one at a time. Each wait ends when the progress
        // label shows the count so far, 1 then 2 then 3. After the third the row offers
        // withdrawal.
        for (int i = 1; i <= 3; i++) {
            final String done = String.valueOf(i);
            panelRow(home).findViewById(R.id.btn_play).performClick();
            StubBackend.waitFor("voice red packet " + i, new Callable<Boolean>() {
                @Override
                public Boolean call() {
                    return done.equals(text(panelRow(home), R.id.leto_tv_progress));
                }
            });
        }
        assertEquals("点击提现", text(panelRow(home), R.id.btn_play));
        assertEquals("提现", text(home, R.id.tv_money_income_withdraw));

        // Withdrawing 20 from 30 leaves 10, and the main button switches to its tomorrow label.
        panelRow(home).findViewById(R.id.btn_play).performClick();
        waitText(home, R.id.tv_withdraw_all_money, "10元");
        assertEquals("明日可提", text(home, R.id.tv_money_income_withdraw));

        // The dialog's next button moves the selection to the next option the balance covers,
        // whose hint is the sign-in one again.
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_tv_txnext).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertTrue("the next affordable option", text(home, R.id.tv_withdraw_hint_msg).contains("当天未签到"));
    }

    /** Shandian trials counted by their broadcast complete the option's task. */
    @Test
    public void shandianTrialsUnlockTheirOption() {
        StubBackend.conf("{\"app\":{\"new_user_award\":600000}}");
        final HomeActivityTab home = AppFlow.startBoundToWeChat();
        AppFlow.tab(home, "提现");
        waitText(home, R.id.tv_withdraw_all_money, "60元");
        pick(home, 8);
        assertEquals("闪电试玩提现", text(panelRow(home), R.id.task_title));
        // Each broadcast is followed by idling the main looper so the receiver runs before the
        // next. Two trials complete option 8's task.
        for (int i = 0; i < 2; i++) {
            home.sendBroadcast(new Intent(ConstantTask.updateShandianCpdProgress));
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals("点击提现", text(panelRow(home), R.id.btn_play));
        assertEquals("提现", text(home, R.id.tv_money_income_withdraw));
    }

    @Test
    public void aShortBalanceOrAMissingLoginStopsTheWithdrawal() {
        final HomeActivityTab home = AppFlow.startBoundToWeChat();
        AppFlow.tab(home, "提现");
        waitText(home, R.id.tv_withdraw_all_money, "0.3元");

        // Option 2 costs more than the 0.3 balance, so both the main button and the panel button
        // show the short-balance label and the main button is disabled.
        pick(home, 2);
        assertEquals("余额不足", text(home, R.id.tv_money_income_withdraw));
        assertFalse(home.findViewById(R.id.tv_money_income_withdraw).isEnabled());
        assertEquals("余额不足", text(panelRow(home), R.id.btn_play));

        pick(home, 0);
        // With the uid cleared to 0, the click starts the login screen and the backend's cash_log
        // stays empty.
        PreferencesUtils.putIntSp(home, "user_uid", 0);
        home.findViewById(R.id.tv_money_income_withdraw).performClick();
        AppFlow.follow(home, WxLoginActivity.class);
        assertTrue(StubBackend.call("/__stub/state?uid=" + MainApp.uid, null).contains("\"cash_log\":[]"));
    }

    // ---------------------------------------------------------------- helpers

    private static void pick(Activity home, int position) {
        GridView grid = home.findViewById(R.id.gv_withdrawals_acount);
        // getChildAt takes an index among visible children, so the adapter position is offset by
        // the first visible position. The position is passed as the id too, and idling lets the
        // click's handlers run.
        grid.performItemClick(grid.getChildAt(position - grid.getFirstVisiblePosition()), position, position);
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The task row of the panel on screen. */
    private static View panelRow(Activity home) {
        // Returns the first VISIBLE panel holding a play button, and fails the test if there is
        // none.
        ViewGroup panels = home.findViewById(R.id.cashfrag_container);
        for (int i = 0; i < panels.getChildCount(); i++) {
            View p = panels.getChildAt(i);
            if (p.getVisibility() == View.VISIBLE && p.findViewById(R.id.btn_play) != null) {
                return p;
            }
        }
        throw new AssertionError("no task panel on screen");
    }

    private static int visibleChildren(ViewGroup g) {
        int n = 0;
        for (int i = 0; i < g.getChildCount(); i++) {
            n += g.getChildAt(i).getVisibility() == View.VISIBLE ? 1 : 0;
        }
        return n;
    }

    /**
     * Reads the label from anywhere in the activity's window.
     */
    private static String text(Activity a, int id) {
        return text(a.getWindow().getDecorView(), id);
    }

    private static String text(View v, int id) {
        return ((TextView) v.findViewById(id)).getText().toString();
    }

    private static void waitText(final Activity a, final int id, final String want) {
        StubBackend.waitFor(want, new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return want.equals(text(a, id));
            }
        });
    }
}
