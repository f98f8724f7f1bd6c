// Stand-in for the Obrevel SDK core (sdkcore.framework.internal.app.AppContext): the SDK's application context with a
// main-thread Handler.
package sdkcore.framework.internal.app;

import android.content.Context;
import android.content.ContextWrapper;
import android.os.Handler;
import android.os.Looper;

public class AppContext extends ContextWrapper {

    private final Handler mHandler = new Handler(Looper.getMainLooper());

    public AppContext(Context base) {
        super(base);
    }

    public Handler getHandler() {
        return mHandler;
    }
}
