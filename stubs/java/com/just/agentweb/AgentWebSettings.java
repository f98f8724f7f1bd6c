// Stand-in for AgentWeb (com.just.agentweb): access to the settings of AgentWeb's WebView.
package com.just.agentweb;

import android.webkit.WebSettings;
import android.webkit.WebView;

public class AgentWebSettings {

    private final WebView mWebView;

    AgentWebSettings(WebView webView) {
        mWebView = webView;
    }

    public WebSettings getWebSettings() {
        return mWebView.getSettings();
    }
}
