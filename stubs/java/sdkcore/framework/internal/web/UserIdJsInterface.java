// Stand-in for the Obrevel SDK core (sdkcore.framework.internal.web.UserIdJsInterface): the page's "getUserId" object,
// answering the user and device the SDK was launched for.
package sdkcore.framework.internal.web;

import android.webkit.JavascriptInterface;

import sdkcore.framework.internal.app.SdkManager;

public class UserIdJsInterface {

    @JavascriptInterface
    public String getUserId() {
        return SdkManager.userId == null ? "" : SdkManager.userId;
    }

    @JavascriptInterface
    public String getOaid() {
        return SdkManager.oaid == null ? "" : SdkManager.oaid;
    }
}
