/*
 * Shows a paged history list from a record endpoint, with a loading footer for endless scrolling.
 * getRecord loads the current page and replaces the adapter's list or shows the empty stub, while
 * the scroll listener calls loadMoreListData to fetch the next page and append it. The fields
 * page, isBottom and refreshSeq are shared by these paths: an EventTypeInfo of type 3 resets
 * paging and increments refreshSeq so any load-more response already in flight is discarded. A
 * failed load-more rolls page back and shows a tappable retry footer wired to mFooterClick.
 */
package com.miberen.bbdb.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.TextView;

import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.lzy.okgo.model.Response;
import com.lzy.okgo.request.PostRequest;
import com.room.basemodel.base.BaseFragment;
import com.room.basemodel.callback.NormalTypeCallback;
import com.miberen.bbdb.R;
import com.miberen.bbdb.listener.EventTypeInfo;
import com.miberen.bbdb.model.RedTaskRecordBean;
import com.miberen.bbdb.util.OkNetUtils;
import com.miberen.bbdb.util.Utils;
import com.miberen.bbdb.widget.DividerItemDecorationRecord;
import com.miberen.bbdb.widget.recyclerviewutils.EndlessRecyclerOnScrollListener;
import com.miberen.bbdb.widget.recyclerviewutils.HeaderAndFooterRecyclerViewAdapter;
import com.miberen.bbdb.widget.recyclerviewutils.LoadingFooter;
import com.miberen.bbdb.widget.recyclerviewutils.RecyclerViewStateUtils;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 红包任务记录
 */
public class RedTaskRecordFragment extends BaseFragment {
    private RecyclerView mTaskRecordRv;
    private ViewStub mEmptyVs;
    private View mEmptyView;
    private RecordAdapter adapter;
    /**
     * Number of the last requested page; loadMoreListData increments it before requesting and
     * decrements it again when the request fails.
     */
    private int page=1;
    /**
     * Passed to the footer helper as the page size; onLoadNextPage compares list sizes against 10
     * directly.
     */
    private int REQUEST_COUNT = 10;

    /**
     * Set once a load-more returns no data or a non-1 status; it blocks further page requests
     * until a type-3 event clears it.
     */
    private boolean isBottom=false;
    /**
     * Generation counter for the list; each load-more keeps a copy and drops its response if a
     * refresh changed this value meanwhile.
     */
    private int refreshSeq=0;

    @Override
    protected void initView(ViewGroup view, Bundle savedInstanceState) {
        setContentView(R.layout.fragment_red_task_record,view);
        mTaskRecordRv = getViewById(R.id.task_record_rv);
        mEmptyVs = getViewById(R.id.empty_vs);
        mTaskRecordRv.setLayoutManager(new LinearLayoutManager(mActivity));
        mTaskRecordRv.addItemDecoration(new DividerItemDecorationRecord(mActivity, DividerItemDecoration.VERTICAL,false,false,false));
        adapter=new RecordAdapter();
        // The wrapper lets the footer helpers attach a LoadingFooter; data updates still go
        // through adapter, not this wrapper.
        HeaderAndFooterRecyclerViewAdapter mHeaderAdapter = new HeaderAndFooterRecyclerViewAdapter(adapter);
        mTaskRecordRv.setAdapter(mHeaderAdapter);

    }

    @Override
    protected void setListener() {
        mTaskRecordRv.addOnScrollListener(mOnScrollListener);

    }

    @Override
    protected void processLogic(Bundle savedInstanceState) {
        // First page on creation, since page starts at 1.
        getRecord();
    }

    @Override
    protected void onUserVisible() {

    }



    public void setEmptyView(boolean isShow) {
        if (mEmptyView == null) {
            // A ViewStub inflates only once, so the inflated view is kept and reused on every
            // later call.
            mEmptyView = mEmptyVs.inflate();
        }
        mEmptyView.setVisibility(isShow ? View.VISIBLE : View.GONE);
    }

