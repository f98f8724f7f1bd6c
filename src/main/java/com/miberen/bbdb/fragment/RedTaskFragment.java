/*
 * Shows a list of tasks fetched from the server, each row with an icon, title, subtitle, optional
 * count badge and an action button whose look and behaviour come from the row's data. getRedTask
 * posts to the task endpoint; on status 1 it stores the exchange limit and balance in fields, then
 * either installs a new RedTaskAdapter or shows the empty stub. Clicking a row with action 8 opens
 * GoldExchangeDialog with those stored fields, action 9 runs showVideoAdNew, and any other action
 * is passed to CommonClickUtils. The video path ends in addDuobaoCount, whose success refetches
 * the list and posts EventTypeInfo(3) on the default EventBus; incoming events of type 1 and 3
 * also refetch.
 */
package com.miberen.bbdb.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.lzy.okgo.model.Response;
import com.room.basemodel.base.BaseFragment;
import com.room.basemodel.baseutils.GsonUtils;
import com.room.basemodel.callback.NormalTypeCallback;
import com.miberen.bbdb.R;
import com.miberen.bbdb.adutil.ShowVideoUtil;
import com.miberen.bbdb.constant.Constant;
import com.miberen.bbdb.dialog.GoldExchangeDialog;
import com.miberen.bbdb.listener.EventTypeInfo;
import com.miberen.bbdb.listener.VideoAdListener;
import com.miberen.bbdb.model.NormalCallBack;
import com.miberen.bbdb.model.RedTaskBean;
import com.miberen.bbdb.util.CommonClickUtils;
import com.miberen.bbdb.util.GlideLoadUtils;
import com.miberen.bbdb.util.LogUtil;
import com.miberen.bbdb.util.OkNetUtils;
import com.miberen.bbdb.widget.RoundTextView;

import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 红包任务
 */
public class RedTaskFragment extends BaseFragment {
    private RecyclerView mRedTaskRv;
    private ViewStub mEmptyVs;
    /**
     * Stays null until setEmptyView first inflates mEmptyVs; a ViewStub can be inflated only once,
     * so every later call reuses this view.
     */
    private View mEmptyView;
    /**
     * Both values are set only by a successful getRedTask and are read when an action-8 row is
     * clicked, so they stay 0 until the first response arrives.
     */
    private int exchangeMax;//最大剩余次数
    private int myCredit;//总余额

    @Override
    protected void initView(ViewGroup view, Bundle savedInstanceState) {
        setContentView(R.layout.fragment_red_task,view);
        mRedTaskRv = getViewById(R.id.red_task_rv);
        mEmptyVs = getViewById(R.id.empty_vs);
        mRedTaskRv.setLayoutManager(new LinearLayoutManager(mActivity));
    }

    @Override
    protected void setListener() {

    }

    @Override
    protected void processLogic(Bundle savedInstanceState) {
        // Initial load; the RecyclerView has no adapter until this response succeeds with a
        // non-empty list.
        getRedTask();
    }

    @Override
    protected void onUserVisible() {

    }

