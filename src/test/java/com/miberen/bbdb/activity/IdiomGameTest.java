/*
 * Drives the idiom game end to end under Robolectric. Each test starts the app to the home screen,
 * taps the idiom task's play button and builds the game from the intent the home screen launched
 * for a result. It then answers by tapping rows of the answer list and checks dialogs, screen
 * texts and the task row. The fields home and request are set by openGame and read later, when the
 * game's result is fed back to the home screen, so openGame must run first in each test. Every
 * wait goes through until, which moves the main looper on in 20 ms steps and polls a condition for
 * up to 15 seconds of wall time.
 */
package com.miberen.bbdb.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.miberen.bbdb.AppFlow;
import com.miberen.bbdb.R;
import com.miberen.bbdb.StubBackend;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.concurrent.Callable;

/** The idiom game, opened from its row in the task center (the first puzzle's answer is 意). */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class IdiomGameTest {

    /**
     * Home screen built by openGame; row() searches its daily list, and the game's result is
     * delivered to it.
     */
    private HomeActivityTab home;
    /**
     * The start request for the game that the home screen recorded; its intent both builds the
     * game and is handed back with the result so the home screen can match it.
     */
    private ShadowActivity.IntentForResult request;

    @Before
    public void setUp() {
        // The reset comes first, so a StubBackend.conf call in the test body applies on top of it
        // and is not wiped.
        StubBackend.reset();
    }

    @After
    public void tearDown() {
        // As an @After method this runs even when the test failed, so outstanding stub requests
        // are settled before the next test resets the backend.
        StubBackend.settleRequests();
    }

    @Test
    public void answersFromTheTaskRowAndReportsTheResult() {
        IdiomGameActivity game = openGame();
        // The allowance text is waited for before answering, so the answer is tapped only once the
        // game has loaded its state.
        waitText(game.getWindow().getDecorView(), R.id.today_num_tv, "今日剩余答题次数：20次");
        // Tapping 意 is a right answer, so the result dialog shows the right-answer text and a
        // reward of 50.
        answer(game.getWindow().getDecorView(), "意");
        Dialog result = dialogWith(R.id.result_tv);
        assertEquals("回答正确", text(result.findViewById(R.id.result_tv)));
        assertEquals("50", text(result.findViewById(R.id.gold_tv)));
        // The running count of right answers updates on the game screen after the dialog appears,
        // so it is waited for rather than asserted.
        waitText(game.getWindow().getDecorView(), R.id.current_num_tv, "累计答对：1题");

        // Finishing sets result code 1013, which is checked before the result is delivered by hand
        // below.
        game.finish();
        assertEquals(1013, shadowOf(game).getResultCode());
        // Robolectric does not route the result by itself; receiveResult hands the game's result
        // intent to the home screen with the original request, and the row's progress then reads
        // 1.
        shadowOf(home).receiveResult(request.intent, 1013, shadowOf(game).getResultIntent());
        waitText(row(), R.id.leto_tv_progress, "1");
    }

    @Test
    public void rightAnswerDoublesByVideoAndWrongOneEndsInAnInterstitial() {
        IdiomGameActivity game = openGame();
        answer(game.getWindow().getDecorView(), "意");
        // Waits for a dialog that has the video button, which only the right-answer dialog shows;
        // the wrong-answer dialog below hides it.
        final Dialog right = dialogWith(R.id.open_advideo_rtv);
        AppFlow.click(right.findViewById(R.id.open_advideo_rtv));
        // After the video the dialog's gold doubles from 50 to 100; it is polled because the text
        // changes only after looper work runs.
        waitText(right.getWindow().getDecorView(), R.id.gold_tv, "100");

        // 族 is a wrong answer to the second puzzle, as the assertions that follow expect.
        answer(game.getWindow().getDecorView(), "族");
        Dialog wrong = dialogWith(R.id.result_tv);
        assertEquals("回答错误", text(wrong.findViewById(R.id.result_tv)));
        assertEquals(View.GONE, wrong.findViewById(R.id.open_advideo_rtv).getVisibility());
        // Moves the main looper three seconds on before continue is tapped; the tap is then
        // expected to lead to an interstitial.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        AppFlow.click(wrong.findViewById(R.id.continue_rtv));
        // Success is read from the app's log under tag bbdb: the wait ends once a message with the
        // interstitial-success prefix has been logged.
        until("interstitial", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                for (ShadowLog.LogItem l : ShadowLog.getLogsForTag("bbdb")) {
                    if (l.msg.startsWith("穿山甲插屏成功")) {
                        return true;
                    }
                }
                return false;
            }
        });
    }

    @Test
    public void extraRewardLadderPaysAReachedLevelOnce() {
        // Two extra-reward levels: level 1 needs 1 right answer and pays 100, level 2 needs 3 and
        // pays 200. With 0 right the button asks for 1 more; after claiming level 1 it asks for 3
        // − 1 = 2 more toward level 2.
        StubBackend.conf("{\"idiom\":{\"extra\":[{\"level\":1,\"task_id\":1,\"max_limit\":1,\"reward_gold\":100},"
                + "{\"level\":2,\"task_id\":2,\"max_limit\":3,\"reward_gold\":200}]}}");
        IdiomGameActivity game = openGame();
        View screen = game.getWindow().getDecorView();
        // With no right answers yet the button counts toward level 1: 1 − 0 = 1 more.
        waitText(screen, R.id.reward_rtv, "再答对1题领取奖励");
        answer(game.getWindow().getDecorView(), "意");
        // One right answer reaches level 1's limit, so the button switches to the claim text.
        waitText(screen, R.id.reward_rtv, "领取奖励");

        AppFlow.click(screen.findViewById(R.id.reward_rtv));
        Dialog ladder = dialogWith(R.id.reward_rv);
        // Row 0 is level 1; item waits until the RecyclerView has bound it, since the list lays
        // out after the dialog shows.
        View level1 = item(ladder.getWindow().getDecorView(), R.id.reward_rv, 0);
        assertEquals("已完成", text(level1.findViewById(R.id.item_num_tv)));
        AppFlow.click(level1.findViewById(R.id.item_receive_rtv));
        // The payout is confirmed by the toast naming level 1's 100 gold.
        until("paid", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return "100金币领取成功".equals(ShadowToast.getTextOfLatestToast());
            }
        });
        // Of the two configured levels only one row is left after the payout, so the paid level is
        // not offered again.
        assertEquals(1, ((RecyclerView) ladder.findViewById(R.id.reward_rv)).getAdapter().getItemCount());

        AppFlow.click(ladder.findViewById(R.id.exit_rtv));
        // Closing the ladder shows the next target: level 2 needs 3 right answers and 1 is done,
        // so 2 more.
        waitText(screen, R.id.reward_rtv, "再答对2题领取奖励");
    }

    /** From the home screen's task list: taps the idiom task and opens the screen it asks for. */
    private IdiomGameActivity openGame() {
        // Each call starts a fresh home screen and overwrites the home field.
        home = AppFlow.startToHome();
        AppFlow.click(row().findViewById(R.id.btn_play));
        // Drains every start-for-result the home screen recorded and keeps the last one aimed at
        // IdiomGameActivity; any other start from the tap is skipped. If none matches, request
        // stays null and the build below throws a NullPointerException.
        for (ShadowActivity.IntentForResult i; (i = shadowOf(home).getNextStartedActivityForResult()) != null; ) {
            if (i.intent.getComponent() != null
                    && IdiomGameActivity.class.getName().equals(i.intent.getComponent().getClassName())) {
                request = i;
            }
        }
        // setup runs the game through create, start and resume with the recorded intent.
        return Robolectric.buildActivity(IdiomGameActivity.class, request.intent).setup().get();
    }

    /** The row of the idiom task (成语赚钱) in the home screen's daily list. */
    private View row() {
        // One-element array so the anonymous Callable can store the found row; locals it captures
        // must be effectively final.
        final View[] row = new View[1];
        until("idiom task row", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                RecyclerView daily = home.findViewById(R.id.recyclerView_daily);
                // Only children currently attached are scanned, so a row scrolled off screen is
                // not found; if several rows carry the title, the last one wins.
                for (int i = 0; i < daily.getChildCount(); i++) {
                    TextView title = daily.getChildAt(i).findViewById(R.id.task_title);
                    if (title != null && "成语赚钱".equals(text(title))) {
                        row[0] = daily.getChildAt(i);
                    }
                }
                // Polls until the list has bound the row, so the caller may run before the task
                // list has loaded.
                return row[0] != null;
            }
        });
        return row[0];
    }

    /** Taps the answer showing the word (BottomTabsTest uses it for the idiom tab). */
    public static void answer(final View screen, final String word) {
        // Polls until the word's row is attached, then clicks it; the wait ends when performClick
        // reports a handled click.
        until("answer " + word, new Callable<Boolean>() {
            @Override
            public Boolean call() {
                RecyclerView answers = screen.findViewById(R.id.answer_rv);
                for (int i = 0; i < answers.getChildCount(); i++) {
                    if (word.equals(text(answers.getChildAt(i).findViewById(R.id.item_answer_tv)))) {
                        return answers.getChildAt(i).performClick();
                    }
                }
                return false;
            }
        });
    }

    /**
     * The 15-second limit is wall-clock time, not looper time. Each pass first moves the main
     * looper 20 ms on so posted and delayed tasks run, then checks. An exception from the
     * condition, such as a view not yet present, counts as not ready; the last one becomes the
     * cause of the timeout error.
     */
    private static void until(String what, Callable<Boolean> condition) {
        long end = System.currentTimeMillis() + 15000;
        Exception last = null;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            try {
                if (condition.call()) {
                    return;
                }
                // A short real sleep lets work on other threads move on between polls.
                Thread.sleep(10);
            } catch (Exception e) {
                last = e;
            }
        }
        throw new AssertionError("timed out waiting for " + what, last);
    }

    /**
     * Throws ClassCastException for a view that is not a TextView and NullPointerException for
     * null; inside until both count as not ready and are retried.
     */
    private static String text(View view) {
        return ((TextView) view).getText().toString();
    }

    /**
     * Compares the whole text exactly, so waiting for "1" does not match "10".
     */
    private static void waitText(final View root, final int id, final String text) {
        until(text, new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return text.equals(text(root.findViewById(id)));
            }
        });
    }

    /**
     * Checks only the most recent dialog, then fetches it again after the wait, so a dialog opened
     * between the check and the return is the one handed back.
     */
    private static Dialog dialogWith(final int id) {
        until("dialog", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                Dialog d = ShadowDialog.getLatestDialog();
                return d != null && d.isShowing() && d.findViewById(id) != null;
            }
        });
        return ShadowDialog.getLatestDialog();
    }

    /**
     * findViewHolderForAdapterPosition returns null until the row is bound and laid out, so the
     * wait covers the adapter filling in.
     */
    private static View item(final View root, final int list, final int position) {
        until("row " + position, new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return ((RecyclerView) root.findViewById(list)).findViewHolderForAdapterPosition(position) != null;
            }
        });
        return ((RecyclerView) root.findViewById(list)).findViewHolderForAdapterPosition(position).itemView;
    }
}