    public class RecordAdapter extends RecyclerView.Adapter<RecordAdapter.ViewHolder>{
        private List<RedTaskRecordBean.DataBean> list=new ArrayList<>();

        public void setList(List<RedTaskRecordBean.DataBean> data) {
            // Replaces the list reference, so later addList calls append to the list object
            // received here.
            list=data;
            notifyDataSetChanged();
        }

        private void addList(List<RedTaskRecordBean.DataBean> data){
            // Appends a further page to the rows already shown, keeping their order.
            list.addAll(data);
            notifyDataSetChanged();
        }

        private List<RedTaskRecordBean.DataBean> getList(){
            return list;
        }

        @Override
        public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View itemView= LayoutInflater.from(mActivity).inflate(R.layout.item_other_luck_view,parent,false);
            return new RecordAdapter.ViewHolder(itemView);
        }

        @Override
        public void onBindViewHolder(RecordAdapter.ViewHolder holder, int position) {
            RedTaskRecordBean.DataBean bean=list.get(position);
            holder.itemDateTv.setText(bean.getAddtime());
            holder.itemTypeTv.setText(bean.getFtype());
            holder.itemTimesTv.setText(String.valueOf(bean.getNum()));

        }

        @Override
        public int getItemCount() {
            return list.size();
        }

        class ViewHolder extends RecyclerView.ViewHolder{
            private TextView itemDateTv;
            private TextView itemTypeTv;
            private TextView itemTimesTv;

