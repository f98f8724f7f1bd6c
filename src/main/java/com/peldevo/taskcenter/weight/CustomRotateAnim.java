package com.peldevo.taskcenter.weight;

import android.view.animation.Animation;
import android.view.animation.Transformation;

/**
 * Swings a view left and right around its centre, one full swing per duration; used to shake a
 * treasure box that can be opened.
 */
public class CustomRotateAnim extends Animation {

    private static final float MAX_DEGREES = 15f;

    private float mPivotX;
    private float mPivotY;

    public static CustomRotateAnim getCustomRotateAnim() {
        return new CustomRotateAnim();
    }

    @Override
    public void initialize(int width, int height, int parentWidth, int parentHeight) {
        super.initialize(width, height, parentWidth, parentHeight);
        mPivotX = width / 2f;
        mPivotY = height / 2f;
    }

    @Override
    protected void applyTransformation(float interpolatedTime, Transformation t) {
        float degrees = (float) (Math.sin(interpolatedTime * 2 * Math.PI) * MAX_DEGREES);
        t.getMatrix().setRotate(degrees, mPivotX, mPivotY);
    }
}
