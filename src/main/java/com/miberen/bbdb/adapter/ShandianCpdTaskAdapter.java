/*
 * Lists ShandianCpdListBean.AppList tasks in a RecyclerView, showing an icon, name, version and a
 * gold reward computed from the task's price. Tapping a row starts ShandianCPDDetailAct for a
 * result, passing the task's package name and the row position, with Constants.REQUEST_TASK as the
 * request code. The hosting Activity therefore receives the outcome in its onActivityResult. The
 * list is held by reference and read on every bind.
 */
package com.miberen.bbdb.adapter;

import android.app.Activity;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.peldevo.taskcenter.weight.AnimTextView;
import com.bumptech.glide.Glide;
import com.miberen.bbdb.constant.Constants;
import com.miberen.bbdb.R;
import com.miberen.bbdb.activity.ShandianCPDDetailAct;
import com.miberen.bbdb.model.ShandianCpdListBean;
import com.miberen.bbdb.util.GlideLoadUtils;
import com.miberen.bbdb.util.StringUtilMy;

import java.util.List;

public class ShandianCpdTaskAdapter extends RecyclerView.Adapter<ShandianCpdTaskAdapter.ViewHolder> {

    private Activity activity;
    private List<ShandianCpdListBean.AppList> list;

    public ShandianCpdTaskAdapter(Activity activity, List<ShandianCpdListBean.AppList> list) {
        this.activity = activity;
        this.list = list;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(activity).inflate(R.layout.item_mogutask, parent, false);
        ViewHolder holder = new ViewHolder(view);
        return holder;
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, final int position) {
        final ShandianCpdListBean.AppList bean = list.get(position);

        // The icon address is taken from getApkUrl; only values accepted by
        // StringUtilMy.stringAvalable are loaded, and anything else falls back to the placeholder.
        String apkUrl = bean.getApkUrl();
        if (StringUtilMy.stringAvalable(apkUrl)) {
            GlideLoadUtils.getInstance().glideLoad(activity, apkUrl, holder.task_icon);
        } else {
            // Clearing the view cancels any Glide request still pending from the entry this
            // recycled holder showed before, so that image cannot land on top of the placeholder.
            Glide.with(activity).clear(holder.task_icon);
            holder.task_icon.setImageResource(R.drawable.placeholder);
        }
        holder.task_title.setText("" + bean.getName());
        // The version label is plain concatenation, so a version name of 1.2 shows as 版本号：1.2.
        holder.task_desc.setText("版本号：" + bean.getVersionName());

        try {
            // Price is a string in yuan and is scaled by 1000 into gold, with the fraction
            // truncated: "0.5" gives 500 金币. If the price is null or unparsable, the exception is
            // caught and the button text is cleared.
            float price = Float.parseFloat(bean.getPrice());
            float gold = price * 1000;
            holder.btn_play.setText(((int) gold) + "金币");
        } catch (Exception e) {
            e.printStackTrace();
            holder.btn_play.setText("");
        }

        // bean and position are captured from this bind; the listener is replaced each time the
        // holder is rebound.
        holder.item_layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    Intent intent = new Intent(activity, ShandianCPDDetailAct.class);
                    intent.putExtra("packageName", bean.getPackageName());
                    intent.putExtra("position", position);
                    // startActivityForResult is called on the adapter's Activity, so the result
                    // goes back to that Activity; the catch covers failures such as the detail
                    // activity not being resolvable.
                    activity.startActivityForResult(intent, Constants.REQUEST_TASK);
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


    /**
     * btn_play is an AnimTextView; its text holds the gold reward, or is empty when the price
     * cannot be parsed.
     */
    class ViewHolder extends RecyclerView.ViewHolder {

        private LinearLayout item_layout;
        private ImageView task_icon;
        private TextView task_title;
        private TextView task_desc;
        private AnimTextView btn_play;

        public ViewHolder(View itemView) {
            super(itemView);

            item_layout = (LinearLayout) itemView.findViewById(R.id.item_layout);
            task_icon = (ImageView) itemView.findViewById(R.id.task_icon);
            task_title = (TextView) itemView.findViewById(R.id.task_title);
            task_desc = (TextView) itemView.findViewById(R.id.task_desc);
            btn_play = (AnimTextView) itemView.findViewById(R.id.btn_play);
        }
    }

}
