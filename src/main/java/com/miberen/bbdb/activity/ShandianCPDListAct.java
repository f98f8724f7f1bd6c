/*
 * Shows a list of task apps fetched from a single POST endpoint, with a progress bar during the
 * first load and a tap-to-retry empty view. initView builds the RecyclerView and adapter over the
 * shared taskDataList, wires pull-to-refresh and image-load pausing, then starts the first fetch.
 * getData guards every request with the isLock flag, which only the success and error callbacks
 * clear. Results are appended to taskDataList, which is cleared first on a refresh, and the
 * adapter is told to redraw. onActivityResult removes a finished task by its position when a
 * launched task screen reports completion.
 */
package com.miberen.bbdb.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.lzy.okgo.model.Response;
import com.room.basemodel.baseutils.StatusBarUtils;
import com.room.basemodel.callback.NormalTypeCallback;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.miberen.bbdb.constant.Constants;
import com.miberen.bbdb.R;
import com.miberen.bbdb.adapter.ShandianCpdTaskAdapter;
import com.miberen.bbdb.app.MainApp;
import com.miberen.bbdb.model.ShandianCpdListBean;
import com.miberen.bbdb.util.DeviceUtils;
import com.miberen.bbdb.util.LogUtil;
import com.miberen.bbdb.util.OkNetUtils;
import com.miberen.bbdb.util.ParseDataUtil;
import com.miberen.bbdb.widget.ToastUtils;

import java.util.ArrayList;
import java.util.List;

public class ShandianCPDListAct extends BaseActivity {

    private ProgressBar loading_progressbar;
    private TextView tv_empty;
    private SmartRefreshLayout refresh_layout;
    private RecyclerView rv_articles;

    private ShandianCpdTaskAdapter articlesAdapter;
    /**
     * True while a request is in flight. getData returns early while it is set, and only the
     * request callbacks reset it to false.
     */
    private boolean isLock;
    /**
     * Passed to the adapter in initView. Every change to it below is followed by
     * notifyDataSetChanged.
     */
    List<ShandianCpdListBean.AppList> taskDataList = new ArrayList<>();


    @Override
    protected int getLayoutId() {
        return R.layout.activity_cpdlist;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        setStatusBarFullTransparent();
        initStatusBar();
        setSwipeBackEnable(false);
        initViewTitleBar();
        initView();
    }

    @Override
    protected void processLogic(Bundle savedInstanceState) {
    }

    @Override
    protected void setListener() {
    }

