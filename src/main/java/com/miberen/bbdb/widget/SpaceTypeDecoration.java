package com.miberen.bbdb.widget;

import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

/**
 * Puts space (dp) between items, on one side of each: type 1 left, 2 top (both skip the first
 * item), 3 right, 4 bottom (both skip the last). E.g. (5, 4) leaves 5 dp between the rows of a
 * vertical list.
 */
public class SpaceTypeDecoration extends RecyclerView.ItemDecoration {

    public static final int TYPE_LEFT = 1;
    public static final int TYPE_TOP = 2;
    public static final int TYPE_RIGHT = 3;
    public static final int TYPE_BOTTOM = 4;

    private final int space;
    private final int type;

    public SpaceTypeDecoration(int space, int type) {
        this.space = space;
        this.type = type;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        int position = parent.getChildAdapterPosition(view);
        int count = state.getItemCount();
        if (position == RecyclerView.NO_POSITION) {
            return;
        }
        boolean first = position == 0;
        boolean last = position >= count - 1;
        int px = (int) (space * view.getResources().getDisplayMetrics().density + 0.5f);
        switch (type) {
            case TYPE_LEFT:
                outRect.left = first ? 0 : px;
                break;
            case TYPE_TOP:
                outRect.top = first ? 0 : px;
                break;
            case TYPE_RIGHT:
                outRect.right = last ? 0 : px;
                break;
            case TYPE_BOTTOM:
                outRect.bottom = last ? 0 : px;
                break;
            default:
                break;
        }
    }
}
