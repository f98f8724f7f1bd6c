/*
 * Renders time-limited red-packet items whose colours and label depend on status: 0 means in
 * progress, a negative value means not started, and 2 means finished. One selected position, kept
 * in index, shows an indicator image. Tapping any item that has started moves the selection there,
 * redraws the whole list and passes the bean to OnRedClickListener. Items that have not started
 * ignore taps.
 */
package com.miberen.bbdb.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.miberen.bbdb.R;
import com.miberen.bbdb.model.HomeBean;
import com.miberen.bbdb.widget.RoundTextView;

import java.util.List;

public class HomeTimeRedAdapter extends RecyclerView.Adapter<HomeTimeRedAdapter.ViewHolder> {

    private Activity activity;
    private List<HomeBean.DataBean.DuobaoBean> list;
    /**
     * The position of the selected item. A value outside the list range means no row shows the
     * indicator.
     */
    private int index;

    public HomeTimeRedAdapter(Activity activity, List<HomeBean.DataBean.DuobaoBean> list, int index) {
        this.activity = activity;
        this.list = list;
        this.index = index;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(activity).inflate(R.layout.item_time_red_view,parent,false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, final int position) {
        final HomeBean.DataBean.DuobaoBean duobaoBean = list.get(position);
        int status = duobaoBean.getStatus();
        // A status other than 0, a negative value or 2, such as 1, matches no branch, so the
        // holder keeps the colours and text from its previous binding.
        if(status==0){
            //进行中
            holder.itemBgIv.setImageResource(R.drawable.red_status_red);
            // The badge's fill and stroke get the same colour, so it reads as one solid shape.
            holder.itemStatusTv.getDelegate().setBackgroundColor(ContextCompat.getColor(activity,R.color.bg_F00312));
            holder.itemStatusTv.getDelegate().setStrokeColor(ContextCompat.getColor(activity,R.color.bg_F00312));
            holder.itemStatusTv.setTextColor(ContextCompat.getColor(activity,R.color.white));
            holder.itemStatusTv.setText("进行中");
            holder.itemPriceTv.setTextColor(ContextCompat.getColor(activity,R.color.text_FEF500));
        }else if(status<0){
            //未开始
            holder.itemBgIv.setImageResource(R.drawable.red_status_trans);
            // The translucent colour variants make a not-started item look dimmed.
            holder.itemStatusTv.getDelegate().setBackgroundColor(ContextCompat.getColor(activity,R.color.bg_tran_F00312));
            holder.itemStatusTv.getDelegate().setStrokeColor(ContextCompat.getColor(activity,R.color.bg_tran_F00312));
            holder.itemStatusTv.setTextColor(ContextCompat.getColor(activity,R.color.tran_white_50));
            holder.itemPriceTv.setTextColor(ContextCompat.getColor(activity,R.color.text_tran_FEF500));
            holder.itemStatusTv.setText("未开始");
        }else if(status==2){
            //已完结
            holder.itemBgIv.setImageResource(R.drawable.red_status_gary);
            holder.itemStatusTv.getDelegate().setBackgroundColor(ContextCompat.getColor(activity,R.color.gray_e6));
            holder.itemStatusTv.getDelegate().setStrokeColor(ContextCompat.getColor(activity,R.color.gray_e6));
            holder.itemStatusTv.setTextColor(ContextCompat.getColor(activity,R.color.gray_99));
            holder.itemPriceTv.setTextColor(ContextCompat.getColor(activity,R.color.gray_99));
            // Finished items show the total count followed by the fixed suffix, so totalcount 50
            // gives "50人领完".
            holder.itemStatusTv.setText(String.format("%s人领完",duobaoBean.getTotalcount()));
        }

        // INVISIBLE rather than GONE keeps the indicator's space, so rows have the same layout
        // whether selected or not.
        if(position==index){
            holder.itemIndexIv.setVisibility(View.VISIBLE);
        }else {
            holder.itemIndexIv.setVisibility(View.INVISIBLE);
        }

        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // status is captured from this bind, so a not-started item stays untappable until
                // it is rebound with new data.
                if(status<0){
                    return;
                }
                // index must change before the refresh, so the rebind clears the old row's
                // indicator and shows it on the tapped row.
                index = position;
                // A full refresh is used because both the previously selected row and the new one
                // must be redrawn.
                notifyDataSetChanged();
                if(listener!=null){
                    listener.redClick(duobaoBean);
                }

            }
        });

    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    class ViewHolder extends RecyclerView.ViewHolder{

        private ImageView itemBgIv;
        private TextView itemPriceTv;
        private ImageView itemIndexIv;
        private RoundTextView itemStatusTv;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            itemBgIv = itemView.findViewById(R.id.item_bg_iv);
            itemPriceTv = itemView.findViewById(R.id.item_price_tv);
            itemIndexIv = itemView.findViewById(R.id.item_index_iv);
            itemStatusTv = itemView.findViewById(R.id.item_status_rtv);
        }
    }

    /**
     * 点击回调
     */
    private OnRedClickListener listener ;

    public interface OnRedClickListener{
        void redClick(HomeBean.DataBean.DuobaoBean duobaoBean);
    }

    /**
     * The click handler reads the field at tap time, so the listener can be set after the adapter
     * is attached.
     */
    public void setonRedClickListener(OnRedClickListener listener){
        this.listener = listener;
    }

}
