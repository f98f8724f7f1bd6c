/*
 * Draws a sign-in calendar, one fixed-width cell per entry in the SignBean's info list. Each cell
 * shows its day, a reward that is either coins or a yuan amount, and an optional multiplier tag.
 * It also draws connector lines to its neighbours, hidden at both ends of the row. The user's
 * sign_day and is_sign decide which days are grayed as signed and which is labelled as today. The
 * cell width comes from setParams and is applied when a holder is created.
 */
package com.peldevo.taskcenter.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.ljy.ttmt.R;
import com.miberen.bbdb.model.TaskCenterBean;
import com.miberen.bbdb.util.ScreenUtils;

import java.text.DecimalFormat;

public class TaskSignAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    public Context context;

    private TaskCenterBean.TaskDataBean.SignBean signBean;

    public TaskSignAdapter(Context context, TaskCenterBean.TaskDataBean.SignBean signBean) {
        this.context = context;
        this.signBean = signBean;
    }

    private int itemWidth = 0;

    /**
     * The width is applied only in onCreateViewHolder, so this must be called before holders
     * exist. Until then itemWidth is 0. For example, a 1080 px screen at 3x density loses 8 dp (24
     * px), giving 1056 / 7 = 150 px per cell.
     */
    public void setParams(int screenWidth, int spanCount) {

        screenWidth = screenWidth - ScreenUtils.dip2px(context, 8.0F);

        int itemWidth = screenWidth / spanCount;

        this.itemWidth = itemWidth;

    }

    /**
     * Only swaps the data. The caller must notify the adapter for the list to redraw.
     */
    public void setData(TaskCenterBean.TaskDataBean.SignBean signBean) {
        this.signBean = signBean;
    }


    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_taskcenter_signin, parent, false);
        ViewHolder vh = new ViewHolder(view);

        vh.leto_picture = (ImageView) view.findViewById(R.id.leto_picture);

        vh.leto_line_left = view.findViewById(R.id.leto_line_left);

        vh.leto_line_right = view.findViewById(R.id.leto_line_right);

        vh.leto_picture_coin = (TextView) view.findViewById(R.id.leto_picture_coin);

        vh.leto_picture_rmb = (TextView) view.findViewById(R.id.leto_picture_rmb);

        vh.tv_dayindex = (TextView) view.findViewById(R.id.tv_dayindex);

        vh.leto_ll_video_tag = (LinearLayout) view.findViewById(R.id.leto_ll_video_tag);

        vh.leto_ll_video_tag_arrow = (ImageView) view.findViewById(R.id.leto_ll_video_tag_arrow);

        vh.leto_video_multiple = (TextView) view.findViewById(R.id.leto_video_multiple);

        vh.item_layout_root = (LinearLayout) view.findViewById(R.id.item_layout_root);

        // Fixes the root width once per holder. Later changes to itemWidth do not reach holders
        // that already exist.
        ViewGroup.LayoutParams params = vh.item_layout_root.getLayoutParams();
        params.width = itemWidth;

        vh.item_layout_root.setLayoutParams(params);

        return vh;

    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        final TaskCenterBean.TaskDataBean.SignBean.InfoBean info = (TaskCenterBean.TaskDataBean.SignBean.InfoBean) signBean.getInfo().get(position);
        ViewHolder normalHolder = ((ViewHolder) holder);

        normalHolder.tv_dayindex.setText(info.getNum() + "天");
        // Every view is reset to its defaults first, because recycled holders keep whatever the
        // last bind set.
        normalHolder.tv_dayindex.setTextColor(context.getResources().getColor(R.color.color_yellow));


        normalHolder.leto_picture.setImageResource(R.drawable.coin_gold);


        normalHolder.leto_picture_coin.setTextColor(context.getResources().getColor(R.color.color_light_gold));
        normalHolder.leto_picture_rmb.setTextColor(context.getResources().getColor(R.color.color_light_gold));

        normalHolder.leto_ll_video_tag.setVisibility(View.INVISIBLE);
        normalHolder.leto_ll_video_tag_arrow.setVisibility(View.INVISIBLE);
        normalHolder.leto_picture_coin.setVisibility(View.GONE);
        normalHolder.leto_picture_rmb.setVisibility(View.GONE);

        normalHolder.leto_picture_coin.setText(String.valueOf(info.getAct_min_amount()));
        try {
            // The amount is divided by 10000 and shown with at most two decimals. Equal bounds
            // show one value: 15000 gives "1.5元". Different bounds show a range: 5000 and 20000
            // give "0.5~2元".
            if (info.getShow_min_amount() == info.getShow_max_amount()) {
                normalHolder.leto_picture_rmb.setText(new DecimalFormat("#.##").format((info.getShow_min_amount() * 1.0) / 10000d) + "元");
            } else {
                normalHolder.leto_picture_rmb.setText(new DecimalFormat("#.##").format((info.getShow_min_amount() * 1.0) / 10000d) + "~" + new DecimalFormat("#.##").format((info.getShow_max_amount() * 1.0) / 10000d) + "元");
            }

        } catch (Exception e) {
            e.printStackTrace();
        }


        normalHolder.leto_line_left.setVisibility(View.VISIBLE);
        normalHolder.leto_line_right.setVisibility(View.VISIBLE);

        // The first cell hides its left connector and the last hides its right one, so the line
        // only joins cells.
        if (position == 0) {
            normalHolder.leto_line_left.setVisibility(View.INVISIBLE);
        }
        if (position == (getItemCount() - 1)) {
            normalHolder.leto_line_right.setVisibility(View.INVISIBLE);
        }

        // Type 1 is a coin reward showing the coin text. Any other type shows the yuan text with
        // the red yuan image.
        if (info.getType() == 1) {
            normalHolder.leto_picture_coin.setVisibility(View.VISIBLE);

            normalHolder.leto_picture.setImageResource(R.drawable.coin_gold);

        } else {
            normalHolder.leto_picture_rmb.setVisibility(View.VISIBLE);

            normalHolder.leto_picture.setImageResource(R.drawable.rmb_red);
        }

        // A multiplier tag appears only for values above 1. The signed-day branch below may hide
        // it again.
        if (info.getIs_bei() > 1) {
            normalHolder.leto_ll_video_tag.setVisibility(View.VISIBLE);
            normalHolder.leto_ll_video_tag_arrow.setVisibility(View.VISIBLE);
            normalHolder.leto_video_multiple.setText(String.valueOf(info.getIs_bei()));
        }

        // Grays a day as signed when it comes before sign_day, or when it equals sign_day and
        // is_sign is not 1. For example, with sign_day 3: if is_sign is 1, days 1 and 2 are
        // grayed; otherwise days 1 to 3 are grayed.
        if (info.getNum() < signBean.getUser().getSign_day() || (info.getNum() == signBean.getUser().getSign_day() && signBean.getUser().getIs_sign() != 1)) {
            normalHolder.leto_ll_video_tag.setVisibility(View.INVISIBLE);
            normalHolder.leto_ll_video_tag_arrow.setVisibility(View.INVISIBLE);
            normalHolder.tv_dayindex.setText("已签");
            normalHolder.tv_dayindex.setTextColor(context.getResources().getColor(R.color.color_gray));
            normalHolder.leto_picture_coin.setTextColor(context.getResources().getColor(R.color.color_light_gray));
            normalHolder.leto_picture_rmb.setTextColor(context.getResources().getColor(R.color.color_light_gray));
            if (info.getType() == 1) {

                normalHolder.leto_picture.setImageResource(R.drawable.coin_gray);
            } else {

                normalHolder.leto_picture.setImageResource(R.drawable.rmb_gray);
            }
        }

        // When is_sign is 1, the sign_day cell is labelled today instead of by its day count, and
        // it keeps its normal colours.
        if (signBean.getUser().getIs_sign() == 1 && signBean.getUser().getSign_day() == info.getNum()) {
            normalHolder.tv_dayindex.setText("今天");
        }

    }

    @Override
    public int getItemCount() {
        // A null bean or a null info list counts as empty.
        if (signBean != null&&signBean.getInfo()!=null) {
            return signBean.getInfo().size();
        } else {
            return 0;
        }
    }

    @Override
    public long getItemId(int pos) {
        // Uses the position as the item id.
        return pos;
    }

    private class ViewHolder extends RecyclerView.ViewHolder {
        private ImageView leto_picture;

        LinearLayout item_layout_root;

        private View leto_line_left;

        private View leto_line_right;

        private TextView leto_picture_coin;

        private TextView leto_picture_rmb;

        private TextView tv_dayindex;

        private LinearLayout leto_ll_video_tag;

        private ImageView leto_ll_video_tag_arrow;

        private TextView leto_video_multiple;

        private ViewHolder(View view) {
            super(view);
        }
    }


}
