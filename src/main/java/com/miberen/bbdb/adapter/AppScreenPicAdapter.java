package com.miberen.bbdb.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.miberen.bbdb.R;
import com.miberen.bbdb.activity.PicSwitchAct;
import com.miberen.bbdb.util.GlideLoadUtils;

import java.util.ArrayList;

/**
 * Screenshot thumbnails of an app; a tap opens them full size (PicSwitchAct) at that picture.
 */
public class AppScreenPicAdapter extends RecyclerView.Adapter<AppScreenPicAdapter.ViewHolder> {

    private Context mContext;
    private ArrayList<String> screenUrl;

    public AppScreenPicAdapter(Context mContext, ArrayList<String> screenUrl) {
        this.mContext = mContext;
        this.screenUrl = screenUrl;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.item_app_screen_pic, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, final int position) {
        GlideLoadUtils.getInstance().glideLoadRound(mContext, screenUrl.get(position), holder.itemScreenIv, R.drawable.placeholder);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    Intent intent = new Intent(mContext, PicSwitchAct.class);
                    intent.putStringArrayListExtra("list", screenUrl);
                    intent.putExtra("position", position);
                    mContext.startActivity(intent);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return screenUrl == null ? 0 : screenUrl.size();
    }

    class ViewHolder extends RecyclerView.ViewHolder {

        private ImageView itemScreenIv;

        public ViewHolder(View itemView) {
            super(itemView);
            itemScreenIv = (ImageView) itemView.findViewById(R.id.item_screen_iv);
        }
    }
}
