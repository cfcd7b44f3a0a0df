/*
 * Carries a profit summary as four total strings and a list of InviteUser entries. The totals are
 * stored as given, so nothing here checks that total matches the sum of the other three.
 */
package com.norrenor.cc.bean;

import java.io.Serializable;
import java.util.List;

/**
 *
 * 类描述：收益详情列表返回的总的数据解析
 * <p/>
 */
public class ProfitData implements Serializable {

    private String total ;
    private String task_total ;
    private String invite_total ;
    private String apply_job_total ;

    public String getTotal() {
        return total;
    }

    public void setTotal(String total) {
        this.total = total;
    }

    public String getTask_total() {
        return task_total;
    }

    public void setTask_total(String task_total) {
        this.task_total = task_total;
    }

    public String getInvite_total() {
        return invite_total;
    }

    public void setInvite_total(String invite_total) {
        this.invite_total = invite_total;
    }

    public String getApply_job_total() {
        return apply_job_total;
    }

    public void setApply_job_total(String apply_job_total) {
        this.apply_job_total = apply_job_total;
    }

    public List<InviteUser> getList() {
        return list;
    }

    public void setList(List<InviteUser> list) {
        this.list = list;
    }

    /**
     * getList returns this same list object, and it stays null until setList is called.
     */
    private List<InviteUser> list ;
}