    /**
     * Styles the title bar with a red background and a visible white title. It hides the close
     * button and shows the back button, and both buttons just finish the activity.
     */
    public void initViewTitleBar() {
        ViewGroup rl_bg = (ViewGroup) getViewById(R.id.rl_bg);
        rl_bg.setBackgroundColor(getResources().getColor(R.color.light_red));
        TextView tv_activity_title = (TextView) getViewById(R.id.tv_activity_title);
        tv_activity_title.setTextColor(getResources().getColor(R.color.white));
        tv_activity_title.setVisibility(View.VISIBLE);
        tv_activity_title.setText("下载试玩");
        View iv_close = findViewById(R.id.iv_close);
        iv_close.setVisibility(View.GONE);
        iv_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        View iv_back = findViewById(R.id.iv_back);
        iv_back.setVisibility(View.VISIBLE);
        iv_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    finish();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Sizes the placeholder statusbar_view to the real status bar height, so content starts below
     * it in the transparent full-screen layout. The cast requires the view's parent to be a
     * LinearLayout, and any failure is only logged.
     */
    private void initStatusBar() {
        try {
            StatusBarUtils.statusBarLightMode(mContext);
            int statusHeight = getStatusHeight(mContext);
            View statusbar_view = getViewById(R.id.statusbar_view);
            LinearLayout.LayoutParams layoutPar = (LinearLayout.LayoutParams) statusbar_view.getLayoutParams();
            layoutPar.height = statusHeight;
            statusbar_view.setLayoutParams(layoutPar);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void initView() {

        loading_progressbar = (ProgressBar) getViewById(R.id.loading_progressbar);
        tv_empty = (TextView) getViewById(R.id.tv_empty);
        refresh_layout = (SmartRefreshLayout) getViewById(R.id.refresh_layout);
        rv_articles = (RecyclerView) getViewById(R.id.rv_articles);

        // Tells RecyclerView that adapter changes do not alter its own size, so it can skip
        // re-measuring itself on each notifyDataSetChanged.
        rv_articles.setHasFixedSize(true);
        rv_articles.setLayoutManager(new LinearLayoutManager(this));
        articlesAdapter = new ShandianCpdTaskAdapter(this, taskDataList);
        rv_articles.setAdapter(articlesAdapter);


        // With load-more switched off, only pull-to-refresh, the initial load and the retry tap
        // reach getData.
        refresh_layout.setEnableLoadMore(false);
        refresh_layout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                LogUtil.e("onRefresh");
                // If a request is already running, the refresh spinner is closed at once instead
                // of starting a second request.
                if (!isLock) {
                    getData(true);
                } else {
                    refresh_layout.finishRefresh(0);
                }
            }
        });

        refresh_layout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                LogUtil.e("onLoadMore");
                getData(false);
            }
        });

        tv_empty.setOnClickListener(this);
        // Glide requests are paused while the list is settling after a fling and resumed on drag
        // or idle, so images are not fetched for rows that only flash past.
        rv_articles.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                switch (newState) {
                    case RecyclerView.SCROLL_STATE_IDLE:
                        //滚动停止(滚动处于空闲状态)
                        // 恢复加载
                        Glide.with(ShandianCPDListAct.this).resumeRequests();
                        break;
                    case RecyclerView.SCROLL_STATE_DRAGGING:
                        // 恢复加载
                        Glide.with(ShandianCPDListAct.this).resumeRequests();
                        break;
                    case RecyclerView.SCROLL_STATE_SETTLING:
                        // 暂停加载
                        Glide.with(ShandianCPDListAct.this).pauseRequests();

                        break;
                    default:
                        break;
                }
            }
        });
        // The first load passes isReFresh false, so it appends to the empty list and closes the
        // load-more state rather than the refresh state.
        loading_progressbar.setVisibility(View.VISIBLE);
        getData(false);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tv_empty:
                LogUtil.e("点击了tv_empty");
                loading_progressbar.setVisibility(View.VISIBLE);
                tv_empty.setVisibility(View.GONE);
                getData(false);
                break;
        }
    }

    /**
     * The flag decides which spinner state is closed and whether rows are cleared before
     * appending. A call made while locked only closes that spinner and returns.
     */
    public void getData(boolean isReFresh) {
        try {
            if (isLock) {
                if (isReFresh) {
                    refresh_layout.finishRefresh();
                } else {
                    refresh_layout.finishLoadMore();
                }
                return;
            }
            isLock = true;
            LogUtil.e("imei===" + DeviceUtils.getImei(this) + "   oaid==" + MainApp.oaid);
            // Always asks for the first page of 30 items. It sends the device IMEI and the oaid
            // that SplashActivity stores in MainApp.oaid.
            OkNetUtils.getBasePostRequest(this, "http://tasks.example/index.php/apitask/pk_list")
                    .params("pageNum", 1)
                    .params("pageSize", 30)
                    .params("imei", DeviceUtils.getImei(this))
                    .params("oaId", MainApp.oaid)
                    .execute(new NormalTypeCallback<ShandianCpdListBean>(ShandianCpdListBean.class) {
                        @Override
                        public void onSuccess(Response<ShandianCpdListBean> response) {
                            try {
                                // The lock is cleared before parsing, so a later request can
                                // proceed even if the code below throws.
                                isLock = false;
                                loading_progressbar.setVisibility(View.GONE);
                                if (isReFresh) {
                                    refresh_layout.finishRefresh();
                                } else {
                                    refresh_layout.finishLoadMore();
                                }
                                List<ShandianCpdListBean.AppList> appList = ParseDataUtil.getShanCpdList(response.body());
                                // On a non-empty result, a refresh replaces the old rows. Any
                                // other load appends to them, for example 30 existing rows plus 30
                                // new ones gives 60.
                                if (null != appList && appList.size() > 0) {
                                    if (isReFresh) {
                                        taskDataList.clear();
                                    }
                                    refresh_layout.setVisibility(View.VISIBLE);
                                    tv_empty.setVisibility(View.GONE);
                                    taskDataList.addAll(appList);
                                    articlesAdapter.notifyDataSetChanged();
                                } else {
                                    if (null != taskDataList && taskDataList.size() != 0) {
                                        ToastUtils.show(ShandianCPDListAct.this, "未获取到更多数据");
                                        refresh_layout.setVisibility(View.VISIBLE);
                                        tv_empty.setVisibility(View.GONE);
                                    } else {
                                        refresh_layout.setVisibility(View.GONE);
                                        tv_empty.setVisibility(View.VISIBLE);
                                        tv_empty.setText("未获取到数据,点击重试");
                                        tv_empty.setEnabled(true);
                                    }
                                    articlesAdapter.notifyDataSetChanged();
                                }
                            } catch (Exception ex) {
                                ex.printStackTrace();
                            }
                        }

                        @Override
                        public void onError(Response<ShandianCpdListBean> response) {
                            super.onError(response);
                            // Mirrors the success cleanup so that neither the lock nor a spinner
                            // stays active after a failure. Existing rows are kept, and only an
                            // empty list switches to the retry view.
                            isLock = false;
                            loading_progressbar.setVisibility(View.GONE);
                            if (isReFresh) {
                                refresh_layout.finishRefresh();
                            } else {
                                refresh_layout.finishLoadMore();
                            }
                            if (null != taskDataList && taskDataList.size() != 0) {
                                ToastUtils.show(ShandianCPDListAct.this, "未获取到更多数据");
                            } else {
                                refresh_layout.setVisibility(View.GONE);
                                tv_empty.setVisibility(View.VISIBLE);
                                tv_empty.setText("未获取到数据,点击重试");
                                tv_empty.setEnabled(true);
                            }
                        }
                    });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only the task-complete result for REQUEST_TASK is handled. The launched screen must
        // return the row index in the position extra.
        if (requestCode == Constants.REQUEST_TASK && resultCode == Constants.RESULT_SDCPD_COMPLETE) {
            int position = data.getIntExtra("position", -1);
            LogUtil.e("onActivityResult  CPD position==" + position);
            // The bounds check skips the default of -1 and any stale index. For example, position
            // 5 with only 3 rows left is ignored.
            if (position >= 0 && position < taskDataList.size()) {
                taskDataList.remove(position);
                articlesAdapter.notifyDataSetChanged();
            }
        }
    }
}
