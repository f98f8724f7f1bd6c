/*
 * Cycles through its child rows with ViewFlipper's automatic flipping, one step every 3000 ms. The
 * constructor fixes the slide animations and setViews swaps in a new list of rows. runFlipper and
 * stopFlipper start or stop the cycling without touching the rows.
 */
package com.miberen.bbdb.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.ViewFlipper;

import java.util.List;

/**
 * Vertical news ticker: shows its rows one at a time, each sliding up out as the next slides in.
 */
public class UPMarqueeView extends ViewFlipper {

    private static final int INTERVAL = 3000;
    private static final int ANIM_DURATION = 500;

    public UPMarqueeView(Context context) {
        this(context, null);
    }

    public UPMarqueeView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setFlipInterval(INTERVAL);
        setInAnimation(slide(1f, 0f));
        setOutAnimation(slide(0f, -1f));
    }

    /**
     * Fractions are of the view's own height: the incoming row goes from 1 (one height below) to
     * 0, and the outgoing row from 0 to -1 (one height above), each over 500 ms.
     */
    private Animation slide(float fromY, float toY) {
        TranslateAnimation animation = new TranslateAnimation(
                Animation.RELATIVE_TO_SELF, 0f, Animation.RELATIVE_TO_SELF, 0f,
                Animation.RELATIVE_TO_SELF, fromY, Animation.RELATIVE_TO_SELF, toY);
        animation.setDuration(ANIM_DURATION);
        return animation;
    }

    /**
     * Replaces the rows; it starts turning them when there is more than one.
     */
    public void setViews(List<View> views) {
        // Flipping stops first so that no flip runs while the children are being swapped; a null
        // or empty list leaves the view blank and stopped.
        stopFlipping();
        removeAllViews();
        if (views == null || views.isEmpty()) {
            return;
        }
        for (View view : views) {
            addView(view);
        }
        runFlipper();
    }

    public void runFlipper() {
        // startFlipping is called only with two or more rows and when no flipping is running, so a
        // single row stays still and repeated calls have no effect.
        if (getChildCount() > 1 && !isFlipping()) {
            startFlipping();
        }
    }

    public void stopFlipper() {
        if (isFlipping()) {
            stopFlipping();
        }
    }
}
