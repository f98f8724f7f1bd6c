/*
 * Shows a top-anchored dialog that lists answer-count reward milestones fetched from the server
 * and lets the user claim a finished one, which then plays a rewarded video ad. createDialog must
 * run first: it inflates the layout, builds a second themed instance to display it, and starts the
 * list request. The outer instance keeps all working state: the views, the adapter and the values
 * of the tapped row. Claiming a row stores that row's values, posts them to the claim endpoint,
 * and on success plays the video; when the video closes, that row is removed and a toast reports
 * the gold.
 */
package com.miberen.bbdb.dialog;

import android.app.Activity;
import android.content.Context;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bytedance.sdk.openadsdk.TTAdNative;
import com.lzy.okgo.model.Response;
import com.lzy.okgo.request.PostRequest;
import com.room.basemodel.baseutils.ToastUtils;
import com.room.basemodel.callback.NormalTypeCallback;
import com.miberen.bbdb.R;
import com.miberen.bbdb.adutil.ShowVideoUtil;
import com.miberen.bbdb.adutil.TTAdManagerHolder;
import com.miberen.bbdb.listener.VideoAdListener;
import com.miberen.bbdb.model.IdiomExtraRewardBean;
import com.miberen.bbdb.model.NormalCallBack;
import com.miberen.bbdb.util.LogUtil;
import com.miberen.bbdb.util.OkNetUtils;
import com.miberen.bbdb.util.Utils;
import com.miberen.bbdb.widget.RoundTextView;
import com.miberen.bbdb.widget.ZzHorizontalProgressBar;

import java.util.List;

public class IdiomExtraRewardDialog extends BaseDialog {
    private Activity activity;
    private IdiomExtraRewardDialog dialog;
    private OnRefreshListener listener;
    private RecyclerView mRewardRv;
    private RewardAdapter adapter;
    private List<IdiomExtraRewardBean.ListBean> list;
    /**
     * Passed in by the caller and formatted into the header text as given, with no parsing.
     */
    private String currectNum;
    /**
     * Set from the tapped row just before receiveReward. index and gold are read again in
     * videoCloseCallback, and level and task_id are sent as request parameters.
     */
    private int index;
    private int level;
    private int gold;
    private int task_id;

    private TTAdNative mTTAdNative;

    public IdiomExtraRewardDialog(Activity activity,String currectNum) {
        super(activity);
        this.activity=activity;
        this.currectNum=currectNum;
    }

    /**
     * Used for the displayed instance built in createDialog. activity and currectNum stay null
     * here, so createDialog must never be called on an instance made this way.
     */
    public IdiomExtraRewardDialog(Context context, int theme) {
        super(context, theme);
    }

