/*
 * Text view whose default background is a left-to-right gradient between two colours. The colours
 * and the radius come from layout attributes in the constructor. A radius of -1 means none was
 * given, and onSizeChanged then rounds the corners to half the new height, which gives pill-shaped
 * ends. On the early return mGradient stays null, so onSizeChanged leaves the existing background
 * alone.
 */
package com.miberen.bbdb.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.core.content.ContextCompat;

import com.miberen.bbdb.R;

/**
 * TextView on a rounded left-to-right gradient (jb_startColor → jb_endColor, orange to red by
 * default), with corners of half its height unless jb_cornerRadius is given. A view given its own
 * android:background keeps it.
 */
public class JbRoundTextView extends AppCompatTextView {

    private GradientDrawable mGradient;
    private float mCornerRadius = -1;

    public JbRoundTextView(Context context) {
        this(context, null);
    }

    public JbRoundTextView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public JbRoundTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        if (getBackground() != null) {
            return;
        }
        int startColor = ContextCompat.getColor(context, R.color.text_FF8A00);
        int endColor = ContextCompat.getColor(context, R.color.red_FF3300);
        if (attrs != null) {
            TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.JbRoundTextView);
            try {
                startColor = ta.getColor(R.styleable.JbRoundTextView_jb_startColor, startColor);
                endColor = ta.getColor(R.styleable.JbRoundTextView_jb_endColor, endColor);
                // A default of -1 rather than 0 lets an explicit 0 mean square corners.
                mCornerRadius = ta.getDimension(R.styleable.JbRoundTextView_jb_cornerRadius, -1);
            } finally {
                ta.recycle();
            }
        }
        mGradient = new GradientDrawable(GradientDrawable.Orientation.LEFT_RIGHT, new int[]{startColor, endColor});
        if (mCornerRadius >= 0) {
            mGradient.setCornerRadius(mCornerRadius);
        }
        setBackground(mGradient);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        if (mGradient != null && mCornerRadius < 0) {
            // Example: a height of 40 px gives a radius of 20 px, so the ends are semicircles.
            mGradient.setCornerRadius(h / 2f);
        }
    }
}
