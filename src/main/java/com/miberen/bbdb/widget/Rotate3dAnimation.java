/*
 * On each frame this works out the current angle and has a graphics Camera build a perspective
 * rotation about the X, Y or Z axis, then moves the pivot to the given centre. The Camera is
 * created in initialize, which the animation framework calls before it applies any transformation.
 */
package com.miberen.bbdb.widget;

import android.graphics.Camera;
import android.graphics.Matrix;
import android.view.animation.Animation;
import android.view.animation.Transformation;

/**
 * Turns a view in 3D about an axis through (centerX, centerY), from fromDegrees to toDegrees,
 * e.g. (ROLL_BY_Y, 0, 1080, cx, cy) flips it three times round its vertical axis like a coin.
 */
public class Rotate3dAnimation extends Animation {

    public static final int ROLL_BY_X = 0;
    public static final int ROLL_BY_Y = 1;
    public static final int ROLL_BY_Z = 2;

    private final int mRollType;
    private final float mFromDegrees;
    private final float mToDegrees;
    private final float mCenterX;
    private final float mCenterY;
    private Camera mCamera;

    public Rotate3dAnimation(int rollType, float fromDegrees, float toDegrees, float centerX, float centerY) {
        mRollType = rollType;
        mFromDegrees = fromDegrees;
        mToDegrees = toDegrees;
        mCenterX = centerX;
        mCenterY = centerY;
    }

    @Override
    public void initialize(int width, int height, int parentWidth, int parentHeight) {
        super.initialize(width, height, parentWidth, parentHeight);
        mCamera = new Camera();
    }

    @Override
    protected void applyTransformation(float interpolatedTime, Transformation t) {
        // Linear in the interpolated time: from 0 to 1080 at time 0.5 gives 540 degrees, so a Y
        // roll shows the view from behind.
        float degrees = mFromDegrees + (mToDegrees - mFromDegrees) * interpolatedTime;
        Matrix matrix = t.getMatrix();
        // save and restore put the camera back to unrotated after each frame; without them each
        // frame's rotation would pile onto the last.
        mCamera.save();
        // Any roll type other than 0 or 1 rotates about Z.
        if (mRollType == ROLL_BY_X) {
            mCamera.rotateX(degrees);
        } else if (mRollType == ROLL_BY_Y) {
            mCamera.rotateY(degrees);
        } else {
            mCamera.rotateZ(degrees);
        }
        mCamera.getMatrix(matrix);
        mCamera.restore();
        // The camera rotates about the origin, the view's top-left corner. Shifting by minus the
        // centre first and back afterwards makes (centerX, centerY) the pivot.
        matrix.preTranslate(-mCenterX, -mCenterY);
        matrix.postTranslate(mCenterX, mCenterY);
    }
}