            public ViewHolder(View itemView) {
                super(itemView);
                itemDateTv=itemView.findViewById(R.id.item_date_tv);
                itemTypeTv=itemView.findViewById(R.id.item_type_tv);
                itemTimesTv=itemView.findViewById(R.id.item_times_tv);
            }
        }
    }

    /**
     * Requests whatever page currently holds, which is 1 both at start and after a type-3 event,
     * and replaces the whole list; it does not change footer state or isBottom.
     */
    private void getRecord() {//获取夺宝记录
            PostRequest request = (PostRequest) OkNetUtils.getBasePostRequest(mActivity, "http://api.example/index.php/Creditinfo/getDuoDaoCi").params("page", page);
            request.execute(new NormalTypeCallback<RedTaskRecordBean>(RedTaskRecordBean.class) {

                @Override
                public void onSuccess(Response<RedTaskRecordBean> response) {
                    RedTaskRecordBean body = response.body();
                    if (body != null) {
                        if (body.getStatus() == 1) {
                            List<RedTaskRecordBean.DataBean> data=body.getData();
                            // Empty data shows the placeholder but leaves any old rows in the
                            // adapter.
                            if(data!=null&&data.size()>0){
                                setEmptyView(false);
                                adapter.setList(data);
                            }else{
                                setEmptyView(true);
                            }

                        }
                    }
                }

            });

    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(EventTypeInfo event) {
        switch (event.getType()) {
            case 3://兑换宝箱次数
                  // Reset before fetching so the next scroll starts again from page 2, and bump
                  // refreshSeq so a pending load-more drops its result. Example: page 3 is in
                  // flight with seq 0, this sets refreshSeq to 1, so that response only resets the
                  // footer.
                  page=1;
                  isBottom=false;
                  refreshSeq++;
                  getRecord();
                break;
        }
    }

    private View.OnClickListener mFooterClick = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Retries only when Utils.isTimeEnabled() returns true; the footer goes to Loading
            // first so onLoadNextPage ignores scrolls during the retry.
            if (Utils.isTimeEnabled()) {
                RecyclerViewStateUtils.setFooterViewState(mActivity, mTaskRecordRv, REQUEST_COUNT, LoadingFooter.State.Loading, null);
                loadMoreListData();
            }
        }
    };

    private void loadMoreListData() {
        page++;
        // Snapshot of the generation this request belongs to, compared again in both callbacks.
        final int seq=refreshSeq;
            PostRequest request = (PostRequest) OkNetUtils.getBasePostRequest(mActivity, "http://api.example/index.php/Creditinfo/getDuoDaoCi").params("page", page);
            request.execute(new NormalTypeCallback<RedTaskRecordBean>(RedTaskRecordBean.class) {
                @Override
                public void onSuccess(Response<RedTaskRecordBean> response) {
                    // Stale response from before a refresh: its data belongs to the old paging, so
                    // it is dropped, and page is left alone because the event already reset it.
                    if (seq != refreshSeq) {
                        RecyclerViewStateUtils.setFooterViewState(mTaskRecordRv,LoadingFooter.State.Normal);
                        return;
                    }
                    RedTaskRecordBean body = response.body();
                    if (body != null) {
                        if (body.getStatus() == 1) {
                            List<RedTaskRecordBean.DataBean> data=body.getData();
                            if(data!=null&&data.size()>0){
                                // Rows are appended only after the page has data; the footer then
                                // returns to Normal so the next scroll can load again.
                                adapter.addList(data);
                                RecyclerViewStateUtils.setFooterViewState(mTaskRecordRv,LoadingFooter.State.Normal);
                            }else{
                                // An empty page means there is nothing further, so the footer
                                // shows the end state and isBottom stops more requests.
                                RecyclerViewStateUtils.setFooterViewState(mActivity, mTaskRecordRv, REQUEST_COUNT, LoadingFooter.State.TheEnd, null);
                                isBottom=true;
                            }
                        }else{
                            RecyclerViewStateUtils.setFooterViewState(mActivity, mTaskRecordRv, REQUEST_COUNT, LoadingFooter.State.TheEnd, null);
                            isBottom=true;
                        }
                    }else{
                        // Roll back so a retry requests the same page: page 3 fails, page returns
                        // to 2, and the retry's increment asks for 3 again.
                        page--;
                        RecyclerViewStateUtils.setFooterViewState(mActivity, mTaskRecordRv, REQUEST_COUNT, LoadingFooter.State.NetWorkError, mFooterClick);
                    }
                }
                @Override
                public void onError(Response<RedTaskRecordBean> response) {
                    super.onError(response);
                    if (seq != refreshSeq) {
                        RecyclerViewStateUtils.setFooterViewState(mTaskRecordRv,LoadingFooter.State.Normal);
                        return;
                    }
                    // Same rollback as a null body, so the retry footer re-requests the failed
                    // page.
                    page--;
                    RecyclerViewStateUtils.setFooterViewState(mActivity, mTaskRecordRv, REQUEST_COUNT, LoadingFooter.State.NetWorkError, mFooterClick);
                }
            });
    }

    private EndlessRecyclerOnScrollListener mOnScrollListener = new EndlessRecyclerOnScrollListener() {
        @Override
        public void onLoadNextPage(View view) {
            // Ignore scrolls while a page is loading or before the first page has any rows.
            if (RecyclerViewStateUtils.getFooterViewState(mTaskRecordRv) == LoadingFooter.State.Loading||adapter.getList().size()==0) {
                return;
            }
            // More than 9 rows means at least one full page of 10: e.g. 10 rows with isBottom
            // false loads page 2, while 7 rows means the first page was already short.
            if(!isBottom&&adapter.getList().size()>9){
                RecyclerViewStateUtils.setFooterViewState(mActivity, mTaskRecordRv, REQUEST_COUNT, LoadingFooter.State.Loading, null);
                loadMoreListData();
            }else{
                // A short list has no further pages, so no end footer is shown; with 10 or more
                // rows and isBottom set, the end footer appears.
                if(adapter.getList().size()<10){//少于10条
                    return;
                }
                //已滚动到底部
                RecyclerViewStateUtils.setFooterViewState(mActivity, mTaskRecordRv, REQUEST_COUNT, LoadingFooter.State.TheEnd, null);
            }
        }
    };
}
