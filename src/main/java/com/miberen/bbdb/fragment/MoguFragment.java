/*
 * Lists tasks fetched page by page from ApiDataHelper in a pull-to-refresh RecyclerView, with a
 * tappable empty/error message and a link to the user's participated tasks. The initView override
 * inflates the layout and calls AdUtil.moguPage when a uid is known; the private initView then
 * wires the list, the refresh and load-more listeners, and the first load. getData is the single
 * fetch path: isLock allows only one request in flight, and page advances only after a non-empty
 * page arrives. Results are filtered before they are added to taskDataList, which the adapter
 * shares. UI updates from the callbacks are posted with runOnUiThread.
 */
package com.miberen.bbdb.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.fendasz.moku.planet.entity.ApiDataCallBack;
import com.fendasz.moku.planet.helper.ApiDataHelper;
import com.fendasz.moku.planet.source.bean.ClientSampleTaskData;
import com.fendasz.moku.planet.source.bean.ClientSampleTaskDataList;
import com.fendasz.moku.planet.ui.activity.MyParticipateInActivity;
import com.room.basemodel.base.BaseFragment;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.miberen.bbdb.R;
import com.miberen.bbdb.adapter.MoguTaskAdapter;
import com.miberen.bbdb.adutil.AdUtil;
import com.miberen.bbdb.util.HttpParamUtils;
import com.miberen.bbdb.util.LogUtil;
import com.miberen.bbdb.widget.ToastUtils;

import java.util.ArrayList;
import java.util.List;

public class MoguFragment extends BaseFragment {
    private SmartRefreshLayout refresh_layout;
    private TextView tv_empty;
    private RecyclerView rv_articles;

    private ProgressBar loading_progressbar;

    private MoguTaskAdapter articlesAdapter;
    /**
     * True while a request is outstanding. getData sets it and both callbacks clear it; a refresh
     * or load-more in between only closes its spinner.
     */
    private boolean isLock;
    /**
     * page is the next page to request, starting at 1; size is the 30 rows asked for per call.
     */
    private int page = 1, size = 30;
    /**
     * Shared with articlesAdapter, so it is changed in place and each change is followed by
     * notifyDataSetChanged rather than the list being replaced.
     */
    List<ClientSampleTaskData> taskDataList = new ArrayList<>();

