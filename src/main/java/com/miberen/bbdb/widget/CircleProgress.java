/*
 * Draws a progress ring: a faint full circle as the track, then an arc in the theme colour with
 * round caps whose sweep is proportional to the stored progress. setProgress clamps its input to
 * 0..100, stores it and invalidates the view; onDraw reads the stored value to work out the arc.
 * The ring is a square fitted inside the padding and centred along the longer side.
 */
package com.miberen.bbdb.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import androidx.core.content.ContextCompat;

import com.miberen.bbdb.R;

/**
 * Ring that fills clockwise from the top as progress goes from 0 to 100.
 */
public class CircleProgress extends View {

    private static final int MAX = 100;

    private final Paint mBgPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mProgressPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF mOval = new RectF();
    private int mProgress;

    public CircleProgress(Context context) {
        this(context, null);
    }

    public CircleProgress(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CircleProgress(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Both strokes are 3 dp wide; onDraw reads the track's stroke width to inset the oval.
        float strokeWidth = 3 * context.getResources().getDisplayMetrics().density;
        mBgPaint.setStyle(Paint.Style.STROKE);
        mBgPaint.setStrokeWidth(strokeWidth);
        mBgPaint.setColor(ContextCompat.getColor(context, R.color.tran_white_50));
        mProgressPaint.setStyle(Paint.Style.STROKE);
        mProgressPaint.setStrokeWidth(strokeWidth);
        mProgressPaint.setStrokeCap(Paint.Cap.ROUND);
        mProgressPaint.setColor(ContextCompat.getColor(context, R.color.themeColor));
    }

    public void setProgress(int progress) {
        if (progress < 0) {
            progress = 0;
        } else if (progress > MAX) {
            progress = MAX;
        }
        mProgress = progress;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // A stroke is centred on its path, so the oval is inset by half the stroke on every side;
        // without this the outer half of the ring would be cut off at the view's edges.
        float half = mBgPaint.getStrokeWidth() / 2;
        float size = Math.min(getWidth() - getPaddingLeft() - getPaddingRight(),
                getHeight() - getPaddingTop() - getPaddingBottom());
        if (size <= 0) {
            return;
        }
        // Example: a 200x100 view with no padding gives size 100, left (200 - 100) / 2 = 50 and
        // top 0.
        float left = getPaddingLeft() + (getWidth() - getPaddingLeft() - getPaddingRight() - size) / 2;
        float top = getPaddingTop() + (getHeight() - getPaddingTop() - getPaddingBottom() - size) / 2;
        mOval.set(left + half, top + half, left + size - half, top + size - half);
        canvas.drawArc(mOval, 0, 360, false, mBgPaint);
        if (mProgress > 0) {
            // Start angle -90 is twelve o'clock, because 0 degrees points right; progress 25
            // sweeps 360 * 25 / 100 = 90 degrees, ending at three o'clock. At 0 only the track is
            // drawn.
            canvas.drawArc(mOval, -90, 360f * mProgress / MAX, false, mProgressPaint);
        }
    }
}
