/*
 * Holds the task settings as one Serializable value object with a getter and setter per field and
 * no other logic. Rates, prices and counts are numeric fields, while the assure amount, the
 * balance, the check time and the out times are kept as unparsed strings.
 */
package com.norrenor.cc.bean;

import java.io.Serializable;

/**
 * No serialVersionUID is declared, so Java serialization derives one from the class shape, and
 * adding, removing or retyping a field can make older serialized copies unreadable.
 */
public class TaskSettingData implements Serializable {

    private String id;
    private float service_fee;// 服务费率
    private float task_min_price;// 最低任务报价
    private int task_min_num;// 最低任务量
    private int enroll_max_num;//雇员最大允许报名数量
    private String text_tips;// 不能发布文字广告提示
    private String pay_tips;// 微信支付配置提示
    private String check_time; //任务审核保留时间
    /**
     * Kept as a String like balance below, so callers must parse it themselves before any
     * arithmetic.
     */
    private String assure_amount;
    /**
     * May be null until setOut_times is called, and nothing here checks its length.
     */
    private String[] out_times;
    private String balance;//可提现余额
    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public float getService_fee() {
        return service_fee;
    }

    public void setService_fee(float service_fee) {
        this.service_fee = service_fee;
    }

    public float getTask_min_price() {
        return task_min_price;
    }

    public void setTask_min_price(float task_min_price) {
        this.task_min_price = task_min_price;
    }

    public int getTask_min_num() {
        return task_min_num;
    }

    public void setTask_min_num(int task_min_num) {
        this.task_min_num = task_min_num;
    }

    public int getEnroll_max_num() {
        return enroll_max_num;
    }

    public void setEnroll_max_num(int enroll_max_num) {
        this.enroll_max_num = enroll_max_num;
    }

    public String getText_tips() {
        return text_tips;
    }

    public void setText_tips(String text_tips) {
        this.text_tips = text_tips;
    }

    public String getPay_tips() {
        return pay_tips;
    }

    public void setPay_tips(String pay_tips) {
        this.pay_tips = pay_tips;
    }

    public String getCheck_time() {
        return check_time;
    }

    public void setCheck_time(String check_time) {
        this.check_time = check_time;
    }

    public String getAssure_amount() {
        return assure_amount;
    }

    public void setAssure_amount(String assure_amount) {
        this.assure_amount = assure_amount;
    }

    /**
     * Returns the stored array itself, so changing its elements changes this object's state.
     */
    public String[] getOut_times() {
        return out_times;
    }

    /**
     * Stores the caller's array reference without copying, so later edits the caller makes to that
     * array show through here.
     */
    public void setOut_times(String[] out_times) {
        this.out_times = out_times;
    }

    public String getBalance() {
        return balance;
    }

    public void setBalance(String balance) {
        this.balance = balance;
    }


}
