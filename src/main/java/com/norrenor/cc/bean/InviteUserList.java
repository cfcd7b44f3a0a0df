/*
 * num is a String count stored apart from parentinfo, so it need not equal the list size.
 */
package com.norrenor.cc.bean;

import java.util.List;

/**
 * 类描述：我的邀请列表：邀请人数和被邀请的用户
 */
public class InviteUserList {

    private String num;
    private List<InviteUser> parentinfo;

    public String getNum() {
        return num;
    }

    public List<InviteUser> getParentinfo() {
        return parentinfo;
    }
}
