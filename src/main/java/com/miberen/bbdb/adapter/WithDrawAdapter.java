/*
 * Supplies WithdrawBean.Cash withdrawal options to a list-style AdapterView, reusing rows through
 * a ViewHolder kept in each view's tag. Every row shows the yuan amount from getAmount_rmb, an
 * approximate gold cost, a background chosen from isSeleted, and a tag label taken from the
 * entry's content. Unlike WelTX_Adapter, no entry's tag is replaced by a status label; every row
 * gets a tag background picked by its position.
 */
package com.miberen.bbdb.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.miberen.bbdb.R;
import com.miberen.bbdb.model.WithdrawBean;

import java.util.List;

/**
 * 提现选项 数据适配器
 */
public class WithDrawAdapter extends BaseAdapter {

	private List<WithdrawBean.Cash> cashList;
	private LayoutInflater from;
	
	public WithDrawAdapter(Context ctx,List<WithdrawBean.Cash> cashList) {
		this.cashList = cashList;
		from = LayoutInflater.from(ctx);
	}

	@Override
	public int getCount() {
		// A null list is reported as having no rows.
		if (cashList != null) {
			return cashList.size();
		} else {
			return 0;
		}
	}

	@Override
	public Object getItem(int position) {
		 return cashList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		final WithdrawBean.Cash cash = cashList.get(position);
		// The four views are found once per inflated row and cached in the tag; a recycled
		// convertView skips the lookups and has every field rewritten below.
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = from.inflate(R.layout.item_money_withdraw_option, null);
			holder.lin_withdraw_option = (FrameLayout) convertView.findViewById(R.id.lin_withdraw_option);
			holder.tv_withdraw_option_money = (TextView) convertView.findViewById(R.id.tv_withdraw_option_money);
			holder.tv_withdraw_option_desc = (TextView) convertView.findViewById(R.id.tv_withdraw_option_desc);
			holder.flag1 = (TextView) convertView.findViewById(R.id.flag1);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		holder.tv_withdraw_option_money.setText(cash.getAmount_rmb() + "元");
		holder.tv_withdraw_option_desc.setText("约 " + cash.getAmount() + " 金币");
		// The background is set in both branches, so a recycled row never keeps the selected look
		// of an earlier entry.
		if(cash.isSeleted()){
			holder.lin_withdraw_option.setBackgroundResource(R.drawable.layer_withdraw_sel);
		}else{
			holder.lin_withdraw_option.setBackgroundResource(R.drawable.shape_withdraw_type_normal_bg);	
		}
		String content = cash.getContent();
		// Null or empty content falls back to 永久, so the tag is never blank.
		if(content == null || "".equals(content)){
			content = "永久";
		}
		holder.flag1.setText(content + "");
		// Position 3 gets withdraw_tip, position 5 gets withdraw_tip3, and any position from 6
		// upward gets withdraw_tip2, the same as positions 0 and 1.
		switch (position) {
		case 0:
		case 1:
			holder.flag1.setBackgroundResource(R.drawable.withdraw_tip2);
			break;
		case 2:
		case 3:
			holder.flag1.setBackgroundResource(R.drawable.withdraw_tip);
			break;
		case 4:
		case 5:
			holder.flag1.setBackgroundResource(R.drawable.withdraw_tip3);
			break;
		default:
			holder.flag1.setBackgroundResource(R.drawable.withdraw_tip2);
			break;
		}
        return convertView;
	}
	
	
	
	
	
	private class ViewHolder {
		TextView tv_withdraw_option_money, tv_withdraw_option_desc,flag1;
		FrameLayout lin_withdraw_option;
	}
	
}
