/*
 * Grid adapter that shows each second-level job type as one inflated child-item cell whose title
 * is that type's name.
 */
package com.norrenor.cc.component.search;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.norrenor.cc.R;
import com.norrenor.cc.bean.JobTypeData;

import java.util.ArrayList;
import java.util.List;

class MyGridViewAdapter extends BaseAdapter {
    /**
     * The constructor replaces this with its argument as-is, so it may be null; getCount then
     * reports 0 and the grid requests no cells.
     */
    List<JobTypeData.JobTypeSecond> jobTypes = new ArrayList<>();

    private Context context;
    private LayoutInflater inflater;

    public MyGridViewAdapter(Context context, List<JobTypeData.JobTypeSecond> jobTypes) {
        this.context = context;
        this.jobTypes = jobTypes;
        inflater = LayoutInflater.from(context);

    }

    @Override
    public int getCount() {
        if (jobTypes != null) {
            return jobTypes.size();
        }
        return 0;
    }

    @Override
    public JobTypeData.JobTypeSecond getItem(int position) {
        return jobTypes.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so ids stay stable only while the list order is
        // unchanged.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Inflates only when the grid offers no recycled view; a recycled cell keeps its layout
        // and only its title text is replaced below.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.job_type_child_item, null);
        }
        TextView name;
        name = (TextView) convertView.findViewById(R.id.tv_title);
        name.setText(jobTypes.get(position).getName());
        return convertView;
    }
}
