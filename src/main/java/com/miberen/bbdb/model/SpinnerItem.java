/*
 * Pairs a text label with a CpuChannel value for one selectable list entry.
 */
package com.miberen.bbdb.model;

import com.miberen.bbdb.adutil.CpuChannel;

public class SpinnerItem {
    String text;

    public boolean isSelect = false;

    CpuChannel channel;

    public SpinnerItem(String text, CpuChannel channel) {
        this.text = text;
        this.channel = channel;
    }

    /**
     * Returns text, so displays that use toString show the label.
     */
    @Override
    public String toString() {
        return text;
    }

    public CpuChannel getChannel(){
        return channel;
    }
}
