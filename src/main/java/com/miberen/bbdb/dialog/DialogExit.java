/*
 * Builds an exit confirmation dialog from a layout and loads a banner ad into a container inside
 * it. One button only closes the dialog; the other closes it and finishes the host Activity.
 * showView does all the work, and it creates the banner loader only after the container is looked
 * up.
 */
package com.miberen.bbdb.dialog;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.peldevo.walkmodule.weight.DialogWeight;
import com.miberen.bbdb.R;
import com.miberen.bbdb.adutil.ShowBannerUtil;

public class DialogExit {


    private Context mContext;
    private Activity mActivity;
    private ViewGroup mBannerContainer;

    /**
     * The context must be an Activity, because it is cast here and later finished; any other
     * Context throws ClassCastException at construction.
     */
    public DialogExit(Context context) {
        mContext = context;
        mActivity = (Activity) context;
    }

    DialogWeight myMainDialog;


    public void showView() {
        View view = LayoutInflater.from(mContext).inflate(R.layout.dialog_exit_new, null);
        TextView btn_left = view.findViewById(R.id.btn_left);
        TextView btn_right = view.findViewById(R.id.btn_right);
        TextView dialog_title = view.findViewById(R.id.dialog_title);

        mBannerContainer = (ViewGroup) view.findViewById(R.id.main_banner_container);
        // The container starts hidden, and whether it is shown later is left to the banner loader,
        // which receives it along with the 270 and 210 values.
        mBannerContainer.setVisibility(View.GONE);
        btn_left.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (myMainDialog != null) {
                    myMainDialog.dismiss();
                    myMainDialog = null;
                }
            }
        });
        btn_right.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (myMainDialog != null) {
                    myMainDialog.dismiss();
                    myMainDialog = null;
                }
                mActivity.finish();
            }
        });
        // This runs after mBannerContainer is assigned above; calling it earlier would hand the
        // loader a null container.
        loadBannerAd();
        myMainDialog = new DialogWeight(mContext, view, true);
        myMainDialog.show();
    }

    private void loadBannerAd() {
        ShowBannerUtil showBannerUtil = new ShowBannerUtil(mActivity, mBannerContainer, 270, 210);
        showBannerUtil.loadBannerPar();

    }


}
