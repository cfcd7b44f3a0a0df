/*
 * The total is kept as a String beside its list; it is stored, not computed from the list entries.
 */
package com.norrenor.cc.bean;

import java.util.List;

/**
 * 类描述：收益明细（按类型）的总数和列表
 */
public class ProfitDetail {

    private String total;
    private List<ProfitDetailData> list;

    public String getTotal() {
        return total;
    }

    public List<ProfitDetailData> getList() {
        return list;
    }
}
