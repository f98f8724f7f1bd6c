/*
 * Shows task-center entries as icon tiles, one layout for all items and no special spans or view
 * types. Binding loads each entry's icon and attaches a click handler. The handler opens one of
 * two ad pages for action 100, chosen by actionvalue "1" or "2". For item id 44 it opens a
 * headerless web page carrying the common request parameters. Any other entry goes through
 * CommonClickUtils with its action and actionvalue.
 */
package com.peldevo.taskcenter.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.ljy.ttmt.R;
import com.miberen.bbdb.adutil.AdUtil;
import com.miberen.bbdb.model.TaskCenterBean;
import com.miberen.bbdb.util.CommonClickUtils;
import com.miberen.bbdb.util.GlideLoadUtils;
import com.miberen.bbdb.util.HttpParamUtils;
import com.miberen.bbdb.util.Utils;

import java.util.List;

public class TaskSceneAdapterCopy extends RecyclerView.Adapter<TaskSceneAdapterCopy.ViewHolder> {

    private Activity activity;
    private List<TaskCenterBean.TaskDataBean.GamesBean> list;

    public TaskSceneAdapterCopy(Activity activity, List<TaskCenterBean.TaskDataBean.GamesBean> list) {
        this.activity = activity;
        this.list = list;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(activity).inflate(R.layout.item_taskcenter_scene, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        final TaskCenterBean.TaskDataBean.GamesBean bean = list.get(position);
        // Loads the icon into the recycled holder on every bind, so the tile never shows the
        // previous item's image.
        GlideLoadUtils.getInstance().glideLoad(activity,bean.getIcon(),holder.itemGameIv);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    int action = bean.getAction();
                    String actionvalue = bean.getActionvalue();
                    // Action 100 branches on actionvalue. "3" and unknown values are accepted
                    // without doing anything.
                    if (action == 100) {
                        if ("1".equals(actionvalue)) {
                            AdUtil.XWADPage(activity);
                        } else if ("2".equals(actionvalue)) {
                            AdUtil.moguPage(activity, 0);
                        } else if ("3".equals(actionvalue)) {
                        }


                    } else {
                        // Item id 44 skips CommonClickUtils and builds its own web page address,
                        // with the common request parameters as its b query value.
                        if (bean.getItemid() == 44) {
                            String gootoarr = String.format("https://scratch.example/index.php/guaka?backshow=1&b=%s", HttpParamUtils.initCommonParam(activity));
                            Utils.gotoNoHeaderWebActivity(activity, gootoarr, false);
                        } else {

                            CommonClickUtils.itemCommonClick(activity, bean.getAction(), bean.getActionvalue());
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        // Unlike TaskSceneAdapter, this has no null check, so the list must be non-null.
        return list.size();
    }

    class ViewHolder extends RecyclerView.ViewHolder{

        private ImageView itemGameIv;

        public ViewHolder(View view) {
            super(view);
            itemGameIv = view.findViewById(R.id.item_game_iv);
        }
    }

}
