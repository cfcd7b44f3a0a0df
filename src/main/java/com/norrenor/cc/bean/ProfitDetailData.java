/*
 * Stores one entry of a profit record as plain strings with getters and setters and no logic. The
 * balance fields before_nums, change_nums, after_nums and change_nums_minus are independent:
 * setting one never updates another, so any sum or sign must be worked out by the caller.
 */
package com.norrenor.cc.bean;

import java.io.Serializable;

/**
 * 类描述：收益详情 单条解析的数据
 * <p/>
 */
public class ProfitDetailData implements Serializable {
    private String jfid;
    private String uid;
    private String operation;
    private String remarks;
    private String types;
    private String pro_id;
    /**
     * Numbers are kept as text, so arithmetic needs parsing first. Whoever parses a value must
     * also handle null or non-numeric text.
     */
    private String before_nums;
    private String change_nums;
    /**
     * A timestamp held as a String. Its format is whatever was set, with no parsing or validation
     * here.
     */
    private String create_time;
    private String share_type;
    private String platform_type;

    public String getJfid() {
        return jfid;
    }

    public void setJfid(String jfid) {
        this.jfid = jfid;
    }

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public String getBefore_nums() {
        return before_nums;
    }

    public void setBefore_nums(String before_nums) {
        this.before_nums = before_nums;
    }

    public String getChange_nums() {
        return change_nums;
    }

    public void setChange_nums(String change_nums) {
        this.change_nums = change_nums;
    }

    public String getAfter_nums() {
        return after_nums;
    }

    public void setAfter_nums(String after_nums) {
        this.after_nums = after_nums;
    }

    public String getTypes() {
        return types;
    }

    public void setTypes(String types) {
        this.types = types;
    }

    public String getChange_nums_minus() {
        return change_nums_minus;
    }

    public void setChange_nums_minus(String change_nums_minus) {
        this.change_nums_minus = change_nums_minus;
    }

    public String getOperation() {
        return operation;
    }

    public void setOperation(String operation) {
        this.operation = operation;
    }

    public String getRemarks() {
        return remarks;
    }

    public void setRemarks(String remarks) {
        this.remarks = remarks;
    }

    public String getPro_id() {
        return pro_id;
    }

    public void setPro_id(String pro_id) {
        this.pro_id = pro_id;
    }

    public String getDraw_time() {
        return draw_time;
    }

    public void setDraw_time(String draw_time) {
        this.draw_time = draw_time;
    }

    public String getCreate_time() {
        return create_time;
    }

    public void setCreate_time(String create_time) {
        this.create_time = create_time;
    }

    /**
     * Declared after the accessors that use them. Field order in a Java class does not change
     * behavior, so these can be moved without effect.
     */
    private String after_nums;
    private String change_nums_minus;
    private String draw_time;

    public String getShare_type() {
        return share_type;
    }

    public void setShare_type(String share_type) {
        this.share_type = share_type;
    }

    public String getPlatform_type() {
        return platform_type;
    }

    public void setPlatform_type(String platform_type) {
        this.platform_type = platform_type;
    }
}
