package com.norrenor.cc.module.adapter;

import android.content.Context;

import com.norrenor.cc.bean.TaskDetailData;
import com.norrenor.cc.utils.TextManager;

import java.util.List;

/**
 * Payment rows of this user's published tasks (TaskPayFragment): total paid in, amount paid out
 * to takers, and the task status.
 */
public class TaskPayAdapter extends TaskGetAdapter {

    public TaskPayAdapter(Context context, List<TaskDetailData> result) {
        super(context, result);
    }

    @Override
    protected void bindRow(ItemViewHolder h, TaskDetailData data) {
        TextManager.setText(h.tvInfo, "任务总额：￥", data.getTotal_amount());
        TextManager.setText(h.tvPrice, "已支付￥", data.getPayed_amount());
        TextManager.setTaskSendStatus(h.tvStatus, status(data));
    }
}
