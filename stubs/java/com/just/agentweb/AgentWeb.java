// Stand-in for AgentWeb (com.just.agentweb.AgentWeb): builds an android.webkit.WebView inside the given parent, hands it
// the app's clients and JavaScript objects, loads the URL, and offers the helpers the app calls on it.
package com.just.agentweb;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.text.TextUtils;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.webkit.WebView;

import androidx.fragment.app.Fragment;

import java.util.LinkedHashMap;
import java.util.Map;

public class AgentWeb {

    private final WebView mWebView;
    private final WebCreator mWebCreator;
    private final AgentWebSettings mAgentWebSettings;
    private final JsAccessEntrace mJsAccessEntrace;
    private final UrlLoader mUrlLoader;
    private final WebLifeCycle mWebLifeCycle;

    private AgentWeb(WebView webView) {
        mWebView = webView;
        mWebCreator = new WebCreator(webView);
        mAgentWebSettings = new AgentWebSettings(webView);
        mJsAccessEntrace = new JsAccessEntrace(webView);
        mUrlLoader = new UrlLoader(webView);
        mWebLifeCycle = new WebLifeCycle(webView);
    }

    public static AgentBuilder with(Activity activity) {
        if (activity == null) {
            throw new NullPointerException("activity can not be null");
        }
        return new AgentBuilder(activity);
    }

    public static AgentBuilder with(Fragment fragment) {
        Activity activity = fragment.getActivity();
        if (activity == null) {
            throw new IllegalStateException("fragment is not attached to an activity");
        }
        return new AgentBuilder(activity);
    }

    public WebCreator getWebCreator() {
        return mWebCreator;
    }

    public AgentWebSettings getAgentWebSettings() {
        return mAgentWebSettings;
    }

    public JsAccessEntrace getJsAccessEntrace() {
        return mJsAccessEntrace;
    }

    public UrlLoader getUrlLoader() {
        return mUrlLoader;
    }

    public WebLifeCycle getWebLifeCycle() {
        return mWebLifeCycle;
    }

    /**
     * Goes back in the page history; false when there is nothing to go back to.
     */
    public boolean back() {
        if (mWebView.canGoBack()) {
            mWebView.goBack();
            return true;
        }
        return false;
    }

    public static class AgentBuilder {
        private final Activity mActivity;
        private ViewGroup mParent;
        private ViewGroup.LayoutParams mLayoutParams;
        private android.webkit.WebChromeClient mWebChromeClient;
        private android.webkit.WebViewClient mWebViewClient;
        private final Map<String, Object> mJavaObjects = new LinkedHashMap<>();

        AgentBuilder(Activity activity) {
            mActivity = activity;
        }

        public AgentBuilder setAgentWebParent(ViewGroup parent, ViewGroup.LayoutParams layoutParams) {
            mParent = parent;
            mLayoutParams = layoutParams;
            return this;
        }

        /**
         * No progress bar is drawn over the page (none is drawn by this stand-in at all).
         */
        public AgentBuilder closeIndicator() {
            return this;
        }

        public AgentBuilder setWebChromeClient(android.webkit.WebChromeClient webChromeClient) {
            mWebChromeClient = webChromeClient;
            return this;
        }

        public AgentBuilder setWebViewClient(android.webkit.WebViewClient webViewClient) {
            mWebViewClient = webViewClient;
            return this;
        }

        public AgentBuilder addJavascriptInterface(String name, Object object) {
            mJavaObjects.put(name, object);
            return this;
        }

        public PreAgentWeb createAgentWeb() {
            if (mParent == null) {
                throw new NullPointerException("call setAgentWebParent first");
            }
            WebView webView = new WebView(mActivity);
            ViewGroup.LayoutParams params = mLayoutParams != null ? mLayoutParams
                    : new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            mParent.addView(webView, params);
            // The app's clients are set on the WebView directly here. With none given, only a bare
            // WebViewClient and no chrome client are set. AgentWeb itself installs its own
            // clients, which pass the calls on to the app's.
            webView.setWebViewClient(mWebViewClient != null ? mWebViewClient : new WebViewClient());
            if (mWebChromeClient != null) {
                webView.setWebChromeClient(mWebChromeClient);
            }
            return new PreAgentWeb(new AgentWeb(webView), mJavaObjects);
        }
    }

    public static class PreAgentWeb {
        private final AgentWeb mAgentWeb;
        private final Map<String, Object> mJavaObjects;
        private boolean mReady;

        PreAgentWeb(AgentWeb agentWeb, Map<String, Object> javaObjects) {
            mAgentWeb = agentWeb;
            mJavaObjects = javaObjects;
        }

        /**
         * Applies the default settings and adds the JavaScript objects.
         */
        @SuppressLint({"SetJavaScriptEnabled", "JavascriptInterface"})
        public PreAgentWeb ready() {
            if (mReady) {
                return this;
            }
            mReady = true;
            WebView webView = mAgentWeb.mWebView;
            WebSettings settings = webView.getSettings();
            settings.setJavaScriptEnabled(true);
            settings.setDomStorageEnabled(true);
            settings.setDatabaseEnabled(true);
            settings.setSupportZoom(true);
            settings.setUseWideViewPort(true);
            settings.setLoadWithOverviewMode(true);
            settings.setMixedContentMode(WebSettings.MIXED_CONTENT_ALWAYS_ALLOW);
            // Every object is added as given here, while AgentWeb itself checks that each one has
            // @JavascriptInterface methods and rejects an object that has none.
            for (Map.Entry<String, Object> entry : mJavaObjects.entrySet()) {
                webView.addJavascriptInterface(entry.getValue(), entry.getKey());
            }
            return this;
        }

        public AgentWeb go(String url) {
            ready();
            if (!TextUtils.isEmpty(url)) {
                mAgentWeb.mUrlLoader.loadUrl(url);
            }
            return mAgentWeb;
        }
    }
}
