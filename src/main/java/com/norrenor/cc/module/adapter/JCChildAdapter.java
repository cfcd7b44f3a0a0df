/*
 * Shows the job names of one category, with each cell's title selected when its item reports
 * checked. The adapter never changes the checked flag itself. A tap only passes the position to
 * the listener, which must update the data and notify the adapter before the mark changes.
 */
package com.norrenor.cc.module.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.norrenor.cc.R;
import com.norrenor.cc.bean.JobTypeData;

import java.util.List;

/**
 * Job names of JobContentActivity, one a cell, marked when checked; a tap is reported to the
 * listener, which checks or unchecks the item.
 */
public class JCChildAdapter extends RecyclerView.Adapter {

    private Context context;
    private List<JobTypeData> datas;
    private OnItemClickListener mListener;

    public JCChildAdapter(Context context, List<JobTypeData> datas) {
        this.context = context;
        this.datas = datas;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_jc_child, parent, false);
        return new RecyclerView.ViewHolder(view) {
        };
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, final int position) {
        JobTypeData data = datas.get(position);
        TextView tvTitle = holder.itemView.findViewById(R.id.tv_title);
        tvTitle.setText(data.getName());
        // The selected state drives the cell's marked look; setting it on every bind keeps a
        // recycled cell from carrying an old mark.
        tvTitle.setSelected(data.isChecked());
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mListener != null) {
                    // This position was captured at bind time and stays valid only while the list
                    // is unchanged.
                    mListener.onItemClick(v, position);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return datas.size();
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.mListener = listener;
    }

    public interface OnItemClickListener {
        void onItemClick(View view, int position);
    }
}
