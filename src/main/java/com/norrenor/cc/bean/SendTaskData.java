/*
 * Mutable form object for publishing a task: each field has a setter, and being Serializable lets
 * the partly filled form move between screens. Fields left unset stay null, or 0 for cid and
 * single_price.
 */
package com.norrenor.cc.bean;

import java.io.Serializable;

/**
 * 类描述：发布任务时提交的数据
 */
public class SendTaskData implements Serializable {

    private String uid;
    private String title;
    /**
     * cid is an int like TaskType.getCid, so a chosen TaskType's id can be copied straight in.
     */
    private int cid;
    /**
     * steps is a single String here, while TaskDetailData keeps steps as a List of TaskStepData,
     * so a step list has to be encoded to text before setSteps.
     */
    private String steps;
    private String remark_tips;
    private String max_num;
    /**
     * single_price is the only numeric price field in the form; TaskDetailData keeps the same
     * value as a String, so copying across needs conversion.
     */
    private float single_price;
    private String task_time;
    private String pay_type;
    private String task_require;
    private String enroll_id;

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public int getCid() {
        return cid;
    }

    public void setCid(int cid) {
        this.cid = cid;
    }

    public String getSteps() {
        return steps;
    }

    public void setSteps(String steps) {
        this.steps = steps;
    }

    public String getRemark_tips() {
        return remark_tips;
    }

    public void setRemark_tips(String remark_tips) {
        this.remark_tips = remark_tips;
    }

    public String getMax_num() {
        return max_num;
    }

    public void setMax_num(String max_num) {
        this.max_num = max_num;
    }

    public float getSingle_price() {
        return single_price;
    }

    public void setSingle_price(float single_price) {
        this.single_price = single_price;
    }

    public String getTask_time() {
        return task_time;
    }

    public void setTask_time(String task_time) {
        this.task_time = task_time;
    }

    public String getPay_type() {
        return pay_type;
    }

    public void setPay_type(String pay_type) {
        this.pay_type = pay_type;
    }

    public String getTask_require() {
        return task_require;
    }

    public void setTask_require(String task_require) {
        this.task_require = task_require;
    }

    /**
     * enroll_id is write-only in this class: it has a setter and no getter.
     */
    public void setEnroll_id(String enroll_id) {
        this.enroll_id = enroll_id;
    }
}
