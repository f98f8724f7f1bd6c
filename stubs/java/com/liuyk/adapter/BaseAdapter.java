// Stand-in for the HorizontalNavigationBar library (com.liuyk.adapter.BaseAdapter): the items of a
// com.liuyk.widget.HorizontalNavigationBar, the view of each tab, and which tab is selected.
package com.liuyk.adapter;

import android.database.DataSetObservable;
import android.database.DataSetObserver;
import android.graphics.Color;
import android.graphics.Typeface;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

public abstract class BaseAdapter<T, V extends View> {

    private final DataSetObservable mObservable = new DataSetObservable();
    private final List<T> mItems = new ArrayList<>();
    private int mCurrentPosition = 0;

    public void setItems(List<T> items) {
        mItems.clear();
        if (items != null) {
            mItems.addAll(items);
        }
        if (mCurrentPosition >= mItems.size()) {
            mCurrentPosition = 0;
        }
        notifyDataSetChanged();
    }

    public List<T> getItems() {
        return mItems;
    }

    public int getCount() {
        return mItems.size();
    }

    public T getItem(int position) {
        return mItems.get(position);
    }

    public int getCurrentPosition() {
        return mCurrentPosition;
    }

    /**
     * Marks the tab at {@code position} as the selected one and redraws the tabs. Does not call the bar's listeners.
     */
    public void clickItem(int position) {
        if (position < 0 || position >= mItems.size()) {
            return;
        }
        mCurrentPosition = position;
        notifyDataSetChanged();
    }

    /**
     * Makes the view of one tab; by default a TextView.
     */
    @SuppressWarnings("unchecked")
    public V builderItemView(ViewGroup parent, int position) {
        TextView textView = new TextView(parent.getContext());
        int padH = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 12, parent.getResources().getDisplayMetrics());
        int padV = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 8, parent.getResources().getDisplayMetrics());
        textView.setPadding(padH, padV, padH, padV);
        textView.setGravity(Gravity.CENTER);
        textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
        return (V) textView;
    }

    /**
     * Shows {@code item} in its tab view; by default its toString(), highlighted when selected.
     */
    public void bindItemView(V itemView, T item, int position, boolean selected) {
        itemView.setSelected(selected);
        if (itemView instanceof TextView) {
            TextView textView = (TextView) itemView;
            textView.setText(String.valueOf(item));
            textView.setTextColor(selected ? Color.parseColor("#F23030") : Color.parseColor("#333333"));
            textView.setTypeface(null, selected ? Typeface.BOLD : Typeface.NORMAL);
        }
    }

    public void notifyDataSetChanged() {
        mObservable.notifyChanged();
    }

    public void registerDataSetObserver(DataSetObserver observer) {
        mObservable.registerObserver(observer);
    }

    public void unregisterDataSetObserver(DataSetObserver observer) {
        mObservable.unregisterObserver(observer);
    }
}
