package com.norrenor.cc.module.adapter;

import android.content.Context;

import com.norrenor.cc.bean.PayFormData;

import java.util.List;

/**
 * Withdrawal records: the rows of BalanceAdapter, since a PayFormData is an IncomeData.
 */
public class BalancePayAdapter extends BalanceAdapter {

    public BalancePayAdapter(Context context, List<PayFormData> datas) {
        super(context, datas, "元");
    }
}
