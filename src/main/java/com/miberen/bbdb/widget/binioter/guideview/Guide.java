/*
 * Shows and removes one guide layer over an activity, using settings held by its GuideBuilder.
 * show turns the target's window position into decor-view coordinates, builds a MaskView with the
 * padded hole and each component's view, and adds it to the decor view; dismiss removes it. The
 * maskView field marks the guide as showing and blocks a second show until dismiss. The builder is
 * read at show time, so changes made to it after createGuide still apply.
 */
package com.miberen.bbdb.widget.binioter.guideview;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

/**
 * A guide layer made by GuideBuilder; show() puts it over the activity, a tap anywhere removes it.
 */
public class Guide {

    private final GuideBuilder builder;
    private MaskView maskView;

    Guide(GuideBuilder builder) {
        this.builder = builder;
    }

    public void show(final Activity activity) {
        if (activity == null || activity.isFinishing() || maskView != null) {
            return;
        }
        final View target = builder.targetView;
        // Posts one retry to the target's queue. If the target still has no size when the retry
        // runs, nothing is shown and no further retry is posted.
        if (target.getWidth() == 0 && target.getHeight() == 0) {
            // Not laid out yet: try again once it is.
            target.post(new Runnable() {
                @Override
                public void run() {
                    if (target.getWidth() > 0 || target.getHeight() > 0) {
                        show(activity);
                    }
                }
            });
            return;
        }
        ViewGroup decor = (ViewGroup) activity.getWindow().getDecorView();
        float density = activity.getResources().getDisplayMetrics().density;

        int[] decorLocation = new int[2];
        int[] targetLocation = new int[2];
        // Subtracting the decor's window position gives coordinates relative to the decor, the
        // space MaskView is laid out in. For a target at (100, 300), a decor at (0, 0) and 4 dp of
        // padding at density 2 (8 px), the hole starts at (92, 292) and is 16 px wider and taller
        // than the target.
        decor.getLocationInWindow(decorLocation);
        target.getLocationInWindow(targetLocation);
        int padding = (int) (builder.highTargetPadding * density);
        int left = targetLocation[0] - decorLocation[0] - padding;
        int top = targetLocation[1] - decorLocation[1] - padding;

        maskView = new MaskView(activity);
        maskView.setTarget(left, top, left + target.getWidth() + 2 * padding,
                top + target.getHeight() + 2 * padding, builder.highTargetCorner * density);
        maskView.setDimAlpha(builder.alpha);
        LayoutInflater inflater = LayoutInflater.from(activity);
        for (Component component : builder.components) {
            maskView.addComponentView(component.getView(inflater), component.getAnchor());
        }
        maskView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        decor.addView(maskView, new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        if (builder.onVisibilityChangedListener != null) {
            builder.onVisibilityChangedListener.onShown();
        }
    }

    public void dismiss() {
        if (maskView == null) {
            return;
        }
        ViewGroup parent = (ViewGroup) maskView.getParent();
        if (parent != null) {
            parent.removeView(maskView);
        }
        // Clearing the field lets show run again and makes a second dismiss do nothing.
        maskView = null;
        if (builder.onVisibilityChangedListener != null) {
            builder.onVisibilityChangedListener.onDismiss();
        }
    }
}
