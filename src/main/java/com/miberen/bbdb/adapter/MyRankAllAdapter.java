/*
 * Shows a ranking list of RanklistBean entries in a RecyclerView, one row per entry with its rank,
 * circular avatar, nickname, gold and draw count. The caller's list is held by reference, so the
 * row count and contents follow whatever that list holds when RecyclerView asks. Tapping a row's
 * draw-count area reports that entry's uid and times to the listener registered through
 * setOnOpenLuckListener. The listener is read only at click time, so it may be set before or after
 * rows are bound.
 */
package com.miberen.bbdb.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.miberen.bbdb.R;
import com.miberen.bbdb.model.HomeMyRankBean;
import com.miberen.bbdb.util.GlideLoadUtils;

import java.util.List;

public class MyRankAllAdapter extends RecyclerView.Adapter<MyRankAllAdapter.ViewHolder> {

    private Activity activity;
    private List<HomeMyRankBean.RanklistBean> list;
    private OnOpenLuckListener listener;

    public MyRankAllAdapter(Activity activity, List<HomeMyRankBean.RanklistBean> list){
        this.activity = activity;
        this.list = list;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(activity).inflate(R.layout.item_myrank_all_view, parent, false);
        ViewHolder holder = new ViewHolder(view);
        return holder;
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        // bean is final so the click listener created below keeps the entry from this binding.
        final HomeMyRankBean.RanklistBean bean = list.get(position);

        // The rank is the 1-based position: the first row shows 1 and the tenth shows 10.
        holder.itemIndexTv.setText(String.valueOf(position + 1));
        GlideLoadUtils.getInstance().glideCircleHeader(activity,bean.getAvatar(),holder.itemHeaderIv,R.drawable.icon_default_gary);
        holder.itemNameTv.setText(bean.getNickname());
        holder.itemGoldTv.setText(String.format("金币：%s",bean.getGold()));
        holder.itemLuckNumTv.setText(String.format("已抽%s次",bean.getTimes()));

        // A new listener is set on every bind, replacing the one left from the previous entry when
        // this holder is recycled.
        holder.itemLuckNumRl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With no listener registered, the tap is ignored.
                if (listener != null){
                    listener.openLuckNum(bean.getUid(),bean.getTimes());
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    class ViewHolder extends RecyclerView.ViewHolder{

        private TextView itemIndexTv;
        private ImageView itemHeaderIv;
        private TextView itemNameTv;
        private TextView itemGoldTv;
        private RelativeLayout itemLuckNumRl;
        private TextView itemLuckNumTv;


        public ViewHolder(View itemView) {
            super(itemView);

            itemLuckNumRl = (RelativeLayout) itemView.findViewById(R.id.item_luck_num_rl);
            itemIndexTv = (TextView) itemView.findViewById(R.id.item_index_tv);
            itemHeaderIv = (ImageView) itemView.findViewById(R.id.item_header_iv);
            itemGoldTv = (TextView) itemView.findViewById(R.id.item_gold_tv);
            itemLuckNumTv = (TextView) itemView.findViewById(R.id.item_luck_num_tv);
            itemNameTv = (TextView) itemView.findViewById(R.id.item_name_tv);
        }
    }

    /**
     * Callback for taps on a row's draw-count area; uid and times come straight from the tapped
     * entry's getters.
     */
    public interface OnOpenLuckListener{
        void openLuckNum(int uid,int times);
    }

    public void setOnOpenLuckListener(OnOpenLuckListener mylistener){
        this.listener = mylistener;
    }
}
