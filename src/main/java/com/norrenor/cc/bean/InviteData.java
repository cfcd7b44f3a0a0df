package com.norrenor.cc.bean;

import java.io.Serializable;

/**
 * Holds twelve String fields, each with a getter and setter and no logic: the jfid and uid ids,
 * three *_nums values, types, change_nums_minus, operation, remarks, pro_id and two time strings.
 * Its layout matches IncomeData except that the first id is jfid instead of bid, so every other
 * accessor name is shared between the two. Unset fields read back as null, and nothing is parsed.
 */
public class InviteData implements Serializable {

    private String jfid;
    private String uid;
    /**
     * Each count is stored as given; no code here checks that after_nums equals before_nums plus
     * change_nums.
     */
    private String before_nums;
    private String change_nums;
    private String after_nums;
    private String types;
    /**
     * Kept apart from change_nums, so the caller must set both.
     */
    private String change_nums_minus;
    private String operation;
    private String remarks;
    private String pro_id;
    /**
     * draw_time and create_time are text with no enforced format.
     */
    private String draw_time;
    private String create_time;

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
}
