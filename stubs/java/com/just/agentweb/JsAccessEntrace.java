// Stand-in for AgentWeb (com.just.agentweb): runs JavaScript in AgentWeb's page.
package com.just.agentweb;

import android.os.Looper;
import android.webkit.WebView;

public class JsAccessEntrace {

    private static final String JS_PREFIX = "javascript:";

    private final WebView mWebView;

    JsAccessEntrace(WebView webView) {
        mWebView = webView;
    }

    /**
     * Evaluates {@code js} in the page; a leading "javascript:" is dropped.
     */
    public void callJs(String js) {
        if (js == null || js.length() == 0) {
            return;
        }
        final String code = js.startsWith(JS_PREFIX) ? js.substring(JS_PREFIX.length()) : js;
        Runnable call = new Runnable() {
            @Override
            public void run() {
                mWebView.evaluateJavascript(code, null);
            }
        };
        if (Looper.myLooper() == Looper.getMainLooper()) {
            call.run();
        } else {
            mWebView.post(call);
        }
    }
}
