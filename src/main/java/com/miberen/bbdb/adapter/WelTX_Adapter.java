/*
 * Supplies withdrawal options built from TaskDailyBean entries to a list-style AdapterView,
 * recycling rows through a ViewHolder stored in each view's tag. Each row shows the amount in
 * yuan, an approximate gold cost, a selected or normal background chosen from isSeleted, and a tag
 * label. An entry whose task status is 4 gets a gray 明日可提 tag. Any other entry shows its content
 * text, or 永久 when that is empty, on a tag background chosen by row position.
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
import com.miberen.bbdb.model.TaskCenterBean;

import java.util.List;

/**
 * 提现选项 数据适配器
 */
public class WelTX_Adapter extends BaseAdapter {

	private List<TaskCenterBean.TaskDataBean.TaskDailyBean> cashList;
	private LayoutInflater from;
	
	public WelTX_Adapter(Context ctx, List<TaskCenterBean.TaskDataBean.TaskDailyBean> cashList) {
		this.cashList = cashList;
		from = LayoutInflater.from(ctx);
	}

	@Override
	public int getCount() {
		// A null list yields zero rows, so the view asks for no items.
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
		// The row position doubles as the id, so ids are not stable when the list changes.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		final TaskCenterBean.TaskDataBean.TaskDailyBean cash = cashList.get(position);
		// Views are looked up only when a row is first inflated; recycled rows reuse the holder
		// from the tag, so every field is rewritten below on each call to clear the previous
		// entry's state.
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
		holder.tv_withdraw_option_money.setText(cash.getHb_money() + "元");
		holder.tv_withdraw_option_desc.setText("约 " + cash.getAmount() + " 金币");
		if (cash.isSeleted()) {
			holder.lin_withdraw_option.setBackgroundResource(R.drawable.layer_withdraw_sel);
		} else {
			holder.lin_withdraw_option.setBackgroundResource(R.drawable.shape_withdraw_type_normal_bg);
		}
		// For status 4 the content text and the position-based background are skipped entirely.
		if (cash.getTask_status() != 4) {
			String content = cash.getContent();
			if (content == null || "".equals(content)) {
				content = "永久";
			}
			holder.flag1.setText(content + "");
			// Backgrounds go by position: rows 0 and 1 use withdraw_tip2, 2 and 3 withdraw_tip, 4
			// and 5 withdraw_tip3, and row 6 or later falls back to withdraw_tip2.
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
		} else {
			holder.flag1.setText("明日可提");
			holder.flag1.setBackgroundResource(R.drawable.withdraw_tip_gray);
		}

		return convertView;
	}
	
	
	
	
	
	/**
	 * Caches the four looked-up views of one row so recycled rows skip findViewById.
	 */
	private class ViewHolder {
		TextView tv_withdraw_option_money, tv_withdraw_option_desc,flag1;
		FrameLayout lin_withdraw_option;
	}
	
}
