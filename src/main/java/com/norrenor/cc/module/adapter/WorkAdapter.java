/*
 * Shows a resume's work-history entries in work_item rows, with the company, a formatted create
 * time and the work content. Each row's edit button opens the add-job screen for that entry
 * through NavigationHelper. The list passed to the constructor is held by reference and read again
 * at click time.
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
import com.norrenor.cc.bean.UserResumeData;
import com.norrenor.cc.helper.NavigationHelper;
import com.norrenor.cc.utils.TimeUtil;

import java.util.ArrayList;
import java.util.List;

public class WorkAdapter extends RecyclerView.Adapter {
    private List<UserResumeData.Worklist> list = new ArrayList<>();

    private Context mContext;

    /**
     * The worklist is stored directly, so later changes by the host show up once the adapter is
     * notified.
     */
    public WorkAdapter(Context context, List<UserResumeData.Worklist> worklist) {
        this.mContext = context;
        list = worklist;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.work_item, parent, false);
        return new ItemViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, final int position) {
        ((ItemViewHolder) holder).tvCompanyName.setText(list.get(position).getCompany());

        ((ItemViewHolder) holder).tvTime.setText(TimeUtil.getTimeStamptoStringNT(list.get(position).getCreate_time()));

        ((ItemViewHolder) holder).tvJobContent.setText(list.get(position).getWork_content());

        ((ItemViewHolder) holder).tvEdit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The entry is looked up by the position captured at bind time. Its rid is passed
                // along with the entry, so the add-job screen edits that record rather than
                // creating a new one.
                NavigationHelper.getInstance().goAddJob(list.get(position),list.get(position).getRid());
            }
        });

    }


    @Override
    public int getItemCount() {
        return list.size();
    }

    /**
     * Private holder that caches the four views of a work row; it is created only by
     * onCreateViewHolder.
     */
    private class ItemViewHolder extends RecyclerView.ViewHolder {

        TextView tvCompanyName;
        TextView tvTime;
        TextView tvJobContent;
        TextView tvEdit;

        public ItemViewHolder(View view) {
            super(view);
            tvCompanyName = view.findViewById(R.id.tv_company_name);
            tvTime = view.findViewById(R.id.tv_time);
            tvJobContent = view.findViewById(R.id.tv_job_content);
            tvEdit = view.findViewById(R.id.tv_edit);
        }
    }
}
