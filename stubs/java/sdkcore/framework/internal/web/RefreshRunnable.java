// Stand-in for the Obrevel SDK core (sdkcore.framework.internal.web.RefreshRunnable): reloads a page's WebView.
package sdkcore.framework.internal.web;

import android.webkit.WebView;

import sdkcore.framework.internal.base.BaseActivity;

public class RefreshRunnable implements Runnable {

    private final BaseActivity mActivity;

    public RefreshRunnable(BaseActivity activity) {
        mActivity = activity;
    }

    @Override
    public void run() {
        if (mActivity.isFinishing()) {
            return;
        }
        WebView webView = mActivity.findWebView();
        if (webView != null) {
            webView.reload();
        }
    }
}
