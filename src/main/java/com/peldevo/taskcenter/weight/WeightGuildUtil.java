/*
 * Puts a guide overlay on a given view with a message beneath it, using alpha 150, a corner radius
 * of 20 and a padding of 10. Any exception is printed and swallowed, so a failure simply shows no
 * guide.
 */
package com.peldevo.taskcenter.weight;

import android.app.Activity;
import android.view.ViewGroup;

import com.miberen.bbdb.widget.SimpleComponent;
import com.miberen.bbdb.widget.binioter.guideview.GuideBuilder;

public class WeightGuildUtil {
    public static void showGuideView(Activity activity, ViewGroup acceltoratorBtn, String msg) {
        try {
            GuideBuilder builder_b = new GuideBuilder();
            builder_b.setTargetView(acceltoratorBtn)
                    .setAlpha(150)
                    .setHighTargetCorner(20)
                    .setHighTargetPadding(10);

            // Both callbacks are empty, so showing or dismissing the guide triggers nothing else.
            builder_b.setOnVisibilityChangedListener(new GuideBuilder.OnVisibilityChangedListener() {
                @Override
                public void onShown() {

                }

                @Override
                public void onDismiss() {

                }
            });
            builder_b.addComponent(new SimpleComponent(msg));
            builder_b.createGuide().show(activity);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
