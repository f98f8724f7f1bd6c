/*
 * Shows the user's withdrawal records in a paged RecyclerView fed by a server endpoint that takes
 * a page number starting at 1. processLogic fetches page 1 into RecordAdapter, which is wrapped in
 * a header/footer adapter. The endless scroll listener then calls loadMoreListData, which bumps
 * page and appends the results. The footer state and the isBottom flag decide whether another page
 * is requested. A network error leaves a tappable footer that retries the same page, and an empty
 * first page inflates the empty-state ViewStub instead.
 */
package com.miberen.bbdb.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.lzy.okgo.model.Response;
import com.lzy.okgo.request.PostRequest;
import com.room.basemodel.callback.NormalTypeCallback;
import com.miberen.bbdb.R;
import com.miberen.bbdb.model.TxRecordBean;
import com.miberen.bbdb.util.OkNetUtils;
import com.miberen.bbdb.util.StringUtilMy;
import com.miberen.bbdb.util.Utils;
import com.miberen.bbdb.widget.DividerItemDecorationRecord;
import com.miberen.bbdb.widget.recyclerviewutils.EndlessRecyclerOnScrollListener;
import com.miberen.bbdb.widget.recyclerviewutils.HeaderAndFooterRecyclerViewAdapter;
import com.miberen.bbdb.widget.recyclerviewutils.LoadingFooter;
import com.miberen.bbdb.widget.recyclerviewutils.RecyclerViewStateUtils;

import java.util.ArrayList;
import java.util.List;

public class TxRecordActivity extends BaseSwipeActivity {

    private RecyclerView mRecordRv;
    private RecordAdapter adapter;
    /**
     * Last page requested. It is incremented before each load-more request and decremented again
     * on failure, so a retry asks for the same page.
     */
    private int page = 1;
    /**
     * Page size given to the footer helpers. The scroll listener's literal thresholds (more than
     * 9, fewer than 10) mirror this value of 10 instead of reading it.
     */
    private int REQUEST_COUNT = 10;
    /**
     * Set once a load-more returns no rows or a status other than 1. After that the listener shows
     * TheEnd instead of requesting again.
     */
    private boolean isBottom = false;
    private ViewStub mEmptyVs;
    /**
     * Inflated lazily from mEmptyVs on first use. A ViewStub can be inflated only once, hence the
     * null check in setEmptyView.
     */
    private View mEmptyView;

