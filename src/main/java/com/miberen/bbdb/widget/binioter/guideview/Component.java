package com.miberen.bbdb.widget.binioter.guideview;

import android.view.LayoutInflater;
import android.view.View;

/**
 * A view placed by a Guide next to the highlighted target, e.g. a hint text.
 */
public interface Component {

    int ANCHOR_TOP = 1;
    int ANCHOR_BOTTOM = 2;

    View getView(LayoutInflater inflater);

    /**
     * ANCHOR_TOP places the view above the target, ANCHOR_BOTTOM below it.
     */
    int getAnchor();
}
