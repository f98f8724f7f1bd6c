package com.miberen.bbdb.adapter;

import android.graphics.Typeface;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.liuyk.adapter.BaseAdapter;
import com.miberen.bbdb.R;
import com.miberen.bbdb.model.SpinnerItem;

import java.util.List;

/**
 * News channel tabs of the horizontal navigation bar: the channel name, in the theme colour and
 * larger when selected.
 */
public class ChannelAdapter extends BaseAdapter<SpinnerItem, TextView> {

    @Override
    public TextView builderItemView(ViewGroup parent, int position) {
        TextView textView = new TextView(parent.getContext());
        int padH = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 12, parent.getResources().getDisplayMetrics());
        int padV = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 8, parent.getResources().getDisplayMetrics());
        textView.setPadding(padH, padV, padH, padV);
        textView.setGravity(Gravity.CENTER);
        textView.setSingleLine(true);
        return textView;
    }

    @Override
    public void bindItemView(TextView itemView, SpinnerItem item, int position, boolean selected) {
        itemView.setSelected(selected);
        itemView.setText(item == null ? "" : item.toString());
        if (selected) {
            itemView.setTextColor(ContextCompat.getColor(itemView.getContext(), R.color.themeColor));
            itemView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 17);
            itemView.setTypeface(null, Typeface.BOLD);
        } else {
            itemView.setTextColor(ContextCompat.getColor(itemView.getContext(), R.color.color_sign_title1));
            itemView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
            itemView.setTypeface(null, Typeface.NORMAL);
        }
    }

    @Override
    public void clickItem(int position) {
        List<SpinnerItem> items = getItems();
        if (position >= 0 && position < items.size()) {
            for (int i = 0; i < items.size(); i++) {
                items.get(i).isSelect = i == position;
            }
        }
        super.clickItem(position);
    }
}
