/*
 * Groups a message-list header: two count strings, an AdvertData value and one Res record for a
 * job application, all set and read through plain accessors. Res is a non-static inner class with
 * the same first thirteen field names as SignupData, plus corp_name, logo and is_real. Nothing
 * here converts the counts or checks that fields agree, and every value is kept exactly as set.
 */
package com.norrenor.cc.bean;

import java.io.Serializable;

/**
 *
 * 类描述：消息信息列表 最上面数据
 * <p/>
 */
public class MessageTopData implements Serializable {

    /**
     * Held as a String, not a number, so a caller that shows or compares it must parse it and
     * handle null or non-numeric text itself.
     */
    private String worksum ; // 投递反馈的角标
    private String syssum ; // 系统消息的角标
    /**
     * Despite the list-like name, this holds a single AdvertData value, not a collection.
     */
    private AdvertData advlist ;
    public String getWorksum() {
        return worksum;
    }

    public void setWorksum(String worksum) {
        this.worksum = worksum;
    }

    public String getSyssum() {
        return syssum;
    }

    public void setSyssum(String syssum) {
        this.syssum = syssum;
    }

    public AdvertData getAdvlist() {
        return advlist;
    }

    public void setAdvlist(AdvertData advlist) {
        this.advlist = advlist;
    }

    public Res getRes() {
        return res;
    }

    public void setRes(Res res) {
        this.res = res;
    }

    /**
     * Declared after its accessors. Java does not depend on the order of field declarations, so
     * this position has no effect.
     */
    private Res res ;

    /**
     * Non-static inner class: each Res is bound to an enclosing MessageTopData, is created through
     * one, and is serialized together with it. That works because both Res and its outer class
     * implement Serializable.
     */
    public class Res implements Serializable {

        /**
         * jid and apply_id sit apart from the other Res fields, which come after the accessors.
         * All are plain Strings with no defaults, so any field never set reads as null.
         */
        private String jid ;
        private String apply_id ;

        public String getApply_id() {
            return apply_id;
        }

        public void setApply_id(String apply_id) {
            this.apply_id = apply_id;
        }

        public String getJid() {
            return jid;
        }

        public void setJid(String jid) {
            this.jid = jid;
        }

        public String getCorp_id() {
            return corp_id;
        }

        public void setCorp_id(String corp_id) {
            this.corp_id = corp_id;
        }

        public String getUid() {
            return uid;
        }

        public void setUid(String uid) {
            this.uid = uid;
        }

        public String getStatus() {
            return status;
        }

        public void setStatus(String status) {
            this.status = status;
        }

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public String getAmount() {
            return amount;
        }

        public void setAmount(String amount) {
            this.amount = amount;
        }

        public String getAmount_type() {
            return amount_type;
        }

        public void setAmount_type(String amount_type) {
            this.amount_type = amount_type;
        }

        public String getJiesuan() {
            return jiesuan;
        }

        public void setJiesuan(String jiesuan) {
            this.jiesuan = jiesuan;
        }

        public String getSex_req() {
            return sex_req;
        }

        public void setSex_req(String sex_req) {
            this.sex_req = sex_req;
        }

        public String getRecruiting_numbers() {
            return recruiting_numbers;
        }

        public void setRecruiting_numbers(String recruiting_numbers) {
            this.recruiting_numbers = recruiting_numbers;
        }

        public String getJobs_address() {
            return jobs_address;
        }

        public void setJobs_address(String jobs_address) {
            this.jobs_address = jobs_address;
        }

        public String getTypes() {
            return types;
        }

        public void setTypes(String types) {
            this.types = types;
        }

        public String getCorp_name() {
            return corp_name;
        }

        public void setCorp_name(String corp_name) {
            this.corp_name = corp_name;
        }

        public String getLogo() {
            return logo;
        }

        public void setLogo(String logo) {
            this.logo = logo;
        }

        public String getIs_real() {
            return is_real;
        }

        public void setIs_real(String is_real) {
            this.is_real = is_real;
        }

        private String corp_id;
        private String uid;
        private String status ;
        private String title ;
        private String amount ;
        private String amount_type ;
        private String jiesuan ;
        private String sex_req ;
        private String recruiting_numbers ;
        private String jobs_address ;
        private String types ;
        private String corp_name ;
        private String logo ;
        private String is_real ;
     }


}
