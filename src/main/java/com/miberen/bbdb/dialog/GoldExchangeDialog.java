/*
 * Shows a dialog where the user picks how many units to exchange, from 1 up to max, and posts that
 * count to the exchange endpoint. The instance built with the activity constructor acts as a
 * builder. Its createDialog inflates the layout, wires the buttons and attaches everything to a
 * second, themed instance, which it returns. The button handlers and the network callback read and
 * change the builder's fields (index, mScaleTv, dialog). So the state lives on the builder even
 * though the user sees the themed instance. On a successful exchange the dialog closes and an
 * EventTypeInfo(3) is posted on the default EventBus.
 */
package com.miberen.bbdb.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.lzy.okgo.model.Response;
import com.lzy.okgo.request.PostRequest;
import com.room.basemodel.baseutils.ToastUtils;
import com.room.basemodel.callback.NormalTypeCallback;
import com.miberen.bbdb.R;
import com.miberen.bbdb.listener.EventTypeInfo;
import com.miberen.bbdb.model.NormalCallBack;
import com.miberen.bbdb.util.OkNetUtils;
import com.miberen.bbdb.util.Utils;
import com.miberen.bbdb.widget.JbRoundTextView;
import com.miberen.bbdb.widget.RoundTextView;

import org.greenrobot.eventbus.EventBus;

public class GoldExchangeDialog extends Dialog {
    /**
     * The themed instance that createDialog creates and returns. Cancel and a successful exchange
     * dismiss this one, not the builder.
     */
    private GoldExchangeDialog dialog;
    private Activity activity;
    private int mycredit;
    private int max;
    /**
     * The chosen count, which the sub and add buttons move one step at a time. It starts at 1 and
     * is sent to the server as "num".
     */
    private int index = 1;

    private TextView mScaleTv;

    /**
     * createDialog reads activity, so it must be called on an instance made with this constructor.
     */
    public GoldExchangeDialog(Activity activity, int max, int mycredit) {
        super(activity);
        this.activity = activity;
        this.max = max;
        this.mycredit = mycredit;
    }

    /**
     * Used only inside createDialog to get the themed window. It leaves activity, max and mycredit
     * unset.
     */
    public GoldExchangeDialog(Context context, int themeResId) {
        super(context, themeResId);
    }

    public GoldExchangeDialog createDialog() {
        WindowManager windowManager = (WindowManager) activity.getSystemService(Context.WINDOW_SERVICE);
        Window window = this.getWindow();
        int devWidth = windowManager.getDefaultDisplay().getWidth();
        windowManager.getDefaultDisplay().getHeight();
        WindowManager.LayoutParams params = window.getAttributes();
        // The dialog takes five sixths of the screen width, for example 5 * 1080 / 6 = 900 px on a
        // 1080 px wide display.
        params.width = 5 * devWidth / 6;


        LayoutInflater inflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View layout = inflater.inflate(R.layout.dialog_gold_exchange, null);


        TextView mGoldTv = layout.findViewById(R.id.gold_tv);
        TextView mSubTv = layout.findViewById(R.id.sub_tv);
        TextView mAddTv = layout.findViewById(R.id.add_tv);
        mSubTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Keeps the count from going below 1. At 1 a tap does nothing.
                if (index == 1) {
                    return;
                }
                index--;
                mScaleTv.setText(Html.fromHtml(String.format("<font color='#666666'>%s</font>/%s", index, max)));
            }
        });
        mAddTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Stops the count at max. With max = 3, taps go 1 to 2 to 3 and then have no
                // effect.
                if (index == max) {
                    return;
                }
                index++;
                mScaleTv.setText(Html.fromHtml(String.format("<font color='#666666'>%s</font>/%s", index, max)));
            }
        });
        // This is assigned after the click listeners are set, but before the dialog can be shown,
        // so any click finds it set.
        mScaleTv = layout.findViewById(R.id.scale_tv);

        RoundTextView mCancelRtv = layout.findViewById(R.id.cancel_rtv);


        mGoldTv.setText(String.valueOf(mycredit));
        // The label shows the current count in grey over max, for example "1/5".
        mScaleTv.setText(Html.fromHtml(String.format("<font color='#666666'>%s</font>/%s", index, max)));


        JbRoundTextView mExchangeRtv = layout.findViewById(R.id.exchange_rtv);
        mExchangeRtv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (Utils.isTimeEnabled()) {
                    goldExchange();
                }
            }
        });

        mCancelRtv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (Utils.isTimeEnabled()) {
                    dialog.dismiss();
                }
            }
        });


        // Only the layout moves to the themed instance. The fields used by the handlers above stay
        // on this builder.
        dialog = new GoldExchangeDialog(activity, R.style.Dialog);
        dialog.addContentView(layout, params);
        dialog.setCanceledOnTouchOutside(false);
        // Back and touches outside are both blocked, so only Cancel or a successful exchange
        // closes the dialog.
        dialog.setCancelable(false);
        return dialog;
    }

    private void goldExchange() {
        PostRequest<NormalCallBack> request =
                OkNetUtils.getBasePostRequest(activity
                        , "http://app.example/index.php/Creditinfo/creditsExchangeCi");
        request.params("num", index);
        request.execute(new NormalTypeCallback<NormalCallBack>(NormalCallBack.class) {
            @Override
            public void onSuccess(Response<NormalCallBack> response) {
                NormalCallBack normalCallBack = response.body();
                // If the body is null, or the status is anything other than 1, the dialog stays
                // open. A non-1 status also shows the server's msg in a toast.
                if (normalCallBack != null) {
                    if (normalCallBack.getStatus() == 1) {
                        dialog.dismiss();
                        EventBus.getDefault().post(new EventTypeInfo(3));
                    } else {
                        ToastUtils.toastCustomMessage(normalCallBack.getMsg());
                    }
                }
            }
        });

    }
}
