/*
 * Holds a sign-in result as four strings, continuousnums, uid, is_time and if_draw, each set and
 * read independently with no parsing. continuousnums must be parsed before any arithmetic, and a
 * null value means it was never set.
 */
package com.norrenor.cc.bean;

import java.io.Serializable;

/**
 * 类描述：签到的数据接口解析的数据
 * <p/>
 */
public class SigninData implements Serializable {
    private String continuousnums;
    private String uid;
    private String is_time;

    public String getContinuousnums() {
        return continuousnums;
    }

    public void setContinuousnums(String continuousnums) {
        this.continuousnums = continuousnums;
    }

    public String getIs_time() {
        return is_time;
    }

    public void setIs_time(String is_time) {
        this.is_time = is_time;
    }

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public String getIf_draw() {
        return if_draw;
    }

    public void setIf_draw(String if_draw) {
        this.if_draw = if_draw;
    }

    private String if_draw;
}
