// Stand-in for SmartRefreshLayout 1.x (com.scwang.smartrefresh.layout.SmartRefreshLayout): a FrameLayout holding its content,
// with a header shown on pull-down / refresh and a footer shown on pull-up / load-more.
package com.scwang.smartrefresh.layout;

import android.content.Context;
import android.os.Looper;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;

import com.scwang.smartrefresh.layout.api.RefreshFooter;
import com.scwang.smartrefresh.layout.api.RefreshHeader;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.constant.RefreshState;
import com.scwang.smartrefresh.layout.footer.ClassicsFooter;
import com.scwang.smartrefresh.layout.header.ClassicsHeader;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

/**
 * Unlike the library, nothing moves with a pull: the content stays in place and the header or
 * footer is only shown or hidden, with no scrolling or animation.
 */
public class SmartRefreshLayout extends FrameLayout implements RefreshLayout {

    // How long finishRefresh() / finishLoadMore() keep "done" on screen before closing.
    private static final int FINISH_SHOW_MS = 300;

    private RefreshHeader mRefreshHeader;
    private RefreshFooter mRefreshFooter;
    private OnRefreshListener mRefreshListener;
    private OnLoadMoreListener mLoadMoreListener;
    private boolean mEnableRefresh = true;
    private boolean mEnableLoadMore = false;
    // Once the app sets load-more itself, setting a load-more listener no longer switches it on.
    private boolean mManualLoadMore = false;
    private RefreshState mState = RefreshState.None;

    private final int mTouchSlop;
    private final int mTriggerDistance;
    private float mDownY;
    private boolean mDragging;
    private boolean mDragDown;

    private final Runnable mCloseRunnable = new Runnable() {
        @Override
        public void run() {
            if (mState == RefreshState.RefreshFinish || mState == RefreshState.LoadFinish) {
                setState(RefreshState.None);
            }
        }
    };

    public SmartRefreshLayout(Context context) {
        this(context, null);
    }

