/*
 * Runs a two-step new-user red-packet flow. showView opens a non-cancelable dialog whose packet
 * image, when tapped, plays a three-second Rotate3dAnimation. When the animation ends, the first
 * dialog is dismissed and showWxBindDialog opens a second one. Tapping the packet in the second
 * dialog reports the fixed code 880000 to the ClickCallBack. The second dialog is closed by its
 * close button or by dismissWxBindDialog from the caller.
 */
package com.miberen.bbdb.widget;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.widget.ImageView;

import com.peldevo.walkmodule.weight.DialogWeight;
import com.peldevo.walkmodule.weight.DialogWeightNocancle;
import com.miberen.bbdb.R;
import com.miberen.bbdb.util.LogUtil;

public class DialogNewUser {

    private Context mContext;
    private Activity mActivity;
    private ClickCallBack clickCallBack;

    public void setClickCallBack(ClickCallBack clickCallBack) {
        this.clickCallBack = clickCallBack;
    }

    public DialogNewUser(Context mContext) {
        this.mContext = mContext;
        // The cast requires an Activity; any other Context throws ClassCastException here.
        this.mActivity = (Activity) mContext;
        LogUtil.e("展示弹框");
    }

    /**
     * Holds the first, non-cancelable dialog; it is nulled once dismissed so repeated dismiss
     * attempts skip.
     */
    DialogWeightNocancle myMainDialog;

    public void showView() {
        View viewMain;
        LayoutInflater factory = LayoutInflater.from(mContext);
        viewMain = factory.inflate(R.layout.dialog_newuser_hongbao, null);

        ImageView closeView = viewMain
                .findViewById(R.id.iv_close_open);

        ImageView iv_hongbao_open = viewMain
                .findViewById(R.id.iv_hongbao_open);

        iv_hongbao_open.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Integer division happens before widening, so a width of 101 gives a center of
                // 50.0.
                final float centerX = iv_hongbao_open.getWidth() / 2;
                final float centerY = iv_hongbao_open.getHeight() / 2;
                Rotate3dAnimation rotation = new Rotate3dAnimation(
                        1, 0, 3 * 360f, centerX, centerY);
                // Keeps the final frame visible after the animation until the dialog closes.
                rotation.setFillAfter(true);
                rotation.setDuration(3000);

                rotation.setAnimationListener(new Animation.AnimationListener() {
                    @Override
                    public void onAnimationStart(Animation animation) {

                    }

                    @Override
                    public void onAnimationEnd(Animation animation) {
                        // The first dialog is dismissed before the second is shown, so only one is
                        // on screen at a time.
                        if (myMainDialog != null) {
                            myMainDialog.dismiss();
                            myMainDialog = null;
                        }
                        showWxBindDialog();

                    }

                    @Override
                    public void onAnimationRepeat(Animation animation) {

                    }
                });

                iv_hongbao_open.startAnimation(rotation);

            }
        });

        // The close listener does nothing, so the non-cancelable first dialog closes, from its own
        // views, only when the animation ends.
        closeView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

            }
        });

        myMainDialog = new DialogWeightNocancle(mContext, viewMain);
        myMainDialog.setCancelable(false);
        myMainDialog.show();

    }


    /**
     * The second dialog is kept separately from the first so dismissWxBindDialog can close it from
     * outside.
     */
    DialogWeight dialogConfirm;

    public void showWxBindDialog() {

        View viewMain;
        LayoutInflater factory = LayoutInflater.from(mContext);
        viewMain = factory.inflate(R.layout.dialog_newuser_hongbao_opened, null);

        ImageView hongbao = viewMain.findViewById(R.id.iv_hongbao);
        ImageView close = viewMain.findViewById(R.id.iv_close);

        close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (dialogConfirm != null) {
                    dialogConfirm.dismiss();
                    dialogConfirm = null;
                }
            }
        });

        hongbao.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                if (myMainDialog != null) {
                    myMainDialog.dismiss();
                    myMainDialog = null;
                }

                if (clickCallBack != null) {
                    // The code is fixed and carries no value from the dialog.
                    clickCallBack.onCallbackListener(880000);
                }


            }
        });

        dialogConfirm = new DialogWeight(mContext, viewMain, false);
        dialogConfirm.show();

    }

    /**
     * Can be called repeatedly; once the field is null it does nothing, and exceptions from
     * dismiss are caught and logged.
     */
    public void dismissWxBindDialog() {
        try {
            if (dialogConfirm != null) {
                dialogConfirm.dismiss();
                dialogConfirm = null;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    public interface ClickCallBack {

        void onCallbackListener(int code);

    }

}
