/*
 * Draws 2 px separator lines in a fixed gray between RecyclerView children and reserves space for
 * them through item offsets. The orientation, given at construction or through setOrientation,
 * picks vertical lists, with a line under each child, or horizontal lists, with a line to the
 * right of each child. Vertical mode can inset the line by 28 px on each side and skip the header
 * or footer item; horizontal mode does neither. The reserved gap comes from lineHight, independent
 * of the drawn line's thickness.
 */
package com.miberen.bbdb.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.LinearLayout;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.miberen.bbdb.R;

/**
 * RecyclerView分割线
 */
public class DividerItemDecorationRecord extends RecyclerView.ItemDecoration {

    public static final int HORIZONTAL_LIST = LinearLayout.HORIZONTAL;
    public static final int VERTICAL_LIST = LinearLayout.VERTICAL;

    private static final int[] ATTRS = new int[]{
            android.R.attr.listDivider
    };
    /**
     * A flat-color drawable; its bounds are set again before every draw, so the initial 1x1 bounds
     * never show.
     */
    private Drawable mDivider;

    private int mOrientation;

    /**
     * Gap in pixels reserved below each item in vertical mode, or to its right in horizontal
     * mode, set through setHight. The drawn
     * line is always 2 px, so a value under 2 lets the line overlap the next item.
     */
    private int lineHight = 2;

    /**
     * In vertical mode the last item gets no line, but getItemOffsets still reserves its gap.
     */
    private boolean hasFooter;

    /**
     * When false, the vertical line is inset 28 px from each side.
     */
    private boolean isFull;
    /**
     * In vertical mode the item at position 0 gets no line, but its gap is still reserved.
     */
    private boolean hasHeader;

    /**
     * hasFooter 是否有footer,有的话最后一个变了
     * isFull 分割线是否铺满全屏
     *
     * @param context1
     * @param orientation
     * @param hasFooter
     * @param isFull
     */

    public DividerItemDecorationRecord(Context context1, int orientation, boolean hasFooter, boolean isFull, boolean hasHeader) {
        this.hasFooter = hasFooter;
        this.isFull = isFull;
        this.hasHeader = hasHeader;

        mDivider = new ColorDrawable(ContextCompat.getColor(context1, R.color.gray_ee));
        mDivider.setBounds(0, 0, 1, 1);

        // The orientation goes through setOrientation, so an invalid value throws from the
        // constructor too.
        setOrientation(orientation);
    }

    public void setOrientation(int orientation) {
        // Accepts only LinearLayout.HORIZONTAL or VERTICAL.
        if (orientation != HORIZONTAL_LIST && orientation != VERTICAL_LIST) {
            throw new IllegalArgumentException("invalid orientation");
        }
        mOrientation = orientation;
    }

    public void setHight(int lineHight) {
        this.lineHight = lineHight;
    }

    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {

        if (mOrientation == VERTICAL_LIST) {
            drawVertical(c, parent);
        } else {
            drawHorizontal(c, parent);
        }
    }

    public void drawVertical(Canvas c, RecyclerView parent) {
        // The left edge respects padding, but the right edge uses the full width.
        int left = parent.getPaddingLeft();
        int right = parent.getWidth();
        // With width 1080, no padding and isFull false, the line spans x from 28 to 1052.
        if (!isFull) {
            right -= 28;
            left += 28;
        }

        final int childCount = parent.getChildCount();
        for (int i = 0; i < childCount; i++) {
            final View child = parent.getChildAt(i);
            // Uses layout position against the adapter item count: with 10 items, the child at
            // position 9 is skipped.
            if (hasFooter && parent.getChildLayoutPosition(child) == parent.getLayoutManager().getItemCount() - 1) {
                continue;
            }
            if (hasHeader && parent.getChildLayoutPosition(child) == 0) {
                continue;
            }
            final RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) child
                    .getLayoutParams();
            // The line starts just below the child's bottom margin, inside the gap that
            // getItemOffsets reserves.
            final int top = child.getBottom() + params.bottomMargin;
            final int bottom = top + 2;
            mDivider.setBounds(left, top, right, bottom);
            mDivider.draw(c);
        }
    }

    public void drawHorizontal(Canvas c, RecyclerView parent) {
        // Vertical lines span the list height within its top and bottom padding.
        final int top = parent.getPaddingTop();
        final int bottom = parent.getHeight() - parent.getPaddingBottom();

        final int childCount = parent.getChildCount();
        for (int i = 0; i < childCount; i++) {
            final View child = parent.getChildAt(i);
            final RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) child
                    .getLayoutParams();
            // No header, footer or inset handling in this mode; every visible child gets a line to
            // its right.
            final int left = child.getRight() + params.rightMargin;
            final int right = left + 2;
            mDivider.setBounds(left, top, right, bottom);
            mDivider.draw(c);
        }
    }

    @Override
    public void getItemOffsets(Rect outRect, int itemPosition, RecyclerView parent) {

        if (mOrientation == VERTICAL_LIST) {
            outRect.set(0, 0, 0, lineHight);
        } else {
            outRect.set(0, 0, lineHight, 0);
        }
    }
}