    public IdiomExtraRewardDialog createDialog(){
        WindowManager windowManager = (WindowManager) activity.getSystemService(Context.WINDOW_SERVICE);
        WindowManager.LayoutParams lp;
        Window window = this.getWindow();
        Display display = windowManager.getDefaultDisplay();
        int width = display.getWidth();
        int height = windowManager.getDefaultDisplay().getHeight();
        lp = window.getAttributes();
        // Integer math sizes the window to a fraction of the screen, e.g. a 1080x2340 display
        // gives 1080*6/7 = 925 wide and 2340*9/10 = 2106 high.
        lp.width = width * 6 / 7;
        lp.height = height * 9/10;
        LayoutInflater inflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View contentView = inflater.inflate(R.layout.dialog_idiom_extra_reward, null);
        RoundTextView exitRtv=contentView.findViewById(R.id.exit_rtv);
        TextView quesNumTv=contentView.findViewById(R.id.ques_num_tv);
        mRewardRv =contentView.findViewById(R.id.reward_rv);
        quesNumTv.setText(String.format("当前累计答对题目数：%s题",currectNum));
        mRewardRv.setLayoutManager(new LinearLayoutManager(activity));
        exitRtv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The exit button does nothing unless Utils.isTimeEnabled returns true. The
                // listener is told to refresh before the displayed dialog closes.
                if (Utils.isTimeEnabled()){
                    if (listener!=null)listener.doRefresh();
                    dialog.dismiss();
                }
            }
        });
        // From here on, dialog is the window the user sees, while this outer object only holds
        // state and callbacks.
        dialog=new IdiomExtraRewardDialog(activity,R.style.Dialog);
        dialog.addContentView(contentView, lp);
        dialog.getWindow().setGravity(Gravity.TOP);
        dialog.setCanceledOnTouchOutside(false);
        mTTAdNative = TTAdManagerHolder.get().createAdNative(activity);

        // The request runs asynchronously, so the dialog is returned and may be shown before the
        // list arrives and fills the RecyclerView.
        getExtraRewardList();
        return dialog;
    }

    /**
     * Sends the level and task_id stored by the last row tap. The row stays in the list until the
     * video closes, not when the server accepts the claim.
     */
    private void receiveReward(){
        PostRequest request =OkNetUtils.getBasePostRequest(activity, "http://api.example/index.php/bu/get_reward");
        request.params("level",level);
        request.params("task_id",task_id);
        request.execute(new NormalTypeCallback<NormalCallBack>(NormalCallBack.class) {
            @Override
            public void onSuccess(Response<NormalCallBack> response) {
                NormalCallBack data= response.body();
                // A status of 1 starts the video ad. Any other status shows the server's message,
                // and the row is left unchanged.
                if(data.getStatus()==1){
                    showVideoAdNew(activity);
                }else{
                    ToastUtils.toastCustomMessage(data.getMsg());
                }
            }
        });
    }
    private void getExtraRewardList(){
        PostRequest request =OkNetUtils.getBasePostRequest(activity, "http://api.example/index.php/bu/reward_list");
        request.execute(new NormalTypeCallback<IdiomExtraRewardBean>(IdiomExtraRewardBean.class) {
            @Override
            public void onSuccess(Response<IdiomExtraRewardBean> response) {
                IdiomExtraRewardBean data = response.body();
                if (data != null) {
                    List<IdiomExtraRewardBean.ListBean> list=data.getList();
                    // A null body, a null list or an empty list leaves the RecyclerView without an
                    // adapter, so adapter stays null.
                    if (list!=null&&list.size()>0){
                        adapter =new RewardAdapter(list);
                        mRewardRv.setAdapter(adapter);
                    }
                }
            }
        });
    }
    public void setOnRefreshListener(OnRefreshListener listener){
        this.listener=listener;
    }
    public interface OnRefreshListener{
        void doRefresh();
    }
    /**
     * Binds each milestone to a row with a progress bar and a claim button. The button reacts only
     * for completed milestones.
     */
    class RewardAdapter extends RecyclerView.Adapter<RewardAdapter.ViewHolder>{
        private List<IdiomExtraRewardBean.ListBean> list;

        public RewardAdapter(List<IdiomExtraRewardBean.ListBean> list) {
            this.list = list;
        }
        public List<IdiomExtraRewardBean.ListBean> getList(){
            return list;
        }
        @NonNull
        @Override
        public RewardAdapter.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(activity).inflate(R.layout.item_idiom_reward_view, parent, false);
            return new RewardAdapter.ViewHolder(view);
        }

        @Override
        public void onBindViewHolder(@NonNull RewardAdapter.ViewHolder holder, int position) {
            IdiomExtraRewardBean.ListBean bean = list.get(position);
            // Status 1 shows a full bar and a red button. Any other status shows progress toward
            // the goal and a grey button.
            if (bean.getStatus() == 1) {
                holder.itemNumTv.setText("已完成");
                holder.itemSpeedRtv.setMax(100);
                holder.itemSpeedRtv.setProgress(100);
                holder.itemReceiveRtv.getDelegate().setStrokeColor(ContextCompat.getColor(activity, R.color.red_FF0036));
                holder.itemReceiveRtv.setTextColor(ContextCompat.getColor(activity, R.color.red_FF0036));
            } else {
                holder.itemNumTv.setText(String.format("再答对%s题", bean.getLimit()));
                holder.itemSpeedRtv.setMax(bean.getMax_limit());
                // The bar shows how many answers are already done, e.g. max_limit 10 and limit 3
                // gives progress 7 of 10 with the text asking for 3 more.
                holder.itemSpeedRtv.setProgress(bean.getMax_limit()-bean.getLimit());
                holder.itemReceiveRtv.getDelegate().setStrokeColor(ContextCompat.getColor(activity, R.color.gray_cc));
                holder.itemReceiveRtv.setTextColor(ContextCompat.getColor(activity, R.color.gray_cc));
            }
            holder.itemGoldTv.setText(String.format("+%s", bean.getReward_gold()));
            holder.itemReceiveRtv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
              // position is captured when the row is bound, so the list must be rebound after any
              // removal for later rows to store the right index.
              if (bean.getStatus()==1){
                  index=position;
                  level=bean.getLevel();
                  gold=bean.getReward_gold();
                  task_id=bean.getTask_id();
                  receiveReward();
              }
                }
            });

        }

        @Override
        public int getItemCount() {
            return list.size();
        }

        class ViewHolder extends RecyclerView.ViewHolder{
            private TextView itemNumTv,itemGoldTv;
            private RoundTextView itemReceiveRtv;
            private ZzHorizontalProgressBar itemSpeedRtv;

            public ViewHolder(@NonNull View itemView) {
                super(itemView);
                itemNumTv= itemView.findViewById(R.id.item_num_tv);
                itemGoldTv= itemView.findViewById(R.id.item_gold_tv);
                itemReceiveRtv= itemView.findViewById(R.id.item_receive_rtv);
                itemSpeedRtv= itemView.findViewById(R.id.item_speed_pb);

            }
        }
    }


    /**
     * Removes the claimed row by its stored index. Because notifyDataSetChanged rebinds every row,
     * each click handler captures its new position. The catch covers a null adapter or an
     * out-of-range index, in which case no toast appears.
     */
    public void videoCloseCallback() {
        try {
            adapter.getList().remove(index);
            adapter.notifyDataSetChanged();
            ToastUtils.showShort(activity,String.format("%s金币领取成功",gold));
        }catch (Exception e){
            e.printStackTrace();
        }
    }
    /**
     * No action runs when playback completes; only the close event changes the list.
     */
    public void videoCompleteCallBack() {

    }

    /**
     * No action runs on the reward event either.
     */
    private void videoRewardCallback() {

    }
    /**
     * Of the listener events, only videoClose changes state. A load failure does nothing, so the
     * claimed row stays listed. Any exception from setting up or showing the ad is printed and
     * swallowed.
     */
    public void showVideoAdNew(Activity activity) {
        try {
            ShowVideoUtil util = new ShowVideoUtil(activity, 3);
            util.setVideoAdListener(new VideoAdListener() {
                @Override
                public void loadSuccess() {

                }

                @Override
                public void loadFail() {

                }

                @Override
                public void videoReward() {
                    videoRewardCallback();
                }

                @Override
                public void videoComplete() {
                    videoCompleteCallBack();
                }

                @Override
                public void videoClose() {
                    LogUtil.e("ttvideoClose");
                    videoCloseCallback();
                }

                @Override
                public void onAdShow() {

                }

                @Override
                public void onAdClick() {

                }
            });
            util.showVideoAd();
        }catch (Exception e){
            e.printStackTrace();
        }

    }

}
