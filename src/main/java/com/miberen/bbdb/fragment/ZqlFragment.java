package com.miberen.bbdb.fragment;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.room.basemodel.base.BaseFragment;
import com.miberen.bbdb.R;
import com.miberen.bbdb.constant.Constants;
import com.miberen.bbdb.util.HttpParamUtils;
import com.miberen.bbdb.util.LogUtil;

/**
 * 赚钱 page of the view-pager home: the task town H5 page in a web view. Back first goes back
 * inside the page (see ifWebCanBack).
 */
public class ZqlFragment extends BaseFragment {

    private WebView mWebView;

    @Override
    protected void initView(ViewGroup container, Bundle savedInstanceState) {
        setContentView(R.layout.fragment_zql, container);
        mWebView = getViewById(R.id.zql_webview);
        WebSettings webSettings = mWebView.getSettings();
        webSettings.setJavaScriptEnabled(true);
        webSettings.setDomStorageEnabled(true);
        webSettings.setUseWideViewPort(true);
        webSettings.setLoadWithOverviewMode(true);
        mWebView.setOverScrollMode(View.OVER_SCROLL_NEVER);
        mWebView.setWebViewClient(new WebViewClient());
    }

    @Override
    protected void setListener() {

    }

    @Override
    protected void processLogic(Bundle savedInstanceState) {
        try {
            String url = String.format(Constants.GAME_TOWN_URL, HttpParamUtils.initCommonParam(mActivity));
            LogUtil.e("ZqlFragment url=" + url);
            mWebView.loadUrl(url);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onUserVisible() {

    }

    /**
     * Goes one page back inside the web view when it can; true when the back press was used.
     */
    public boolean ifWebCanBack() {
        if (mWebView != null && mWebView.canGoBack()) {
            mWebView.goBack();
            return true;
        }
        return false;
    }

    @Override
    public void onDestroy() {
        if (mWebView != null) {
            try {
                mWebView.stopLoading();
                mWebView.destroy();
            } catch (Exception e) {
                e.printStackTrace();
            }
            mWebView = null;
        }
        super.onDestroy();
    }
}
