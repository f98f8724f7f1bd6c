// Stand-in for AgentWeb (com.just.agentweb): loads and reloads pages in AgentWeb's WebView.
package com.just.agentweb;

import android.os.Looper;
import android.webkit.WebView;

public class UrlLoader {

    private final WebView mWebView;

    UrlLoader(WebView webView) {
        mWebView = webView;
    }

    public void loadUrl(final String url) {
        runOnMain(new Runnable() {
            @Override
            public void run() {
                mWebView.loadUrl(url);
            }
        });
    }

    public void reload() {
        runOnMain(new Runnable() {
            @Override
            public void run() {
                mWebView.reload();
            }
        });
    }

    private void runOnMain(Runnable runnable) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            runnable.run();
        } else {
            mWebView.post(runnable);
        }
    }
}
