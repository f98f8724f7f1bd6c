/*
 * Drives the scratch-card reward dialog end to end under Robolectric. Each test reaches the home
 * screen, taps the 刮刮卡 task row to open its WebActivity, and draws a card from the stub backend
 * using the page's b parameter. It then hands the JSON to the page's android bridge the way the
 * page script would, and reads the dialog back through ShadowDialog.getLatestDialog. The first
 * test also checks the stored credit total through the stub's state endpoint. The second writes an
 * ad_control config before the app starts and checks that the dialog offers no video.
 */
package com.miberen.bbdb.dialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.miberen.bbdb.AppFlow;
import com.miberen.bbdb.R;
import com.miberen.bbdb.StubBackend;
import com.miberen.bbdb.activity.HomeActivityTab;
import com.miberen.bbdb.activity.WebActivity;
import com.miberen.bbdb.app.MainApp;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.reflect.Method;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.Callable;

/** The reward dialogs the H5 games end in, opened the way the app opens them. */
@RunWith(RobolectricTestRunner.class)
public class RewardDialogTest {

    @Before
    public void setUp() {
        StubBackend.reset();
    }

    @After
    public void tearDown() {
        StubBackend.settleRequests();
    }

    @Test
    public void scratchCardDialogShowsTheWinAndDoublesItAfterAVideo() throws Exception {
        final HomeActivityTab home = AppFlow.startToHome();
        WebActivity web = openTaskPage(home, "刮刮卡");
        // what the scratch-card page does: draw a card at the backend, hand the result to the bridge
        String b = Uri.parse(web.getIntent().getStringExtra("url")).getQueryParameter("b");
        // The draw response is the round every later assertion is measured against: credit, bei,
        // mycredit and vonum are all read from it.
        JsonObject round = JsonParser.parseString(post("http://tasks.example/index.php/guaka/draw", b)).getAsJsonObject();
        final int credit = round.get("credit").getAsInt();
        int bei = round.get("bei").getAsInt();
        int mycredit = round.get("mycredit").getAsInt();
        // The bridge gets the same JSON the backend returned, so each dialog field can be compared
        // with the matching round field.
        bridge(web, "cardReward", round.toString());

        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        final TextView gold = dialog.findViewById(R.id.gold_tv);
        assertEquals(String.valueOf(credit), gold.getText().toString());
        // Only the format is pinned: mycredit, then ≈, then any run of digits and dots, then 元.
        // For example, mycredit 500 passes as "500≈0.05元". The assertion message is the actual
        // text, so a failure shows what was displayed.
        assertTrue(text(dialog, R.id.gold_all_tv), text(dialog, R.id.gold_all_tv).matches(mycredit + "≈[0-9.]+元"));
        assertEquals("恭喜你刮中" + round.get("vonum").getAsInt() + "个相同图案", text(dialog, R.id.img_num_tv));
        // The multiplier label shows one less than bei: a bei of 3 displays "2".
        assertEquals(String.valueOf(bei - 1), text(dialog, R.id.mul_rtv));
        final ViewGroup banner = dialog.findViewById(R.id.banner_container);
        // The video button is clicked only after at least one child has been added to
        // banner_container.
        StubBackend.waitFor("banner", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return banner.getChildCount() > 0;
            }
        });

        dialog.findViewById(R.id.open_advideo_rtv).performClick();
        // The doubled amount arrives asynchronously, so the test polls until gold_tv moves off the
        // plain credit and only then asserts the exact value.
        StubBackend.waitFor("doubled win", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return !gold.getText().toString().equals(String.valueOf(credit));
            }
        });
        // For credit 20 and bei 3, gold_tv must read "60" and the multiplier row must be hidden.
        assertEquals(String.valueOf(credit * bei), gold.getText().toString());
        assertEquals(View.GONE, dialog.findViewById(R.id.mul_rl).getVisibility());
        JsonObject user = JsonParser.parseString(StubBackend.call("/__stub/state?uid=" + MainApp.uid, null))
                .getAsJsonObject().getAsJsonObject("user");
        // The stored total must grow by only the extra part of the win. With mycredit 500, credit
        // 20 and bei 3, the expected value is 500 + 20 × 2 = 540.
        assertEquals(mycredit + credit * (bei - 1), user.get("credits").getAsInt());
    }

    @Test
    public void withAdsOffTheDialogOffersNoVideo() throws Exception {
        // The config is written before startToHome, so the app starts with is_show set to 2.
        StubBackend.conf("{\"ad_control\":{\"is_show\":2}}");
        WebActivity web = openTaskPage(AppFlow.startToHome(), "刮刮卡");
        String b = Uri.parse(web.getIntent().getStringExtra("url")).getQueryParameter("b");
        // Here the raw response string is passed straight through, without parsing it first.
        bridge(web, "cardReward", post("http://tasks.example/index.php/guaka/draw", b));

        Dialog dialog = ShadowDialog.getLatestDialog();
        // Both the video button and the multiplier label must be GONE.
        assertEquals(View.GONE, dialog.findViewById(R.id.open_advideo_rtv).getVisibility());
        assertEquals(View.GONE, dialog.findViewById(R.id.mul_rtv).getVisibility());
    }

    // ---------------------------------------------------------------- helpers

    /** Taps the task-center row with this title and follows it to the web page it opens. */
    private static WebActivity openTaskPage(final HomeActivityTab home, final String title) {
        // The one-slot array lets the anonymous Callable hand the found button back. The poll
        // repeats until the row is bound, and the null check covers the list not being inflated
        // yet. If two rows share the title, the last one wins.
        final View[] button = new View[1];
        StubBackend.waitFor("row " + title, new Callable<Boolean>() {
            @Override
            public Boolean call() {
                RecyclerView daily = home.findViewById(R.id.recyclerView_daily);
                for (int i = 0; daily != null && i < daily.getChildCount(); i++) {
                    View row = daily.getChildAt(i);
                    if (title.equals(((TextView) row.findViewById(R.id.task_title)).getText().toString())) {
                        button[0] = row.findViewById(R.id.btn_play);
                    }
                }
                return button[0] != null;
            }
        });
        button[0].performClick();
        // AppFlow.follow returns the WebActivity that the click started.
        return AppFlow.follow(home, WebActivity.class);
    }

    /** Calls the page's `android` bridge object as the page script would. */
    private static void bridge(WebActivity web, String method, String json) throws Exception {
        // The bridge object is registered on the WebView, so the page's WebView is searched for
        // under the decor view first.
        WebView webView = findWebView(web.getWindow().getDecorView());
        assertNotNull("web view", webView);
        // The shadow returns the object registered under the name "android". The method is then
        // looked up by name with a single String parameter, so a name without that signature
        // throws NoSuchMethodException.
        Object bridge = shadowOf(webView).getJavascriptInterface("android");
        Method m = bridge.getClass().getMethod(method, String.class);
        m.setAccessible(true);
        m.invoke(bridge, json);
        // Idling the main looper runs any main-thread work the bridge call queued before the
        // caller reads the latest dialog.
        ShadowLooper.idleMainLooper();
    }

    /**
     * Searches depth first and returns the first WebView in child order, or null when the tree
     * holds none.
     */
    private static WebView findWebView(View view) {
        if (view instanceof WebView) {
            return (WebView) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                WebView w = findWebView(((ViewGroup) view).getChildAt(i));
                if (w != null) {
                    return w;
                }
            }
        }
        return null;
    }

    /**
     * Throws a NullPointerException if the id is absent from the dialog, and a ClassCastException
     * if the view is not a TextView.
     */
    private static String text(Dialog dialog, int id) {
        return ((TextView) dialog.findViewById(id)).getText().toString();
    }

    /** A form POST carrying the page's `b`, through the proxy the build sets. */
    public static String post(String url, String b) throws Exception {
        HttpURLConnection c = (HttpURLConnection) new URL(url).openConnection();
        c.setDoOutput(true);
        c.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
        try (OutputStream out = c.getOutputStream()) {
            out.write(("b=" + URLEncoder.encode(b, "UTF-8")).getBytes(StandardCharsets.UTF_8));
        }
        ByteArrayOutputStream buf = new ByteArrayOutputStream();
        try (InputStream in = c.getInputStream()) {
            byte[] bytes = new byte[4096];
            for (int n; (n = in.read(bytes)) > 0; ) {
                buf.write(bytes, 0, n);
            }
        }
        return buf.toString("UTF-8");
    }
}