    @Override
    public void initView(ViewGroup parent, Bundle savedInstanceState) {
        setContentView(R.layout.fragment_mogu, parent);
        // A uid of 0 skips this set-up call; the list below loads either way.
        if (HttpParamUtils.getUid(getActivity()) != 0) {
            AdUtil.moguPage(getActivity(), 2);
        }

        // Calls the private no-argument initView, which needs the layout set above.
        initView();
        TextView tv_go = getViewById(R.id.task_my);
        tv_go.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    Intent intent = new Intent(getActivity(), MyParticipateInActivity.class);
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    startActivity(intent);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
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

    private void initView() {
        loading_progressbar = getViewById(R.id.loading_progressbar);
        tv_empty = getViewById(R.id.tv_empty);
        refresh_layout = getViewById(R.id.refresh_layout);
        rv_articles = getViewById(R.id.rv_articles);
        rv_articles.setHasFixedSize(true);
        rv_articles.setLayoutManager(new LinearLayoutManager(getActivity()));
        articlesAdapter = new MoguTaskAdapter(getActivity(), taskDataList);
        rv_articles.setAdapter(articlesAdapter);
        refresh_layout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                LogUtil.e("onRefresh");
                // A refresh during an outstanding request closes the refresh header at once
                // instead of starting another call.
                if (!isLock) {
                    getData(true);
                } else {
                    refresh_layout.finishRefresh(0);
                }
            }
        });
        refresh_layout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                LogUtil.e("onLoadMore");
                // Load-more is not checked here; getData itself turns it away while a request is
                // locked.
                getData(false);
            }
        });

        // Taps on the empty text reach onClick below, with the fragment acting as the listener.
        tv_empty.setOnClickListener(this);

        rv_articles.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // Glide image requests are paused during a fling and resumed when the list stops
                // or is dragged, which cuts image loading while rows fly past.
                switch (newState) {
                    case RecyclerView.SCROLL_STATE_IDLE://停止滚动
                        // 重新开始图片加载
                        Glide.with(getActivity()).resumeRequests();
                        break;
                    case RecyclerView.SCROLL_STATE_DRAGGING://手指用力拖着滚动
                        //重新开始图片加载
                        Glide.with(getActivity()).resumeRequests();
                        break;
                    case RecyclerView.SCROLL_STATE_SETTLING:// 自由滑行
                        // 停止图片加载
                        Glide.with(getActivity()).pauseRequests();
                        break;
                }
            }
        });

        // The first load is a next-page request with page at 1, so it fills the list without a
        // clear.
        loading_progressbar.setVisibility(View.VISIBLE);
        getData(false);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_empty:
                LogUtil.e("点击了tv_empty");

                loading_progressbar.setVisibility(View.VISIBLE);
                tv_empty.setVisibility(View.GONE);
                getData(false);
                break;
        }
    }

    /**
     * refresh=true restarts from page 1 and clears the list first; false appends whatever the
     * current page returns.
     */
    public void getData(boolean refresh) {
        try {
            // While locked, only the matching indicator is closed. A refresh also resets page to 1
            // so that the next successful fetch starts over.
            if (isLock) {
                if (refresh) {
                    page = 1;
                    refresh_layout.finishRefresh();
                } else {
                    refresh_layout.finishLoadMore();
                }
                return;
            }
            // The lock is taken before the request starts, so any refresh or load-more that
            // arrives in the meantime is rejected above.
            isLock = true;
            if (refresh) {
                page = 1;
                taskDataList.clear();
                articlesAdapter.notifyDataSetChanged();
            }
            ApiDataHelper.getInstance(getActivity()).getTaskList(getActivity(), page, size, new ApiDataCallBack<ClientSampleTaskDataList>() {
                @Override
                public void success(int code, ClientSampleTaskDataList object) throws Exception {
                    List<ClientSampleTaskData> clientSampleTaskData = object.getList();
                    // The lock is released before the activity check, so a detached fragment does
                    // not leave later loads blocked.
                    isLock = false;
                    final Activity activity = getActivity();
                    if (activity == null) {
                        return;
                    }
                    activity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            loading_progressbar.setVisibility(View.GONE);
                            if (refresh) {
                                refresh_layout.finishRefresh();
                            } else {
                                refresh_layout.finishLoadMore();
                            }
                            if (clientSampleTaskData != null && clientSampleTaskData.size() > 0) {
                                // page advances only on a non-empty reply. For example, if pages 1
                                // and 2 returned rows, page is 3, and an empty page 3 leaves it at
                                // 3 for the next try.
                                page++;
                                refresh_layout.setVisibility(View.VISIBLE);
                                tv_empty.setVisibility(View.GONE);
                                Log.e("aaa", "clientSampleTaskData=====" + clientSampleTaskData.size());
                                for (ClientSampleTaskData taskData : clientSampleTaskData) {
                                    String classify = taskData.getClassify();
                                    int surplusNum = taskData.getSurplusNum();
                                    // Only entries whose classify is not "cpa" and whose
                                    // surplusNum is above 0 are kept, so a page can add fewer rows
                                    // than it returned, or none at all.
                                    if (!"cpa".equals(classify)) {
                                        if (surplusNum > 0) {
                                            taskDataList.add(taskData);
                                        }
                                    }

                                }
                                articlesAdapter.notifyDataSetChanged();
                            } else {
                                // An empty reply with rows already shown keeps the list and shows
                                // a toast. With no rows, the list is hidden and the message
                                // becomes a tappable retry.
                                if (taskDataList != null && taskDataList.size() != 0) {
                                    ToastUtils.show(activity, "未获取到更多数据");
                                    refresh_layout.setVisibility(View.VISIBLE);
                                    tv_empty.setVisibility(View.GONE);

                                } else {
                                    refresh_layout.setVisibility(View.GONE);
                                    tv_empty.setVisibility(View.VISIBLE);
                                    tv_empty.setText("未获取到数据");
                                    tv_empty.setEnabled(true);
                                }
                                articlesAdapter.notifyDataSetChanged();
                            }
                        }
                    });
                }

                @Override
                public void error(int code, String msg) throws Exception {
                    Log.e("aaa", "蘑菇数据失败code=" + code + "  msg=" + msg);
                    // The error path mirrors the empty-reply case, except that the empty message
                    // shows the msg text from the callback.
                    isLock = false;
                    final Activity activity = getActivity();
                    if (activity == null) {
                        return;
                    }
                    activity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            loading_progressbar.setVisibility(View.GONE);
                            if (refresh) {
                                refresh_layout.finishRefresh();
                            } else {
                                refresh_layout.finishLoadMore();
                            }
                            if (taskDataList != null && taskDataList.size() != 0) {
                                ToastUtils.show(activity, "未获取到更多数据");
                            } else {
                                refresh_layout.setVisibility(View.GONE);
                                tv_empty.setVisibility(View.VISIBLE);
                                tv_empty.setText("" + msg);
                                tv_empty.setEnabled(true);
                            }
                        }
                    });
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }

    }
}
