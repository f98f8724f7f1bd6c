/*
 * Shows a tabbed feed of content channels, each backed by its own CpuAdView, and turns time spent
 * reading a clicked item into a daily-task report. initView fills the channel list and builds one
 * CpuAdView per channel in initData, then initTabView wires the navigation bar, the error layer
 * and the channel popup, and shows the first channel. Tab taps (select), popup picks
 * (selectChannel) and error retries all index into list and CpuAdViewList by the same position, so
 * the two lists must stay aligned. The view callbacks record a click time, and onResume measures
 * the elapsed seconds. When the task bean set by setBdTaskBean still allows it, onResume shows a
 * dialog and reports the read.
 */
package com.miberen.bbdb.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.baidu.mobads.sdk.api.CPUWebAdRequestParam;
import com.baidu.mobads.sdk.api.CpuAdView;
import com.baidu.mobads.sdk.api.CpuLpFontSize;
import com.peldevo.taskcenter.constant.ConstantTask;
import com.peldevo.taskcenter.util.ActionReportUtil;
import com.liuyk.widget.HorizontalNavigationBar;
import com.room.basemodel.base.BaseFragment;
import com.miberen.bbdb.R;
import com.miberen.bbdb.adapter.ChannelAdapter;
import com.miberen.bbdb.adutil.CpuChannel;
import com.miberen.bbdb.dialog.DialogNewsReadtime;
import com.miberen.bbdb.listener.ReportListener;
import com.miberen.bbdb.model.SpinnerItem;
import com.miberen.bbdb.model.TaskCenterBean;
import com.miberen.bbdb.util.LogUtil;
import com.miberen.bbdb.util.SharedPreUtils;
import com.miberen.bbdb.widget.NewsChannelPopupWindow;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

public class BdNewsFragment extends BaseFragment implements HorizontalNavigationBar.OnHorizontalNavigationSelectListener {

    HorizontalNavigationBar mHorizontalNavigationBar;
    private CpuLpFontSize mDefaultCpuLpFontSize = CpuLpFontSize.REGULAR;
    private boolean isDarkMode = false;
    private boolean init = false;
    NewsChannelPopupWindow mPopWindow;
    /**
     * Channel entries in display order. Position i here is the same channel as position i in
     * CpuAdViewList and in the adapter.
     */
    List<SpinnerItem> list = new ArrayList<>();
    /**
     * Holds one CpuAdView for each channel whose build did not throw, so callers check an index
     * against its size before using it.
     */
    private ArrayList<CpuAdView> CpuAdViewList = new ArrayList<>();
    RelativeLayout parentLayout;
    ChannelAdapter adapter;
    /**
     * Set by either click callback and consumed once by onResume. contentClickTime holds the
     * wall-clock milliseconds at that click.
     */
    private boolean contentClick = false;
    private long contentClickTime = 0;
    ViewGroup root_layout_error;
    View view_devider;
    /**
     * Position of the channel on screen. The error layer's retry uses it to re-request the right
     * CpuAdView.
     */
    private int currentIndex = 0;

    /**
     * Daily task state pushed in through setBdTaskBean. It stays null until then, which makes
     * ifReportTimes return false.
     */
    TaskCenterBean.TaskDataBean.TaskDailyBean bdtaskDailyBean;

