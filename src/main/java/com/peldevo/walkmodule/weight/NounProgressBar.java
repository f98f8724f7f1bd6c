/*
 * Draws a circular gauge. A grey 240-degree track starts at 150 degrees (lower left) and runs
 * clockwise over the top to 30 degrees (lower right). An orange arc over it shows the inherited
 * progress against mProgressMax. The labels from setDatas sit at evenly spaced angles along that
 * same span, just inside the track. Strokes, text and the preferred size all scale with screen
 * density, and setDatas copies the list and redraws.
 */
package com.peldevo.walkmodule.weight;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;

import androidx.core.content.ContextCompat;

import com.peldevo.walkmodule.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Step odometer: a dial arc open at the bottom, filled clockwise to progress (0..100), with the
 * scale labels set by setDatas spread evenly along the inside of the arc.
 */
public class NounProgressBar extends BaseProgress {

    private static final float START_ANGLE = 150f;
    private static final float SWEEP_ANGLE = 240f;

    private final List<String> mDatas = new ArrayList<>();
    private final Paint mBgPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mProgressPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mTextPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF mOval = new RectF();
    private float mDensity;

    public NounProgressBar(Context context) {
        super(context);
        init(context);
    }

    public NounProgressBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public NounProgressBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context) {
        // The progress maximum comes from the base class and is fixed at 100 here, so progress
        // reads as a percentage.
        mProgressMax = 100;
        mDensity = context.getResources().getDisplayMetrics().density;
        // Both arcs use the same 10dp stroke and round caps, so the orange arc lies exactly over
        // the grey track.
        float strokeWidth = 10 * mDensity;
        mBgPaint.setStyle(Paint.Style.STROKE);
        mBgPaint.setStrokeWidth(strokeWidth);
        mBgPaint.setStrokeCap(Paint.Cap.ROUND);
        mBgPaint.setColor(ContextCompat.getColor(context, R.color.gray_e6));
        mProgressPaint.setStyle(Paint.Style.STROKE);
        mProgressPaint.setStrokeWidth(strokeWidth);
        mProgressPaint.setStrokeCap(Paint.Cap.ROUND);
        mProgressPaint.setColor(ContextCompat.getColor(context, R.color.text_FF8A00));
        mTextPaint.setColor(ContextCompat.getColor(context, R.color.gray_99));
        mTextPaint.setTextSize(11 * mDensity);
        mTextPaint.setTextAlign(Paint.Align.CENTER);
    }

    public void setDatas(List<String> datas) {
        mDatas.clear();
        if (datas != null) {
            mDatas.addAll(datas);
        }
        invalidate();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Asks for 240dp square. resolveSize keeps that under an AT_MOST limit unless the limit is
        // smaller, and takes an EXACTLY size as given.
        int wanted = (int) (240 * mDensity);
        int width = resolveSize(wanted, widthMeasureSpec);
        int height = resolveSize(wanted, heightMeasureSpec);
        setMeasuredDimension(width, height);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float contentWidth = getWidth() - getPaddingLeft() - getPaddingRight();
        float contentHeight = getHeight() - getPaddingTop() - getPaddingBottom();
        // The circle uses the smaller content side, so it fits a non-square view and stays centred
        // in it.
        float size = Math.min(contentWidth, contentHeight);
        float half = mBgPaint.getStrokeWidth() / 2;
        // When the view is no wider than one stroke, the radius would be zero or less, so nothing
        // is drawn.
        if (size <= 2 * half) {
            return;
        }
        float cx = getPaddingLeft() + contentWidth / 2;
        float cy = getPaddingTop() + contentHeight / 2;
        // Insets by half a stroke so the thick line stays inside the bounds. At density 2, a 480px
        // view with a 20px stroke gives a radius of 230.
        float radius = size / 2 - half;
        mOval.set(cx - radius, cy - radius, cx + radius, cy + radius);

        canvas.drawArc(mOval, START_ANGLE, SWEEP_ANGLE, false, mBgPaint);
        // A zero maximum gives no fill instead of dividing by zero. A progress of 50 of 100 gives
        // 0.5, which sweeps 120 degrees.
        float fraction = mProgressMax > 0 ? progress * 1f / mProgressMax : 0;
        if (fraction > 0) {
            canvas.drawArc(mOval, START_ANGLE, SWEEP_ANGLE * fraction, false, mProgressPaint);
        }

        int count = mDatas.size();
        // Labels sit 10dp inside the inner edge of the stroke.
        float textRadius = radius - half - 10 * mDensity;
        Paint.FontMetrics fm = mTextPaint.getFontMetrics();
        // The ascent is negative, so this shifts the baseline down by half the glyph height, which
        // centres the text vertically on the computed point.
        float textOffset = -(fm.ascent + fm.descent) / 2;
        for (int i = 0; i < count; i++) {
            // Labels spread over the 240-degree span, first at the start and last at the end. Five
            // labels land at 150, 210, 270, 330 and 390 (which is 30) degrees. A single label sits
            // at the start, which also avoids dividing by zero.
            float angle = START_ANGLE + (count == 1 ? 0 : SWEEP_ANGLE * i / (count - 1));
            double rad = Math.toRadians(angle);
            float x = cx + (float) (textRadius * Math.cos(rad));
            float y = cy + (float) (textRadius * Math.sin(rad)) + textOffset;
            canvas.drawText(mDatas.get(i), x, y, mTextPaint);
        }
    }
}
