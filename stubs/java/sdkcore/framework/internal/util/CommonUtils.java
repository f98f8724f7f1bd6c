// Stand-in for the Obrevel SDK core (sdkcore.framework.internal.util.CommonUtils): string, status-bar and file-chooser
// helpers of the SDK's pages.
package sdkcore.framework.internal.util;

import android.app.Activity;
import android.content.res.Resources;
import android.net.Uri;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.ValueCallback;

import androidx.core.content.ContextCompat;

public class CommonUtils {

    // The pending answer of a page's file chooser; the page's activity fills it from onActivityResult.
    public static ValueCallback<Uri[]> fileChooserCallback;

    public static boolean isEmpty(String s) {
        return s == null || s.trim().length() == 0;
    }

    public static void setStatusBarColor(Activity activity, int colorRes) {
        try {
            Window window = activity.getWindow();
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(ContextCompat.getColor(activity, colorRes));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void setStatusBarLightMode(Activity activity, boolean light) {
        try {
            View decorView = activity.getWindow().getDecorView();
            int flags = decorView.getSystemUiVisibility();
            if (light) {
                flags |= View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
            } else {
                flags &= ~View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
            }
            decorView.setSystemUiVisibility(flags);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static int getStatusBarHeight() {
        Resources resources = Resources.getSystem();
        int id = resources.getIdentifier("status_bar_height", "dimen", "android");
        return id > 0 ? resources.getDimensionPixelSize(id) : 0;
    }
}
