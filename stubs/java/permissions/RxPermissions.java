// Stand-in for RxPermissions (a copy of it in package "permissions"): asks the platform for runtime permissions and
// answers through an rxjava2 Observable with whether all of them are granted.
package permissions;

import android.app.Activity;
import android.app.FragmentManager;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import androidx.activity.ComponentActivity;
import androidx.activity.result.ActivityResultCallback;
import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.core.content.ContextCompat;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;

public class RxPermissions {

    private static final String TAG = "permissions.RxPermissions";
    private static final AtomicInteger NEXT_KEY = new AtomicInteger();

    private final Activity mActivity;

    public RxPermissions(Activity activity) {
        mActivity = activity;
    }

    private boolean isGranted(String permission) {
        return ContextCompat.checkSelfPermission(mActivity, permission) == PackageManager.PERMISSION_GRANTED;
    }

    /**
     * Emits one value, true when every one of {@code permissions} is granted (asking the user for the missing ones
     * first), then completes.
     */
    public Observable<Boolean> request(final String... permissions) {
        return Observable.create(new ObservableOnSubscribe<Boolean>() {
            @Override
            public void subscribe(final ObservableEmitter<Boolean> emitter) {
                if (permissions == null || permissions.length == 0) {
                    emitter.onError(new IllegalArgumentException("RxPermissions.request requires at least one permission"));
                    return;
                }
                Runnable ask = new Runnable() {
                    @Override
                    public void run() {
                        ask(permissions, emitter);
                    }
                };
                if (Looper.myLooper() == Looper.getMainLooper()) {
                    ask.run();
                } else {
                    new Handler(Looper.getMainLooper()).post(ask);
                }
            }
        });
    }

    private void ask(final String[] permissions, final ObservableEmitter<Boolean> emitter) {
        if (allGranted(permissions, null)) {
            answer(emitter, true);
            return;
        }
        // A ComponentActivity is asked through its activity-result registry, under a fresh key on
        // each call and unregistered once it answers, whereas RxPermissions always asks through a
        // headless fragment.
        if (mActivity instanceof ComponentActivity) {
            @SuppressWarnings("unchecked")
            final ActivityResultLauncher<String[]>[] launcher = new ActivityResultLauncher[1];
            launcher[0] = ((ComponentActivity) mActivity).getActivityResultRegistry().register(
                    TAG + "#" + NEXT_KEY.getAndIncrement(),
                    new ActivityResultContracts.RequestMultiplePermissions(),
                    new ActivityResultCallback<Map<String, Boolean>>() {
                        @Override
                        public void onActivityResult(Map<String, Boolean> result) {
                            launcher[0].unregister();
                            answer(emitter, allGranted(permissions, result));
                        }
                    });
            launcher[0].launch(permissions);
        } else {
            // Adds a new fragment for each request, under its own tag, whereas RxPermissions looks
            // up and reuses one fragment per activity.
            PermissionsFragment fragment = new PermissionsFragment();
            fragment.mPermissions = permissions;
            fragment.mOwner = this;
            fragment.mEmitter = emitter;
            FragmentManager fragmentManager = mActivity.getFragmentManager();
            fragmentManager.beginTransaction().add(fragment, TAG + "#" + NEXT_KEY.getAndIncrement()).commitAllowingStateLoss();
            fragmentManager.executePendingTransactions();
        }
    }

    // A permission counts as granted when the request answered so, or when the platform reports it granted.
    private boolean allGranted(String[] permissions, Map<String, Boolean> result) {
        for (String permission : permissions) {
            boolean answered = result != null && Boolean.TRUE.equals(result.get(permission));
            if (!answered && !isGranted(permission)) {
                return false;
            }
        }
        return true;
    }

    private static void answer(ObservableEmitter<Boolean> emitter, boolean granted) {
        if (emitter.isDisposed()) {
            return;
        }
        emitter.onNext(granted);
        emitter.onComplete();
    }

    /**
     * Headless fragment that asks for the permissions on behalf of an activity that has no activity-result registry.
     */
    public static class PermissionsFragment extends android.app.Fragment {
        private static final int REQUEST_CODE = 42;

        String[] mPermissions;
        RxPermissions mOwner;
        ObservableEmitter<Boolean> mEmitter;

        public PermissionsFragment() {
        }

        @Override
        public void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            // Unlike the RxPermissions fragment, which is retained, this one loses its fields when
            // the system rebuilds it, so it can no longer answer.
            if (mPermissions == null) {
                // Re-created by the system without a pending request.
                getFragmentManager().beginTransaction().remove(this).commitAllowingStateLoss();
                return;
            }
            requestPermissions(mPermissions, REQUEST_CODE);
        }

        @Override
        public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
            if (requestCode != REQUEST_CODE || mOwner == null) {
                return;
            }
            HashMap<String, Boolean> result = new HashMap<>();
            for (int i = 0; i < permissions.length && i < grantResults.length; i++) {
                result.put(permissions[i], grantResults[i] == PackageManager.PERMISSION_GRANTED);
            }
            answer(mEmitter, mOwner.allGranted(mPermissions, result));
            mOwner = null;
            getFragmentManager().beginTransaction().remove(this).commitAllowingStateLoss();
        }
    }
}
