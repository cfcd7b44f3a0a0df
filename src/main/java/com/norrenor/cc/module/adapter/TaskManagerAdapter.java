package com.norrenor.cc.module.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.norrenor.cc.R;
import com.norrenor.cc.bean.IconItemData;
import com.norrenor.cc.utils.TextManager;

import java.util.List;

/**
 * The task-management menu (TaskManagerActivity): FunctionAdapter's icon-and-title entries as list
 * rows, each with its line of description. Taps reach FunctionAdapter's listener.
 */
public class TaskManagerAdapter extends FunctionAdapter {

    public TaskManagerAdapter(Context context, List<IconItemData> list) {
        super(context, list, R.layout.item_task_manager);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = super.getView(position, convertView, parent);
        TextManager.setText((TextView) view.findViewById(R.id.tv_content), ((IconItemData) getItem(position)).getContent());
        return view;
    }
}
