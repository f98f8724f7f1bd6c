/*
 * Shows a list of task-center entries as icon tiles and sends each tap to a destination chosen
 * from the entry's action fields. When the list sits in a GridLayoutManager, entries with item id
 * 48 take a full row. getItemViewType gives those entries a separate view type that uses an empty
 * View and binds nothing. Every other entry loads its icon and gets a click handler. A click goes
 * to one of three places: an ad page for action 100, a headerless web page for item id 44, or
 * CommonClickUtils for everything else.
 */
package com.peldevo.taskcenter.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ljy.ttmt.R;
import com.miberen.bbdb.adutil.AdUtil;
import com.miberen.bbdb.model.TaskCenterBean;
import com.miberen.bbdb.util.CommonClickUtils;
import com.miberen.bbdb.util.GlideLoadUtils;
import com.miberen.bbdb.util.HttpParamUtils;
import com.miberen.bbdb.util.Utils;

import java.util.List;

public class TaskSceneAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private Activity activity;
    private List<TaskCenterBean.TaskDataBean.GamesBean> list;

    /**
     * View type for entries with item id 48. They get a blank view and no binding.
     */
    public int typeChat = 1;//自定义
    /**
     * View type for all other entries, which get the inflated tile layout.
     */
    public int typeNomal = 0;//正常的

    public TaskSceneAdapter(Activity activity, List<TaskCenterBean.TaskDataBean.GamesBean> list) {
        this.activity = activity;
        this.list = list;
    }

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
        final RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
        if (layoutManager instanceof GridLayoutManager) {
            final GridLayoutManager gridLayoutManager = (GridLayoutManager) layoutManager;
            gridLayoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
                @Override
                public int getSpanSize(int position) {
                    if (list != null) {
                        TaskCenterBean.TaskDataBean.GamesBean gamesBean = list.get(position);
                        // Item id 48 fills every span of its row, for example 4 of 4. All other
                        // items use one cell.
                        if (gamesBean.getItemid() == 48) {
                            return gridLayoutManager.getSpanCount();
                        }

                        return 1;
                    }

                    return 1;
                }
            });
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == typeNomal) {
            View view = LayoutInflater.from(activity).inflate(R.layout.item_taskcenter_scene, parent, false);
            return new ViewHolder(view);
        } else if (viewType == typeChat) {
            // A bare View with no children for the typeChat slot, so nothing shows for that entry.
            return new ViewHolder(new View(activity));
        } else {
            return new ViewHolder(null);
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The view type decides the branch, so only normal tiles get an icon and a click handler.
        if (getItemViewType(position) == typeNomal) {
            final TaskCenterBean.TaskDataBean.GamesBean bean = list.get(position);
            GlideLoadUtils.getInstance().glideLoad(activity, bean.getIcon(), (((ViewHolder) holder).itemGameIv));
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    try {
                        int action = bean.getAction();
                        String actionvalue = bean.getActionvalue();
                        // Action 100 picks an ad page by actionvalue: "1" and "2" open two
                        // different pages. "3" and any other value do nothing.
                        if (action == 100) {
                            if ("1".equals(actionvalue)) {
                                AdUtil.XWADPage(activity);
                            } else if ("2".equals(actionvalue)) {
                                AdUtil.moguPage(activity, 0);
                            } else if ("3".equals(actionvalue)) {
                            }


                        } else {
                            // Item id 44 is handled here, not by CommonClickUtils. It opens a
                            // headerless web page, with the common request parameters placed into
                            // the URL's b query value.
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

        } else if (getItemViewType(position) == typeChat) {

        }
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty.
        if (list == null) {
            return 0;
        }

        return list.size();
    }

    private class ViewHolder extends RecyclerView.ViewHolder {

        public ImageView itemGameIv;

        public ViewHolder(View view) {
            super(view);
            itemGameIv = view.findViewById(R.id.item_game_iv);
        }
    }

    @Override
    public int getItemViewType(int position) {
        if (list.get(position).getItemid() == 48) {
            return typeChat;
        }
        return typeNomal;
    }

}
