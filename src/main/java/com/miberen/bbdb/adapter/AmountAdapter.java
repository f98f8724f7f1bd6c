package com.miberen.bbdb.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.miberen.bbdb.R;
import com.miberen.bbdb.model.AmountInfo;

import java.util.List;

/**
 * Quick-cash amounts on the home page: "N元" and the gold it costs, one grid cell each.
 */
public class AmountAdapter extends BaseAdapter {

    private List<AmountInfo> list;
    private LayoutInflater from;

    public AmountAdapter(Activity activity, List<AmountInfo> list) {
        this.list = list;
        from = LayoutInflater.from(activity);
    }

    @Override
    public int getCount() {
        return list == null ? 0 : list.size();
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = from.inflate(R.layout.item_money_withdraw_option, parent, false);
            holder.lin_withdraw_option = (FrameLayout) convertView.findViewById(R.id.lin_withdraw_option);
            holder.tv_withdraw_option_money = (TextView) convertView.findViewById(R.id.tv_withdraw_option_money);
            holder.tv_withdraw_option_desc = (TextView) convertView.findViewById(R.id.tv_withdraw_option_desc);
            holder.flag1 = (TextView) convertView.findViewById(R.id.flag1);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        AmountInfo info = list.get(position);
        holder.tv_withdraw_option_money.setText(formatNumber(info.getAmount_rmb()) + "元");
        holder.tv_withdraw_option_desc.setText("约 " + formatNumber(info.getAmount()) + " 金币");
        if (info.seleted) {
            holder.lin_withdraw_option.setBackgroundResource(R.drawable.layer_withdraw_sel);
        } else {
            holder.lin_withdraw_option.setBackgroundResource(R.drawable.shape_withdraw_type_normal_bg);
        }
        holder.flag1.setVisibility(View.GONE);
        return convertView;
    }

    /** 1.0 → "1", 0.3 → "0.3". */
    private String formatNumber(float value) {
        if (value == (long) value) {
            return String.valueOf((long) value);
        }
        return String.valueOf(value);
    }

    private class ViewHolder {
        TextView tv_withdraw_option_money, tv_withdraw_option_desc, flag1;
        FrameLayout lin_withdraw_option;
    }
}
