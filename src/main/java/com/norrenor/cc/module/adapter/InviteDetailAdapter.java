package com.norrenor.cc.module.adapter;

import android.content.Context;

import com.norrenor.cc.bean.InviteData;

import java.util.List;

/**
 * The 团豆 one invited user brought in: the rows of BalanceAdapter over InviteData.
 */
public class InviteDetailAdapter extends BalanceAdapter {

    public InviteDetailAdapter(Context context, List<InviteData> datas) {
        super(context, datas, "团豆");
    }

    @Override
    protected void bind(ItemViewHolder holder, Object item) {
        InviteData data = (InviteData) item;
        show(holder, data.getRemarks(), data.getChange_nums_minus(), data.getCreate_time());
    }
}
