/*
 * Shows jobs in a RecyclerView using signin_job_item rows with title, address and price, and opens
 * the job detail screen when a row is tapped.
 */
package com.norrenor.cc.module.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.norrenor.cc.R;
import com.norrenor.cc.bean.Job;
import com.norrenor.cc.helper.NavigationHelper;
import com.norrenor.cc.utils.StringTransUtils;

import java.util.ArrayList;
import java.util.List;

public class SignInAdapter extends RecyclerView.Adapter {
    private Context mContext;
    private List<Job> list = new ArrayList<>();

    public SignInAdapter(Context mContext, List<Job> list) {
        this.mContext = mContext;
        this.list = list;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.signin_job_item, parent, false);
        return new ItemViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // An empty address shows blank text instead of leaving a recycled row's old address, and
        // the price is the raw amount followed by the unit label that StringTransUtils.showType
        // gives for amount_type.
        final Job data = list.get(position);
        ((ItemViewHolder) holder).tvTitle.setText(data.getTitle());
        ((ItemViewHolder) holder).tvJobTitle.setText(!TextUtils.isEmpty(data.getJobs_address()) ? data.getJobs_address() :"");
        ((ItemViewHolder) holder).tvPrice.setText(data.getAmount() + StringTransUtils.showType(mContext, data.getAmount_type()));
        ((ItemViewHolder) holder).view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The position is captured at bind time but the job is read from the list only
                // when the tap happens, so the list must still hold that index then.
                NavigationHelper.getInstance().goJobDetails(list.get(position));
            }
        });
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    private class ItemViewHolder extends RecyclerView.ViewHolder {
        TextView tvTitle;
        TextView tvJobTitle;
        TextView tvPrice;
        TextView tvRequire;
        /**
         * Keeps the row's root view so that the whole row can take the tap.
         */
        View view;

        public ItemViewHolder(View view) {
            super(view);
            tvTitle = view.findViewById(R.id.tv_title);
            tvJobTitle = view.findViewById(R.id.tv_second_title);
            tvPrice = view.findViewById(R.id.tv_price);
            tvRequire = view.findViewById(R.id.tv_require);
            this.view = view;
        }
    }
}
