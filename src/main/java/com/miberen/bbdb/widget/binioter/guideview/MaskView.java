/*
 * Draws a full-size dimmed layer with a clear rounded hole over one rectangle and places its child
 * views relative to that hole. Guide sets the hole, the alpha and the children before attaching
 * it. onMeasure takes all the given space, onLayout places each child by the anchor stored at the
 * same index, and onDraw cuts the hole out of the dim.
 */
package com.miberen.bbdb.widget.binioter.guideview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

/**
 * The guide layer: dims everything but a rounded hole over the target, and lays component views
 * out above or below the hole, centred on it and kept on screen.
 */
class MaskView extends ViewGroup {

    private final RectF targetRect = new RectF();
    private float corner;
    private final Paint dimPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Path dimPath = new Path();
    /**
     * This list runs parallel to the children, entry i being the anchor of child i; that holds
     * only while children are added through addComponentView.
     */
    private final List<Integer> anchors = new ArrayList<>();
    private final int gap;

    MaskView(Context context) {
        super(context);
        // ViewGroup skips onDraw by default; without this no dimming would appear.
        setWillNotDraw(false);
        // Being clickable, the layer takes every tap on it, so views underneath receive none while
        // it shows.
        setClickable(true);
        dimPaint.setColor(Color.BLACK);
        dimPaint.setAlpha(150);
        gap = (int) (8 * context.getResources().getDisplayMetrics().density);
    }

    void setTarget(float left, float top, float right, float bottom, float corner) {
        targetRect.set(left, top, right, bottom);
        this.corner = corner;
    }

    void setDimAlpha(int alpha) {
        dimPaint.setAlpha(alpha);
    }

    void addComponentView(View view, int anchor) {
        if (view == null) {
            return;
        }
        anchors.add(anchor);
        addView(view, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        int height = MeasureSpec.getSize(heightMeasureSpec);
        setMeasuredDimension(width, height);
        int childWidthSpec = MeasureSpec.makeMeasureSpec(width, MeasureSpec.AT_MOST);
        // AT_MOST lets each child wrap its content without growing past the layer.
        int childHeightSpec = MeasureSpec.makeMeasureSpec(height, MeasureSpec.AT_MOST);
        for (int i = 0; i < getChildCount(); i++) {
            getChildAt(i).measure(childWidthSpec, childHeightSpec);
        }
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int width = r - l;
        int height = b - t;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            int cw = child.getMeasuredWidth();
            int ch = child.getMeasuredHeight();
            int left = (int) (targetRect.centerX() - cw / 2f);
            // The child is centred on the hole, then held on screen: a hole centre of 50 px with a
            // 200 px child gives -50, which is moved to 0.
            left = Math.max(0, Math.min(left, width - cw));
            boolean above = anchors.get(i) == Component.ANCHOR_TOP;
            // Flip to the other side when there is no room on the asked one.
            if (above && targetRect.top - gap - ch < 0) {
                above = false;
            } else if (!above && targetRect.bottom + gap + ch > height) {
                above = true;
            }
            int top = above ? (int) (targetRect.top - gap - ch) : (int) (targetRect.bottom + gap);
            child.layout(left, top, left + cw, top + ch);
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        dimPath.reset();
        // With even-odd filling, the area inside both the full rectangle and the hole is covered
        // twice and left unpainted, so only the area outside the hole is dimmed.
        dimPath.setFillType(Path.FillType.EVEN_ODD);
        dimPath.addRect(0, 0, getWidth(), getHeight(), Path.Direction.CW);
        dimPath.addRoundRect(targetRect, corner, corner, Path.Direction.CW);
        canvas.drawPath(dimPath, dimPaint);
    }
}
