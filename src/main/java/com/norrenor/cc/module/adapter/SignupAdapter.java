/*
 * Binds job summaries to item_signup rows with title, price and unit, formatted content, a
 * requirement line, an optional location and a status badge. The requirement line joins the
 * settlement label, the sex requirement label and the recruiting count, with each label coming
 * from StringTransUtils. Row taps go to the listener set through setOnItemClickListener, which
 * receives the tapped view and an index.
 */
package com.norrenor.cc.module.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.norrenor.cc.R;
import com.norrenor.cc.bean.Job;
import com.norrenor.cc.utils.StringTransUtils;

import java.util.ArrayList;
import java.util.List;

public class SignupAdapter extends RecyclerView.Adapter {
    private Context context;
    List<Job> result =new ArrayList<>();

    public SignupAdapter(Context context, List<Job> result) {
        this.context = context;
        this.result = result;
    }
    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_signup,parent,false);
        return new ItemViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // Title and price fall back to blank text so recycled rows drop the previous job's values;
        // further down, jiesuan is made into a string by appending an empty string before
        // showJieSuan maps it.
        Job data = result.get(position);
        if(!TextUtils.isEmpty(data.getTitle())) {
            ((ItemViewHolder) holder).tvTitle.setText(data.getTitle());
        }else {
            ((ItemViewHolder) holder).tvTitle.setText("");
        }
        // The price is the amount plus the unit label, so "100" becomes "100元/天".
        if(!TextUtils.isEmpty(data.getAmount())){
            ((ItemViewHolder) holder).tvPrice.setText(data.getAmount()+StringTransUtils.showType(context,data.getAmount_type()));
        }else {
            ((ItemViewHolder) holder).tvPrice.setText("");
        }
        ((ItemViewHolder) holder).tv_content.setText(StringTransUtils.getText(data.getContent()));
        ((ItemViewHolder) holder).tvRequire.setText(StringTransUtils.showJieSuan(context,data.getJiesuan()+"")+" | " +StringTransUtils.showSex(context,data.getSex_req())+"|招"+data.getRecruiting_numbers()+"人");
        // The location line is hidden entirely when there is no address, rather than shown blank.
        if(!TextUtils.isEmpty(data.getJobs_address())) {
            ((ItemViewHolder) holder).tvLocation.setVisibility(View.VISIBLE);
            ((ItemViewHolder) holder).tvLocation.setText(data.getJobs_address());
        }else {
            ((ItemViewHolder) holder).tvLocation.setVisibility(View.GONE);
        }
        // showStatus receives the badge layout and its label so it can style both from the status
        // code; with no status the badge views are left as they were.
        if(!TextUtils.isEmpty(data.getStatus())){
            StringTransUtils.showStatus(context,((ItemViewHolder) holder).ll,((ItemViewHolder) holder).tv_status,data.getStatus());
        }
    }

    @Override
    public int getItemCount() {
        return result.size();
    }

    /**
     * Null until a caller registers one, and taps before that are ignored.
     */
    private OnClickListener mListener;

    public void setOnItemClickListener(OnClickListener listener) {
        mListener = listener;
    }

    public interface OnClickListener {
        void onItemClick(View view, int position);
    }
    /**
     * The click listener is attached once per holder and reads getAdapterPosition at tap time
     * instead of capturing a bind-time position.
     */
    class ItemViewHolder extends RecyclerView.ViewHolder{
        TextView tvTitle,tv_content,tvPrice,tvRequire,tvLocation,tv_status;
        LinearLayout ll;
        public ItemViewHolder(View view){
            super(view);
            tvTitle = view.findViewById(R.id.tv_title);
            tv_content = view.findViewById(R.id.tv_content);
            tvPrice =view.findViewById(R.id.tv_price);
            tvRequire =view.findViewById(R.id.tv_require);
            tvLocation =view.findViewById(R.id.tv_location);
            tv_status =view.findViewById(R.id.tv_status);
            ll =view.findViewById(R.id.ll);
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mListener != null) {
                        // The reported index is the adapter position less one, so the row at
                        // adapter position 3 arrives as 2.
                        mListener.onItemClick(v, getAdapterPosition() - 1);
                    }
                }
            });
        }
    }
}
