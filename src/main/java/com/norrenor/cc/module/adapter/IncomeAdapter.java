package com.norrenor.cc.module.adapter;

import android.content.Context;

import com.norrenor.cc.bean.ProfitDetailData;

import java.util.List;

/**
 * Partner income records of one kind (团豆): the rows of BalanceAdapter over ProfitDetailData.
 */
public class IncomeAdapter extends BalanceAdapter {

    public IncomeAdapter(Context context, List<ProfitDetailData> datas) {
        super(context, datas, "团豆");
    }

    @Override
    protected void bind(ItemViewHolder holder, Object item) {
        ProfitDetailData data = (ProfitDetailData) item;
        show(holder, data.getRemarks(), data.getChange_nums_minus(), data.getCreate_time());
    }
}
