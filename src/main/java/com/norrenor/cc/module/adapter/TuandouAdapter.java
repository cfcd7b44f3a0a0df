/*
 * Binds bean-balance records into item_balance rows, each showing the remark, the signed amount
 * change with the "团豆" suffix, and a formatted create time. A field is written only when its
 * source value is non-empty. The sign is chosen from the record's types code.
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
import com.norrenor.cc.bean.TuandouData;
import com.norrenor.cc.utils.TimeUtil;

import java.util.ArrayList;
import java.util.List;

public class TuandouAdapter extends RecyclerView.Adapter {

    List<TuandouData.Record> result = new ArrayList<>();
    private Context context;

    public TuandouAdapter(Context context, List<TuandouData.Record> result) {
        this.context = context;
        this.result = result;

    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_balance, parent, false);
        return new ItemViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        TuandouData.Record data = result.get(position);
        if (!TextUtils.isEmpty(data.getRemarks())) {
            ((ItemViewHolder) holder).tvTitle.setText(data.getRemarks());
        }

        // A types value of "-1" shows the number as given with no sign added, so "5" shows as
        // "5团豆". Any other types value adds "+", so "5" shows as "+5团豆".
        if (!TextUtils.isEmpty(data.getChange_nums_minus())) {
            if (data.getTypes().equals("-1")) {
                ((ItemViewHolder) holder).tvPrice.setText(data.getChange_nums_minus() + "团豆");
            } else {
                ((ItemViewHolder) holder).tvPrice.setText("+" + data.getChange_nums_minus() + "团豆");
            }
        }
        // The time is converted by TimeUtil.getTimeStamptoStringH, and only when create_time is
        // non-empty.
        if (!TextUtils.isEmpty(data.getCreate_time())) {
            ((ItemViewHolder) holder).tvTime.setText(TimeUtil.getTimeStamptoStringH(data.getCreate_time()));
        }
    }

    @Override
    public int getItemCount() {
        return result.size();
    }

    class ItemViewHolder extends RecyclerView.ViewHolder {

        TextView tvTitle;
        TextView tvPrice;
        TextView tvTime;

        public ItemViewHolder(View view) {
            super(view);
            tvTitle = view.findViewById(R.id.tv_title);
            tvPrice = view.findViewById(R.id.tv_price);
            tvTime = view.findViewById(R.id.tv_time);
        }
    }
}
