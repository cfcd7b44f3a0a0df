/*
 * Lays out jobs in groups. Each JobList group gets a header row with its title and a "more"
 * action, and each Job in the group gets a child row with its title, its price with an amount-type
 * label, and three detail lines. GroupedRecyclerViewAdapter asks the count and layout methods here
 * how to build rows and calls the bind methods for each row. setListAll appends to the shared
 * group list and redraws.
 */
package com.norrenor.cc.module.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;

import com.norrenor.cc.R;
import com.norrenor.cc.bean.Job;
import com.norrenor.cc.bean.JobList;
import com.norrenor.cc.helper.NavigationHelper;
import com.norrenor.cc.utils.PreferencesHelper;
import com.norrenor.cc.utils.StringTransUtils;
import com.zhouyou.recyclerview.adapter.HelperRecyclerViewHolder;
import com.zhouyou.recyclerview.group.GroupedRecyclerViewAdapter;

import java.util.List;

public class JobListAdapter extends GroupedRecyclerViewAdapter<JobList> {

    private List<JobList> jobLists;

    public JobListAdapter(Context context, List<JobList> datas) {
        super(context,datas);
        // jobLists and the superclass groups share this list; the no-list constructor shares the
        // superclass's own.
        this.jobLists = datas;
    }

    public JobListAdapter(Context context) {
        super(context);
        this.jobLists = getGroups();
    }

    @Override
    public int getGroupCount() {
        return getGroups().size();
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        // A group whose job list is empty still shows its header but no child rows.
        return getGroup(groupPosition).getList().size();
    }

    @Override
    public boolean hasHeader(int groupPosition) {
        // Every group shows a header, and no group has a footer.
        return true;
    }

    @Override
    public boolean hasFooter(int groupPosition) {
        return false;
    }

    @Override
    public int getHeaderLayout(int viewType) {
        return R.layout.job_title_item;
    }

    @Override
    public int getFooterLayout(int viewType) {
        return 0;
    }

    @Override
    public int getChildLayout(int viewType) {
        return R.layout.job_item;
    }


    @Override
    public void onBindHeaderViewHolder(HelperRecyclerViewHolder holder, int groupPosition, JobList item) {
        if (jobLists != null && jobLists.size() > 0) {
            // The header title is read from jobLists at the group's position; binding is skipped
            // only when the list is empty.
            holder.setText(R.id.tv_child, jobLists.get(groupPosition).getTitle());
        }
        holder.setOnClickListener(R.id.tv_more, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // "More" searches by the jc_id of the group's first job and falls back to "0" when
                // it is empty. The group needs at least one job for this lookup.
                String jc_id = jobLists.get(groupPosition).getList().get(0).getJc_id();
                if (!TextUtils.isEmpty(jc_id)) {
                    NavigationHelper.getInstance().goSearch(jc_id,"0", "0");
                } else {
                    NavigationHelper.getInstance().goSearch("0","0","0");
                }

            }
        });
    }

    @Override
    public void onBindFooterViewHolder(HelperRecyclerViewHolder holder, int groupPosition, JobList item) {

    }

    @Override
    public void onBindChildViewHolder(HelperRecyclerViewHolder holder, int groupPosition, int childPosition, JobList item) {
        if (jobLists == null || jobLists.size() == 0) {
            return;
        }
        // Skips positions outside the current counts. For example, with 3 jobs in a group,
        // childPosition 3 binds nothing.
        if (groupPosition >= getGroupCount() || childPosition >= getChildrenCount(groupPosition)) {
            return;
        }


        List<Job> datas = jobLists.get(groupPosition).getList();
        final String title = datas.get(childPosition).getTitle();
        PreferencesHelper.find("key_location", "");
        String price = datas.get(childPosition).getAmount();
        datas.get(childPosition).getJobs_type();
        datas.get(childPosition).getRecruiting_numbers();
        datas.get(childPosition).getJiesuan();
        // The first three datax entries fill the three detail lines, with an empty entry shown as
        // "". Each job needs at least three datax entries.
        holder.setText(R.id.tv_second_title, !TextUtils.isEmpty(datas.get(childPosition).getDatax().get(0)) ? datas.get(childPosition).getDatax().get(0) : "");
        holder.setText(R.id.tv_second_require, !TextUtils.isEmpty(datas.get(childPosition).getDatax().get(1)) ? datas.get(childPosition).getDatax().get(1) : "");
        holder.setText(R.id.tv_third_require, !TextUtils.isEmpty(datas.get(childPosition).getDatax().get(2)) ? datas.get(childPosition).getDatax().get(2) : "");
        // An empty title or price clears that view's text.
        if (!TextUtils.isEmpty(title)) {
            holder.setText(R.id.tv_title, title);
        } else {
            holder.setText(R.id.tv_title, "");
        }
        if (!TextUtils.isEmpty(price)) {
            // The price line is the amount followed by the label that StringTransUtils.showType
            // returns for the job's amount type.
            holder.setText(R.id.tv_child, price + StringTransUtils.showType(mContext, datas.get(childPosition).getAmount_type()));
        } else {
            holder.setText(R.id.tv_child, "");
        }

    }

    public void setListAll(List<JobList> datas) {
        // Appends rather than replaces, then redraws every row; calling it twice with the same
        // data shows the groups twice.
        this.jobLists.addAll(datas);

        notifyDataSetChanged();
    }
}
