/*
 * Lists reward tiers from HomeMyRankBean.RanksBean in a RecyclerView, showing each tier's title
 * and its text as a cash amount in yuan. The list is kept by reference and rows have no click
 * handling, so the adapter only maps each entry onto the two text views of its inflated row.
 */
package com.miberen.bbdb.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.miberen.bbdb.R;
import com.miberen.bbdb.model.HomeMyRankBean;

import java.util.List;

public class MyRankRewardAdapter extends RecyclerView.Adapter<MyRankRewardAdapter.ViewHolder> {

    private Activity activity;
    private List<HomeMyRankBean.RanksBean> list;

    public MyRankRewardAdapter(Activity activity, List<HomeMyRankBean.RanksBean> list) {
        this.activity = activity;
        this.list = list;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(activity).inflate(R.layout.item_myrank_reward_view, parent, false);
        ViewHolder holder = new ViewHolder(view);
        return holder;
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        HomeMyRankBean.RanksBean bean = list.get(position);

        holder.itemTitleTv.setText(bean.getTitle());
        // getTxt is inserted as-is into the 现金：%s元 pattern, so a value of 5 shows as 现金：5元;
        // nothing is parsed or rounded.
        holder.itemCashTv.setText(String.format("现金：%s元", bean.getTxt()));
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    class ViewHolder extends RecyclerView.ViewHolder {

        private TextView itemTitleTv;
        private TextView itemCashTv;

        public ViewHolder(View itemView) {
            super(itemView);
            itemTitleTv = (TextView) itemView.findViewById(R.id.item_title_tv);
            itemCashTv = (TextView) itemView.findViewById(R.id.item_cash_tv);
        }
    }
}
