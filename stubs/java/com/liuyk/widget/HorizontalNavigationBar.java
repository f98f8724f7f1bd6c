// Stand-in for the HorizontalNavigationBar library (com.liuyk.widget.HorizontalNavigationBar): a horizontally scrolling
// strip of tabs made by a com.liuyk.adapter.BaseAdapter; a tap selects the tab and tells the listeners.
package com.liuyk.widget;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;

import com.liuyk.adapter.BaseAdapter;

import java.util.ArrayList;
import java.util.List;

public class HorizontalNavigationBar extends HorizontalScrollView {

    private final LinearLayout mContainer;
    private final List<OnHorizontalNavigationSelectListener> mListeners = new ArrayList<>();
    @SuppressWarnings("rawtypes")
    private BaseAdapter mAdapter;

    private final DataSetObserver mObserver = new DataSetObserver() {
        @Override
        public void onChanged() {
            if (mAdapter != null && mAdapter.getCount() != mContainer.getChildCount()) {
                buildItems();
            } else {
                bindItems();
            }
        }
    };

    public HorizontalNavigationBar(Context context) {
        this(context, null);
    }

    public HorizontalNavigationBar(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public HorizontalNavigationBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setHorizontalScrollBarEnabled(false);
        mContainer = new LinearLayout(context);
        mContainer.setOrientation(LinearLayout.HORIZONTAL);
        addView(mContainer, new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }

    public void addOnHorizontalNavigationSelectListener(OnHorizontalNavigationSelectListener listener) {
        if (listener != null && !mListeners.contains(listener)) {
            mListeners.add(listener);
        }
    }

    @SuppressWarnings("rawtypes")
    public void setAdapter(BaseAdapter adapter) {
        if (mAdapter != null) {
            mAdapter.unregisterDataSetObserver(mObserver);
        }
        mAdapter = adapter;
        if (adapter != null) {
            adapter.registerDataSetObserver(mObserver);
        }
        buildItems();
    }

    /**
     * Selects the tab at {@code position} and scrolls it into view, without calling the listeners.
     */
    public void setCurrentChannelItem(int position) {
        if (mAdapter == null || position < 0 || position >= mAdapter.getCount()) {
            return;
        }
        mAdapter.clickItem(position);
        scrollToItem(position);
    }

    @SuppressWarnings("unchecked")
    private void buildItems() {
        mContainer.removeAllViews();
        if (mAdapter == null) {
            return;
        }
        for (int i = 0; i < mAdapter.getCount(); i++) {
            View itemView = mAdapter.builderItemView(mContainer, i);
            final int position = i;
            itemView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    setCurrentChannelItem(position);
                    for (OnHorizontalNavigationSelectListener listener : new ArrayList<>(mListeners)) {
                        listener.select(position);
                    }
                }
            });
            mContainer.addView(itemView, new LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT));
        }
        bindItems();
    }

    @SuppressWarnings("unchecked")
    private void bindItems() {
        if (mAdapter == null) {
            return;
        }
        int count = Math.min(mAdapter.getCount(), mContainer.getChildCount());
        for (int i = 0; i < count; i++) {
            mAdapter.bindItemView(mContainer.getChildAt(i), mAdapter.getItem(i), i, i == mAdapter.getCurrentPosition());
        }
    }

    private void scrollToItem(final int position) {
        post(new Runnable() {
            @Override
            public void run() {
                if (position >= mContainer.getChildCount()) {
                    return;
                }
                View item = mContainer.getChildAt(position);
                int x = item.getLeft() - (getWidth() - item.getWidth()) / 2;
                smoothScrollTo(Math.max(0, x), 0);
            }
        });
    }

    public interface OnHorizontalNavigationSelectListener {
        void select(int index);
    }
}
