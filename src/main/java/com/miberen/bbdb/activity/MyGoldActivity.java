/*
 * Shows the user's gold balance and a paged list of gold records, fetched by POST from one credits
 * endpoint. On start, getMyGold requests the page held in page (1 at first), writes the balance,
 * and fills NormalRecordAdapter, or shows a lazily inflated empty view. Scrolling to the end calls
 * mOnScrollListener, which may call loadMoreListData to advance page and append the next batch.
 * The list footer moves between Loading, Normal, TheEnd and NetWorkError. A failed page is rolled
 * back so the footer retry asks for the same page again. The fields page, isBottom and the
 * adapter's list are shared by these callbacks.
 */
package com.miberen.bbdb.activity;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.lzy.okgo.model.Response;
import com.lzy.okgo.request.PostRequest;
import com.room.basemodel.callback.NormalTypeCallback;
import com.miberen.bbdb.R;
import com.miberen.bbdb.dialog.GoldGzDialog;
import com.miberen.bbdb.model.MyGoldBean;
import com.miberen.bbdb.util.OkNetUtils;
import com.miberen.bbdb.util.Utils;
import com.miberen.bbdb.widget.DividerItemDecorationRecord;
import com.miberen.bbdb.widget.RoundTextView;
import com.miberen.bbdb.widget.recyclerviewutils.EndlessRecyclerOnScrollListener;
import com.miberen.bbdb.widget.recyclerviewutils.HeaderAndFooterRecyclerViewAdapter;
import com.miberen.bbdb.widget.recyclerviewutils.LoadingFooter;
import com.miberen.bbdb.widget.recyclerviewutils.RecyclerViewStateUtils;

import java.util.ArrayList;
import java.util.List;

public class MyGoldActivity extends BaseSwipeActivity {

    private TextView mMyGoldTv;
    private RecyclerView mRecordRv;
    private ViewStub mEmptyVs;
    private NormalRecordAdapter adapter;
    private View mEmptyView;
    private RoundTextView mGzRtv;

    /**
     * page is the number of the last page requested; loadMoreListData raises it before each
     * request and lowers it again when that request fails. REQUEST_COUNT is passed to every footer
     * state change.
     */
    private int page = 1, REQUEST_COUNT = 10;
    /**
     * Becomes true once a later page comes back empty or with a status other than 1, after which
     * scrolling only shows the end footer.
     */
    private boolean isBottom = false;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_my_gold;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        setBackTitle("我的金币");
        mGzRtv = getViewById(R.id.gz_rtv);
        mMyGoldTv = getViewById(R.id.my_gold_tv);
        mRecordRv = getViewById(R.id.record_rv);
        mEmptyVs = getViewById(R.id.empty_vs);

        mRecordRv.setLayoutManager(new LinearLayoutManager(mContext));
        mRecordRv.addItemDecoration(new DividerItemDecorationRecord(
                mContext, LinearLayoutManager.VERTICAL, false, false, false));
        // The inner adapter holds the records, while the wrapping adapter is the one set on the
        // list; footer states are then set through mRecordRv, not on this adapter.
        adapter = new NormalRecordAdapter();

