/*
 * One task category: an int cid, a name, and a checked flag that defaults to false and is the only
 * state a selector toggles.
 */
package com.norrenor.cc.bean;

import java.io.Serializable;

/**
 * 类描述：任务分类（checked 由客户端设置）
 */
public class TaskType implements Serializable {

    private int cid;
    private String type_name;
    private boolean checked;

    public int getCid() {
        return cid;
    }

    public void setCid(int cid) {
        this.cid = cid;
    }

    public String getType_name() {
        return type_name;
    }

    public boolean isChecked() {
        return checked;
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
    }
}