    /**
     * A null argument is ignored, so an earlier bean is kept rather than cleared.
     */
    public void setBdTaskBean(TaskCenterBean.TaskDataBean.TaskDailyBean bdtaskDailyBean) {
        if (bdtaskDailyBean != null) {
            try {
                LogUtil.e("给BdNewsFragment 设置task");
                this.bdtaskDailyBean = bdtaskDailyBean;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * True only when a bean is set, its task_status is 1 or 2, and the completed count vtimes is
     * below the target num. For example, status 1 with vtimes 2 and num 3 gives true, while vtimes
     * 3 gives false.
     */
    public boolean ifReportTimes() {
        LogUtil.e("bdtaskDailyBean==" + bdtaskDailyBean);
        if (bdtaskDailyBean != null && (bdtaskDailyBean.getTask_status() == 1 || bdtaskDailyBean.getTask_status() == 2) && bdtaskDailyBean.getVtimes() < bdtaskDailyBean.getNum()) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * initData must run before initTabView, because the tab view binds list to the adapter and
     * shows CpuAdViewList.get(0).
     */
    @Override
    protected void initView(ViewGroup parent, Bundle savedInstanceState) {
        setContentView(R.layout.fragment_news, parent);
        init = true;
        initData();
        initTabView();
    }

    @Override
    protected void processLogic(Bundle savedInstanceState) {

    }

    @Override
    protected void setListener() {

    }

    @Override
    protected void onUserVisible() {

    }

    @Override
    public void onResume() {
        super.onResume();
        // A click on feed content or an ad opens a page outside this fragment, and returning here
        // measures the seconds spent away. For example, a click at 1,000,000 ms and a resume at
        // 1,025,500 ms gives 25 s. The flag is cleared first so that each click is measured only
        // once.
        if (contentClick) {
            long time = System.currentTimeMillis() - contentClickTime;
            time = time / 1000;
            contentClick = false;
            if (ifReportTimes()) {
                // At 20 seconds or more the read counts: the dialog shows vtimes+1 of num and the
                // completion is reported. Shorter reads show the dialog with the unchanged count
                // and report nothing.
                if (time >= 20) {
                    new DialogNewsReadtime(getActivity()).showTimeDialog(time, bdtaskDailyBean.getVtimes() + 1, bdtaskDailyBean.getNum());
                    //结果上报
                    ActionReportUtil.updateCPDStateConfigid(getActivity(), "http://tasks.example/index.php/taskreport/baidu_award", bdtaskDailyBean.getConf_id() + "", new ReportListener() {
                        @Override
                        public void reportSuccess(String customeraction_id) {
                            // The fragment may be detached by the time the report returns, so the
                            // refresh broadcast is sent only when an activity is still present.
                            Activity activity = getActivity();
                            if (activity != null) {
                                activity.sendBroadcast(new Intent(ConstantTask.updateBDNews));
                            }
                        }

                        @Override
                        public void reportFail() {
                        }
                    });
                } else {
                    new DialogNewsReadtime(getActivity()).showTimeDialog(time, bdtaskDailyBean.getVtimes(), bdtaskDailyBean.getNum());
                }
            }
        }
    }

    @Override
    public void onDestroy() {
        // Each view is destroyed inside its own try, so one failing onDestroy does not stop the
        // others; the list is cleared afterwards.
        for (CpuAdView cpuAdView : CpuAdViewList) {
            try {
                cpuAdView.onDestroy();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        CpuAdViewList.clear();
        super.onDestroy();
    }

    public void initData() {
        list.add(new SpinnerItem("推荐", CpuChannel.CHANNEL_RECOMEND));
        list.add(new SpinnerItem("娱乐", CpuChannel.CHANNEL_ENTERTAINMENT));
        list.add(new SpinnerItem("视频", CpuChannel.CHANNEL_VIDEO));
        list.add(new SpinnerItem("热讯", CpuChannel.CHANNEL_HOTNEWS));
        list.add(new SpinnerItem("健康", CpuChannel.CHANNEL_HEALTHY));
        list.add(new SpinnerItem("军事", CpuChannel.CHANNEL_JUNSHI));
        list.add(new SpinnerItem("母婴", CpuChannel.CHANNEL_MUYIN));
        list.add(new SpinnerItem("生活", CpuChannel.CHANNEL_LIFE));
        list.add(new SpinnerItem("游戏", CpuChannel.CHANNEL_GAME));
        list.add(new SpinnerItem("汽车", CpuChannel.CHANNEL_CAR));
        list.add(new SpinnerItem("财经", CpuChannel.CHANNEL_CAIJING));
        list.add(new SpinnerItem("科技", CpuChannel.CHANNEL_technology));
        list.add(new SpinnerItem("热点", CpuChannel.CHANNEL_HOTPOINT));
        list.add(new SpinnerItem("图集", CpuChannel.CHANNEL_atlas));
        list.add(new SpinnerItem("搞笑", CpuChannel.CHANNEL_FUNNY));
        list.add(new SpinnerItem("体育", CpuChannel.CHANNEL_SPORT));
        list.add(new SpinnerItem("时尚", CpuChannel.CHANNEL_FASION));
        list.add(new SpinnerItem("女人", CpuChannel.CHANNEL_WOMAN));
        list.add(new SpinnerItem("热榜", CpuChannel.CHANNEL_HOT));
        for (int i = 0; i < list.size(); i++) {
            try {
                if (i == 0) {
                    // The first channel is marked selected to match the tab shown at start.
                    list.get(0).isSelect = true;
                }
                SpinnerItem item = list.get(i);
                SharedPreUtils mSpUtils = SharedPreUtils.getInstance();
                // A 16-character user id is made once from a random UUID with its dashes removed
                // and stored under outerId, so later views and later runs reuse the same id.
                String customUserId = mSpUtils.getString("outerId");
                if (TextUtils.isEmpty(customUserId)) {
                    customUserId = UUID.randomUUID().toString().replace("-", "").substring(0, 16);
                    mSpUtils.putString("outerId", customUserId);
                }
                // Every view gets the same font size, dark-mode flag and user id; only the channel
                // value passed below differs.
                CPUWebAdRequestParam mCpuWebRequestParam = new CPUWebAdRequestParam.Builder()
                        .setLpFontSize(mDefaultCpuLpFontSize)
                        .setLpDarkMode(isDarkMode)
                        .setCustomUserId(customUserId)

                        .build();

                CpuAdView cpuAdView = new CpuAdView(getActivity(), "YOUR_CPU_APP_ID", item.getChannel().getValue(), mCpuWebRequestParam, new CpuAdView.CpuAdViewInternalStatusListener() {
                    @Override
                    public void loadDataError(String errMsg) {
                        Log.d(TAG, "loadDataError: " + errMsg);
                        // root_layout_error is assigned in initTabView, which runs after these
                        // views are built but before any data is requested. Showing it lets the
                        // user tap to retry the current channel.
                        root_layout_error.setVisibility(View.VISIBLE);
                    }

                    @Override
                    public void onAdImpression(String impressionAdNums) {
                        Log.d(TAG, "onAdImpression: impressionAdNums " + impressionAdNums);
                    }

                    @Override
                    public void onAdClick() {
                        Log.d(TAG, "onAdClick: ");
                        // Ad clicks and content clicks both start the reading timer that onResume
                        // checks.
                        contentClick = true;
                        contentClickTime = System.currentTimeMillis();
                    }

                    @Override
                    public void onContentImpression(String impressionContentNums) {
                        Log.d(TAG, "onContentImpression: impressionContentNums = " + impressionContentNums);
                    }

                    @Override
                    public void onContentClick() {
                        Log.d(TAG, "onContentClick: ");
                        contentClick = true;
                        contentClickTime = System.currentTimeMillis();
                    }
                });
                CpuAdViewList.add(cpuAdView);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }


    /**
     * Called from the channel popup, which receives this fragment. It closes the popup, then moves
     * the nav bar, the adapter highlight and the shown view to index i, and hides any earlier
     * error.
     */
    public void selectChannel(int i) {
        try {
            mHorizontalNavigationBar.setCurrentChannelItem(i);
            if (mPopWindow != null && mPopWindow.isShowing()) {
                mPopWindow.dismiss();
            }
            try {
                LogUtil.e("channel==" + list.get(i).toString());
                currentIndex = i;
                adapter.clickItem(i);
                root_layout_error.setVisibility(View.GONE);
                mHorizontalNavigationBar.setCurrentChannelItem(i);
                // Guards against an index past the views that were actually built.
                if (i < CpuAdViewList.size()) {
                    showAdView(CpuAdViewList.get(i));
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void initTabView() {
        try {
            root_layout_error = getViewById(R.id.root_layout_error);
            root_layout_error.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    root_layout_error.setVisibility(View.GONE);
                    if (currentIndex < CpuAdViewList.size()) {
                        CpuAdViewList.get(currentIndex).requestData();
                    }
                }
            });
            view_devider = getViewById(R.id.view_devider);
            ImageView img_channel_more = getViewById(R.id.img_channel_more);
            img_channel_more.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // A new popup is built on each tap from the current list and anchored below
                    // the divider.
                    mPopWindow = new NewsChannelPopupWindow(getActivity(), list, BdNewsFragment.this);
                    mPopWindow.showAsDropDown(view_devider);
                }
            });
            parentLayout = (RelativeLayout) getViewById(R.id.parent_cpuadview);
            mHorizontalNavigationBar = (HorizontalNavigationBar) getViewById(R.id.horizontal_navigation);
            mHorizontalNavigationBar.addOnHorizontalNavigationSelectListener(this);
            adapter = new ChannelAdapter();
            adapter.setItems(list);
            mHorizontalNavigationBar.setAdapter(adapter);
            //选择第一个
            mHorizontalNavigationBar.setCurrentChannelItem(0);
            // The first channel is made current and its view is shown right away, before any tap.
            currentIndex = 0;
            root_layout_error.setVisibility(View.GONE);
            if (CpuAdViewList.size() > 0)
                showAdView(CpuAdViewList.get(0));
            // The adapter highlight for item 0 is posted to run 10 ms later rather than applied in
            // place, so it runs after this set-up pass has finished.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    adapter.clickItem(0);
                }
            }, 10);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void select(int index) {
        LogUtil.e("点击了==" + index);
        try {
            currentIndex = index;
            adapter.clickItem(index);
            root_layout_error.setVisibility(View.GONE);
            if (index < CpuAdViewList.size()) {
                showAdView(CpuAdViewList.get(index));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Requests fresh data each time a channel is shown, then replaces the contents of parentLayout
     * so that only this view is attached, centred. A null view leaves the current one in place.
     */
    public void showAdView(CpuAdView cpuAdView) {
        if (cpuAdView == null) {
            return;
        }
        cpuAdView.requestData();
        RelativeLayout.LayoutParams mCpuAdViewParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        mCpuAdViewParams.addRule(RelativeLayout.CENTER_IN_PARENT);
        parentLayout.removeAllViews();
        parentLayout.addView(cpuAdView, mCpuAdViewParams);
    }

}
