// Stand-in for the Obrevel SDK core (sdkcore.framework.internal.web.ProgressWebChromeClient): shows a page's loading
// progress in a ProgressBar and opens the system file picker for <input type="file">.
package sdkcore.framework.internal.web;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.widget.ProgressBar;

import sdkcore.framework.internal.app.SdkManager;
import sdkcore.framework.internal.util.CommonUtils;

public class ProgressWebChromeClient extends WebChromeClient {

    // The page's activity passes the picked file to CommonUtils.fileChooserCallback for this request code.
    private static final int FILE_CHOOSER_REQUEST = 180929;

    private final Activity mActivity;
    private final ProgressBar mProgressBar;

    public ProgressWebChromeClient(Activity activity, ProgressBar progressBar) {
        mActivity = activity;
        mProgressBar = progressBar;
    }

    @Override
    public void onProgressChanged(WebView view, int newProgress) {
        super.onProgressChanged(view, newProgress);
        if (mProgressBar == null) {
            return;
        }
        mProgressBar.setProgress(newProgress);
        mProgressBar.setVisibility(newProgress >= 100 ? View.GONE : View.VISIBLE);
    }

    @Override
    public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> filePathCallback, FileChooserParams fileChooserParams) {
        if (CommonUtils.fileChooserCallback != null) {
            CommonUtils.fileChooserCallback.onReceiveValue(null);
        }
        CommonUtils.fileChooserCallback = filePathCallback;
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
        intent.addCategory(Intent.CATEGORY_OPENABLE);
        intent.setType("image/*");
        try {
            mActivity.startActivityForResult(Intent.createChooser(intent, null), FILE_CHOOSER_REQUEST);
            return true;
        } catch (Exception e) {
            SdkManager.reportException(e);
            CommonUtils.fileChooserCallback = null;
            return false;
        }
    }
}
