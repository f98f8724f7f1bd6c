// Stand-in for the Obrevel SDK core (sdkcore.framework.internal.web.AndroidJsInterface): the page's "android" object
// (close the page, reload, open a link outside, show a toast).
package sdkcore.framework.internal.web;

import android.content.Intent;
import android.net.Uri;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;
import android.widget.Toast;

import sdkcore.framework.internal.app.SdkManager;
import sdkcore.framework.internal.base.BaseActivity;

public class AndroidJsInterface {

    private final BaseActivity mActivity;

    public AndroidJsInterface(BaseActivity activity) {
        mActivity = activity;
    }

    @JavascriptInterface
    public void close() {
        mActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                mActivity.finish();
            }
        });
    }

    @JavascriptInterface
    public void reload() {
        mActivity.runOnUiThread(new RefreshRunnable(mActivity));
    }

    @JavascriptInterface
    public void openBrowser(final String url) {
        mActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                try {
                    mActivity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
                } catch (Exception e) {
                    SdkManager.reportException(e);
                }
            }
        });
    }

    @JavascriptInterface
    public void showToast(final String message) {
        mActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Toast.makeText(mActivity, message, Toast.LENGTH_SHORT).show();
            }
        });
    }

    @JavascriptInterface
    public void goBack() {
        mActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                WebView webView = mActivity.findWebView();
                if (webView != null && webView.canGoBack()) {
                    webView.goBack();
                } else {
                    mActivity.finish();
                }
            }
        });
    }
}
