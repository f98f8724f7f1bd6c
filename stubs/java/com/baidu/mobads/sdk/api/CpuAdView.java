// Stand-in for the Baidu mobads SDK: the news view of one channel, a list of stand-in articles reporting views and opens.
package com.baidu.mobads.sdk.api;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

public class CpuAdView extends LinearLayout {

    private static final int ARTICLE_COUNT = 6;
    private static final int AD_POSITION = 3;

    private final int channelId;
    private final CpuAdViewInternalStatusListener listener;

    public CpuAdView(Context context, String appsid, int channelId, CPUWebAdRequestParam param,
                     CpuAdViewInternalStatusListener listener) {
        super(context);
        setOrientation(VERTICAL);
        this.channelId = channelId;
        this.listener = listener;
    }

    /**
     * Builds six local text rows, plus one ad row after the third, and posts fixed impression
     * counts. The Baidu SDK instead loads this content over the network. loadDataError is never
     * called here.
     */
    public void requestData() {
        removeAllViews();
        for (int i = 1; i <= ARTICLE_COUNT; i++) {
            addView(row("资讯 " + channelId + "-" + i, false));
            if (i == AD_POSITION) {
                addView(row("AD", true));
            }
        }
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                listener.onContentImpression(String.valueOf(ARTICLE_COUNT));
                listener.onAdImpression("1");
            }
        });
    }

    public void onDestroy() {
        removeAllViews();
    }

    private TextView row(String title, final boolean ad) {
        TextView row = new TextView(getContext());
        row.setText(title);
        row.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (ad) {
                    listener.onAdClick();
                } else {
                    listener.onContentClick();
                }
            }
        });
        return row;
    }

    public interface CpuAdViewInternalStatusListener {
        void loadDataError(String errMsg);

        void onAdImpression(String impressionAdNums);

        void onAdClick();

        void onContentImpression(String impressionContentNums);

        void onContentClick();
    }
}
