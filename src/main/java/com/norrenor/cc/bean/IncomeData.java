/*
 * Holds twelve String fields with a getter and setter each and no logic: the bid and uid ids,
 * three *_nums values, types, change_nums_minus, operation, remarks, pro_id and two time strings.
 * Every value is kept as text with no parsing, so comparisons or sums need the caller to convert
 * first, and unset fields read back as null. Its field list matches InviteData apart from this
 * first id field.
 */
package com.norrenor.cc.bean;

import java.io.Serializable;

public class IncomeData implements Serializable {

    private String bid;
    private String uid;
    /**
     * Nothing checks that after_nums equals before_nums plus change_nums; each value is kept
     * exactly as set.
     */
    private String before_nums;
    private String change_nums;
    private String after_nums;
    private String types;
    /**
     * change_nums_minus is a separate field, not derived from change_nums, so the two can
     * disagree.
     */
    private String change_nums_minus;
    private String operation;
    private String remarks;
    private String pro_id;
    /**
     * Both time fields are plain text; no format is enforced.
     */
    private String draw_time;
    private String create_time;

    public String getBid() {
        return bid;
    }

    public void setBid(String bid) {
        this.bid = bid;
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
}
