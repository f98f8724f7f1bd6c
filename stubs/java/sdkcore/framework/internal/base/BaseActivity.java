// Stand-in for the Obrevel SDK core (sdkcore.framework.internal.base.BaseActivity): the base of the SDK's pages; it
// makes sure the SDK has its context and lets the SDK's helpers find the page's WebView.
package sdkcore.framework.internal.base;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import sdkcore.framework.internal.app.SdkManager;

public class BaseActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        SdkManager.init(this);
    }

    /**
     * The first WebView in this page's content, or null.
     */
    public WebView findWebView() {
        return findWebView(getWindow().getDecorView());
    }

    private static WebView findWebView(View view) {
        if (view instanceof WebView) {
            return (WebView) view;
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                WebView found = findWebView(group.getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
