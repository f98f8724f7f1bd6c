// Stand-in for AgentWeb (com.just.agentweb.WebViewClient): the WebViewClient that AgentWeb pages are given.
package com.just.agentweb;

public class WebViewClient extends android.webkit.WebViewClient {
}
