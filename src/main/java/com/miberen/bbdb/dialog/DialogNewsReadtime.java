/*
 * Shows a reading-progress dialog with three pieces of information: how many articles were read
 * out of the number required, whether the current article met a 20-second threshold, and the
 * user's total gold with its yuan value. Each call inflates a fresh view and creates a new
 * DialogWeight, which it keeps in myMainDialog. Both buttons only dismiss that dialog. Any
 * exception while building it is printed and swallowed.
 */
package com.miberen.bbdb.dialog;

import android.content.Context;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.peldevo.walkmodule.weight.DialogWeight;
import com.miberen.bbdb.R;
import com.miberen.bbdb.constant.AdConfigUtil;
import com.miberen.bbdb.util.StringUtilMy;

public class DialogNewsReadtime {


    private Context mContext;
    CashNextCallbackListenner
            callbackListenner;

    public CashNextCallbackListenner getCallbackListenner() {
        return callbackListenner;
    }

    public void setCallbackListenner(CashNextCallbackListenner callbackListenner) {
        this.callbackListenner = callbackListenner;
    }

    public DialogNewsReadtime(Context context) {
        mContext = context;
    }

    DialogWeight myMainDialog;

    /**
     * read_count and all_News_Count are only formatted into the progress text; for example, 3 and
     * 10 fill its two highlighted slots with 3 and 10.
     */
    public void showTimeDialog(long thisNewstime, int read_count, int all_News_Count) {
        try {
            View view = LayoutInflater.from(mContext).inflate(R.layout.dialog_baidu_jiangli, null);
            TextView tag = view.findViewById(R.id.tag);
            TextView timeTv = view.findViewById(R.id.time);
            TextView myjinbi = view.findViewById(R.id.myjinbi);
            TextView title = view.findViewById(R.id.title);
            tag.setVisibility(View.VISIBLE);
            timeTv.setVisibility(View.VISIBLE);
            tag.setText(Html.fromHtml(String.format("已阅读<font color='#F87A30'>%s</font>篇（共需阅读<font color='#F87A30'>%s</font>篇）", (read_count), (all_News_Count))));


            // A value of 20 or more marks the article as reached, so 20 and 25 take this branch. A
            // value of 19 takes the else branch, whose time line adds a note about the 20-second
            // minimum.
            if (thisNewstime >= 20) {
                title.setText(Html.fromHtml(String.format("本篇<font color='#F87A30'>%s</font>", ("已达标"))));
                timeTv.setText(Html.fromHtml(String.format("本篇阅读:<font color='#F87A30'>%s</font>秒", (thisNewstime))));
            } else {
                title.setText(Html.fromHtml(String.format("本篇<font color='#F87A30'>%s</font>", ("未达标"))));
                timeTv.setText(Html.fromHtml(String.format("本篇阅读:<font color='#F87A30'>%s</font>秒（阅读未满20秒）", (thisNewstime))));
            }
            // The gold total is read from the static AdConfigUtil.myGoldAllNum when the dialog is
            // built and shown beside its yuan conversion, so later changes to that field don't
            // update an open dialog.
            myjinbi.setText((AdConfigUtil.myGoldAllNum) + "≈" + StringUtilMy.getYuan(AdConfigUtil.myGoldAllNum) + "元");
            TextView btn = view.findViewById(R.id.btn);
            ImageView close = view.findViewById(R.id.channel_close);
            close.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (myMainDialog != null) {
                        myMainDialog.dismiss();
                        myMainDialog = null;
                    }

                }
            });

            btn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Clearing the reference after dismissing means a second tap finds null and
                    // does nothing.
                    if (myMainDialog != null) {
                        myMainDialog.dismiss();
                        myMainDialog = null;
                    }

                }
            });


            myMainDialog = new DialogWeight(mContext, view, true);

            myMainDialog.show();
        } catch (Exception e) {
            e.printStackTrace();
        }


    }


    public interface CashNextCallbackListenner {
        public void callback();
    }

}
