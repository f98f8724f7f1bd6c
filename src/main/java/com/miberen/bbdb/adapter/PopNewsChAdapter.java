/*
 * Shows SpinnerItem entries as a clickable list of channel titles, each row's text being the
 * item's toString. A tap on a row reports that row's position to the clickCallBackListener set
 * through setCallBackListener. The list is kept by reference, so a reported index refers to
 * whatever that list held when the row was bound.
 */
package com.miberen.bbdb.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.miberen.bbdb.R;
import com.miberen.bbdb.model.SpinnerItem;

import java.util.List;

public class PopNewsChAdapter extends RecyclerView.Adapter<PopNewsChAdapter.ViewHolder> {

    private List<SpinnerItem> list;
    private Context activity;
    /**
     * Package-private and possibly null; it is read at click time, so a listener set after binding
     * still receives taps.
     */
    clickCallBackListener callBackListener;

    public void setCallBackListener(clickCallBackListener callBackListener) {
        this.callBackListener = callBackListener;
    }

    public PopNewsChAdapter(Context activity, List<SpinnerItem> list) {
        this.activity = activity;
        this.list = list;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(activity).inflate(R.layout.item_newschannel_pop, parent, false);
        ViewHolder holder = new ViewHolder(view);
        return holder;
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, final int position) {
        final SpinnerItem item = list.get(position);

        holder.channel_title.setText("" + item.toString());

        holder.item_pop_parent.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //返回当前点击的消息栏目下标
                try {
                    if (callBackListener != null) {
                        callBackListener.onClickCallback(position);
                    }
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

    class ViewHolder extends RecyclerView.ViewHolder {

        private LinearLayout item_pop_parent;
        private TextView channel_title;

        public ViewHolder(View itemView) {
            super(itemView);

            item_pop_parent = (LinearLayout) itemView.findViewById(R.id.item_pop_parent);
            channel_title = (TextView) itemView.findViewById(R.id.tv_ch_title);
        }
    }

    /**
     * Receives the adapter position of the tapped row.
     */
    public interface clickCallBackListener {
        void onClickCallback(int position);
    }
}
