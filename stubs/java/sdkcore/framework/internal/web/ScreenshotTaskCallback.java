// Stand-in for the Obrevel SDK core (sdkcore.framework.internal.web.ScreenshotTaskCallback): the timer of a screenshot
// task page; on each tick it tells the page, and it ends the task once the page is gone.
package sdkcore.framework.internal.web;

import android.webkit.WebView;

import sdkcore.framework.internal.app.SdkManager;
import sdkcore.framework.internal.base.BaseActivity;
import sdkcore.framework.internal.task.TimedTask;

public class ScreenshotTaskCallback implements TimedTask.Callback {

    // Called in the page on every tick when the page defines it.
    private static final String TICK_JS = "window.onScreenshotTaskTimer && window.onScreenshotTaskTimer()";

    private final BaseActivity mActivity;

    public ScreenshotTaskCallback(BaseActivity activity) {
        mActivity = activity;
    }

    @Override
    public void onTime(TimedTask task) {
        if (mActivity.isFinishing() || mActivity.isDestroyed()) {
            SdkManager.removeTask(task.getName());
            return;
        }
        WebView webView = mActivity.findWebView();
        if (webView != null) {
            webView.evaluateJavascript(TICK_JS, null);
        }
    }
}
