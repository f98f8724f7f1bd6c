/*
 * Fills the 我的 tab in two steps each time it comes into view. First it uses values saved in
 * preferences and the gold totals kept in AdConfigUtil; then a server request for the gold totals
 * updates both AdConfigUtil and the labels. refresh() needs the views from initView(), so
 * showUserInfo() and the response handler check mContentView before using them. Taps on the entry
 * rows pass the Utils.isTimeEnabled() gate and then open the matching screen. For the inviter and
 * mobile rows, the screen depends on whether a value is saved.
 */
package com.miberen.bbdb.fragment.bottomfragment;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lzy.okgo.model.Response;
import com.lzy.okgo.request.PostRequest;
import com.room.basemodel.base.BaseFragment;
import com.room.basemodel.callback.NormalTypeCallback;
import com.miberen.bbdb.R;
import com.miberen.bbdb.activity.AboutAct;
import com.miberen.bbdb.activity.BindMobileActivity;
import com.miberen.bbdb.activity.FillMobileActivity;
import com.miberen.bbdb.activity.FillRecCodeActivity;
import com.miberen.bbdb.activity.MyGoldActivity;
import com.miberen.bbdb.activity.RewardRecordActivity;
import com.miberen.bbdb.activity.TxRecordActivity;
import com.miberen.bbdb.constant.AdConfigUtil;
import com.miberen.bbdb.constant.Constants;
import com.miberen.bbdb.model.MineGoldBean;
import com.miberen.bbdb.util.GlideLoadUtils;
import com.miberen.bbdb.util.HttpParamUtils;
import com.miberen.bbdb.util.LogUtil;
import com.miberen.bbdb.util.OkNetUtils;
import com.miberen.bbdb.util.PreferencesUtils;
import com.miberen.bbdb.util.StringUtilMy;
import com.miberen.bbdb.util.Utils;
import com.miberen.bbdb.widget.ToastUtils;

/**
 * 我的 tab: the user's nickname, id and gold, and the entries to the user's own screens
 * (gold records, withdrawal records, reward records, inviter code, mobile number, about).
 * The page is read again each time it comes into view.
 */
public class MineFragment extends BaseFragment {

    private ImageView mAvatarIv;
    private TextView mNicknameTv;
    private TextView mUidTv;
    private TextView mGoldTv;
    private TextView mTodayCoinTv;
    private TextView mInviterTv;
    private TextView mMobileTv;

    public static MineFragment newInstance() {
        return new MineFragment();
    }

    @Override
    protected void initView(ViewGroup container, Bundle savedInstanceState) {
        setContentView(R.layout.fragment_mine, container);
        View statusBarView = getViewById(R.id.statusbar_view);
        // The cast needs the spacer's parent to be a LinearLayout. The spacer's height is set to
        // the status bar height so that the content starts below the status bar.
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) statusBarView.getLayoutParams();
        layoutParams.height = getStatusHeight(mActivity);
        statusBarView.setLayoutParams(layoutParams);

