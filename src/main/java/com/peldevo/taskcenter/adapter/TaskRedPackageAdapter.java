/*
 * Shows a row of red-packet tiles, each with a cooldown timer and a progress bar. Each tile is
 * either ready, with a full image and no timer, or cooling down, with a closed image and a running
 * countdown. A tap on a ready tile starts a full cooldown, records its end time in cooldownEnds
 * and notifies the OnInviteListener. The next bind reads cooldownEnds first, so a cooldown started
 * locally survives rebinds and recycling even when the bean's remaining time is stale.
 */
package com.peldevo.taskcenter.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import cn.iwgang.countdownview.CountdownView;

import com.ljy.ttmt.R;
import com.miberen.bbdb.model.TaskCenterBean.TaskDataBean.HongbaosBean;
import com.miberen.bbdb.widget.ZzHorizontalProgressBar;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class TaskRedPackageAdapter extends RecyclerView.Adapter<TaskRedPackageAdapter.ViewHolder> {

    private Activity activity;
    private List<HongbaosBean> list;
    private int guest;
    // End time in ms of cooldowns started by a tap, keyed by item id.
    private final Map<Integer, Long> cooldownEnds = new HashMap<>();

    public TaskRedPackageAdapter(Activity activity, List<HongbaosBean> list,int guest) {
        this.activity = activity;
        this.list = list;
        this.guest = guest;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(activity).inflate(R.layout.item_home_redpackage_view, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        HongbaosBean bean = list.get(position);
        int now_cdtime = bean.getNow_cdtime();
        // A local cooldown that is still running overrides the bean's remaining seconds. If it has
        // run out, the bean's own value stays.
        Long cooldownEnd = cooldownEnds.get(bean.getItemid());
        if (cooldownEnd != null) {
            long leftMs = cooldownEnd - System.currentTimeMillis();
            if (leftMs > 0) {
                // Rounds up to whole seconds, so a partly elapsed second still counts: 1500 ms
                // left gives (1500 + 999) / 1000 = 2 s, and 1 ms left gives 1 s.
                now_cdtime = (int) ((leftMs + 999) / 1000);
            }
        }
        final int maxcdtime = bean.getCdtime();
        holder.itemRushPb.setMax(maxcdtime);
        holder.itemRushPb.setProgress(now_cdtime);

        // Zero means ready, so the tile is marked invitable here. This is the only place besides
        // onEnd that re-enables a tap.
        if(now_cdtime==0){
            holder.itemTimerCv.setVisibility(View.GONE);
            holder.itemRushPb.setVisibility(View.GONE);
            bean.setCanInvite(true);
            holder.itemBgIv.setImageResource(R.drawable.tiny_red_pack_fulled);
        }else if(now_cdtime>0){
            holder.itemTimerCv.setVisibility(View.VISIBLE);
            holder.itemRushPb.setVisibility(View.VISIBLE);
            // Restarts the countdown from the computed seconds in milliseconds. A recycled holder
            // therefore picks up this item's time, not the previous one's.
            holder.itemTimerCv.start(now_cdtime*1000);
            holder.itemBgIv.setImageResource(R.drawable.tiny_red_pack_un_open);
        }
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Taps while cooling down are ignored. The flag lives on the bean, so it holds
                // across rebinds of the same item.
                if(bean.isCanInvite()){
                    holder.itemRushPb.setVisibility(View.VISIBLE);
                    holder.itemTimerCv.setVisibility(View.VISIBLE);
                    holder.itemBgIv.setImageResource(R.drawable.tiny_red_pack_un_open);
                    holder.itemRushPb.setProgress(0);
                    holder.itemTimerCv.start(maxcdtime*1000);
                    // Stores the wall-clock end time so that onBindViewHolder can recompute the
                    // remaining seconds. The 1000L keeps the product in long arithmetic.
                    cooldownEnds.put(bean.getItemid(), System.currentTimeMillis() + maxcdtime * 1000L);
                    // Cleared before the callback, so a second tap during the callback cannot
                    // start another cooldown.
                    bean.setCanInvite(false);
                    if (listener != null) {
                        listener.onInvite(bean.getItemid());
                    }
                }

            }
        });
        // Set on each bind, so the listener always closes over the current bean and holder.
        holder.itemTimerCv.setOnCountdownEndListener(new CountdownView.OnCountdownEndListener() {
            @Override
            public void onEnd(CountdownView cv) {
                holder.itemTimerCv.setVisibility(View.GONE);
                holder.itemRushPb.setVisibility(View.GONE);
                holder.itemBgIv.setImageResource(R.drawable.tiny_red_pack_fulled);
                bean.setCanInvite(true);
            }

            @Override
            public void onPregress(int i) {
                // Turns the countdown's reported value into bar progress against maxcdtime. For
                // example, with maxcdtime 60, a value of 45 gives progress 15.
                holder.itemRushPb.setProgress(maxcdtime-i);
            }
        });
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    class ViewHolder extends RecyclerView.ViewHolder {
        private CountdownView itemTimerCv;
        private ZzHorizontalProgressBar itemRushPb;
        private ImageView itemBgIv;

        public ViewHolder(View view) {
            super(view);
            itemTimerCv = view.findViewById(R.id.item_timer_cv);
            itemRushPb = view.findViewById(R.id.item_rush_pb);
            itemBgIv = view.findViewById(R.id.item_bg_iv);
        }
    }

    /**
     * Optional. onClick checks it for null before calling it.
     */
    private OnInviteListener listener;

    public void setOnInviteListener(OnInviteListener listener) {
        this.listener = listener;
    }

    public interface OnInviteListener {
        void onInvite(int itemId);
    }
}
