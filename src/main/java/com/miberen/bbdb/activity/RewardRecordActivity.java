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
import com.miberen.bbdb.constant.Constants;
import com.miberen.bbdb.model.HomeBean;
import com.miberen.bbdb.util.OkNetUtils;
import com.miberen.bbdb.util.StringUtilMy;
import com.miberen.bbdb.widget.DividerItemDecorationRecord;

import java.util.ArrayList;
import java.util.List;

/**
 * 奖励记录: the user's rank awards and treasure-hunt wins (creditinfo/WinningRecord), newest first.
 * Each row is one award as RankDialog shows it: reason, amount, award type and time.
 */
public class RewardRecordActivity extends BaseSwipeActivity {

    private RecyclerView mRecordRv;
    private RewardRecordAdapter adapter;
    private ViewStub mEmptyVs;
    private View mEmptyView;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_recycleviewfei;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        setBackTitle("奖励记录");
        mRecordRv = getViewById(R.id.record_rv);
        mRecordRv.setLayoutManager(new LinearLayoutManager(mContext));
        mRecordRv.addItemDecoration(new DividerItemDecorationRecord(mContext, LinearLayoutManager.VERTICAL, false, false, false));
        mEmptyVs = getViewById(R.id.empty_vs);
        adapter = new RewardRecordAdapter();
        mRecordRv.setAdapter(adapter);
    }

    @Override
    protected void setListener() {

    }

    @Override
    protected void processLogic(Bundle savedInstanceState) {
        getRecordData();
    }

    private void getRecordData() {
        PostRequest<RewardRecordBean> postRequest = (PostRequest<RewardRecordBean>) OkNetUtils
                .getBasePostRequest(mContext, Constants.REWARD_RECORD_URL);
        postRequest.execute(new NormalTypeCallback<RewardRecordBean>(RewardRecordBean.class) {
            @Override
            public void onSuccess(Response<RewardRecordBean> response) {
                RewardRecordBean bean = response.body();
                if (bean != null) {
                    if (bean.getStatus() == 1) {
                        List<HomeBean.DataBean.myrankawardBean> data = bean.getData();
                        if (data != null && data.size() > 0) {
                            adapter.setList(data);
                            setEmptyView(false);
                        } else {
                            adapter.setList(new ArrayList<HomeBean.DataBean.myrankawardBean>());
                            setEmptyView(true);
                        }
                    } else if (StringUtilMy.stringAvalable(bean.getMsg())) {
                        ToastShort(bean.getMsg());
                        setEmptyView(true);
                    }
                }
                setLoadingView(false);
                setErrorView(false);
            }

            @Override
            public void onError(Response<RewardRecordBean> response) {
                super.onError(response);
                setLoadingView(false);
                setErrorView(true);
            }
        });
    }

    @Override
    public void errorClick() {
        super.errorClick();
        getRecordData();
    }

    public void setEmptyView(boolean show) {
        if (mEmptyView == null) {
            if (!show) {
                return;
            }
            mEmptyView = mEmptyVs.inflate();
        }
        mEmptyView.setVisibility(show ? View.VISIBLE : View.GONE);
    }

    /**
     * Answer of creditinfo/WinningRecord: data[] rows with the fields of HomeBean's myrankaward.
     */
    public static class RewardRecordBean {

        private int status;
        private String msg;
        private List<HomeBean.DataBean.myrankawardBean> data;

        public int getStatus() {
            return status;
        }

        public String getMsg() {
            return msg;
        }

        public List<HomeBean.DataBean.myrankawardBean> getData() {
            return data;
        }
    }

    class RewardRecordAdapter extends RecyclerView.Adapter<RewardRecordAdapter.ViewHolder> {

        private List<HomeBean.DataBean.myrankawardBean> list = new ArrayList<>();

        public void setList(List<HomeBean.DataBean.myrankawardBean> list) {
            this.list = list;
            notifyDataSetChanged();
        }

        @NonNull
        @Override
        public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(mContext).inflate(R.layout.item_reward_record_view, parent, false);
            return new ViewHolder(view);
        }

        @Override
        public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
            HomeBean.DataBean.myrankawardBean bean = list.get(position);
            holder.itemTitleTv.setText(StringUtilMy.stringAvalable(bean.getReason()) ? bean.getReason() : "");
            holder.itemDateTv.setText(StringUtilMy.stringAvalable(bean.getAddtime()) ? bean.getAddtime() : "");
            String amount = StringUtilMy.stringAvalable(bean.getAmount()) ? bean.getAmount() : "0";
            // Cash awards are counted in yuan, the others in gold coins.
            if ("金币".equals(bean.getAward_type())) {
                holder.itemGoldTv.setText("+" + amount + "金币");
            } else {
                holder.itemGoldTv.setText("+" + amount + "元");
            }
        }

        @Override
        public int getItemCount() {
            return list == null ? 0 : list.size();
        }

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
