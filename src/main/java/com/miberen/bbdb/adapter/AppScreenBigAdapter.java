package com.miberen.bbdb.adapter;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.miberen.bbdb.R;
import com.miberen.bbdb.util.GlideLoadUtils;

import java.util.ArrayList;

/**
 * Screenshots at full screen size, one page each; a tap closes the viewer.
 */
public class AppScreenBigAdapter extends RecyclerView.Adapter<AppScreenBigAdapter.ViewHolder> {

    private Context mContext;
    private ArrayList<String> list;

    public AppScreenBigAdapter(Context mContext, ArrayList<String> list) {
        this.mContext = mContext;
        this.list = list;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.item_app_screen_big, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        GlideLoadUtils.getInstance().glideLoad(mContext, list.get(position), holder.itemScreenIv);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mContext instanceof Activity) {
                    ((Activity) mContext).finish();
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return list == null ? 0 : list.size();
    }

    class ViewHolder extends RecyclerView.ViewHolder {

        private ImageView itemScreenIv;

        public ViewHolder(View itemView) {
            super(itemView);
            itemScreenIv = (ImageView) itemView.findViewById(R.id.item_screen_iv);
        }
    }
}