    /**
     * Retry handler attached only to the NetWorkError footer. When Utils.isTimeEnabled() passes,
     * it sets the footer back to Loading and calls loadMoreListData. Because page was rolled back
     * after the failure, this requests the failed page again.
     */
    private View.OnClickListener mFooterClick = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (Utils.isTimeEnabled()) {
                RecyclerViewStateUtils.setFooterViewState(mContext, mRecordRv, REQUEST_COUNT, LoadingFooter.State.Loading, null);
                loadMoreListData();
            }
        }
    };

    @Override
    protected void initView(Bundle savedInstanceState) {
        setBackTitle("提现记录");
        mRecordRv = (RecyclerView) getViewById(R.id.record_rv);
        mRecordRv.setLayoutManager(new LinearLayoutManager(mContext));
        mEmptyVs = (ViewStub) getViewById(R.id.empty_vs);
        mRecordRv.addItemDecoration(new DividerItemDecorationRecord(mContext, LinearLayoutManager.VERTICAL, false, false, false));
        adapter = new RecordAdapter();
        // The wrapper lets the footer helpers attach a LoadingFooter; RecordAdapter itself has no
        // footer logic.
        HeaderAndFooterRecyclerViewAdapter yAdapter = new HeaderAndFooterRecyclerViewAdapter(adapter);
        mRecordRv.setAdapter(yAdapter);
    }

    @Override
    protected void setListener() {
        mRecordRv.addOnScrollListener(mOnScrollListener);
    }

    @Override
    protected void processLogic(Bundle savedInstanceState) {
        getRecordData();
    }

    /**
     * Loads the current page and replaces the adapter's list. A status-1 response with no rows
     * shows the empty view. Loading and error overlays are cleared on every success, even when the
     * status is not 1. onError hides the loading view and shows the error view.
     */
    private void getRecordData() {
        PostRequest<TxRecordBean> postRequest = (PostRequest<TxRecordBean>) OkNetUtils
                .getBasePostRequest(mContext, "http://api.example/index.php/Creditinfo/getCashInfo")
                .params("page", page);
        postRequest.execute(new NormalTypeCallback<TxRecordBean>(TxRecordBean.class) {
            @Override
            public void onSuccess(Response<TxRecordBean> response) {
                TxRecordBean bean = response.body();
                if (bean != null) {
                    if (bean.getStatus() == 1) {
                        List<TxRecordBean.DataBean> txRecordBeanData = bean.getData();
                        if (txRecordBeanData != null && txRecordBeanData.size() > 0) {
                            adapter.setList(txRecordBeanData);
                        } else {
                            setEmptyView(true);
                        }
                    }
                }
                setLoadingView(false);
                setErrorView(false);
            }

            @Override
            public void onError(Response<TxRecordBean> response) {
                super.onError(response);
                setLoadingView(false);
                setErrorView(true);
            }
        });
    }


    /**
     * Runs when the list is scrolled to its end. It does nothing while a load is in flight or
     * while the list is empty. It requests the next page only with more than 9 rows and isBottom
     * false; otherwise it shows TheEnd unless the list has fewer than 10 rows. Examples: 10 rows
     * with isBottom false loads page 2; 7 rows returns silently; 23 rows with isBottom true shows
     * TheEnd.
     */
    private EndlessRecyclerOnScrollListener mOnScrollListener = new EndlessRecyclerOnScrollListener() {
        @Override
        public void onLoadNextPage(View view) {
            LoadingFooter.State state = RecyclerViewStateUtils.getFooterViewState(mRecordRv);
            if (state == LoadingFooter.State.Loading || adapter.getList().size() == 0) {
                return;
            }
            if (!isBottom && adapter.getList().size() > 9) {
                RecyclerViewStateUtils.setFooterViewState(mContext, mRecordRv, REQUEST_COUNT, LoadingFooter.State.Loading, null);
                loadMoreListData();
            } else {
                if (adapter.getList().size() < 10) {
                    return;
                }
                //the end
                RecyclerViewStateUtils.setFooterViewState(mContext, mRecordRv, REQUEST_COUNT, LoadingFooter.State.TheEnd, null);
            }
        }
    };

    private void loadMoreListData() {
        // page advances before the request is built, so the request carries the next page number.
        page++;
        PostRequest<TxRecordBean> postRequest = (PostRequest<TxRecordBean>) OkNetUtils
                .getBasePostRequest(mContext, "http://api.example/index.php/Creditinfo/getCashInfo")
                .params("page", page);
        postRequest.execute(new NormalTypeCallback<TxRecordBean>(TxRecordBean.class) {
            @Override
            public void onSuccess(Response<TxRecordBean> response) {
                TxRecordBean bean = response.body();
                if (bean != null) {
                    if (bean.getStatus() == 1) {
                        List<TxRecordBean.DataBean> txRecordBeanData = bean.getData();
                        if (txRecordBeanData != null && txRecordBeanData.size() > 0) {
                            adapter.addList(txRecordBeanData);
                            // Rows are appended and the footer goes back to Normal, so further
                            // scrolling can trigger the next page.
                            RecyclerViewStateUtils.setFooterViewState(mRecordRv, LoadingFooter.State.Normal);
                        } else {
                            // An empty page means there is no more data: the footer shows TheEnd
                            // and isBottom stops further requests.
                            RecyclerViewStateUtils.setFooterViewState(mContext, mRecordRv, REQUEST_COUNT, LoadingFooter.State.TheEnd, null);
                            isBottom = true;
                        }
                    } else {
                        // A status other than 1 is treated as the end of the list, not as an
                        // error, and page is not rolled back.
                        RecyclerViewStateUtils.setFooterViewState(mContext, mRecordRv, REQUEST_COUNT, LoadingFooter.State.TheEnd, null);
                        isBottom = true;
                    }
                } else {
                    // A null body is handled like a network failure. page is rolled back so the
                    // retry footer asks for the same page.
                    page--;
                    RecyclerViewStateUtils.setFooterViewState(mContext, mRecordRv, REQUEST_COUNT, LoadingFooter.State.NetWorkError, mFooterClick);
                }
            }

            @Override
            public void onError(Response<TxRecordBean> response) {
                super.onError(response);
                // Undoes the increment, so tapping the NetWorkError footer retries the same page
                // number.
                page--;
                RecyclerViewStateUtils.setFooterViewState(mContext, mRecordRv, REQUEST_COUNT, LoadingFooter.State.NetWorkError, mFooterClick);
            }
        });
    }

    /**
     * Inflates the stub on the first call and only toggles visibility afterwards.
     */
    public void setEmptyView(boolean show) {
        if (mEmptyView == null) {
            mEmptyView = mEmptyVs.inflate();
        }
        mEmptyView.setVisibility(show ? View.VISIBLE : View.GONE);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_recycleviewfei;
    }

    /**
     * Adapter over TxRecordBean.DataBean rows. setList installs the first page and addList appends
     * later pages; both redraw everything with notifyDataSetChanged.
     */
    class RecordAdapter extends RecyclerView.Adapter<RecordAdapter.ViewHolder> {

        private List<TxRecordBean.DataBean> list = new ArrayList<>();

        public void setList(List<TxRecordBean.DataBean> list) {
            // Keeps the caller's list object itself, so later addList calls append into the list
            // that came from the first response.
            this.list = list;
            notifyDataSetChanged();
        }

        private void addList(List<TxRecordBean.DataBean> list) {
            this.list.addAll(list);
            notifyDataSetChanged();
        }

        private List<TxRecordBean.DataBean> getList() {
            return list;
        }

        @NonNull
        @Override
        public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(mContext).inflate(R.layout.item_tx_record_view, parent, false);

            return new ViewHolder(view);
        }

        @Override
        public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
            TxRecordBean.DataBean recordBean = list.get(position);
            holder.timeTv.setText(recordBean.getAddtime());
            holder.txNumberTv.setText(recordBean.getAmount());
            // Only an exact match of the bank string selects the first icon; every other value,
            // null included, gets the other icon.
            if (TextUtils.equals("微信", recordBean.getBank())) {
                holder.itemPayIv.setImageResource(R.drawable.tx_wchat);
            } else {
                holder.itemPayIv.setImageResource(R.drawable.tx_ali);
            }
            int status = recordBean.getStatus();
            // Only statuses 0, 1 and 2 set the label; 0 and 2 share the orange color.
            if (status == 0) {//审核中
                holder.itemTxStateTv.setText("审核中");
                holder.itemTxStateTv.setTextColor(ContextCompat.getColor(mContext, R.color.text_FF8A00));
            } else if (status == 1) {//到账
                holder.itemTxStateTv.setText("已到账");
                holder.itemTxStateTv.setTextColor(ContextCompat.getColor(mContext, R.color.text_66CC66));
            } else if (status == 2) {//失败
                holder.itemTxStateTv.setText("失败");
                holder.itemTxStateTv.setTextColor(ContextCompat.getColor(mContext, R.color.text_FF8A00));
            }

            try {
                String reanson = recordBean.getReanson();
                // The reason row appears only when the string passes stringAvalable and is not the
                // literal text "null".
                if (StringUtilMy.stringAvalable(reanson) && !"null".equals(reanson)) {
                    holder.ll_income_manage_tip.setVisibility(View.VISIBLE);
                    holder.tv_tip.setText("" + reanson);
                } else {
                    holder.ll_income_manage_tip.setVisibility(View.GONE);
                }
            } catch (Exception e) {
                e.printStackTrace();
                // On any exception the tip row is hidden, so a recycled holder does not keep an
                // earlier row's reason.
                holder.ll_income_manage_tip.setVisibility(View.GONE);
            }
        }

        @Override
        public int getItemCount() {
            return list.size();
        }

        class ViewHolder extends RecyclerView.ViewHolder {
            private TextView timeTv;
            private TextView txNumberTv;
            private TextView itemTxStateTv;
            private ImageView itemPayIv;
            private LinearLayout ll_income_manage_tip;
            private TextView tv_tip;


            public ViewHolder(@NonNull View itemView) {
                super(itemView);
                txNumberTv = itemView.findViewById(R.id.tx_number_tv);
                timeTv = itemView.findViewById(R.id.time_tv);
                itemTxStateTv = itemView.findViewById(R.id.tx_state_tv);
                itemPayIv = itemView.findViewById(R.id.item_pay_icom);
                ll_income_manage_tip = itemView.findViewById(R.id.ll_income_manage_tip);
                tv_tip = itemView.findViewById(R.id.tv_tip);
            }
        }
    }
}
