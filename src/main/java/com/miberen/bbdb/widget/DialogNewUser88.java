/*
 * Shows a non-cancelable reward dialog that announces a coin amount, shows its yuan equivalent
 * from StringUtilMy.getYuan and plays an animated coin image. The confirm button dismisses the
 * dialog and reports the fixed code 3000 to the ClickCallBack. The close button only dismisses, so
 * the caller can tell the two apart.
 */
package com.miberen.bbdb.widget;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.peldevo.walkmodule.weight.DialogWeightNocancle;
import com.miberen.bbdb.R;
import com.miberen.bbdb.util.StringUtilMy;

public class DialogNewUser88 {

    private Context mContext;
    private Activity mActivity;
    private ClickCallBack clickCallBack;

    public void setClickCallBack(ClickCallBack clickCallBack) {
        this.clickCallBack = clickCallBack;
    }

    public DialogNewUser88(Context mContext) {
        this.mContext = mContext;
        // The cast requires an Activity, which Glide uses for the coin animation; any other
        // Context throws ClassCastException.
        this.mActivity = (Activity) mContext;
    }

    DialogWeightNocancle myMainDialog;

    public void showView(int coinAward) {
        View viewMain;
        LayoutInflater factory = LayoutInflater.from(mContext);
        viewMain = factory.inflate(R.layout.dialog_newuser_hongbao88, null);


        TextView tv_confirm = viewMain
                .findViewById(R.id.tv_confirm);
        ImageView closeView = viewMain
                .findViewById(R.id.iv_close);
        ImageView image_coin = viewMain.findViewById(R.id.image_coin);

        TextView tv_coin_award = viewMain.findViewById(R.id.tv_coin_award);
        TextView tv_coin_desc = viewMain.findViewById(R.id.tv_coin_desc);

        // A failure to load the animated coin is caught and logged so the dialog still shows.
        try {
            Glide.with(mActivity).load(R.drawable.coin_anim).into(image_coin);
        } catch (Exception e) {
            e.printStackTrace();
        }

        tv_coin_award.setText("HI~ 送你" + coinAward + "金币");
        // The amount is used as given in both lines; the yuan conversion is left entirely to
        // getYuan.
        tv_coin_desc.setText("约等于" + StringUtilMy.getYuan(coinAward) + "元，快去提现吧");

        tv_confirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                if (myMainDialog != null) {
                    myMainDialog.dismiss();
                    myMainDialog = null;
                }

                if (clickCallBack != null) {
                    // The code is fixed at 3000 whatever coinAward was shown.
                    clickCallBack.onCallbackListener(3000);
                }
            }
        });

        closeView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // No callback here, unlike confirm.
                if (myMainDialog != null) {
                    myMainDialog.dismiss();
                    myMainDialog = null;
                }

            }
        });

        myMainDialog = new DialogWeightNocancle(mContext, viewMain);
        // Not cancelable, so the back key leaves it open; only the two buttons close it from its
        // own views.
        myMainDialog.setCancelable(false);
        myMainDialog.show();

    }

    public interface ClickCallBack {

        void onCallbackListener(int code);

    }

}
