/*
 * Draws a pill-shaped track with a fill whose width is the exact ratio of progress to max. setMax
 * and setProgress clamp their values and call invalidate, and onDraw reads both fields on each
 * pass. onMeasure asks for 6 dp of height plus the vertical padding.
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
 * Rounded horizontal bar filled to progress/max.
 */
public class ZzHorizontalProgressBar extends View {

    private final Paint mBgPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mProgressPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF mRect = new RectF();
    private int mMax = 100;
    private int mProgress;

    public ZzHorizontalProgressBar(Context context) {
        this(context, null);
    }

    public ZzHorizontalProgressBar(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ZzHorizontalProgressBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mBgPaint.setColor(ContextCompat.getColor(context, R.color.bg_FEF5F4));
        mProgressPaint.setColor(ContextCompat.getColor(context, R.color.red_FF3300));
    }

    public void setMax(int max) {
        // Lowering max also lowers progress to fit; raising it does not bring back an earlier,
        // larger value.
        mMax = Math.max(0, max);
        if (mProgress > mMax) {
            mProgress = mMax;
        }
        invalidate();
    }

    /**
     * Progress is clamped against the current max: with the default max of 100, setProgress(150)
     * keeps 100 even if setMax(200) follows, so set max first.
     */
    public void setProgress(int progress) {
        if (progress < 0) {
            progress = 0;
        } else if (progress > mMax) {
            progress = mMax;
        }
        mProgress = progress;
        invalidate();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec);
        int wanted = (int) (6 * getResources().getDisplayMetrics().density) + getPaddingTop() + getPaddingBottom();
        // resolveSize takes the wanted height unless the parent's spec fixes the size exactly or
        // caps it lower.
        setMeasuredDimension(width, resolveSize(wanted, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float left = getPaddingLeft();
        float top = getPaddingTop();
        float right = getWidth() - getPaddingRight();
        float bottom = getHeight() - getPaddingBottom();
        if (right <= left || bottom <= top) {
            return;
        }
        // A radius of half the height makes both ends semicircles.
        float radius = (bottom - top) / 2;
        mRect.set(left, top, right, bottom);
        canvas.drawRoundRect(mRect, radius, radius, mBgPaint);
        if (mMax > 0 && mProgress > 0) {
            // Multiplying the float width by an int keeps the division in float, so 300 px at 25
            // of 100 fills 75 px; a max of 0 skips the fill.
            mRect.set(left, top, left + (right - left) * mProgress / mMax, bottom);
            canvas.drawRoundRect(mRect, radius, radius, mProgressPaint);
        }
    }
}
