/*
 * Shows a row of reward boxes in fixed-width items, drawing a progress track by comparing each
 * box's stand value with cash_num. An item whose id is -1 is a label cell: it shows a caption
 * instead of a box. A box with status 2 spins, and tapping it plays a rewarded video through
 * showAd. Only if videoReward fired before videoClose is the box reported as opened; it is then
 * set to status 3 and rebound, and the coin total and a coin toast are updated. setParams takes
 * effect only for items created after the call, and setCash_num only for items bound after it.
 */
package com.peldevo.taskcenter.adapter;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.peldevo.taskcenter.util.ActionReportUtil;
import com.peldevo.taskcenter.weight.CustomRotateAnim;
import com.peldevo.walkmodule.weight.ToastUtilCoin;
import com.ljy.ttmt.R;
import com.miberen.bbdb.adutil.ShowVideoUtil;
import com.miberen.bbdb.constant.AdConfigUtil;
import com.miberen.bbdb.listener.ReportListener;
import com.miberen.bbdb.listener.VideoAdListener;
import com.miberen.bbdb.model.TaskWelfareBean;
import com.miberen.bbdb.util.ScreenUtils;
import com.miberen.bbdb.util.StringUtilMy;

import java.util.List;

public class WelfareBoxAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    public Context context;
    /**
     * Pixel width given to every item when its holder is created; it stays 0 until one of the
     * setParams overloads runs.
     */
    private int itemWidth = 0;
    List<TaskWelfareBean.BoxBean> list;
    /**
     * Progress value compared with each box's stand; a value of 0 or less paints the whole track
     * white.
     */
    public int cash_num = 0;
    /**
     * A single flag shared by all boxes: cleared at the start of each showAd, set by videoReward
     * and read in videoClose.
     */
    private boolean rewardState = false;

    public WelfareBoxAdapter(Context context, List<TaskWelfareBean.BoxBean> list) {
        this.context = context;
        this.list = list;
    }

    public void setCash_num(int cash_num) {
        this.cash_num = cash_num;
    }

    /**
     * Splits the width into equal items after taking off 8dp. For example, width 1080 and itemSize
     * 5 with dip2px returning 24 gives (1080 - 24) / 5 = 211, since integer division drops the
     * remainder.
     */
    public void setParams(int width, int itemSize) {
        itemWidth = (width - ScreenUtils.dip2px(context, 8.0F)) / itemSize;
    }

    /**
     * Uses the given pixel width as it is, with no margin taken off.
     */
    public void setParams(int itemWidth1) {
        itemWidth = itemWidth1;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Passing false for attachToRoot lets the parent build the layout params without adding
        // the view, because RecyclerView attaches it itself.
        View view = LayoutInflater.from(context).inflate(R.layout.item_welfare_box, parent, false);
        ViewHolder holder = new ViewHolder(view);
        // The width is fixed only here, so a later setParams call does not resize holders that
        // already exist.
        ViewGroup.LayoutParams layoutParams = holder.item_layout_root.getLayoutParams();
        layoutParams.width = itemWidth;
        holder.item_layout_root.setLayoutParams(layoutParams);
        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        ViewHolder mHolder = (ViewHolder) viewHolder;
        TaskWelfareBean.BoxBean boxBean = list.get(position);
        int id = boxBean.getId();
        // Label cell: caption text, grey lines on both sides, no dot, and the box INVISIBLE so it
        // still keeps its space.
        if (id == -1) {
            mHolder.item_tv_txtimes.setText("提现次数");
            mHolder.item_line_left.setVisibility(View.VISIBLE);
            mHolder.item_line_right.setVisibility(View.VISIBLE);
            mHolder.item_circle_center.setVisibility(View.GONE);
            mHolder.item_box_layout.setVisibility(View.INVISIBLE);
            mHolder.item_line_left.setBackgroundColor(context.getResources().getColor(R.color.box_progress_back));
            mHolder.item_line_right.setBackgroundColor(context.getResources().getColor(R.color.box_progress_back));
            // Holders are recycled, so each branch sets the visibility of every view that another
            // branch may have changed.
            mHolder._redpacket.setVisibility(View.INVISIBLE);
        } else {
            mHolder._redpacket.setVisibility(View.VISIBLE);
            mHolder.item_tv_txtimes.setText(boxBean.getStand() + "");
            mHolder.item_line_left.setVisibility(View.VISIBLE);
            mHolder.item_circle_center.setVisibility(View.VISIBLE);
            mHolder.item_box_layout.setVisibility(View.VISIBLE);
            // The right line is hidden on the last item so the track ends at the final box.
            if (position < list.size() - 1) {
                mHolder.item_line_right.setVisibility(View.VISIBLE);
            } else {
                mHolder.item_line_right.setVisibility(View.INVISIBLE);
            }
            int stand = boxBean.getStand();

            // For example, with cash_num 3 and stands 1, 3 and 5: stand 1 has both lines filled,
            // stand 3 is filled on the left and white on the right with a filled dot, and stand 5
            // has white lines and a white dot.
            if (cash_num > 0) {
                if (stand < cash_num) {
                    mHolder.item_line_left.setBackgroundColor(context.getResources().getColor(R.color.box_progress_back));
                    mHolder.item_line_right.setBackgroundColor(context.getResources().getColor(R.color.box_progress_back));
                    mHolder.item_circle_center.setBackgroundResource(R.drawable.shape_point_box_progress);
                } else if (stand == cash_num) {
                    mHolder.item_line_left.setBackgroundColor(context.getResources().getColor(R.color.box_progress_back));
                    mHolder.item_line_right.setBackgroundColor(context.getResources().getColor(R.color.white));
                    mHolder.item_circle_center.setBackgroundResource(R.drawable.shape_point_box_progress);
                } else if (stand > cash_num) {
                    mHolder.item_line_left.setBackgroundColor(context.getResources().getColor(R.color.white));
                    mHolder.item_line_right.setBackgroundColor(context.getResources().getColor(R.color.white));
                    mHolder.item_circle_center.setBackgroundResource(R.drawable.shape_point_white);
                }
            } else {
                mHolder.item_line_left.setBackgroundColor(context.getResources().getColor(R.color.white));
                mHolder.item_line_right.setBackgroundColor(context.getResources().getColor(R.color.white));
            }
            String pic = boxBean.getPic();
            String pic_award = boxBean.getPic_award();
            int status = boxBean.getStatus();
            // Statuses 1 and 2 show the unopened picture and status 3 the opened one. Each falls
            // back to a local drawable when the URL is not usable. Any other status changes
            // neither image.
            switch (status) {
                case 1://未达到领取条件
                case 2://达到领取条件
                    if (StringUtilMy.stringAvalable(pic)) {
                        Glide.with(context).load(pic).into(mHolder._redpacket);
                    } else {
                        // Clearing cancels any Glide load still pending on this recycled view, so
                        // an earlier request cannot overwrite the fallback drawable.
                        Glide.with(context).clear(mHolder._redpacket);
                        mHolder._redpacket.setBackgroundResource(R.drawable.icon_box_unopen);
                    }
                    break;
                case 3://已领取
                    if (StringUtilMy.stringAvalable(pic_award)) {
                        Glide.with(context).load(pic_award).into(mHolder._redpacket);
                    } else {
                        Glide.with(context).clear(mHolder._redpacket);
                        mHolder._redpacket.setBackgroundResource(R.drawable.icon_box_opened);
                    }
                    break;

            }
            try {
                // Only claimable boxes spin; every other status stops any animation left over from
                // a previous binding.
                if (status == 2) {
                    setAnimation(mHolder.item_box_layout);
                } else {
                    clearAnimation(mHolder.item_box_layout);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            // The tag holds the listener added at the previous binding; removing it keeps recycled
            // views from piling up listeners.
            if (mHolder.item_box_layout.getTag() instanceof View.OnAttachStateChangeListener) {
                mHolder.item_box_layout.removeOnAttachStateChangeListener((View.OnAttachStateChangeListener) mHolder.item_box_layout.getTag());
            }
            // An effectively final copy, needed so the anonymous listener below can read it.
            boolean startAnima = status==2;
            View.OnAttachStateChangeListener attachListener = new View.OnAttachStateChangeListener() {
                @Override
                public void onViewAttachedToWindow(View view) {
                    if (startAnima) {
                        setAnimation(mHolder.item_box_layout);
                    } else {
                        clearAnimation(mHolder.item_box_layout);
                    }
                }

                @Override
                public void onViewDetachedFromWindow(View view) {

                }
            };
            mHolder.item_box_layout.addOnAttachStateChangeListener(attachListener);
            mHolder.item_box_layout.setTag(attachListener);
            // Only status 2 starts the ad; any other status shows a short toast saying the claim
            // conditions are not met.
            mHolder._redpacket.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (status == 2) {
                        showAd(boxBean, position);
                    } else {
                        Toast.makeText(context, "不符合领取条件哦", Toast.LENGTH_SHORT).show();
                    }
                }
            });
        }
    }

    @Override
    public int getItemCount() {
        // A null list is treated as empty.
        return list == null ? 0 : list.size();
    }

    /**
     * 展示广告
     */
    public void showAd(TaskWelfareBean.BoxBean bean, int position) {
        // The context is cast to Activity; any other context throws a ClassCastException, which is
        // caught below, so no ad is shown.
        try {

            // Clearing the flag keeps a reward from an earlier video from opening this box.
            rewardState = false;
            ShowVideoUtil showVideoUtil = new ShowVideoUtil((Activity) context, 7);
            showVideoUtil.setVideoAdListener(new VideoAdListener() {
                @Override
                public void onAdShow() {

                }

                @Override
                public void onAdClick() {

                }

                @Override
                public void videoReward() {
                    // Only records the reward; opening is reported in videoClose, so it happens
                    // after the video is dismissed.
                    rewardState = true;
                }

                @Override
                public void videoComplete() {

                }

                @Override
                public void videoClose() {
                    try {
                        // A video closed without a reward does nothing, and the box stays
                        // claimable.
                        if (rewardState) {
                            // Sends the box id to ActionReportUtil.openWelfareBox; local state
                            // changes only in reportSuccess.
                            ActionReportUtil.openWelfareBox(context, bean.getId(), new ReportListener() {
                                @Override
                                public void reportSuccess(String data) {
                                    try {
                                        // The status is set before notifying, so the rebind shows
                                        // the opened image, stops the spin, and makes a tap fall
                                        // through to the toast.
                                        bean.setStatus(3);
                                        notifyItemChanged(position);
                                        // Adds the award to the stored coin total and shows it as
                                        // a toast; for example, an award of 50 shows "+50".
                                        AdConfigUtil.updateCoinNum(context, bean.getAward());
                                        ToastUtilCoin.showImageToas(context, "+" + bean.getAward());
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                }

                                // On failure nothing changes locally, so the box keeps status 2
                                // and can be tried again.
                                @Override
                                public void reportFail() {

                                }
                            });
                        }
                    } catch (Exception e) {
                    }
                }

                @Override
                public void loadSuccess() {

                }

                @Override
                public void loadFail() {

                }
            });
            showVideoUtil.showVideoAd();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Looks up each child view once per holder so binding does not search the layout again.
     */
    private class ViewHolder extends RecyclerView.ViewHolder {
        public LinearLayout item_layout_root;
        public View item_line_left;
        public View item_line_right;
        public View item_circle_center;
        public TextView item_tv_txtimes;//次数
        public View item_box_layout;//宝箱布局
        public ImageView _redpacket;//宝箱图片

        private ViewHolder(View itemView) {
            super(itemView);
            item_layout_root = (LinearLayout) itemView.findViewById(R.id.item_layout_root);
            item_box_layout = itemView.findViewById(R.id.item_box_layout);
            // The field _redpacket holds the box image, item_box_image.
            _redpacket = (ImageView) itemView.findViewById(R.id.item_box_image);
            item_line_left = itemView.findViewById(R.id.item_line_left);
            item_circle_center = itemView.findViewById(R.id.item_circle_center);
            item_line_right = itemView.findViewById(R.id.item_line_right);
            item_tv_txtimes = (TextView) itemView.findViewById(R.id.item_tv_txtimes);
        }
    }

    //开始旋转
    private void setAnimation(View view) {
        try {
            // One turn takes 800 ms, repeats without end and runs at constant speed.
            CustomRotateAnim rotateAnim = CustomRotateAnim.getCustomRotateAnim();
            rotateAnim.setDuration(800);        //设置动画持续周期
            rotateAnim.setRepeatCount(Animation.INFINITE);   //设置重复次数
            rotateAnim.setInterpolator(new LinearInterpolator());  // 不停顿
            view.startAnimation(rotateAnim);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    //停止旋转动画
    private void clearAnimation(View view) {
        // Stops any running view animation on the box layout.
        view.clearAnimation();
    }


    @Override
    public long getItemId(int i) {
        return i;
    }
}