    public SmartRefreshLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SmartRefreshLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        // A fixed 60 dp release distance, whereas the library derives the trigger point from the
        // header's height.
        mTriggerDistance = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 60, getResources().getDisplayMetrics());
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // A header or footer declared in the layout is taken as this layout's header / footer.
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child instanceof RefreshHeader && mRefreshHeader == null) {
                mRefreshHeader = (RefreshHeader) child;
                placeEdgeView(child, Gravity.TOP);
            } else if (child instanceof RefreshFooter && mRefreshFooter == null) {
                mRefreshFooter = (RefreshFooter) child;
                placeEdgeView(child, Gravity.BOTTOM);
            }
        }
    }

    private void placeEdgeView(View view, int gravity) {
        LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, gravity);
        if (view.getParent() == this) {
            view.setLayoutParams(params);
        } else {
            addView(view, params);
        }
        view.setVisibility(GONE);
    }

    public SmartRefreshLayout setRefreshHeader(RefreshHeader header) {
        if (mRefreshHeader != null) {
            removeView(mRefreshHeader.getView());
        }
        mRefreshHeader = header;
        if (header != null) {
            placeEdgeView(header.getView(), Gravity.TOP);
            if (isHeaderState(mState)) {
                header.getView().setVisibility(VISIBLE);
                header.onStateChanged(mState);
            }
        }
        return this;
    }

    public SmartRefreshLayout setRefreshFooter(RefreshFooter footer) {
        if (mRefreshFooter != null) {
            removeView(mRefreshFooter.getView());
        }
        mRefreshFooter = footer;
        if (footer != null) {
            placeEdgeView(footer.getView(), Gravity.BOTTOM);
            if (isFooterState(mState)) {
                footer.getView().setVisibility(VISIBLE);
                footer.onStateChanged(mState);
            }
        }
        return this;
    }

    public SmartRefreshLayout setOnRefreshListener(OnRefreshListener listener) {
        mRefreshListener = listener;
        return this;
    }

    public SmartRefreshLayout setOnLoadMoreListener(OnLoadMoreListener listener) {
        mLoadMoreListener = listener;
        mEnableLoadMore = mEnableLoadMore || (!mManualLoadMore && listener != null);
        return this;
    }

    @Override
    public SmartRefreshLayout setEnableRefresh(boolean enabled) {
        mEnableRefresh = enabled;
        return this;
    }

    @Override
    public SmartRefreshLayout setEnableLoadMore(boolean enabled) {
        mManualLoadMore = true;
        mEnableLoadMore = enabled;
        return this;
    }

    /**
     * Starts a refresh as a pull-down would: shows the header and calls the refresh listener.
     */
    @Override
    public boolean autoRefresh() {
        // Starts at once, while the library first animates the header open before calling the
        // refresh listener.
        return startRefresh();
    }

    /**
     * Ends the refresh; the header shows "done" briefly, then closes.
     */
    @Override
    public SmartRefreshLayout finishRefresh() {
        return finish(RefreshState.Refreshing, RefreshState.RefreshFinish);
    }

    /**
     * Ends the refresh after {@code delayed} ms and closes the header at once.
     */
    @Override
    public SmartRefreshLayout finishRefresh(int delayed) {
        // The library still shows the header's finished state after the delay; here the state
        // jumps straight to None.
        return finish(delayed, RefreshState.Refreshing, RefreshState.RefreshFinish);
    }

    /**
     * Ends loading more; the footer shows "done" briefly, then closes.
     */
    @Override
    public SmartRefreshLayout finishLoadMore() {
        return finish(RefreshState.Loading, RefreshState.LoadFinish);
    }

    /**
     * Ends loading more after {@code delayed} ms and closes the footer at once.
     */
    @Override
    public SmartRefreshLayout finishLoadMore(int delayed) {
        // As with refresh, the finished footer state is skipped here, unlike the library.
        return finish(delayed, RefreshState.Loading, RefreshState.LoadFinish);
    }

    private SmartRefreshLayout finish(final RefreshState running, final RefreshState done) {
        runOnMain(new Runnable() {
            @Override
            public void run() {
                if (mState == running) {
                    setState(done);
                    removeCallbacks(mCloseRunnable);
                    // A fixed 300 ms here, whereas the library keeps the finished state for as
                    // long as the header or footer's onFinish returns.
                    postDelayed(mCloseRunnable, FINISH_SHOW_MS);
                }
            }
        });
        return this;
    }

    private SmartRefreshLayout finish(int delayed, final RefreshState running, final RefreshState done) {
        Runnable finish = new Runnable() {
            @Override
            public void run() {
                if (mState == running || mState == done) {
                    setState(RefreshState.None);
                }
            }
        };
        if (delayed <= 0) {
            runOnMain(finish);
        } else {
            postDelayed(finish, delayed);
        }
        return this;
    }

    private void runOnMain(Runnable runnable) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            runnable.run();
        } else {
            post(runnable);
        }
    }

    private boolean isBusy() {
        return mState == RefreshState.Refreshing || mState == RefreshState.Loading;
    }

    private boolean startRefresh() {
        if (!mEnableRefresh || isBusy()) {
            return false;
        }
        if (mRefreshHeader == null) {
            setRefreshHeader(new ClassicsHeader(getContext()));
        }
        setState(RefreshState.Refreshing);
        if (mRefreshListener != null) {
            mRefreshListener.onRefresh(this);
        }
        return true;
    }

    private boolean startLoadMore() {
        if (!mEnableLoadMore || isBusy()) {
            return false;
        }
        if (mRefreshFooter == null) {
            setRefreshFooter(new ClassicsFooter(getContext()));
        }
        setState(RefreshState.Loading);
        if (mLoadMoreListener != null) {
            mLoadMoreListener.onLoadMore(this);
        }
        return true;
    }

    private static boolean isHeaderState(RefreshState state) {
        return state == RefreshState.PullDownToRefresh || state == RefreshState.ReleaseToRefresh
                || state == RefreshState.Refreshing || state == RefreshState.RefreshFinish;
    }

    private static boolean isFooterState(RefreshState state) {
        return state == RefreshState.PullUpToLoad || state == RefreshState.ReleaseToLoad
                || state == RefreshState.Loading || state == RefreshState.LoadFinish;
    }

    private void setState(RefreshState state) {
        if (mState == state) {
            return;
        }
        mState = state;
        if (mRefreshHeader != null) {
            boolean show = isHeaderState(state);
            mRefreshHeader.getView().setVisibility(show ? VISIBLE : GONE);
            mRefreshHeader.onStateChanged(show ? state : RefreshState.None);
            if (show) {
                mRefreshHeader.getView().bringToFront();
            }
        }
        if (mRefreshFooter != null) {
            boolean show = isFooterState(state);
            mRefreshFooter.getView().setVisibility(show ? VISIBLE : GONE);
            mRefreshFooter.onStateChanged(show ? state : RefreshState.None);
            if (show) {
                mRefreshFooter.getView().bringToFront();
            }
        }
    }

    private View getContentView() {
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if ((mRefreshHeader == null || child != mRefreshHeader.getView())
                    && (mRefreshFooter == null || child != mRefreshFooter.getView())) {
                return child;
            }
        }
        return null;
    }

    private boolean canContentScroll(int direction) {
        View content = getContentView();
        return content != null && content.canScrollVertically(direction);
    }

    // Decides from a vertical move whether a pull starts: down at the top, or up at the bottom.
    private void checkDragStart(float dy) {
        if (mDragging || isBusy()) {
            return;
        }
        if (dy > mTouchSlop && mEnableRefresh && !canContentScroll(-1)) {
            mDragging = true;
            mDragDown = true;
        } else if (dy < -mTouchSlop && mEnableLoadMore && !canContentScroll(1)) {
            mDragging = true;
            mDragDown = false;
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mDownY = ev.getY();
                mDragging = false;
                break;
            case MotionEvent.ACTION_MOVE:
                checkDragStart(ev.getY() - mDownY);
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                mDragging = false;
                break;
            default:
                break;
        }
        return mDragging;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mDownY = ev.getY();
                mDragging = false;
                return !isBusy();
            case MotionEvent.ACTION_MOVE: {
                float dy = ev.getY() - mDownY;
                checkDragStart(dy);
                if (mDragging) {
                    if (mDragDown) {
                        if (mRefreshHeader == null) {
                            setRefreshHeader(new ClassicsHeader(getContext()));
                        }
                        setState(dy >= mTriggerDistance ? RefreshState.ReleaseToRefresh
                                : dy > 0 ? RefreshState.PullDownToRefresh : RefreshState.None);
                    } else {
                        if (mRefreshFooter == null) {
                            setRefreshFooter(new ClassicsFooter(getContext()));
                        }
                        setState(-dy >= mTriggerDistance ? RefreshState.ReleaseToLoad
                                : dy < 0 ? RefreshState.PullUpToLoad : RefreshState.None);
                    }
                }
                return true;
            }
            case MotionEvent.ACTION_UP:
                mDragging = false;
                if (mState == RefreshState.ReleaseToRefresh) {
                    setState(RefreshState.None);
                    startRefresh();
                } else if (mState == RefreshState.ReleaseToLoad) {
                    setState(RefreshState.None);
                    startLoadMore();
                } else if (mState == RefreshState.PullDownToRefresh || mState == RefreshState.PullUpToLoad) {
                    setState(RefreshState.None);
                }
                return true;
            case MotionEvent.ACTION_CANCEL:
                mDragging = false;
                if (mState == RefreshState.PullDownToRefresh || mState == RefreshState.ReleaseToRefresh
                        || mState == RefreshState.PullUpToLoad || mState == RefreshState.ReleaseToLoad) {
                    setState(RefreshState.None);
                }
                return true;
            default:
                return super.onTouchEvent(ev);
        }
    }
}
