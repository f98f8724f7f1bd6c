/*
 * Shows a log of OtherLuckDetailBean entries in a RecyclerView, one row per entry with a formatted
 * time, its type text and a count. The list is held by reference and read on each bind, and rows
 * have no click handling.
 */
package com.miberen.bbdb.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.miberen.bbdb.R;
import com.miberen.bbdb.model.OtherLuckDetailBean;
import com.miberen.bbdb.util.DateUtils;

import java.util.List;

public class OtherLuckAdapter extends RecyclerView.Adapter<OtherLuckAdapter.ViewHolder> {

    private Activity activity;
    private List<OtherLuckDetailBean.LogsBean> list;

    public OtherLuckAdapter(Activity activity, List<OtherLuckDetailBean.LogsBean> list) {
        this.activity = activity;
        this.list = list;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(activity).inflate(R.layout.item_other_luck_view, parent, false);
        ViewHolder holder = new ViewHolder(view);
        return holder;
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        OtherLuckDetailBean.LogsBean bean = list.get(position);

        // The 1000L literal makes the product a long, so a large int addtime cannot overflow while
        // being scaled; the result goes to DateUtils with 3 as the first argument.
        holder.itemDateTv.setText(DateUtils.getSwitchDateTime(3,bean.getAddtime()*1000L));
        holder.itemTypeTv.setText(bean.getFtype());
        // If getNum returns an int, passing it straight to setText would be read as a string
        // resource id; String.valueOf turns it into text first.
        holder.itemTimesTv.setText(String.valueOf(bean.getNum()));
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    class ViewHolder extends RecyclerView.ViewHolder {

        private TextView itemDateTv;
        private TextView itemTypeTv;
        private TextView itemTimesTv;

        public ViewHolder(View itemView) {
            super(itemView);

            itemDateTv = (TextView) itemView.findViewById(R.id.item_date_tv);
            itemTypeTv = (TextView) itemView.findViewById(R.id.item_type_tv);
            itemTimesTv = (TextView) itemView.findViewById(R.id.item_times_tv);
        }
    }
}
