/*
 * Lists tasks supplied by the Moku SDK, showing icon, name, a category label and a reward line.
 * Tapping a row opens the SDK's detail screen for that task. The category codes hp, keyword,
 * comment and cpa map to fixed labels for screenshot, keyword, comment and monitored tasks, and
 * any other code is shown as it is. Failures while formatting the reward or opening the detail
 * screen are printed rather than thrown.
 */
package com.miberen.bbdb.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.fendasz.moku.planet.helper.MokuHelper;
import com.fendasz.moku.planet.source.bean.ClientSampleTaskData;
import com.peldevo.taskcenter.weight.AnimTextView;
import com.bumptech.glide.Glide;
import com.miberen.bbdb.R;
import com.miberen.bbdb.util.GlideLoadUtils;
import com.miberen.bbdb.util.StringUtilMy;

import java.util.List;

public class MoguTaskAdapter extends RecyclerView.Adapter<MoguTaskAdapter.ViewHolder> {
    private Activity activity;
    private List<ClientSampleTaskData> list;

    public MoguTaskAdapter(Activity activity, List<ClientSampleTaskData> list){
        this.activity = activity;
        this.list = list;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(activity).inflate(R.layout.item_mogutask, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull final ViewHolder holder, int position) {
        final ClientSampleTaskData data = list.get(position);
        String icon = data.getIcon();
        // An icon is loaded only when stringAvalable accepts it. Otherwise the recycled ImageView
        // is reset to the placeholder.
        if(StringUtilMy.stringAvalable(icon)) {
            GlideLoadUtils.getInstance().glideLoad(activity, icon, holder.task_icon);
        } else {
            // Clearing cancels any pending Glide load on this recycled view, so a late image for
            // the previous task cannot overwrite the placeholder.
            Glide.with(activity).clear(holder.task_icon);
            holder.task_icon.setImageResource(R.drawable.placeholder);
        }
        holder.task_title.setText(data.getShowName()+"");
        String classify = data.getClassify();
        if ("hp".equals(classify)) {
            holder.task_desc.setText("截图类任务");
        } else if ("keyword".equals(classify)) {
            holder.task_desc.setText("关键词任务");
        } else if ("comment".equals(classify)) {
            holder.task_desc.setText("评论任务");
        } else if ("cpa".equals(classify)) {
            holder.task_desc.setText("监听类任务");
        }else {
            // An unknown code is shown raw, and a null code shows as the text "null".
            holder.task_desc.setText(classify+"");
        }
        try {
            // The reward is truncated to an int, so a showMoney of 2.9 displays "2 " plus the
            // currency name.
            int reward = data.getShowMoney().intValue();
            holder.btn_play.setText(reward + " " + data.getCybermoneyName() + "");
        } catch (Exception e) {
            e.printStackTrace();
            // If the conversion throws, for example on a null amount, the raw value is shown
            // instead, so the row still gets some text.
            holder.btn_play.setText(data.getShowMoney() + " " + data.getCybermoneyName() + "");
        }
        // Only the inner layout is clickable, not the whole item view.
        holder.item_layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    // An error while reading the id or opening the SDK screen is printed and the
                    // tap does nothing.
                    int showId = data.getTaskDataId();
                    MokuHelper.startMokuDetailActivity(activity, showId);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    class ViewHolder extends RecyclerView.ViewHolder{

        private LinearLayout item_layout;
        private ImageView task_icon;
        private TextView task_title;
        private TextView task_desc;
        private AnimTextView btn_play;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            item_layout = itemView.findViewById(R.id.item_layout);
            task_icon = itemView.findViewById(R.id.task_icon);
            task_title = itemView.findViewById(R.id.task_title);
            task_desc = itemView.findViewById(R.id.task_desc);
            btn_play = itemView.findViewById(R.id.btn_play);
        }
    }
}
