// Stand-in for the Obrevel SDK core (sdkcore.framework.internal.web.WebDownloadListener): hands a page's downloads to
// the system (browser / download handler).
package sdkcore.framework.internal.web;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.webkit.DownloadListener;

import sdkcore.framework.internal.app.SdkManager;

public class WebDownloadListener implements DownloadListener {

    private final Activity mActivity;

    public WebDownloadListener(Activity activity) {
        mActivity = activity;
    }

    @Override
    public void onDownloadStart(String url, String userAgent, String contentDisposition, String mimetype, long contentLength) {
        try {
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
            intent.addCategory(Intent.CATEGORY_BROWSABLE);
            mActivity.startActivity(intent);
        } catch (Exception e) {
            SdkManager.reportException(e);
        }
    }
}
