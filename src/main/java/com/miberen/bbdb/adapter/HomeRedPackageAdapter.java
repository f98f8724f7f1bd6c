/*
 * Shows red-packet items, each with a cooldown countdown and progress bar, followed by a final
 * item that acts as an invite entry. On bind, the seconds left come from a locally recorded end
 * time in claimEnds, keyed by item id, while one is still in the future, and otherwise from the
 * bean's now_cdtime. Tapping a ready item restarts its full cooldown, records the new end time,
 * clears its canInvite flag and reports the item id to OnInviteListener. The countdown's end
 * callback sets the flag again. The last position always shows the share image. When tapped, it
 * opens WxLoginActivity if guest is 1 and a web page otherwise.
 */
package com.miberen.bbdb.adapter;

import android.app.Activity;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import cn.iwgang.countdownview.CountdownView;

import com.miberen.bbdb.R;
import com.miberen.bbdb.activity.WxLoginActivity;
import com.miberen.bbdb.model.HomeBean;
import com.miberen.bbdb.util.HttpParamUtils;
import com.miberen.bbdb.util.Utils;
import com.miberen.bbdb.widget.ZzHorizontalProgressBar;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class HomeRedPackageAdapter extends RecyclerView.Adapter<HomeRedPackageAdapter.ViewHolder>{

    private Activity activity;
    private List<HomeBean.DataBean.HongbaosBean> list;
    private int guest;
    /**
     * Wall-clock end times in milliseconds for cooldowns started by taps in this adapter. Entries
     * are never removed, and once past they are simply ignored by the check on the next bind.
     */
    private final Map<Integer, Long> claimEnds = new HashMap<>();


    public HomeRedPackageAdapter(Activity activity, List<HomeBean.DataBean.HongbaosBean> list, int guest) {
        this.activity = activity;
        this.list = list;
        this.guest = guest;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(activity).inflate(R.layout.item_home_redpackage_view,parent,false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull final ViewHolder holder, final int position) {
        final HomeBean.DataBean.HongbaosBean hongbaosBean = list.get(position);
        Long claimEnd = claimEnds.get(hongbaosBean.getItemid());
        // A missing entry gives 0 and an expired entry gives a negative value, and in both cases
        // the server value below is used instead.
        long claimLeft = claimEnd == null ? 0 : claimEnd - System.currentTimeMillis();
        // Milliseconds left are rounded up to whole seconds: 1500 ms gives (1500 + 999) / 1000 =
        // 2, so the timer does not reach 0 before the recorded end time.
        final int now_cdtime = claimLeft > 0 ? (int) ((claimLeft + 999) / 1000) : hongbaosBean.getNow_cdtime();
        final int maxcdtime = hongbaosBean.getCdtime();

        holder.itemRushPb.setMax(maxcdtime);
        // The bar counts elapsed seconds: with cdtime 60 and 45 seconds left, progress is 15 of
        // 60.
        holder.itemRushPb.setProgress(maxcdtime - now_cdtime);
        // A negative now_cdtime matches neither branch, so the timer, bar and image keep whatever
        // state this holder had from its previous binding.
        if(now_cdtime==0){
            //可以点击领取
            holder.itemTimerCv.setVisibility(View.GONE);
            holder.itemRushPb.setVisibility(View.GONE);
            hongbaosBean.setCanInvite(true);
            holder.itemBgIv.setImageResource(R.drawable.tiny_red_pack_fulled);
        }else if(now_cdtime>0){
            //继续计时
            holder.itemTimerCv.setVisibility(View.VISIBLE);
            holder.itemRushPb.setVisibility(View.VISIBLE);
            // The countdown is given milliseconds, hence the multiplication by 1000.
            holder.itemTimerCv.start(now_cdtime*1000);
            holder.itemBgIv.setImageResource(R.drawable.tiny_red_pack_un_open);
        }
        // The share image replaces the image set above, but the timer and bar visibility still
        // follow the cooldown branch.
        if(position == list.size()-1){
            holder.itemBgIv.setImageResource(R.drawable.tiny_red_pack_share);
        }

        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The handler captures the position and bean from this bind, and a rebind installs
                // a new handler.
                if(position==list.size()-1){
                    if(guest==1){
                        Intent intent = new Intent(activity,WxLoginActivity.class);
                        activity.startActivity(intent);
                        activity.overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
                    }else {
                        Utils.gotoNoHeaderWebActivity(activity, String.format("http://invite.example/index.php/Invitenew/index?b=%s", HttpParamUtils.initCommonParam(activity)),false);
                    }
                }else {
                    // Only a ready item responds. Taps during a cooldown do nothing.
                    if(hongbaosBean.isCanInvite()){
                        holder.itemRushPb.setVisibility(View.VISIBLE);
                        holder.itemTimerCv.setVisibility(View.VISIBLE);
                        holder.itemBgIv.setImageResource(R.drawable.tiny_red_pack_un_open);
                        holder.itemRushPb.setProgress(0);
                        holder.itemTimerCv.start(maxcdtime*1000);
                        hongbaosBean.setCanInvite(false);
                        // The 1000L keeps this sum in long arithmetic. The stored end time is what
                        // lets a recycled or rebound row resume the same countdown.
                        claimEnds.put(hongbaosBean.getItemid(), System.currentTimeMillis() + maxcdtime * 1000L);
                        if(listener!=null){
                            listener.onInvite(hongbaosBean.getItemid());
                        }
                    }
                }

            }
        });

        // The end callback only flips the bean's flag and the views. claimEnds keeps the expired
        // entry, which the next bind skips because no time is left.
        holder.itemTimerCv.setOnCountdownEndListener(new CountdownView.OnCountdownEndListener() {
            @Override
            public void onEnd(CountdownView cv) {
                holder.itemTimerCv.setVisibility(View.GONE);
                holder.itemRushPb.setVisibility(View.GONE);
                holder.itemBgIv.setImageResource(R.drawable.tiny_red_pack_fulled);
                hongbaosBean.setCanInvite(true);
            }

            @Override
            public void onPregress(int time) {
                // Progress is cdtime minus the reported time, the same elapsed scale that was set
                // on bind.
                holder.itemRushPb.setProgress(maxcdtime-time);
            }
        });

    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    class ViewHolder extends RecyclerView.ViewHolder{

        private CountdownView itemTimerCv;
        private ZzHorizontalProgressBar itemRushPb;
        private ImageView itemBgIv;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            itemTimerCv = itemView.findViewById(R.id.item_timer_cv);
            itemRushPb = itemView.findViewById(R.id.item_rush_pb);
            itemBgIv = itemView.findViewById(R.id.item_bg_iv);
        }
    }

    /**
     * 点击回调
     */
    private OnInviteListener listener;

    public interface OnInviteListener{
        void onInvite(int id);
    }

    /**
     * The click handler reads the field at tap time, so a listener set after binding still takes
     * effect.
     */
    public void setOnInviteListener(OnInviteListener listener){
        this.listener = listener;
    }

}
