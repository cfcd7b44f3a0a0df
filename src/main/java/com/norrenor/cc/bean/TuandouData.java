/*
 * Holds one page of point (积分) records: a total string and a list of Record entries, each a plain
 * string-only bean. Both levels are Serializable and carry no logic beyond getters and setters, so
 * any consistency between records and the total is left to whoever fills them.
 */
package com.norrenor.cc.bean;

import java.io.Serializable;
import java.util.List;

public class TuandouData implements Serializable {
    /**
     * The accessors below are named getTotal and setTotal while the field keeps the name tatol, so
     * anything that maps by field name sees tatol and anything that maps by accessor name sees
     * total.
     */
    private String tatol;
    /**
     * Left null until setResunt is called; the list is stored and returned by reference, not
     * copied.
     */
    private List<Record> resunt;

    public String getTotal() {
        return tatol;
    }

    public void setTotal(String total) {
        this.tatol = total;
    }

    public List<Record> getResunt() {
        return resunt;
    }

    public void setResunt(List<Record> resunt) {
        this.resunt = resunt;
    }


    /**
     * Record is a non-static inner class, so every instance holds a hidden reference to an
     * enclosing TuandouData, must be created through one (outer.new Record()), and serializing a
     * Record also serializes that enclosing object.
     */
    public class  Record  implements Serializable {

        private String jfid;// 积分记录ID
        private String uid;// 用户ID
        /**
         * The before, change and after amounts are all strings, and nothing here checks that the
         * after value equals the before value plus the change.
         */
        private String before_nums;// 操作前积分
        private String change_nums;// 积分变化
        private String after_nums;// 操作后积分
        private String types;// 操作类型
        /**
         * Kept separately from change_nums, so a display can choose which of the two to show
         * without changing the stored change.
         */
        private String change_nums_minus;// 可以显示负数的积分的积分活动
        /**
         * Has no explanatory comment of its own; like every other field it is simply stored and
         * returned as given.
         */
        private String operation;
        private String remarks;// 备注
        private String pro_id;// 积分变化对应的操作ID
        private String draw_time;// 签到时间 或 本次计划完成时间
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
}
