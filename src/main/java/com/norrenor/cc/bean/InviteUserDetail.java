/*
 * Wraps a single list of InviteData entries, null until filled.
 */
package com.norrenor.cc.bean;

import java.util.List;

/**
 * 类描述：某个被邀请用户带来的收益明细
 */
public class InviteUserDetail {

    private List<InviteData> list;

    public List<InviteData> getList() {
        return list;
    }
}
