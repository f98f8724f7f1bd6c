/*
 * Full-width popup, as tall as its content, holding a four-column grid built from the given
 * channel list. The adapter reports the tapped position. The window passes that position to the
 * fragment's selectChannel and then dismisses itself if it is still showing. Being focusable and
 * outside-touchable lets taps outside the window close it.
 */
package com.miberen.bbdb.widget;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.miberen.bbdb.R;
import com.miberen.bbdb.adapter.PopNewsChAdapter;
import com.miberen.bbdb.fragment.BdNewsFragment;
import com.miberen.bbdb.model.SpinnerItem;

import java.util.List;

/**
 * Drop-down grid of all news channels; a tap selects that channel in the news fragment, which
 * also closes this window. A tap outside closes it too.
 */
public class NewsChannelPopupWindow extends PopupWindow {

    private static final int SPAN_COUNT = 4;

    public NewsChannelPopupWindow(Activity activity, List<SpinnerItem> list, final BdNewsFragment fragment) {
        super(activity);
        View contentView = LayoutInflater.from(activity).inflate(R.layout.pop_news_channel, null);
        RecyclerView channelRv = contentView.findViewById(R.id.pop_channel_rv);
        channelRv.setLayoutManager(new GridLayoutManager(activity, SPAN_COUNT));
        PopNewsChAdapter adapter = new PopNewsChAdapter(activity, list);
        adapter.setCallBackListener(new PopNewsChAdapter.clickCallBackListener() {
            @Override
            public void onClickCallback(int position) {
                // With a null fragment, a tap only closes the window.
                if (fragment != null) {
                    fragment.selectChannel(position);
                }
                // Skips dismiss when the window has already closed, e.g. when selectChannel closed
                // it first.
                if (isShowing()) {
                    dismiss();
                }
            }
        });
        channelRv.setAdapter(adapter);

        setContentView(contentView);
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        setFocusable(true);
        setOutsideTouchable(true);
        // A white fill behind the grid. The content view was inflated without a parent, so this
        // background drawable is what the window draws behind it.
        setBackgroundDrawable(new ColorDrawable(Color.WHITE));
    }
}
