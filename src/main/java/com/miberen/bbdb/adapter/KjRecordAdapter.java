/*
 * Lists participation records, optionally preceded by one header view that the caller supplies.
 * With a header, adapter position 0 is the header, record i sits at position i + 1, and
 * getItemCount adds one. Each record row shows avatar, gold, time, nickname and ranking. The row
 * whose ismax is true gets the winner image, a lucky label and a tinted background, and the user's
 * own record gets a badge. addList appends a further batch to the same list.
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
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.miberen.bbdb.R;
import com.miberen.bbdb.model.DuobaoJoinRecordBean;
import com.miberen.bbdb.util.DateUtils;
import com.miberen.bbdb.util.GlideLoadUtils;
import com.miberen.bbdb.widget.RoundTextView;

import java.util.List;

public class KjRecordAdapter extends RecyclerView.Adapter<KjRecordAdapter.ViewHolder>{

    private Activity activity;
    private List<DuobaoJoinRecordBean.DataBean.LogsBean> list;
    private boolean isFinish;

    public KjRecordAdapter(Activity activity, List<DuobaoJoinRecordBean.DataBean.LogsBean> list, boolean isFinish) {
        this.activity = activity;
        this.list = list;
        this.isFinish = isFinish;
    }


    /**
     * Appends to the list object given to the constructor, so the caller's list grows too. All
     * rows are then redrawn.
     */
    public void addList(List<DuobaoJoinRecordBean.DataBean.LogsBean> list){
        this.list.addAll(list);
        notifyDataSetChanged();
    }


    //----HeaderView
    public static final int TYPE_HEADER = 0;
    /**
     * Code below compares view types with the literal 0, which equals TYPE_HEADER.
     */
    public static final int TYPE_NORMAL = 1;
    private View mHeaderView;

    /**
     * notifyItemInserted(0) is needed because setting a header adds one to getItemCount. The
     * second argument only gets its background set to the red colour resource.
     */
    public void setHeaderView(View headerView,View view) {
        mHeaderView = headerView;
        notifyItemInserted(0);
        view.setBackgroundColor(activity.getResources().getColor(R.color.red_FF3300));
    }

    public View getHeaderView() {
        return mHeaderView;
    }

    @Override
    public int getItemViewType(int position) {

        // With no header, every position is a record row.
        if (mHeaderView == null) {
            return TYPE_NORMAL;
        }

        if (position == 0) {
            //第一个item应该加载Header
            return TYPE_HEADER;
        }
        return TYPE_NORMAL;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // The caller's header view becomes the holder's item view. Its child lookups may find
        // nothing, but binding skips view type 0, so those fields are not read.
        if (mHeaderView != null && viewType == 0)
            return new ViewHolder(mHeaderView);
        View view = LayoutInflater.from(activity).inflate(R.layout.item_kj_record_view,parent,false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        // Any exception during binding, such as a record index out of range, is printed and the
        // row is left as it was.
        try {
            if (getItemViewType(position) != 0) {
                // The record index comes from the holder's layout position: with a header, layout
                // position 3 maps to list index 2.
                int realPosition = getRealPosition(holder);
                DuobaoJoinRecordBean.DataBean.LogsBean logsBean = list.get(realPosition);
                if (logsBean.ismax()) {
                    holder.itemWinnerIv.setVisibility(View.VISIBLE);
                    holder.itemLuckyTv.setVisibility(View.VISIBLE);
                    holder.itemContentLl.setBackgroundColor(ContextCompat.getColor(activity,R.color.bg_FEF5F4));
                } else {
                    holder.itemWinnerIv.setVisibility(View.GONE);
                    holder.itemLuckyTv.setVisibility(View.GONE);
                    holder.itemContentLl.setBackgroundColor(ContextCompat.getColor(activity,R.color.white));
                }

                if (logsBean.getSelf() == 1) {
                    holder.itemMineRtv.setVisibility(View.VISIBLE);
                } else {
                    holder.itemMineRtv.setVisibility(View.GONE);
                }

                GlideLoadUtils.getInstance().glideCircleHeader(activity, logsBean.getAvatar(), holder.itemHeaderIv, R.drawable.icon_default_gary);
                holder.itemGoldTv.setText(String.format("%s金币",logsBean.getGold()));
                // addtime is scaled by 1000 as a long, so large values do not overflow int. The
                // first argument selects one of DateUtils' formats.
                holder.itemTimeTv.setText(DateUtils.getSwitchDateTime(2, logsBean.getAddtime() * 1000L) + "");
                // Concatenating "" turns a null nickname or ranking into the text "null" instead
                // of passing null to the view.
                holder.itemNameTv.setText(logsBean.getNickname()+"");
                holder.item_index_tv.setText(logsBean.getRanking()+"");
            }
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    public int getRealPosition(RecyclerView.ViewHolder holder) {
        int position = holder.getLayoutPosition();
        // Subtracts one only when a header is present, matching the extra position added in
        // getItemCount.
        return mHeaderView == null ? position : position - 1;
    }

    @Override
    public int getItemCount() {
        // Adds one slot for the header when one is set, so the last record sits at position
        // list.size().
        return mHeaderView == null ? list.size() : list.size() + 1;
    }

    class ViewHolder extends RecyclerView.ViewHolder{

        private ImageView itemHeaderIv;
        private ImageView itemWinnerIv;
        private TextView itemGoldTv;
        private TextView itemNameTv;
        private TextView itemTimeTv;
        private RoundTextView itemMineRtv;
        private TextView itemNumTv;
        private TextView itemLuckyTv;
        private LinearLayout itemFinishLl;
        private LinearLayout itemContentLl;
        private TextView item_index_tv;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            itemHeaderIv = itemView.findViewById(R.id.item_header_iv);
            itemWinnerIv = itemView.findViewById(R.id.item_winner_iv);
            itemGoldTv = itemView.findViewById(R.id.item_gold_tv);
            itemNameTv = itemView.findViewById(R.id.item_name_tv);
            itemTimeTv = itemView.findViewById(R.id.item_time_tv);
            itemMineRtv = itemView.findViewById(R.id.item_mine_rtv);
            itemNumTv = itemView.findViewById(R.id.item_num_tv);
            itemLuckyTv = itemView.findViewById(R.id.item_lucky_tv);
            itemFinishLl = itemView.findViewById(R.id.item_finish_ll);
            itemContentLl = itemView.findViewById(R.id.item_content_ll);
            item_index_tv = itemView.findViewById(R.id.item_index_tv);
        }
    }

    private class ViewHolderDefault extends RecyclerView.ViewHolder {
        private ViewHolderDefault(View itemView) {
            super(itemView);
        }
    }

    class Holder extends RecyclerView.ViewHolder {
        public Holder(View itemView) {
            super(itemView);
        }
    }
}