        HeaderAndFooterRecyclerViewAdapter recyclerViewAdapter = new HeaderAndFooterRecyclerViewAdapter(adapter);
        mRecordRv.setAdapter(recyclerViewAdapter);
    }

    @Override
    protected void processLogic(Bundle savedInstanceState) {
        // Only the first fetch starts here; later pages come from the scroll listener.
        getMyGold();
    }

    @Override
    protected void setListener() {
        mGzRtv.setOnClickListener(this);
        // Without this listener no page after the first is ever requested.
        mRecordRv.addOnScrollListener(mOnScrollListener);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        if(v.getId() == R.id.gz_rtv) {
            GoldGzDialog dialog = new GoldGzDialog(mContext);
            dialog.createDialog().show();
        }
    }

    private void getMyGold() {
        PostRequest request = OkNetUtils.getBasePostRequest(mContext, "http://gold.example/index.php/Creditinfo/getCredits");
        // Sends whatever page currently holds, so a call after loading more pages asks for that
        // later page.
        request.params("page", page);
        request.execute(new NormalTypeCallback<MyGoldBean>(MyGoldBean.class) {
            @Override
            public void onSuccess(Response<MyGoldBean> response) {
                MyGoldBean myGoldBean = response.body();
                // The balance and records are applied only for a non-null body with status 1.
                if (myGoldBean != null && myGoldBean.getStatus() == 1) {
                    mMyGoldTv.setText(String.valueOf(myGoldBean.getCredits()));
                    List<MyGoldBean.DataBean> list = myGoldBean.getData();
                    if(list != null && list.size() > 0) {
                        // Replaces the adapter's list with the received one.
                        adapter.setList(list);
                    } else {
                        // An empty or null record list on this request shows the empty view
                        // instead of rows.
                        setEmptyView(true);
                    }
                }
                // Loading and error states are cleared on every success callback, even when the
                // status is not 1 and nothing was shown.
                setLoadingView(false);
                setErrorView(false);
            }

            @Override
            public void onError(Response<MyGoldBean> response) {
                super.onError(response);
                setLoadingView(false);
                setErrorView(true);
            }
        });
    }

    @Override
    public void errorClick() {
        super.errorClick();
        // The retry re-sends getMyGold with the current page value.
        getMyGold();
    }

    /**
     * The ViewStub is inflated on the first call only; later calls reuse the kept view and just
     * toggle its visibility.
     */
    public void setEmptyView(boolean flag) {
        if(mEmptyView == null) {
            mEmptyView = mEmptyVs.inflate();
        }
        mEmptyView.setVisibility(flag ? View.VISIBLE : View.GONE);
    }

    private View.OnClickListener mFooterClick = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // The footer retry proceeds only when Utils.isTimeEnabled() returns true; otherwise
            // the click does nothing.
            if (Utils.isTimeEnabled()) {
                //loading view
                RecyclerViewStateUtils.setFooterViewState(mContext, mRecordRv, REQUEST_COUNT, LoadingFooter.State.Loading, null);
                loadMoreListData();
            }
        }
    };

    private EndlessRecyclerOnScrollListener mOnScrollListener = new EndlessRecyclerOnScrollListener() {
        @Override
        public void onLoadNextPage(View view) {
            // No new request starts while one is already loading, or while the list is empty.
            if (RecyclerViewStateUtils.getFooterViewState(mRecordRv) == LoadingFooter.State.Loading || adapter.getList().size() == 0) {
                return;
            }

            // More pages are requested only when at least 10 records are shown and the end is not
            // reached. For example, 10 records with isBottom false load page 2, while 7 records
            // fall through to the else branch.
            if (!isBottom && adapter.getList().size() > 9) {

                RecyclerViewStateUtils.setFooterViewState(mContext, mRecordRv, REQUEST_COUNT, LoadingFooter.State.Loading, null);
                loadMoreListData();
            } else {
                // the end
                if (adapter.getList().size() < 10) {
                    return;
                }
                RecyclerViewStateUtils.setFooterViewState(mContext, mRecordRv, REQUEST_COUNT, LoadingFooter.State.TheEnd, null);
            }
        }
    };

    private void loadMoreListData() {
        // The increment happens before the request, so a failure must undo it.
        page ++;
        PostRequest request = OkNetUtils.getBasePostRequest(mContext, "http://gold.example/index.php/Creditinfo/getCredits");
        request.params("page", page);
        request.execute(new NormalTypeCallback<MyGoldBean>(MyGoldBean.class) {
            @Override
            public void onSuccess(Response<MyGoldBean> response) {
                MyGoldBean myGoldBean = response.body();
                if (myGoldBean != null) {
                    if (myGoldBean.getStatus() == 1) {
                        List<MyGoldBean.DataBean> list = myGoldBean.getData();
                        if(list != null && list.size() > 0) {
                            // Records are appended after the existing ones, and the footer goes
                            // back to Normal so the next scroll can load again.
                            adapter.addList(list);
                            RecyclerViewStateUtils.setFooterViewState(mRecordRv, LoadingFooter.State.Normal);
                        } else {
                            // An empty page marks the end: the footer shows TheEnd and isBottom
                            // stops further loads.
                            RecyclerViewStateUtils.setFooterViewState(mContext, mRecordRv,
                                    REQUEST_COUNT, LoadingFooter.State.TheEnd, null);
                            isBottom = true;
                        }
                    } else {
                        RecyclerViewStateUtils.setFooterViewState(mContext, mRecordRv,
                                REQUEST_COUNT, LoadingFooter.State.TheEnd, null);
                        isBottom = true;
                    }
                } else {
                    // A null body counts as a network failure: page is rolled back and the footer
                    // offers mFooterClick as a retry. For example, page goes 2 to 3 on request and
                    // back to 2 here.
                    page -- ;
                    RecyclerViewStateUtils.setFooterViewState(mContext, mRecordRv,
                            REQUEST_COUNT, LoadingFooter.State.NetWorkError, mFooterClick);
                }
            }

            @Override
            public void onError(Response<MyGoldBean> response) {
                super.onError(response);
                // Same rollback as a null body, so the retry asks for the same page.
                page -- ;
                RecyclerViewStateUtils.setFooterViewState(mContext, mRecordRv,
                        REQUEST_COUNT, LoadingFooter.State.NetWorkError, mFooterClick);
            }
        });
    }

    public class NormalRecordAdapter extends RecyclerView.Adapter<NormalRecordAdapter.ViewHolder> {

        /**
         * Starts empty so getList().size() is 0 before the first response, which stops the scroll
         * listener from loading more.
         */
        private List<MyGoldBean.DataBean> list = new ArrayList<>();


        public void setList(List<MyGoldBean.DataBean> list) {
            // The field now refers to the passed list, and later addList calls append to that
            // list.
            this.list = list;
            this.notifyDataSetChanged();
        }

        private void addList(List<MyGoldBean.DataBean> list) {
            this.list.addAll(list);
            this.notifyDataSetChanged();
        }

        private List<MyGoldBean.DataBean> getList() {
            return list;
        }

        @NonNull
        @Override
        public NormalRecordAdapter.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(mContext).inflate(R.layout.item_reward_record_view, parent, false);
            return new NormalRecordAdapter.ViewHolder(view);
        }


        @Override
        public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
            MyGoldBean.DataBean dataBean = list.get(position);
            holder.itemTitleTv.setText(dataBean.getCtype());
            int amount = dataBean.getAmount();
            if(amount > 0) {
                // Positive amounts get a plus sign, so 5 shows as "+5金币". Zero and negative values
                // show without one, so -3 shows as "-3金币" and 0 as "0金币".
                holder.itemGoldTv.setText(String.format("+%s金币", amount));
            } else {
                holder.itemGoldTv.setText(String.format("%s金币", amount));
            }
            holder.itemDateTv.setText(dataBean.getAddtime());
        }

        @Override
        public int getItemCount() {
            return list.size();
        }

         /**
          * Looks up the three row text views once per holder, so binding only sets their text.
          */
         class ViewHolder extends RecyclerView.ViewHolder {

            private TextView itemTitleTv;
            private TextView itemDateTv;
            private TextView itemGoldTv;

            public ViewHolder(@NonNull View itemView) {
                super(itemView);
                itemTitleTv = itemView.findViewById(R.id.item_title_tv);
                itemDateTv = itemView.findViewById(R.id.item_date_tv);
                itemGoldTv = itemView.findViewById(R.id.item_gold_tv);
            }
        }
    }
}
