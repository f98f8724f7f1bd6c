/*
 * Adds shared plumbing to the fragment lifecycle. onCreate registers the fragment with EventBus
 * (only when it declares subscribers), and onDestroy unregisters it and closes any loading dialog.
 * mActivity holds the host activity, and the toast, dialog and navigation helpers use it, falling
 * back to getActivity. Subclasses must call setContentView inside initView, because onCreateView
 * returns mContentView as it stands.
 */
package com.room.basemodel.base;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import com.room.basemodel.basebanner.CustomProgress;
import com.room.basemodel.baseutils.EventBusUtils;
import com.room.basemodel.baseutils.ToastUtils;

/**
 * Fragment base: the subclass inflates its layout in initView through setContentView, then
 * setListener and processLogic run once. The view is kept and reused when the fragment's view
 * is created again. onUserVisible runs each time the fragment is shown again.
 */
public abstract class BaseFragment extends Fragment implements View.OnClickListener {

    /**
     * Filled in onCreate from getTAG, so it holds the simple class name unless getTAG is
     * overridden; it is null before onCreate.
     */
    protected String TAG;
    protected Activity mActivity;
    /**
     * Set only by setContentView and kept after the fragment's view is destroyed, which is what
     * lets onCreateView reuse it.
     */
    protected View mContentView;

    /**
     * At most one loading dialog is open: showDialog closes the old one first, and hindDialog
     * nulls the reference.
     */
    private CustomProgress mLoadingDialog;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        if (context instanceof Activity) {
            mActivity = (Activity) context;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        TAG = getTAG();
        // Falls back to getActivity when onAttach received a context that is not an Activity.
        if (mActivity == null) {
            mActivity = getActivity();
        }
        EventBusUtils.register(this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // The setup chain runs only while no view exists. A later onCreateView for the same
        // instance skips initView, setListener and processLogic.
        if (mContentView == null) {
            initView(container, savedInstanceState);
            setListener();
            processLogic(savedInstanceState);
        } else {
            // A view can have only one parent, so the kept view is detached from its old container
            // before being returned for the new one; adding it while still attached would throw.
            ViewGroup parent = (ViewGroup) mContentView.getParent();
            if (parent != null) {
                parent.removeView(mContentView);
            }
        }
        return mContentView;
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Guarded by mContentView, so onUserVisible never runs before the view is built. The first
        // display does not trigger it, only becoming shown again.
        if (!hidden && mContentView != null) {
            onUserVisible();
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Pager adapters can call this before onCreateView; the null check skips onUserVisible
        // until the view exists.
        if (isVisibleToUser && mContentView != null) {
            onUserVisible();
        }
    }

    @Override
    public void onDestroy() {
        // The loading dialog is closed before the fragment goes away, so no dialog is left showing
        // for a finished screen.
        hindDialog();
        EventBusUtils.unregister(this);
        super.onDestroy();
    }

    /** Inflates the fragment's layout; call it first in initView. */
    protected void setContentView(int layoutId, ViewGroup container) {
        Context context = mActivity != null ? mActivity : getActivity();
        // attachToRoot is false: the container only supplies layout parameters, and the fragment
        // framework does the adding.
        mContentView = LayoutInflater.from(context).inflate(layoutId, container, false);
    }

    @SuppressWarnings("unchecked")
    protected <T extends View> T getViewById(int id) {
        // Returns null before setContentView. The cast is unchecked, so asking for the wrong view
        // type fails with a ClassCastException at the caller's assignment.
        return mContentView == null ? null : (T) mContentView.findViewById(id);
    }

    protected abstract void initView(ViewGroup container, Bundle savedInstanceState);

    protected abstract void setListener();

    protected abstract void processLogic(Bundle savedInstanceState);

    /** Called when the fragment is shown again (after being hidden or paged away). */
    protected abstract void onUserVisible();

    public String getTAG() {
        return getClass().getSimpleName();
    }

    @Override
    public void onClick(View v) {
    }

    public void ToastShort(String msg) {
        ToastUtils.showShort(mActivity != null ? mActivity : getActivity(), msg);
    }

    public void showDialog(Context context) {
        // Any open loading dialog is closed first, so repeated calls never stack dialogs. A null
        // context only closes it.
        hindDialog();
        if (context != null) {
            mLoadingDialog = CustomProgress.show(context, "加载中...", true, null);
        }
    }

    public void hindDialog() {
        // dismiss can throw once the dialog's window is gone, so errors are printed. The field is
        // cleared in every case.
        try {
            if (mLoadingDialog != null && mLoadingDialog.isShowing()) {
                mLoadingDialog.dismiss();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        mLoadingDialog = null;
    }

    public void startActivity(Class<?> clazz) {
        startActivity(new Intent(mActivity != null ? mActivity : getActivity(), clazz));
    }

    public void startActivity(Class<?> clazz, Bundle bundle) {
        Intent intent = new Intent(mActivity != null ? mActivity : getActivity(), clazz);
        if (bundle != null) {
            intent.putExtras(bundle);
        }
        startActivity(intent);
    }

    /** Height of the system status bar in pixels, 0 when unknown. */
    public int getStatusHeight(Activity activity) {
        int height = 0;
        try {
            // Looks up the platform's status_bar_height dimension by name. A missing resource (id
            // 0) or any error leaves the result at 0.
            int resourceId = activity.getResources().getIdentifier("status_bar_height", "dimen", "android");
            if (resourceId > 0) {
                height = activity.getResources().getDimensionPixelSize(resourceId);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return height;
    }
}
