/*
 * Tracks the last visible adapter position on every scroll and, when scrolling stops, calls
 * onLoadNextPage if that position is the last item. onScrolled only records the position and
 * onScrollStateChanged acts on it, so the check uses the value from the most recent scroll.
 */
package com.miberen.bbdb.widget.recyclerviewutils;

import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

/**
 * Calls onLoadNextPage when the list comes to rest with its last row on screen.
 */
public abstract class EndlessRecyclerOnScrollListener extends RecyclerView.OnScrollListener {

    /**
     * Starts at NO_POSITION and keeps its old value for layout managers other than the two handled
     * types.
     */
    private int lastVisibleItemPosition = RecyclerView.NO_POSITION;

    @Override
    public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
        super.onScrolled(recyclerView, dx, dy);
        RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
        if (layoutManager instanceof LinearLayoutManager) {
            lastVisibleItemPosition = ((LinearLayoutManager) layoutManager).findLastVisibleItemPosition();
        } else if (layoutManager instanceof StaggeredGridLayoutManager) {
            // The array holds one position per span; the largest is the furthest item shown.
            int[] positions = ((StaggeredGridLayoutManager) layoutManager).findLastVisibleItemPositions(null);
            int max = RecyclerView.NO_POSITION;
            for (int position : positions) {
                max = Math.max(max, position);
            }
            lastVisibleItemPosition = max;
        }
    }

    @Override
    public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
        super.onScrollStateChanged(recyclerView, newState);
        RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
        if (layoutManager == null || newState != RecyclerView.SCROLL_STATE_IDLE) {
            return;
        }
        int totalItemCount = layoutManager.getItemCount();
        // With 20 items, a last visible position of 19 triggers a load; children must be present,
        // so an empty list never loads.
        if (layoutManager.getChildCount() > 0 && lastVisibleItemPosition >= totalItemCount - 1) {
            onLoadNextPage(recyclerView);
        }
    }

    /**
     * view is the RecyclerView.
     */
    public abstract void onLoadNextPage(View view);
}
