/*
 * A dialog that cannot be cancelled, built from a layout with a progress bar and a percent label.
 * The constructor fixes its width at 260 dp and starts it at 0. Each refreshView call clamps the
 * value to 0..100 before showing it on both views.
 */
package com.peldevo.taskcenter.weight;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.ljy.ttmt.R;

/**
 * Download progress box shown while an APK downloads; refreshView takes a percentage.
 */
public class ProgressDialog extends Dialog {

    private ProgressBar mProgressBar;
    private TextView mPercentTv;

    public ProgressDialog(Context context, int themeResId) {
        super(context, themeResId);
        View view = LayoutInflater.from(context).inflate(R.layout.dialog_download_progress, null);
        mProgressBar = view.findViewById(R.id.download_progress_pb);
        mPercentTv = view.findViewById(R.id.download_progress_tv);
        mProgressBar.setMax(100);
        // 260 dp in pixels, e.g. 780 px at density 3.0; the height wraps the content.
        int width = (int) (260 * context.getResources().getDisplayMetrics().density);
        setContentView(view, new ViewGroup.LayoutParams(width, ViewGroup.LayoutParams.WRAP_CONTENT));
        // Neither back nor a tap outside closes it, so whoever shows it must dismiss it.
        setCancelable(false);
        setCanceledOnTouchOutside(false);
        refreshView(0);
    }

    public void refreshView(int percent) {
        // Clamping keeps the label in step with the bar, whose max is 100: 130 shows 100% and -5
        // shows 0%.
        if (percent < 0) {
            percent = 0;
        } else if (percent > 100) {
            percent = 100;
        }
        mProgressBar.setProgress(percent);
        mPercentTv.setText(percent + "%");
    }
}
