/*
 * Holds one task with what the task screens show: text and media, publisher, reward and price,
 * per-status counts, amounts, timestamps, the step list and the current user's enrollment. Most
 * fields are read-only Strings; title, status, steps and the requirement, count, price and time
 * values also have setters. It is Serializable, and so are its nested EnrollInfo and TaskStepData
 * types, so a whole task can be put into an Intent.
 */
package com.norrenor.cc.bean;

import java.io.Serializable;
import java.util.List;

/**
 * 类描述：任务详情的数据解析（趣任务和用户任务共用）
 */
public class TaskDetailData implements Serializable {

    /**
     * issue_id and task_id are separate String ids; no relation between them is enforced here.
     */
    private String issue_id;
    private String title;
    private String intro;
    private String requires;
    /**
     * taskmass, like every money value in this class, is a String, so any sum or comparison needs
     * parsing first.
     */
    private String taskmass;
    /**
     * status is a String with a setter, so a screen can update the shown state on this object
     * after an action.
     */
    private String status;
    private String thumb;
    private String printscreen;
    private String jc_links;
    private String rejectcontent;
    private String task_id;
    private String uid;
    private String username;
    private String avatar;
    /**
     * task_type is an int that defaults to 0 when not set; type_name carries its label separately.
     */
    private int task_type;
    private String type_name;
    /**
     * steps stays null if absent, so iterate it only after a null check.
     */
    private List<TaskStepData> steps;
    private String remark_tips;
    private String require_data;
    private String task_require;
    private String max_num;
    /**
     * single_price is a String here, while SendTaskData holds it as a float, so copying between
     * the two needs conversion both ways.
     */
    private String single_price;
    private String task_time;
    private String task_time_name;
    private String check_time_text;
    private String refuse_reason;
    /**
     * The counts from enroll_num through left_num are separate Strings; nothing here checks that
     * they add up to max_num.
     */
    private String enroll_num;
    private String check_num;
    private String finish_num;
    private String fail_num;
    private String refuse_num;
    private String left_num;
    private String user_income;
    /**
     * total_amount, payed_amount and left_amount are independent Strings; no relation between them
     * is kept.
     */
    private String total_amount;
    private String payed_amount;
    private String left_amount;
    /**
     * create_time and update_time are Strings, unlike the long times in EnrollInfo.
     */
    private String create_time;
    private String update_time;
    /**
     * enroll_id appears both here and inside enroll_info; the two are stored separately and may
     * differ.
     */
    private String enroll_id;
    private EnrollInfo enroll_info;

    public String getIssue_id() {
        return issue_id;
    }

    public void setIssue_id(String issue_id) {
        this.issue_id = issue_id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getIntro() {
        return intro;
    }

    public String getRequires() {
        return requires;
    }

    public String getTaskmass() {
        return taskmass;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getThumb() {
        return thumb;
    }

    public String getPrintscreen() {
        return printscreen;
    }

    public String getJc_links() {
        return jc_links;
    }

    public String getRejectcontent() {
        return rejectcontent;
    }

    public String getTask_id() {
        return task_id;
    }

    public String getUid() {
        return uid;
    }

    public String getUsername() {
        return username;
    }

    public String getAvatar() {
        return avatar;
    }

    public int getTask_type() {
        return task_type;
    }

    public void setTask_type(int task_type) {
        this.task_type = task_type;
    }

    public String getType_name() {
        return type_name;
    }

    public List<TaskStepData> getSteps() {
        return steps;
    }

    /**
     * Stores the given list reference itself, so later changes to that list show through getSteps.
     */
    public void setSteps(List<TaskStepData> steps) {
        this.steps = steps;
    }

    public String getRemark_tips() {
        return remark_tips;
    }

    public void setRemark_tips(String remark_tips) {
        this.remark_tips = remark_tips;
    }

    public String getRequire_data() {
        return require_data;
    }

    public void setRequire_data(String require_data) {
        this.require_data = require_data;
    }

    public String getTask_require() {
        return task_require;
    }

    public void setTask_require(String task_require) {
        this.task_require = task_require;
    }

    public String getMax_num() {
        return max_num;
    }

    public void setMax_num(String max_num) {
        this.max_num = max_num;
    }

    public String getSingle_price() {
        return single_price;
    }

    public void setSingle_price(String single_price) {
        this.single_price = single_price;
    }

    public String getTask_time() {
        return task_time;
    }

    public void setTask_time(String task_time) {
        this.task_time = task_time;
    }

    public String getTask_time_name() {
        return task_time_name;
    }

    public String getCheck_time_text() {
        return check_time_text;
    }

    public String getRefuse_reason() {
        return refuse_reason;
    }

    public String getEnroll_num() {
        return enroll_num;
    }

    public String getCheck_num() {
        return check_num;
    }

    public String getFinish_num() {
        return finish_num;
    }

    public String getFail_num() {
        return fail_num;
    }

    public String getRefuse_num() {
        return refuse_num;
    }

    public String getLeft_num() {
        return left_num;
    }

    public String getUser_income() {
        return user_income;
    }

    public String getTotal_amount() {
        return total_amount;
    }

    public String getPayed_amount() {
        return payed_amount;
    }

    public String getLeft_amount() {
        return left_amount;
    }

    public String getCreate_time() {
        return create_time;
    }

    public String getUpdate_time() {
        return update_time;
    }

    public String getEnroll_id() {
        return enroll_id;
    }

    public EnrollInfo getEnroll_info() {
        return enroll_info;
    }

    /**
     * 当前用户的报名信息，没有报名时为 null
     */
    public static class EnrollInfo implements Serializable {

        private String enroll_id;
        /**
         * This status belongs to the enrollment and is kept apart from the task's own status
         * field.
         */
        private String status;
        /**
         * require_data and refuse_reason share names with fields on the task but are stored apart
         * from them.
         */
        private String require_data;
        private String refuse_reason;
        /**
         * expires_time and update_time are longs, so they read 0 when absent; their unit comes
         * from the data, not from this class.
         */
        private long expires_time;
        private long update_time;

        public String getEnroll_id() {
            return enroll_id;
        }

        public String getStatus() {
            return status;
        }

        public String getRequire_data() {
            return require_data;
        }

        public String getRefuse_reason() {
            return refuse_reason;
        }

        public long getExpires_time() {
            return expires_time;
        }

        public long getUpdate_time() {
            return update_time;
        }
    }
}
