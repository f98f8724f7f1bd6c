/*
 * Draws a pill-shaped bar whose fill and centred label both come from one whole-number percent of
 * current over total. setTotalAndCurrentCount clamps the pair and calls invalidate, and onDraw
 * works the percent out again from the two fields on every pass. onMeasure asks for 18 dp of
 * height plus the vertical padding and takes whatever width the parent offers.
 */
package com.miberen.bbdb.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import androidx.core.content.ContextCompat;

import com.miberen.bbdb.R;

/**
 * Rounded bar filled to current/total with the percentage written in its middle, e.g. the
 * download of an app update.
 */
public class SaleProgressView extends View {

    private final Paint mBgPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mProgressPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mTextPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF mRect = new RectF();
    private int mTotal = 100;
    private int mCurrent;

    public SaleProgressView(Context context) {
        this(context, null);
    }

    public SaleProgressView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SaleProgressView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        float density = context.getResources().getDisplayMetrics().density;
        mBgPaint.setColor(ContextCompat.getColor(context, R.color.gray_e6));
        mProgressPaint.setColor(ContextCompat.getColor(context, R.color.themeColor));
        mTextPaint.setColor(Color.WHITE);
        // 12 times density gives 12 dp in pixels, so the label does not follow the user's
        // font-size setting.
        mTextPaint.setTextSize(12 * density);
        mTextPaint.setTextAlign(Paint.Align.CENTER);
        mTextPaint.setShadowLayer(1, 0, 0, Color.GRAY);
    }

    public void setTotalAndCurrentCount(int total, int current) {
        // Negative totals become 0, and current is then held within 0..total, so with a total of 0
        // the current is also 0 and the label reads 0%.
        mTotal = Math.max(0, total);
        if (current < 0) {
            current = 0;
        } else if (current > mTotal) {
            current = mTotal;
        }
        mCurrent = current;
        invalidate();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec);
        int wanted = (int) (18 * getResources().getDisplayMetrics().density) + getPaddingTop() + getPaddingBottom();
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
        float radius = (bottom - top) / 2;
        mRect.set(left, top, right, bottom);
        canvas.drawRoundRect(mRect, radius, radius, mBgPaint);
        // Integer division truncates, so 2 of 3 gives 66, and a total of 0 is caught here instead
        // of dividing by zero.
        int percent = mTotal > 0 ? mCurrent * 100 / mTotal : 0;
        // Below 1 percent nothing is filled: 1 of 200 gives 0, so only the background shows.
        if (percent > 0) {
            // The fill follows the truncated percent, not the exact ratio: on a 300 px bar, 2 of 3
            // fills 300 * 66 / 100 = 198 px.
            mRect.set(left, top, left + (right - left) * percent / 100f, bottom);
            canvas.drawRoundRect(mRect, radius, radius, mProgressPaint);
        }
        Paint.FontMetrics fm = mTextPaint.getFontMetrics();
        // Ascent is negative and descent positive, so subtracting their mean from the vertical
        // centre puts the middle of the text on the middle of the bar.
        float baseline = (top + bottom) / 2 - (fm.ascent + fm.descent) / 2;
        canvas.drawText(percent + "%", (left + right) / 2, baseline, mTextPaint);
    }
}
