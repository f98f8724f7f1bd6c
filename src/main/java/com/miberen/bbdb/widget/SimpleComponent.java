/*
 * Supplies a guide hint view, the layout's message text set to the given string, and asks for it
 * to sit below the highlighted target.
 */
package com.miberen.bbdb.widget;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.miberen.bbdb.R;
import com.miberen.bbdb.widget.binioter.guideview.Component;

/**
 * Guide hint: a message shown under the highlighted button.
 */
public class SimpleComponent implements Component {

    private final String msg;

    public SimpleComponent(String msg) {
        this.msg = msg;
    }

    @Override
    public View getView(LayoutInflater inflater) {
        // With a null root, the layout params on the layout's own root are dropped; MaskView gives
        // the view WRAP_CONTENT params when it adds it.
        View view = inflater.inflate(R.layout.view_guide_simple, null);
        TextView msgTv = view.findViewById(R.id.guide_msg_tv);
        msgTv.setText(msg);
        return view;
    }

    @Override
    public int getAnchor() {
        return Component.ANCHOR_BOTTOM;
    }
}
