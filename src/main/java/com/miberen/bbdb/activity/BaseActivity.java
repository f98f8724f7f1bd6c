package com.miberen.bbdb.activity;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import androidx.appcompat.app.AppCompatActivity;

import com.room.basemodel.baseutils.EventBusUtils;
import com.room.basemodel.baseutils.StatusBarUtils;
import com.room.basemodel.baseutils.ToastUtils;

/**
 * Screen base: onCreate sets the status bar, the layout of getLayoutId(), then runs initView,
 * setListener and processLogic. Subclasses with @Subscribe methods are on the default EventBus
 * while they exist. A swipe from the left edge to the right closes the screen unless
 * setSwipeBackEnable(false) was called.
 */
public abstract class BaseActivity extends AppCompatActivity implements View.OnClickListener {

    protected Activity mContext;
    protected Application mApp;

    private boolean mSwipeBackEnable = true;
    private boolean mSwipeTracking;
    private float mSwipeDownX;
    private float mSwipeDownY;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mContext = this;
        mApp = getApplication();
        setStatusBar();
        setContentView(getLayoutId());
        EventBusUtils.register(this);
        initView(savedInstanceState);
        setListener();
        processLogic(savedInstanceState);
    }

    protected abstract int getLayoutId();

    protected abstract void initView(Bundle savedInstanceState);

    protected abstract void setListener();

    protected abstract void processLogic(Bundle savedInstanceState);

    @SuppressWarnings("unchecked")
    protected <T extends View> T getViewById(int id) {
        return (T) findViewById(id);
    }

    /** White status bar with dark icons; screens with a picture on top override it. */
    public void setStatusBar() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            getWindow().setStatusBarColor(Color.WHITE);
            StatusBarUtils.statusBarLightMode(this);
        }
    }

    /** Lays the content under a fully transparent status bar. */
    public void setStatusBarFullTransparent() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = getWindow();
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                    | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(Color.TRANSPARENT);
        }
    }

    /** Height of the system status bar in pixels, 0 when unknown. */
    public int getStatusHeight(Context context) {
        int height = 0;
        try {
            int resourceId = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
            if (resourceId > 0) {
                height = context.getResources().getDimensionPixelSize(resourceId);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return height;
    }

    public void setSwipeBackEnable(boolean enable) {
        mSwipeBackEnable = enable;
        if (!enable) {
            mSwipeTracking = false;
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        if (mSwipeBackEnable) {
            trackSwipeBack(ev);
        }
        return super.dispatchTouchEvent(ev);
    }

    private void trackSwipeBack(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mSwipeTracking = ev.getX() <= dp(24);
                mSwipeDownX = ev.getX();
                mSwipeDownY = ev.getY();
                break;
            case MotionEvent.ACTION_UP:
                if (mSwipeTracking) {
                    float dx = ev.getX() - mSwipeDownX;
                    float dy = Math.abs(ev.getY() - mSwipeDownY);
                    int width = getWindow().getDecorView().getWidth();
                    if (width > 0 && dx > width / 3f && dy < dx) {
                        onBackPressed();
                    }
                }
                mSwipeTracking = false;
                break;
            case MotionEvent.ACTION_CANCEL:
                mSwipeTracking = false;
                break;
            default:
                break;
        }
    }

    private float dp(float value) {
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, getResources().getDisplayMetrics());
    }

    @Override
    public void onClick(View v) {
    }

    public void ToastShort(String msg) {
        ToastUtils.showShort(this, msg);
    }

    public void startActivity(Class<?> clazz) {
        startActivity(new Intent(this, clazz));
    }

    public void startActivity(Class<?> clazz, Bundle bundle) {
        Intent intent = new Intent(this, clazz);
        if (bundle != null) {
            intent.putExtras(bundle);
        }
        startActivity(intent);
    }

    /** Runs when the screen closes, before finish; screens put their result here. */
    public void setData() {
    }

    @Override
    public void finish() {
        setData();
        super.finish();
    }

    @Override
    protected void onDestroy() {
        EventBusUtils.unregister(this);
        super.onDestroy();
    }
}
