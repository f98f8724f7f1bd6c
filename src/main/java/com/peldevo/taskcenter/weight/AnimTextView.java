/*
 * A TextView that can pulse. doAnimScale starts an endless scale-up-and-back animation on both
 * axes, and stopAnimScale cancels it. The two methods share the bouncer field, and each start
 * cancels any earlier set first.
 */
package com.peldevo.taskcenter.weight;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.widget.TextView;

public class AnimTextView extends TextView {
    /**
     * The running animator set, or null when no pulse is active.
     */
    AnimatorSet bouncer;
    private Paint paint;


    public AnimTextView(Context context) {
        this(context, null);
    }

    public AnimTextView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public AnimTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }


    public void doAnimScale() {
        try {
            // Cancelling first keeps repeated calls from stacking sets that drive the same
            // properties.
            stopAnimScale();
            // Together the two animators scale both axes from 1.0 to 1.1 and back.
            ObjectAnimator scalex = ObjectAnimator.ofFloat(AnimTextView.this, "scaleY", 1.0f, 1.1f, 1.0f);
            ObjectAnimator scaley = ObjectAnimator.ofFloat(AnimTextView.this, "scaleX", 1.0f, 1.1f, 1.0f);

            scalex.setRepeatMode(ObjectAnimator.RESTART);
            scalex.setRepeatCount(ObjectAnimator.INFINITE);
            scalex.setStartDelay(500);

            scaley.setRepeatMode(ObjectAnimator.RESTART);
            scaley.setRepeatCount(ObjectAnimator.INFINITE);
            scaley.setStartDelay(500);
            bouncer = new AnimatorSet();
            bouncer.play(scalex).with(scaley);
            // The set's duration applies to each child, so each repeating cycle lasts one second
            // after the 500 ms start delay.
            bouncer.setDuration(1000);
            bouncer.start();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void stopAnimScale() {
        try {
            if (bouncer != null) {
                bouncer.cancel();
                bouncer = null;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
