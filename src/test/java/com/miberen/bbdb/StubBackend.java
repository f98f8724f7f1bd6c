package com.miberen.bbdb;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import androidx.core.content.FileProvider;

import com.lzy.okgo.OkGo;
import com.miberen.bbdb.app.MainApp;
import com.miberen.bbdb.util.Utils;
import com.peldevo.taskcenter.util.DownFileUtil;

import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Map;
import java.util.concurrent.Callable;

import okhttp3.Dispatcher;

/** Test access to the backend stand-in (stubs/server), reached through the proxy the build sets. */
public class StubBackend {

    /**
     * Forgets every user and re-reads the stand-in's data file. What the process keeps of an earlier test goes too:
     * the app's session, the one-tap-a-second guard, the file provider's roots (each test has its own folders) and
     * the download helper bound to an earlier test's activity.
     */
    public static void reset() {
        settleRequests();
        call("/__stub/reset?reload=1", null);
        MainApp.uid = 0;
        ReflectionHelpers.setStaticField(Utils.class, "lastClickTime", 0L);
        ReflectionHelpers.<Map<?, ?>>getStaticField(FileProvider.class, "sCache").clear();
        ReflectionHelpers.setStaticField(DownFileUtil.class, "singleton", null);
    }

    /**
     * Lets the answers still on their way arrive and run. Each test calls it when it ends, while its screens still
     * exist, so that no answer reaches the next test's set-up; {@link #reset()} calls it too, so that an earlier
     * test's dialogs and started screens are not taken for this test's.
     */
    public static void settleRequests() {
        Dispatcher dispatcher = OkGo.getInstance().getOkHttpClient().dispatcher();
        long end = System.currentTimeMillis() + 10000;
        try {
            do {
                while (dispatcher.runningCallsCount() > 0 && System.currentTimeMillis() < end) {
                    Thread.sleep(20);
                }
                Thread.sleep(50);
                shadowOf(Looper.getMainLooper()).idle();
            } while (dispatcher.runningCallsCount() > 0 && System.currentTimeMillis() < end);
        } catch (InterruptedException e) {
            throw new AssertionError(e);
        }
        ShadowDialog.reset();
    }

    /** Merges the JSON object into the stand-in's settings, e.g. {"ad_control":{"is_show":2}}. */
    public static void conf(String json) {
        call("/__stub/conf", json);
    }

    public static String call(String path, String body) {
        try {
            HttpURLConnection c = (HttpURLConnection) new URL("http://api.example" + path).openConnection();
            if (body != null) {
                c.setDoOutput(true);
                c.setRequestProperty("Content-Type", "application/json");
                try (OutputStream out = c.getOutputStream()) {
                    out.write(body.getBytes(StandardCharsets.UTF_8));
                }
            }
            ByteArrayOutputStream buf = new ByteArrayOutputStream();
            try (InputStream in = c.getInputStream()) {
                byte[] b = new byte[4096];
                for (int n; (n = in.read(b)) > 0; ) {
                    buf.write(b, 0, n);
                }
            }
            return buf.toString("UTF-8");
        } catch (Exception e) {
            throw new AssertionError("backend stand-in not reached: " + e, e);
        }
    }

    /** Runs the main looper until the condition holds; network answers arrive there from OkHttp's threads. */
    public static void waitFor(String what, Callable<Boolean> condition) {
        long end = System.currentTimeMillis() + 15000;
        try {
            while (System.currentTimeMillis() < end) {
                shadowOf(Looper.getMainLooper()).idle();
                if (condition.call()) {
                    return;
                }
                Thread.sleep(20);
            }
        } catch (Exception e) {
            throw new AssertionError(e);
        }
        fail("timed out waiting for " + what);
    }
}
