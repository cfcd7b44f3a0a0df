/*
 * Shows a RecyclerView list of Job notifications inflated from job_notify_item. Each row displays
 * the job title and opens the job's details on tap. The ItemViewHolder finds head image, job and
 * time views once per row, but binding fills only the title view and the row click.
 */
package com.norrenor.cc.module.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.norrenor.cc.R;
import com.norrenor.cc.bean.Job;
import com.norrenor.cc.helper.NavigationHelper;

import java.util.ArrayList;
import java.util.List;

public class JobNotifyAdapter extends RecyclerView.Adapter {

    private Context mContext;
    private List<Job> list = new ArrayList<>();

    public JobNotifyAdapter(Context context,List<Job> datas) {
        this.mContext = context;
        // Keeps the caller's list by reference; the default ArrayList is replaced, and a null
        // argument would fail in getItemCount.
        this.list = datas;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(mContext).inflate(R.layout.job_notify_item, parent, false);
        ItemViewHolder viewHolder = new ItemViewHolder(v);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, final int position) {
        ((ItemViewHolder) holder).tvCompanyName.setText(list.get(position).getTitle());

        ((ItemViewHolder) holder).view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Reads the list at tap time using the position captured when the row was bound.
                NavigationHelper.getInstance().goJobDetails(list.get(position));
            }
        });
    }

    @Override
    public int getItemCount() {
        // The row count is the current size of the shared list.
        return list.size();
    }

    /**
     * Child views are looked up once per inflated row; imgCompanyHead, tvJob and tvTime are found
     * but not filled by this adapter.
     */
    private class ItemViewHolder extends RecyclerView.ViewHolder {
        ImageView imgCompanyHead;
        TextView tvCompanyName, tvJob, tvTime;
        private final View view;

        public ItemViewHolder(View itemView) {
            super(itemView);
            imgCompanyHead = itemView.findViewById(R.id.img_company_head);
            tvCompanyName = itemView.findViewById(R.id.tv_company_name);
            tvJob = itemView.findViewById(R.id.tv_job);
            tvTime = itemView.findViewById(R.id.tv_time);

            view = itemView;
        }
    }
}
