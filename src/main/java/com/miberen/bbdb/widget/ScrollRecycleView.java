/*
 * Keeps a touch gesture inside a RecyclerView nested in a scrolling parent for as long as the list
 * can still move in the direction of the drag. Down, move, up and cancel events set the parent's
 * disallow-intercept flag, and every event is then passed on to RecyclerView unchanged. mLastX and
 * mLastY carry the previous touch point from one call to the next.
 */
package com.miberen.bbdb.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.recyclerview.widget.RecyclerView;

/**
 * RecyclerView of fixed size inside a scrolling page: while a finger drags it and it can still
 * scroll that way, it keeps the gesture from the page.
 */
public class ScrollRecycleView extends RecyclerView {

    private float mLastX;
    private float mLastY;

    public ScrollRecycleView(Context context) {
        super(context);
    }

    public ScrollRecycleView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ScrollRecycleView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mLastX = ev.getX();
                mLastY = ev.getY();
                if (getParent() != null) {
                    // The view claims the gesture at once, before the parent can take the first
                    // move.
                    getParent().requestDisallowInterceptTouchEvent(true);
                }
                break;
            case MotionEvent.ACTION_MOVE:
                float dx = ev.getX() - mLastX;
                float dy = ev.getY() - mLastY;
                boolean canScroll;
                // The larger of the two deltas picks the axis. A finger moving down (dy > 0)
                // scrolls the content toward its start, which is direction -1. At the top of the
                // list a downward drag therefore gives false, and the parent may take over and
                // scroll the page.
                if (Math.abs(dy) >= Math.abs(dx)) {
                    canScroll = canScrollVertically(dy > 0 ? -1 : 1);
                } else {
                    canScroll = canScrollHorizontally(dx > 0 ? -1 : 1);
                }
                if (getParent() != null) {
                    getParent().requestDisallowInterceptTouchEvent(canScroll);
                }
                // Storing the point after each move makes dx and dy per-event steps rather than
                // totals since the down event.
                mLastX = ev.getX();
                mLastY = ev.getY();
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (getParent() != null) {
                    getParent().requestDisallowInterceptTouchEvent(false);
                }
                break;
            default:
                break;
        }
        return super.dispatchTouchEvent(ev);
    }
}
