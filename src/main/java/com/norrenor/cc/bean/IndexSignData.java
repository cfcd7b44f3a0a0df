package com.norrenor.cc.bean;

import java.io.Serializable;

/**
 * Holds four String fields, high, dayaccount, daytask and popularize, each with a getter and
 * setter and no logic; values stay as text exactly as set, and any unset field reads back as null.
 * Serializable allows passing an instance whole.
 */
public class IndexSignData implements Serializable {

    private String high;
    private String dayaccount;
    private String daytask;
    private String popularize;

    public String getHigh() {
        return high;
    }

    public void setHigh(String high) {
        this.high = high;
    }

    public String getDayaccount() {
        return dayaccount;
    }

    public void setDayaccount(String dayaccount) {
        this.dayaccount = dayaccount;
    }

    public String getDaytask() {
        return daytask;
    }

    public void setDaytask(String daytask) {
        this.daytask = daytask;
    }

    public String getPopularize() {
        return popularize;
    }

    public void setPopularize(String popularize) {
        this.popularize = popularize;
    }
}
