/*
 * Shows each game entry of a list as one rounded picture in a RecyclerView, with a placeholder
 * while it loads. A tap hands the entry's action and action value to
 * CommonClickUtils.itemCommonClick, together with the activity given at construction. The list is
 * kept by reference, so changes to it appear only after the caller notifies the adapter.
 */
package com.miberen.bbdb.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.miberen.bbdb.R;
import com.miberen.bbdb.model.HomeBean;
import com.miberen.bbdb.util.CommonClickUtils;
import com.miberen.bbdb.util.GlideLoadUtils;
import com.miberen.bbdb.util.Utils;

import java.util.List;

/**
 * Game entries of the treasure-hunt home: the entry's picture; a tap goes where its action points.
 */
public class HomeBannerAdapter extends RecyclerView.Adapter<HomeBannerAdapter.ViewHolder> {

    private Activity activity;
    private List<HomeBean.DataBean.GamesBean> list;

    public HomeBannerAdapter(Activity activity, List<HomeBean.DataBean.GamesBean> list) {
        this.activity = activity;
        this.list = list;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(activity).inflate(R.layout.item_home_banner_view, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        // bean is final so that the click listener below keeps the entry of this bind. A recycled
        // holder gets a new listener on its next bind, so a tap reaches the entry last bound.
        final HomeBean.DataBean.GamesBean bean = list.get(position);
        GlideLoadUtils.getInstance().glideLoadRound(activity, bean.getIcon(), holder.itemBannerIv, R.drawable.placeholder);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The tap is handled only when Utils.isTimeEnabled() returns true; otherwise it is
                // dropped.
                if (Utils.isTimeEnabled()) {
                    CommonClickUtils.itemCommonClick(activity, bean.getAction(), bean.getActionvalue());
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        // A null list shows no items instead of failing.
        return list == null ? 0 : list.size();
    }

    class ViewHolder extends RecyclerView.ViewHolder {

        private ImageView itemBannerIv;

        public ViewHolder(View itemView) {
            super(itemView);
            itemBannerIv = (ImageView) itemView.findViewById(R.id.item_banner_iv);
        }
    }
}
