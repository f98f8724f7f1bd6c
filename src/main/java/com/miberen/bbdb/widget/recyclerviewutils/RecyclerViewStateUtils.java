/*
 * Drives the LoadingFooter at the end of a RecyclerView through its
 * HeaderAndFooterRecyclerViewAdapter wrapper. The five-argument setFooterViewState creates and
 * attaches the footer on first use, sets its state and click action, then scrolls to it. The
 * two-argument form and getFooterViewState only act on a footer already attached, which getFooter
 * finds. A list whose adapter is not that wrapper, or whose footer is not a LoadingFooter, is left
 * alone and reads as Normal.
 */
package com.miberen.bbdb.widget.recyclerviewutils;

import android.app.Activity;
import android.content.Context;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

/**
 * Sets the loading footer of a list whose adapter is a HeaderAndFooterRecyclerViewAdapter.
 */
public class RecyclerViewStateUtils {

    /**
     * Shows the footer in the given state, adding it on first use; lists with fewer items than one
     * page get none. errorListener is the footer's click action in the NetWorkError state.
     */
    public static void setFooterViewState(Context context, RecyclerView recyclerView, int pageSize,
                                          LoadingFooter.State state, View.OnClickListener errorListener) {
        if (context == null || recyclerView == null) {
            return;
        }
        // An Activity that is finishing would get a view it is about to discard, so nothing is
        // added or scrolled.
        if (context instanceof Activity && ((Activity) context).isFinishing()) {
            return;
        }
        RecyclerView.Adapter outerAdapter = recyclerView.getAdapter();
        if (!(outerAdapter instanceof HeaderAndFooterRecyclerViewAdapter)) {
            return;
        }
        HeaderAndFooterRecyclerViewAdapter adapter = (HeaderAndFooterRecyclerViewAdapter) outerAdapter;
        // This counts only the wrapped adapter's items, so header and footer rows are left out.
        // With pageSize 20 and 12 items, the call returns before any footer exists.
        if (adapter.getInnerAdapter().getItemCount() < pageSize) {
            return;
        }
        LoadingFooter footer;
        // This relies on any existing footer being the LoadingFooter added below; the cast depends
        // on it.
        if (adapter.getFooterViewsCount() > 0) {
            footer = (LoadingFooter) adapter.getFooterView();
        } else {
            footer = new LoadingFooter(context);
            adapter.addFooterView(footer);
        }
        footer.setState(state);
        if (state == LoadingFooter.State.NetWorkError) {
            footer.setOnClickListener(errorListener);
        } else {
            // setOnClickListener, even with null, marks the view clickable, so setClickable(false)
            // must follow to stop the footer taking taps outside the error state.
            footer.setOnClickListener(null);
            footer.setClickable(false);
        }
        // The last adapter position is the footer itself, so this brings the new state into view.
        recyclerView.scrollToPosition(adapter.getItemCount() - 1);
    }

    public static void setFooterViewState(RecyclerView recyclerView, LoadingFooter.State state) {
        LoadingFooter footer = getFooter(recyclerView);
        if (footer != null) {
            footer.setState(state);
            // This overload never sets a listener, so an error state set here keeps whatever click
            // action was set before.
            if (state != LoadingFooter.State.NetWorkError) {
                footer.setOnClickListener(null);
                footer.setClickable(false);
            }
        }
    }

    /**
     * Normal when the list has no footer yet.
     */
    public static LoadingFooter.State getFooterViewState(RecyclerView recyclerView) {
        LoadingFooter footer = getFooter(recyclerView);
        return footer != null ? footer.getState() : LoadingFooter.State.Normal;
    }

    private static LoadingFooter getFooter(RecyclerView recyclerView) {
        if (recyclerView == null) {
            return null;
        }
        RecyclerView.Adapter adapter = recyclerView.getAdapter();
        if (adapter instanceof HeaderAndFooterRecyclerViewAdapter) {
            View footer = ((HeaderAndFooterRecyclerViewAdapter) adapter).getFooterView();
            if (footer instanceof LoadingFooter) {
                return (LoadingFooter) footer;
            }
        }
        return null;
    }
}
