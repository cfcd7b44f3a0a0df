/*
 * Holds four String values, each with a getter and setter and no parsing or validation, so any
 * arithmetic on them needs the caller to convert the text first. Unset fields read back as null,
 * and Serializable lets an instance be passed whole.
 */
package com.norrenor.cc.bean;

import java.io.Serializable;

public class BalanceData implements Serializable {

    private String newtotal;
    private String allmoney;
    private String money_minus;
    private String summoney;

    public String getNewtotal() {
        return newtotal;
    }

    public void setNewtotal(String newtotal) {
        this.newtotal = newtotal;
    }

    public String getAllmoney() {
        return allmoney;
    }

    public void setAllmoney(String allmoney) {
        this.allmoney = allmoney;
    }

    public String getMoney_minus() {
        return money_minus;
    }

    public void setMoney_minus(String money_minus) {
        this.money_minus = money_minus;
    }

    public String getSummoney() {
        return summoney;
    }

    public void setSummoney(String summoney) {
        this.summoney = summoney;
    }
}
