package com.norrenor.cc.module.adapter;

import android.content.Context;

import com.norrenor.cc.bean.TaskDetailData;
import com.norrenor.cc.utils.TextManager;

import java.util.List;

/**
 * Applications to this user's tasks (TaskApplyFragment): the taker's name, the task's unit price
 * and the application status (1 待提交, 2 待审核, 3 已驳回, 4 已通过, 5 失败).
 */
public class TaskApplyAdapter extends TaskGetAdapter {

    public TaskApplyAdapter(Context context, List<TaskDetailData> result) {
        super(context, result);
    }

    @Override
    protected void bindRow(ItemViewHolder h, TaskDetailData data) {
        TextManager.setText(h.tvInfo, "申请人：", data.getUsername());
        TextManager.setText(h.tvPrice, "￥", data.getSingle_price());
        TextManager.setTaskApplyStatus(h.tvStatus, status(data));
    }
}
