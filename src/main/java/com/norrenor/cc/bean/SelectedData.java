/*
 * Holds one job listing as a flat set of String fields with matching getters and setters, covering
 * company details, pay, schedule, contact channels, status and timestamps. No method reads or
 * changes more than one field, so the object keeps no rule linking them. For example, dates_start
 * need not precede dates_end, and flags such as if_apply hold whatever text was set. Every field
 * starts as null, so each getter may return null until its setter runs.
 */
package com.norrenor.cc.bean;

import java.io.Serializable;

/**
 * 精选职位数据的解析
 */
public class SelectedData implements Serializable {

    private String apply_id;
    private String corp_name;
    private String corp_intro;
    private String logo;
    /**
     * Flags such as if_apply, if_collectjobs and is_recommend are Strings rather than booleans.
     * Any test on them must compare text with equals and guard against null instead of reading a
     * true or false value.
     */
    private String if_apply;
    private String if_collectjobs;
    private String jid;
    private String title;
    /**
     * Pay is stored as text next to amount_type and jiesuan. A caller must parse it before
     * computing with it, and the three values are never checked against each other.
     */
    private String amount;
    private String amount_type;
    private String jiesuan;
    private String content;
    /**
     * jc_id and jc_parent_id share names with the id fields of JobTypeData, but no lookup between
     * the two types happens here.
     */
    private String jc_id;
    private String jc_parent_id;
    private String is_recommend;
    private String corp_id;
    private String city_id;
    private String jobs_address;
    private String jobs_type;
    private String jobs_days;
    private String types;
    private String sex_req;
    /**
     * The date and time bounds are four separate strings with no parsing. Comparing a start with
     * its end must happen after converting them, and an empty or null value passes through
     * unchanged.
     */
    private String dates_start;
    private String dates_end;
    private String times_start;
    private String times_end;
    /**
     * The contact fields are independent strings, and any one of them may be null or empty
     * regardless of the others.
     */
    private String link_man;
    private String link_tel;
    private String link_wx;
    private String link_qq;
    /**
     * status is free text. Nothing here limits it to a fixed set of values, so a new value passes
     * through unchanged.
     */
    private String status;
    private String create_time;
    private String update_time;
    private String ip;
    private String others;
    private String fuli;
    /**
     * The only camelCase field. Its accessors are getFinishAppli and setFinishAppli, so code that
     * matches snake_case names will not find it under finish_appli.
     */
    private String finishAppli;
        /**
         * No method here turns it into a boolean, so readers compare it as text. getIf_choiceness
         * returns null when it was never set.
         */
        private String if_choiceness ;  // 判断需要不需要显示精选标志
        private String recruiting_numbers;

    public String getOffer_time() {
        return offer_time;
    }

    public void setOffer_time(String offer_time) {
        this.offer_time = offer_time;
    }

    public String getCome_time() {
        return come_time;
    }

    public void setCome_time(String come_time) {
        this.come_time = come_time;
    }

    public String getFinish_time() {
        return finish_time;
    }

    public void setFinish_time(String finish_time) {
        this.finish_time = finish_time;
    }

    /**
     * These three timestamps are declared below their accessors, which changes nothing in Java.
     * They are independent of create_time and update_time; setting one never touches the others.
     */
    private  String offer_time ;
        private  String come_time ;
        private  String finish_time ;



    public String getApply_id() {
        return apply_id;
    }

    public void setApply_id(String apply_id) {
        this.apply_id = apply_id;
    }

    public String getCorp_name() {
        return corp_name;
    }

    public void setCorp_name(String corp_name) {
        this.corp_name = corp_name;
    }

    public String getCorp_intro() {
        return corp_intro;
    }

    public void setCorp_intro(String corp_intro) {
        this.corp_intro = corp_intro;
    }

    public String getLogo() {
        return logo;
    }

    public void setLogo(String logo) {
        this.logo = logo;
    }

    public String getIf_apply() {
        return if_apply;
    }

    public void setIf_apply(String if_apply) {
        this.if_apply = if_apply;
    }

    public String getIf_collectjobs() {
        return if_collectjobs;
    }