    private void getRedTask(){
        OkNetUtils.getBasePostRequest(mActivity,"http://api.example/index.php/Index/duobao_task")
                .execute(new NormalTypeCallback<RedTaskBean>(RedTaskBean.class) {
                    @Override
                    public void onSuccess(Response<RedTaskBean> response) {
                        // A null body or a status other than 1 leaves the current list and empty
                        // view exactly as they were.
                        RedTaskBean body=response.body();
                        if(body!=null) {
                            LogUtil.e("兑换夺宝次数模板="+ GsonUtils.toJson(body));
                            if(body.getStatus()==1){
                                List<RedTaskBean.DuobaoTaskBean> list=body.getDuobao_task();
                                exchangeMax=body.getMax();
                                myCredit=body.getMycredit();
                                if(list!=null&&list.size()>0){
                                    // A new adapter is built on every successful fetch instead of
                                    // updating the old one, so each refresh replaces the whole
                                    // list.
                                    RedTaskAdapter adapter=new RedTaskAdapter(list);
                                    mRedTaskRv.setAdapter(adapter);
                                    // Hide the placeholder only if it was inflated earlier;
                                    // calling setEmptyView(false) first would inflate the stub
                                    // just to hide it.
                                    if(mEmptyView!=null){
                                        setEmptyView(false);
                                    }
                                }else{
                                    // An empty or missing task list shows the placeholder; any
                                    // adapter set by an earlier fetch is not removed.
                                    setEmptyView(true);
                                }
                            }
                        }
                    }
                });
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(EventTypeInfo event) {
        // Types 1 and 3 both just refetch the task list; every other type is ignored.
        switch (event.getType()) {
            case 1://刷新红包任务页面
                getRedTask();
                break;
            case 3://兑换宝箱次数
                getRedTask();
                break;
        }
    }

    public void setEmptyView(boolean isShow) {
        if (mEmptyView == null) {
            // Inflating replaces the stub in the view hierarchy, which is why the result is kept
            // and inflate is never called a second time.
            mEmptyView = mEmptyVs.inflate();
            TextView mEmptyTv = mEmptyView.findViewById(R.id.empty_tv);
            mEmptyTv.setText("暂无任务");
        }
        mEmptyView.setVisibility(isShow ? View.VISIBLE : View.GONE);
    }

    private void showCsjVideoAd() {
        showVideoAdNew(mActivity);
    }

    /**
     * Asks the server to credit a count; on status 1 it refreshes this list and broadcasts type 3,
     * which RedTaskRecordFragment's onEvent handles by reloading its first page.
     */
    private void addDuobaoCount(){
        OkNetUtils.getBasePostRequest(mActivity,"http://api.example/index.php/Duobao/adfun")
                .execute(new NormalTypeCallback<NormalCallBack>(NormalCallBack.class) {
                    @Override
                    public void onSuccess(Response<NormalCallBack> response) {
                        NormalCallBack body=response.body();
                        if(body!=null) {
                            if(body.getStatus()==1){
                                getRedTask();
                                EventBus.getDefault().post(new EventTypeInfo(3));//兑换宝箱次数
                            }else{
                                // Any non-1 status shows the server's message and changes nothing
                                // else.
                                ToastShort(body.getMsg());
                            }
                        }
                    }
                });
    }

    /**
     * 视频广告关闭回调
     */
    public void videoCloseCallback() {
        try {
            // Exceptions thrown while starting the request are printed and swallowed, so the ad
            // flow does not crash the fragment.
            addDuobaoCount();
        }catch ( Exception e){
            e.printStackTrace();
        }
    }


    /**
     * 显示视频广告
     */
    public void showVideoAdNew(Activity context) {
        try {
            // An index of 0 skips the ad and credits straight away; any other value shows a video
            // through ShowVideoUtil.
            int index = Constant.getAdIndex(getActivity(), "video");
            LogUtil.e("index="+index);
            if (index == 0) {
                videoCloseCallback();
            } else {
                ShowVideoUtil showVideoUtil = new ShowVideoUtil(context, 5);
                showVideoUtil.setVideoAdListener(new VideoAdListener() {
                    @Override
                    public void videoComplete() {
                    }

                    @Override
                    public void videoClose() {
                        LogUtil.e("ttvideoClose");
                        // Only the close callback leads to addDuobaoCount; the complete and reward
                        // callbacks are empty, so closing the ad is what triggers the credit.
                        videoCloseCallback();
                    }

                    @Override
                    public void videoReward() {

                    }

                    @Override
                    public void loadFail() {

                    }

                    @Override
                    public void loadSuccess() {

                    }

                    @Override
                    public void onAdShow() {

                    }

                    @Override
                    public void onAdClick() {

                    }
                });
                showVideoUtil.showVideoAd();
            }
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * Keeps the list it is given and never changes it; refreshed data arrives as a new adapter
     * instance.
     */
    class  RedTaskAdapter extends RecyclerView.Adapter<RedTaskAdapter.ViewHolder>{
        private List<RedTaskBean.DuobaoTaskBean> list;
        public RedTaskAdapter(List<RedTaskBean.DuobaoTaskBean> list) {
            this.list=list;
        }

        @Override
        public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View itemView= LayoutInflater.from(mActivity).inflate(R.layout.item_red_task_view,parent,false);
            return new RedTaskAdapter.ViewHolder(itemView);
        }

        @Override
        public void onBindViewHolder(RedTaskAdapter.ViewHolder holder, int position) {
            final RedTaskBean.DuobaoTaskBean bean=list.get(position);
            GlideLoadUtils.getInstance().glideCircleHeader(mActivity,bean.getImg(),holder.itemIconIv,R.drawable.icon_default_gary);
            holder.itemTitleTv.setText(bean.getTitle());
            holder.itemSubTitleTv.setText(bean.getTxt());
            String countData=bean.getNum();

            // A null or empty num hides the badge; the other branch must set VISIBLE again because
            // a recycled holder keeps the previous row's visibility.
            if(TextUtils.isEmpty(countData)){
                holder.itemCountRtv.setVisibility(View.GONE);
            }else{
                holder.itemCountRtv.setText(countData);
                holder.itemCountRtv.setVisibility(View.VISIBLE);
            }
            String btnTxt=bean.getBtn_txt();
            // "&" in the button text marks a line break, e.g. "a&b" is shown on two lines.
            if(btnTxt.contains("&")){
                btnTxt=btnTxt.replace("&","\n");
            }
            holder.itemDoingTv.setText(btnTxt);
            // Enabled state and background are set in both branches so a recycled holder never
            // keeps another row's state.
            if(bean.getClick()==1){//1为可点击,0为灰色不可点击
                holder.itemDoingTv.setEnabled(true);
                holder.itemDoingTv.setBackground(getResources().getDrawable(R.drawable.bg_task_normal_btn));
            }else{
                holder.itemDoingTv.setEnabled(false);
                holder.itemDoingTv.setBackground(getResources().getDrawable(R.drawable.bg_gary_btn));
            }
            // The listener captures this row's bean; a disabled button does not receive clicks, so
            // only rows with click == 1 reach it.
            holder.itemDoingTv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if(bean.getAction()==8){//8为兑换，跳转兑换弹框
                        // Uses exchangeMax and myCredit from the latest successful getRedTask
                        // response.
                        GoldExchangeDialog dialog=new GoldExchangeDialog(mActivity,exchangeMax,myCredit);
                        dialog.createDialog().show();
                    }else if(bean.getAction()==9){//9为看广告领取奖励，直接走广告
                            showCsjVideoAd();
                    }else{
                        CommonClickUtils.itemCommonClick(mActivity,bean.getAction(),bean.getActionvalue());
                    }
                }
            });
        }

        @Override
        public int getItemCount() {
            return list.size();
        }

        class ViewHolder extends RecyclerView.ViewHolder{
            private ImageView itemIconIv;
            private TextView itemTitleTv;
            private TextView itemSubTitleTv;
            private RoundTextView itemCountRtv;
            private TextView itemDoingTv;

            public ViewHolder(View itemView) {
                super(itemView);
                itemIconIv=itemView.findViewById(R.id.item_icon_iv);
                itemTitleTv=itemView.findViewById(R.id.item_title_tv);
                itemSubTitleTv=itemView.findViewById(R.id.item_subtitle_tv);
                itemCountRtv=itemView.findViewById(R.id.item_count_rtv);
                itemDoingTv=itemView.findViewById(R.id.item_doing_tv);

            }
        }
    }

}
