/*
 * One partner product with a String id, an int level, a title and a price kept as a String.
 */
package com.norrenor.cc.bean;

import java.io.Serializable;

/**
 * 类描述：合伙人商品单条数据的解析（checked 由客户端设置）
 */
public class PartnerGood implements Serializable {

    private String id;
    private int level;
    private String title;
    private String price;
    /**
     * checked defaults to false and is the only field with a setter, so a list can mark which
     * product is selected.
     */
    private boolean checked;

    public String getId() {
        return id;
    }

    public int getLevel() {
        return level;
    }

    public String getTitle() {
        return title;
    }

    public String getPrice() {
        return price;
    }

    public boolean isChecked() {
        return checked;
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
    }
}
