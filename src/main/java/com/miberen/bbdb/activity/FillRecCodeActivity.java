/*
 * Screen where the user types a recommender code and submits it to the backend. initView starts
 * the submit button disabled, and bgChange, registered as the field's listener, recolors and
 * enables it whenever it receives a length above zero. A button click posts the trimmed text as
 * "inviter". If the server answers with status 1, the returned inviter name is saved to
 * preferences and handed back to the caller, the screen finishes and an EventTypeInfo(1) event is
 * broadcast; any other status shows the server's message.
 */
package com.miberen.bbdb.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.lzy.okgo.model.Response;
import com.lzy.okgo.request.PostRequest;
import com.room.basemodel.baseutils.StatusBarUtils;
import com.room.basemodel.callback.NormalTypeCallback;
import com.miberen.bbdb.constant.Constants;
import com.miberen.bbdb.R;
import com.miberen.bbdb.listener.EventTypeInfo;
import com.miberen.bbdb.model.FillRecBean;
import com.miberen.bbdb.util.OkNetUtils;
import com.miberen.bbdb.util.PreferencesUtils;
import com.miberen.bbdb.util.Utils;
import com.miberen.bbdb.widget.ClearEditText;
import com.miberen.bbdb.widget.RoundTextView;

import org.greenrobot.eventbus.EventBus;

/**
 * 填写推荐码页面
 */

public class FillRecCodeActivity extends BaseActivity implements ClearEditText.OnBgChangeListener {

    private ImageView mBackIv;
    private RoundTextView mUpdateBtn;
    private ClearEditText mNicknameEt;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_fill_rec_code;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        initStatusBar();
        ((TextView) getViewById(R.id.header_title_tv)).setText(getString(R.string.activity_fill_code));
        mBackIv = (ImageView) getViewById(R.id.back_iv);
        mNicknameEt = (ClearEditText) getViewById(R.id.normal_nickname_et);
        mNicknameEt.requestFocus();
        mNicknameEt.setFocusable(true);
        mUpdateBtn = (RoundTextView) getViewById(R.id.update_btn);
        // Starting disabled and unclickable means nothing can be submitted until bgChange reports
        // text.
        mUpdateBtn.setEnabled(false);
        mUpdateBtn.setClickable(false);
    }

    private void initStatusBar() {
        setStatusBarFullTransparent();
        StatusBarUtils.statusBarLightMode(mContext);
        // The bar was just made fully transparent, so this spacer view is sized to the real status
        // bar height to keep the header from drawing underneath it.
        int statusBarHeight = getStatusHeight(mContext);
        View mStatusBarView = getViewById(R.id.statusbar_view);
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) mStatusBarView.getLayoutParams();
        layoutParams.height = statusBarHeight;
        mStatusBarView.setLayoutParams(layoutParams);
    }

    @Override
    protected void processLogic(Bundle savedInstanceState) {

    }

    @Override
    protected void setListener() {
        mUpdateBtn.setOnClickListener(this);
        mNicknameEt.setOnBgChangeListener(this);
        mNicknameEt.setOnClickListener(this);
        mBackIv.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        super.onClick(view);
        // Clicks are acted on only when Utils.isTimeEnabled returns true; otherwise they are
        // dropped.
        if (Utils.isTimeEnabled()) {
            switch (view.getId()) {
                case R.id.update_btn:
                    // The button enables on raw length, so input of only spaces still enables it
                    // but is sent here as an empty string after trimming.
                    String name = mNicknameEt.getText().toString().trim();
                    fillInviteCode(name);
                    break;
                case R.id.back_iv:
                    onBackPressed();
                    break;
            }
        }
    }

    private void fillInviteCode(String name) {
        PostRequest<FillRecBean> request = OkNetUtils.getBasePostRequest(mContext,
                "http://backend.example/index.php/Mycenter/setInviter");
        request.params("inviter", name);
        request.execute(new NormalTypeCallback<FillRecBean>(FillRecBean.class) {
            @Override
            public void onSuccess(Response<FillRecBean> response) {
                FillRecBean fillRecBean = response.body();
                // A null body is ignored: no toast, and the screen stays open.
                if (fillRecBean != null) {
                    if (fillRecBean.getStatus() == 1) {
                        //更新sp保存的推荐人信息
                        PreferencesUtils.putStringSp(mContext, "sp_inviter",fillRecBean.getInvitername());
                        //返回上一页面，带回填写的结果
                        Intent intent = new Intent();
                        // The caller gets the inviter name confirmed by the server, not the typed
                        // text.
                        intent.putExtra("code",fillRecBean.getInvitername());
                        intent.putExtra("hasAnswer",true);
                        // The result code is Constants.FILL_CODE_RESULT, so the caller must check
                        // for that value rather than RESULT_OK.
                        setResult(Constants.FILL_CODE_RESULT,intent);

                        finish();
                        // finish() only schedules the activity's closing, so this event is still
                        // posted after it.
                        EventBus.getDefault().post(new EventTypeInfo(1));
                    }else {
                        ToastShort(fillRecBean.getMsg());
                    }
                }
            }

            @Override
            public void onError(Response<FillRecBean> response) {
                super.onError(response);
                // Network or parse failures show a generic error and leave the screen open for a
                // retry.
                ToastShort(getString(R.string.net_error));
            }
        });
    }

    @Override
    public void bgChange(View editText, int length) {
        //输入框字数改变
        if (length > 0) {
            //背景变深
            mUpdateBtn.getDelegate().setBackgroundColor(ContextCompat.getColor(this, R.color.red_FF0036));
            mUpdateBtn.getDelegate().setStrokeColor(ContextCompat.getColor(this, R.color.red_FF0036));
            // Both flags are reset because initView and the else branch clear both.
            mUpdateBtn.setEnabled(true);
            mUpdateBtn.setClickable(true);
        } else {
            // A length of zero, for example after the field is cleared, restores the gray style
            // and blocks submission again.
            mUpdateBtn.getDelegate().setBackgroundColor(ContextCompat.getColor(this, R.color.gray_cc));
            mUpdateBtn.getDelegate().setStrokeColor(ContextCompat.getColor(this, R.color.gray_cc));
            mUpdateBtn.setEnabled(false);
            mUpdateBtn.setClickable(false);
        }
    }
}