        mAvatarIv = getViewById(R.id.iv_mine_avatar);
        mNicknameTv = getViewById(R.id.tv_mine_nickname);
        mUidTv = getViewById(R.id.tv_mine_uid);
        mGoldTv = getViewById(R.id.tv_mine_gold);
        mTodayCoinTv = getViewById(R.id.tv_mine_todaycoin);
        mInviterTv = getViewById(R.id.tv_mine_inviter);
        mMobileTv = getViewById(R.id.tv_mine_mobile);
    }

    @Override
    protected void setListener() {
        // Both gold rows open the same screen; see onClick.
        getViewById(R.id.ll_mine_gold).setOnClickListener(this);
        getViewById(R.id.ll_mine_my_gold).setOnClickListener(this);
        getViewById(R.id.ll_mine_tx_record).setOnClickListener(this);
        getViewById(R.id.ll_mine_reward_record).setOnClickListener(this);
        getViewById(R.id.ll_mine_inviter).setOnClickListener(this);
        getViewById(R.id.ll_mine_mobile).setOnClickListener(this);
        getViewById(R.id.ll_mine_about).setOnClickListener(this);
    }

    @Override
    protected void processLogic(Bundle savedInstanceState) {

    }

    @Override
    public void onResume() {
        super.onResume();
        // A hidden tab skips the refresh here; onUserVisible() covers the page coming into view.
        if (!isHidden()) {
            refresh();
        }
    }

    @Override
    protected void onUserVisible() {
        refresh();
    }

    private void refresh() {
        // Cached values go first so the page is filled at once; the network read then updates the
        // gold totals.
        showUserInfo();
        getMineGold();
    }

    private void showUserInfo() {
        // Before initView(), or without an activity, there are no views to fill.
        if (mContentView == null || mActivity == null) {
            return;
        }
        String nickname = PreferencesUtils.getStringSp(mActivity, Constants.SP_NICKNAME);
        // If no nickname is saved, the label shows '游客'. Below, a uid of 0 or less shows '未登录',
        // and uid 1024 shows 'ID：1024'.
        mNicknameTv.setText(StringUtilMy.stringAvalable(nickname) ? nickname : "游客");
        int uid = HttpParamUtils.getUid(mActivity);
        mUidTv.setText(uid > 0 ? "ID：" + uid : "未登录");

        String avatar = PreferencesUtils.getStringSp(mActivity, Constants.SP_USERICON);
        // With no saved avatar the image is reset to the placeholder, so no earlier picture stays.
        if (StringUtilMy.stringAvalable(avatar)) {
            GlideLoadUtils.getInstance().glideCircleHeader(mActivity, avatar, mAvatarIv, R.drawable.placeholder);
        } else {
            mAvatarIv.setImageResource(R.drawable.placeholder);
        }

        String inviter = PreferencesUtils.getStringSp(mActivity, Constants.SP_INVITER);
        mInviterTv.setText(StringUtilMy.stringAvalable(inviter) ? inviter : "未填写");
        String mobile = PreferencesUtils.getStringSp(mActivity, Constants.SP_PHONE);
        mMobileTv.setText(StringUtilMy.stringAvalable(mobile) ? mobile : "未绑定");

        // Shows the last totals kept in AdConfigUtil; getMineGold() updates them.
        showGold(AdConfigUtil.myGoldAllNum, AdConfigUtil.myGoldTodayNum);
    }

    private void showGold(int credits, int todayCoin) {
        mGoldTv.setText(String.valueOf(credits));
        // For example, todayCoin 35 shows '今日赚取 35'.
        mTodayCoinTv.setText("今日赚取 " + todayCoin);
    }

    private void getMineGold() {
        // No request is made without an activity or a uid above 0, so a guest keeps the cached
        // totals.
        if (mActivity == null || HttpParamUtils.getUid(mActivity) <= 0) {
            return;
        }
        PostRequest postRequest = OkNetUtils.getBasePostRequest(mActivity, Constants.MINE_GOLD_URL);
        postRequest.execute(new NormalTypeCallback<MineGoldBean>(MineGoldBean.class) {
            @Override
            public void onSuccess(Response<MineGoldBean> response) {
                try {
                    MineGoldBean mineGoldBean = response.body();
                    // Only status 1 with data counts; any other reply leaves the totals and labels
                    // as they were.
                    if (mineGoldBean != null && mineGoldBean.getStatus() == 1) {
                        MineGoldBean.DataBean dataBean = mineGoldBean.getData();
                        if (dataBean != null) {
                            // The totals are stored before the view check, so they are kept for
                            // the next showUserInfo() even if the views are gone.
                            AdConfigUtil.myGoldAllNum = dataBean.getCredits();
                            AdConfigUtil.myGoldTodayNum = dataBean.getTodaycoin();
                            // The reply can arrive after the views are destroyed, so the labels
                            // are only updated when mContentView still exists.
                            if (mContentView != null) {
                                showGold(dataBean.getCredits(), dataBean.getTodaycoin());
                            }
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(Response<MineGoldBean> response) {
                super.onError(response);
                LogUtil.e("MineFragment mycenter error");
            }
        });
    }

    @Override
    public void onClick(View v) {
        // A tap that the time gate rejects is ignored.
        if (!Utils.isTimeEnabled()) {
            return;
        }
        switch (v.getId()) {
            case R.id.ll_mine_gold:
            case R.id.ll_mine_my_gold:
                startActivity(MyGoldActivity.class);
                break;
            case R.id.ll_mine_tx_record:
                startActivity(TxRecordActivity.class);
                break;
            case R.id.ll_mine_reward_record:
                startActivity(RewardRecordActivity.class);
                break;
            case R.id.ll_mine_inviter:
                // A saved inviter code is only shown, not edited; without one, the fill screen
                // opens.
                String inviter = PreferencesUtils.getStringSp(mActivity, Constants.SP_INVITER);
                if (StringUtilMy.stringAvalable(inviter)) {
                    ToastUtils.show(mActivity, "已填写邀请人：" + inviter);
                } else {
                    startActivity(FillRecCodeActivity.class);
                }
                break;
            case R.id.ll_mine_mobile:
                // A number is bound once, then changed.
                String mobile = PreferencesUtils.getStringSp(mActivity, Constants.SP_PHONE);
                // A saved number opens FillMobileActivity; no number opens BindMobileActivity.
                startActivity(StringUtilMy.stringAvalable(mobile) ? FillMobileActivity.class : BindMobileActivity.class);
                break;
            case R.id.ll_mine_about:
                startActivity(AboutAct.class);
                break;
        }
    }
}