    public void setIf_collectjobs(String if_collectjobs) {
        this.if_collectjobs = if_collectjobs;
    }

    public String getJid() {
        return jid;
    }

    public void setJid(String jid) {
        this.jid = jid;
    }

    public String getJc_id() {
        return jc_id;
    }

    public void setJc_id(String jc_id) {
        this.jc_id = jc_id;
    }
    public String getJc_parent_id() {
        return jc_parent_id;
    }
    public void setJc_parent_id(String jc_parent_id) {
        this.jc_parent_id = jc_parent_id;
    }

    public String getIs_recommend() {
        return is_recommend;
    }

    public void setIs_recommend(String is_recommend) {
        this.is_recommend = is_recommend;
    }

    public String getCorp_id() {
        return corp_id;
    }

    public void setCorp_id(String corp_id) {
        this.corp_id = corp_id;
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

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getOthers() {
        return others;
    }

    public void setOthers(String others) {
        this.others = others;
    }

    public String getFuli() {
        return fuli;
    }

    public void setFuli(String fuli) {
        this.fuli = fuli;
    }

    public String getCity_id() {
        return city_id;
    }

    public void setCity_id(String city_id) {
        this.city_id = city_id;
    }

    public String getJobs_address() {
        return jobs_address;
    }

    public void setJobs_address(String jobs_address) {
        this.jobs_address = jobs_address;
    }

    public String getJobs_type() {
        return jobs_type;
    }

    public void setJobs_type(String jobs_type) {
        this.jobs_type = jobs_type;
    }

    public String getJobs_days() {
        return jobs_days;
    }

    public void setJobs_days(String jobs_days) {
        this.jobs_days = jobs_days;
    }

    public String getTypes() {
        return types;
    }

    public void setTypes(String types) {
        this.types = types;
    }

    public String getSex_req() {
        return sex_req;
    }

    public void setSex_req(String sex_req) {
        this.sex_req = sex_req;
    }

    public String getDates_start() {
        return dates_start;
    }

    public void setDates_start(String dates_start) {
        this.dates_start = dates_start;
    }

    public String getDates_end() {
        return dates_end;
    }

    public void setDates_end(String dates_end) {
        this.dates_end = dates_end;
    }

    public String getTimes_start() {
        return times_start;
    }

    public void setTimes_start(String times_start) {
        this.times_start = times_start;
    }

    public String getTimes_end() {
        return times_end;
    }

    public void setTimes_end(String times_end) {
        this.times_end = times_end;
    }

    public String getLink_man() {
        return link_man;
    }

    public void setLink_man(String link_man) {
        this.link_man = link_man;
    }

    public String getLink_tel() {
        return link_tel;
    }

    public void setLink_tel(String link_tel) {
        this.link_tel = link_tel;
    }

    public String getLink_wx() {
        return link_wx;
    }

    public void setLink_wx(String link_wx) {
        this.link_wx = link_wx;
    }

    public String getLink_qq() {
        return link_qq;
    }

    public void setLink_qq(String link_qq) {
        this.link_qq = link_qq;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getCreate_time() {
        return create_time;
    }

    public void setCreate_time(String create_time) {
        this.create_time = create_time;
    }

    public String getUpdate_time() {
        return update_time;
    }

    public void setUpdate_time(String update_time) {
        this.update_time = update_time;
    }

    public String getIp() {
        return ip;
    }

    public void setIp(String ip) {
        this.ip = ip;
    }

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    /**
     * Declared just above its accessors rather than with the other fields, which has no effect.
     * Like apply_id and corp_id, it is a plain String with no format check.
     */
    private  String uid ;

    public String getFinishAppli() {
        return finishAppli;
    }

    public void setFinishAppli(String finishAppli) {
        this.finishAppli = finishAppli;
    }

        public String getRecruiting_numbers() {
            return recruiting_numbers;
        }

        public void setRecruiting_numbers(String recruiting_numbers) {
            this.recruiting_numbers = recruiting_numbers;
        }

        public String getIf_choiceness() {
            return if_choiceness;
        }

        public void setIf_choiceness(String if_choiceness) {
            this.if_choiceness = if_choiceness;
        }
}
