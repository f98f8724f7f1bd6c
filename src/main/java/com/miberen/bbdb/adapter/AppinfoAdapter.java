package com.miberen.bbdb.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.miberen.bbdb.R;
import com.miberen.bbdb.model.AppInfo;

import java.util.List;

/**
 * Sample rows of the usage-access settings list (icon, name, "不允许"), so the user knows what
 * to look for there.
 */
public class AppinfoAdapter extends RecyclerView.Adapter<AppinfoAdapter.ViewHolder> {

    private Context context;
    private List<AppInfo> list;

    public AppinfoAdapter(Context context, List<AppInfo> list) {
        this.context = context;
        this.list = list;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_appinfo, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        AppInfo appInfo = list.get(position);
        holder.itemAppIconIv.setImageDrawable(appInfo.getAppIcon());
        holder.itemAppNameTv.setText(appInfo.getAppName());
    }

    @Override
    public int getItemCount() {
        return list == null ? 0 : list.size();
    }

    class ViewHolder extends RecyclerView.ViewHolder {

        private ImageView itemAppIconIv;
        private TextView itemAppNameTv;

        public ViewHolder(View itemView) {
            super(itemView);
            itemAppIconIv = (ImageView) itemView.findViewById(R.id.item_app_icon_iv);
            itemAppNameTv = (TextView) itemView.findViewById(R.id.item_app_name_tv);
        }
    }
}
