package com.norrenor.cc.module.adapter;

import android.content.Context;

import com.norrenor.cc.bean.TaskDetailData;
import com.norrenor.cc.utils.TextManager;

import java.util.List;

/**
 * Tasks this user published (TaskSendFragment): places done out of the total, unit price and the
 * task status (0 未支付 ... 5 已结束).
 */
public class TaskSendAdapter extends TaskGetAdapter {

    public TaskSendAdapter(Context context, List<TaskDetailData> result) {
        super(context, result);
    }

    @Override
    protected void bindRow(ItemViewHolder h, TaskDetailData data) {
        TextManager.setText(h.tvInfo, "已完成", data.getFinish_num(), "/", data.getMax_num());
        TextManager.setText(h.tvPrice, "￥", data.getSingle_price());
        TextManager.setTaskSendStatus(h.tvStatus, status(data));
    }
}
