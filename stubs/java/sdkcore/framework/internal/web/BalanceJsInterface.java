// Stand-in for the Obrevel SDK core (sdkcore.framework.internal.web.BalanceJsInterface): the page's "setBalance"
// object, through which the page reports the user's balance.
package sdkcore.framework.internal.web;

import android.app.Activity;
import android.util.Log;
import android.webkit.JavascriptInterface;

import sdkcore.framework.internal.app.SdkManager;

public class BalanceJsInterface {

    private final Activity mActivity;

    public BalanceJsInterface(Activity activity) {
        mActivity = activity;
    }

    @JavascriptInterface
    public void setBalance(String balance) {
        SdkManager.balance = balance;
        Log.i("BalanceJsInterface", mActivity.getClass().getSimpleName() + " balance=" + balance);
    }
}
