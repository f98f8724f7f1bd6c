/*
 * Sets per-item spacing for grid layouts and draws nothing. The type chooses one of nine
 * hard-coded patterns. Each pattern keys on the item's adapter position, mostly its remainder by a
 * column count of 2, 3 or 5. Types 2 and 3 give the first and last items no spacing. Type values
 * other than 1 to 9 set no offsets.
 */
package com.miberen.bbdb.widget;

import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

public class GridDividerItemDecoration extends RecyclerView.ItemDecoration {
    private int space;
    private int type;

    /**
     * @param type  1左边两列，2中间分割，3都分割,4左边一列中间分割,5左边一列
     * @param space
     */
    public GridDividerItemDecoration(int type, int space) {
        this.space = space;
        this.type = type;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent,
                               RecyclerView.State state) {

        if (type == 1) {
//左边和下边
            outRect.bottom = outRect.left = space;
            // Even positions drop the left offset: position 3 gets left and bottom equal to space,
            // position 4 only bottom.
            if (parent.getChildAdapterPosition(view) % 2 == 0) {
                outRect.left = 0;
            }
        } else if (type == 2) {
//只中间分割
            if (parent.getChildAdapterPosition(view) == 0 || parent.getChildAdapterPosition(view) == parent.getLayoutManager().getItemCount() - 1) {
            } else {
                // The first and last positions fall into the empty branch; the rest get bottom and
                // right, and even positions drop right.
                outRect.bottom = outRect.right = space;
                if (parent.getChildAdapterPosition(view) % 2 == 0) {
                    outRect.right = 0;
                }
            }
        } else if (type == 3) {

//分割
            if (parent.getChildAdapterPosition(view) == 0 || parent.getChildAdapterPosition(view) == parent.getLayoutManager().getItemCount() - 1) {
            } else {
                // Apart from the first and last positions, items get left, right and bottom; even
                // positions drop left.
                outRect.right = outRect.left = outRect.bottom = space;
                if (parent.getChildAdapterPosition(view) % 2 == 0) {
                    outRect.left = 0;
                }
            }

        } else if (type == 4) {
            outRect.right = outRect.left = outRect.bottom = space;
            // Odd positions drop left, the reverse of type 1.
            if ((parent.getChildAdapterPosition(view) % 2) != 0) {
                outRect.left = 0;
            }
        } else if (type == 5) {
//下右，每行第一个加左
            outRect.bottom = outRect.right = space;
            // Three per row: positions 0, 3, 6 also get left, so each row has an outer left
            // margin.
            if (parent.getChildAdapterPosition(view) % 3 == 0) {
                outRect.left = space;
            }

        } else if (type == 6) {

//下右，每行第一个加左
            outRect.bottom = outRect.right = space;
            // Same scheme with five per row: positions 0, 5, 10 also get left.
            if (parent.getChildAdapterPosition(view) % 5 == 0) {
                outRect.left = space;
            }

        } else if (type == 7) {

//只上
            if (parent.getChildAdapterPosition(view) < 5) {
                // Only the first five positions, one row of five, get a top offset.
                outRect.top = space;
            }

        } else if (type == 8) {

            // The first two positions get a top offset, then the type 4 pattern applies on top of
            // it.
            if (parent.getChildAdapterPosition(view) < 2) {
                outRect.top = space;
            }

            outRect.right = outRect.left = outRect.bottom = space;
            if ((parent.getChildAdapterPosition(view) % 2) != 0) {
                outRect.left = 0;
            }

        } else if (type == 9) {

            outRect.bottom = space;
            // Even items get full left and half right, odd items the reverse: with space 20 they
            // get 20/10 and 10/20, giving a 20 px middle gap; integer division turns space 15 into
            // 7 for the halves.
            if (parent.getChildAdapterPosition(view) % 2 == 0) {
                outRect.left = space;
                outRect.right = outRect.left / 2;
            } else {
                outRect.left = space / 2;
                outRect.right = space;
            }
        }
    }
}
