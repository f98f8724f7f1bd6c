/*
 * Binds a list of rank entries to RecyclerView rows, each showing a place marker and a circular
 * avatar. Positions 0 to 2 show a medal image and hide the number text. Every later position shows
 * its one-based place as text. The list is kept by reference, so the caller's later changes to it
 * show up after a notify call.
 */
package com.miberen.bbdb.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.miberen.bbdb.R;
import com.miberen.bbdb.model.HomeBean;
import com.miberen.bbdb.util.GlideLoadUtils;

import java.util.List;

public class HomeRankAdapter extends RecyclerView.Adapter<HomeRankAdapter.ViewHolder> {

    private Activity activity;
    private List<HomeBean.DataBean.RankBean> list;

    public HomeRankAdapter(Activity activity, List<HomeBean.DataBean.RankBean> list) {
        this.activity = activity;
        this.list = list;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(activity).inflate(R.layout.item_home_rank_view,parent,false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        HomeBean.DataBean.RankBean rankBean = list.get(position);
        // Both views are set in every branch because holders are recycled, and a row that once
        // showed a medal may be rebound as a numbered row.
        if(position==0){
            holder.itemRankIv.setVisibility(View.VISIBLE);
            holder.itemRankTv.setVisibility(View.GONE);
            holder.itemRankIv.setImageResource(R.drawable.home_rank_1);
        }else if(position==1){
            holder.itemRankIv.setVisibility(View.VISIBLE);
            holder.itemRankTv.setVisibility(View.GONE);
            holder.itemRankIv.setImageResource(R.drawable.home_rank_2);
        }else if(position==2){
            holder.itemRankIv.setVisibility(View.VISIBLE);
            holder.itemRankTv.setVisibility(View.GONE);
            holder.itemRankIv.setImageResource(R.drawable.home_rank_3);
        }else {
            holder.itemRankIv.setVisibility(View.GONE);
            holder.itemRankTv.setVisibility(View.VISIBLE);
            // The place shown is one more than the position, so position 3 shows "4".
            holder.itemRankTv.setText(String.valueOf(position + 1));
        }
        // The avatar is loaded as a circle, with the grey default drawable used for a missing or
        // failed image.
        GlideLoadUtils.getInstance().glideCircleHeader(activity,rankBean.getAvatar(),holder.itemHeaderIv,R.drawable.icon_default_gary);
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    /**
     * Looks up the three child views once per inflated row, so binding does not search the view
     * tree again.
     */
    class ViewHolder extends RecyclerView.ViewHolder{

        private ImageView itemRankIv;
        private TextView itemRankTv;
        private ImageView itemHeaderIv;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            itemRankIv = itemView.findViewById(R.id.item_rank_iv);
            itemRankTv = itemView.findViewById(R.id.item_rank_tv);
            itemHeaderIv = itemView.findViewById(R.id.item_header_iv);
        }
    }
}
