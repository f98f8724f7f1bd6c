/*
 * Holds the fill, stroke and radius for one view and builds a single GradientDrawable that later
 * updates reuse. The active flag gates apply. It turns true when the layout gives a fill or stroke
 * colour, or when either setter runs, and nothing here resets it. Each setter stores its value and
 * calls apply, and the view calls apply again after resizing.
 */
package com.miberen.bbdb.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.view.View;

import com.miberen.bbdb.R;

/**
 * Rounded background of a RoundTextView: fill colour, stroke and corner radius (half the height
 * unless rv_cornerRadius is given). The view keeps its own android:background until a colour is
 * given, in the layout or through a setter.
 */
public class RoundViewDelegate {

    private final View view;
    private int backgroundColor = Color.TRANSPARENT;
    private int strokeColor = Color.TRANSPARENT;
    private int strokeWidth;
    private float cornerRadius = -1;
    private boolean active = false;
    private GradientDrawable drawable;

    public RoundViewDelegate(View view, Context context, AttributeSet attrs) {
        this.view = view;
        float density = context.getResources().getDisplayMetrics().density;
        // The default stroke is 1 dp cut down to whole pixels, with a minimum of 1: density 2.75
        // gives 2 px, 0.75 gives 1 px.
        strokeWidth = Math.max(1, (int) density);
        if (attrs != null) {
            TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.RoundTextView);
            try {
                if (ta.hasValue(R.styleable.RoundTextView_rv_backgroundColor)) {
                    backgroundColor = ta.getColor(R.styleable.RoundTextView_rv_backgroundColor, Color.TRANSPARENT);
                    active = true;
                }
                if (ta.hasValue(R.styleable.RoundTextView_rv_strokeColor)) {
                    strokeColor = ta.getColor(R.styleable.RoundTextView_rv_strokeColor, Color.TRANSPARENT);
                    active = true;
                }
                strokeWidth = ta.getDimensionPixelSize(R.styleable.RoundTextView_rv_strokeWidth, strokeWidth);
                // -1 means no radius was given; apply then uses half the height.
                cornerRadius = ta.getDimension(R.styleable.RoundTextView_rv_cornerRadius, -1);
            } finally {
                ta.recycle();
            }
        }
        if (active) {
            apply();
        }
    }

    public void setBackgroundColor(int color) {
        backgroundColor = color;
        active = true;
        apply();
    }

    public void setStrokeColor(int color) {
        strokeColor = color;
        active = true;
        apply();
    }

    /**
     * Called again when the view's size changes, for the half-height radius.
     */
    void apply() {
        if (!active) {
            return;
        }
        // The drawable is created once and reused, so the identity check below can find it already
        // in place.
        if (drawable == null) {
            drawable = new GradientDrawable();
        }
        drawable.setColor(backgroundColor);
        drawable.setStroke(strokeWidth, strokeColor);
        // Before layout the height is 0, so the corners stay square until the size-change call; a
        // height of 36 px then gives 18.
        drawable.setCornerRadius(cornerRadius >= 0 ? cornerRadius : view.getHeight() / 2f);
        // The background is set only when it is not already this drawable; otherwise an invalidate
        // redraws the new colours in place.
        if (view.getBackground() != drawable) {
            view.setBackground(drawable);
        } else {
            view.invalidate();
        }
    }
}
