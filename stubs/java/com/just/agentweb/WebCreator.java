// Stand-in for AgentWeb (com.just.agentweb): holds the WebView that AgentWeb created.
package com.just.agentweb;

import android.webkit.WebView;

public class WebCreator {

    private final WebView mWebView;

    WebCreator(WebView webView) {
        mWebView = webView;
    }

    public WebView getWebView() {
        return mWebView;
    }
}
