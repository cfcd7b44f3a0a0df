package com.norrenor.cc.bean;

import java.io.Serializable;
import java.util.List;

/**
 * Holds one job entry as forty-eight fields, almost all Strings, each exposed through a getter and
 * setter with no logic. Flags such as if_apply, if_collectjobs, is_recommend and if_choiceness are
 * text, not booleans, so callers compare strings, and amounts, counts, dates and times are text
 * too. jiesuan is the one int field and datax the one list; unset values read back as 0 for
 * jiesuan and null for every other field. The Java serialization stream ID is derived from this
 * class's shape, so adding, removing or retyping a field makes Job objects serialized earlier fail
 * to read back.
 */
public class Job implements Serializable {

    private String jump_types;
    private String links;
    /**
     * The only collection field; it holds whatever list reference was set, and getDatax returns
     * that same list, so edits by a caller change this Job.
     */
    private List<String> datax;
    private String corp_name;
    private String corp_intro;
    /**
     * The if_ and is_ fields are Strings, not booleans; a null flag and an empty flag are
     * different states, so checks must handle both.
     */
    private String if_apply;
    private String if_collectjobs;
    private String jid;
    private String jc_id;
    private String jc_parent_id;
    private String is_recommend;
    private String corp_id;
    private String title;
    /**
     * The amount and its type are kept as separate text; nothing here parses or formats the
     * amount.
     */
    private String amount;
    private String amount_type;
    /**
     * An int, unlike its neighbours, so it defaults to 0 rather than null when never set and
     * cannot tell unset from a real zero.
     */
    private int jiesuan;
    private String content;
    private String others;
    private String fuli;
    private String city_id;
    private String jobs_address;
    private String jobs_type;
    private String jobs_days;
    /**
     * types is a separate text field from jobs_type; the two are set independently.
     */
    private String types;
    private String sex_req;
    /**
     * Start and end dates and times are independent strings; nothing checks that an end follows
     * its start or that the values share one format.
     */
    private String dates_start;
    private String dates_end;
    private String times_start;
    private String times_end;
    /**
     * Four contact strings kept as given, with no check of their format.
     */
    private String link_man;
    private String link_tel;
    private String link_wx;
    private String link_qq;
    private String status;
    /**
     * Creation and update times are separate text fields; setting one never touches the other.
     */
    private String create_time;
    private String update_time;
    /**
     * ip is stored as a plain string with no address parsing or validation.
     */
    private String ip;
    private String uid;
    private String finishAppli;
    /**
     * A count held as text, so it must be parsed before any arithmetic; a non-numeric value fails
     * only in the caller.
     */
    private String recruiting_numbers;
    private String if_choiceness;
    private String categoryname;
    /**
     * apply_id sits apart from the flag if_apply; the two are set separately, so one can be
     * present without the other.
     */
    private String apply_id;
    private String jump_id;

    /**
     * These four fields are declared after the main group, but their accessors come near the top
     * of the class, right after getApply_id.
     */
    private String offer_time;
    private String come_time;
    private String finish_time;
    private String logo;

    /**
     * Accessors do not follow field order, so search by name when adding a field and keep each
     * getter next to its setter.
     */
    public String getLinks() {
        return links;
    }

    public void setLinks(String links) {
        this.links = links;
    }

    public String getJump_types() {
        return jump_types;
    }

    public void setJump_types(String jump_types) {
        this.jump_types = jump_types;
    }

    public String getJump_id() {
        return jump_id;
    }

    public void setJump_id(String jump_id) {
        this.jump_id = jump_id;
    }

    public List<String> getDatax() {
        return datax;
    }

    public void setDatax(List<String> datax) {
        this.datax = datax;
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

    public String getApply_id() {
        return apply_id;
    }

    public void setApply_id(String apply_id) {
        this.apply_id = apply_id;
    }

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

    public String getLogo() {
        return logo;
    }

    public void setLogo(String logo) {
        this.logo = logo;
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

    public int getJiesuan() {
        return jiesuan;
    }

    public void setJiesuan(int jiesuan) {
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
     * finishAppli is the one camel-cased field name, and its accessors follow that spelling.
     */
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

    public String getCategoryname() {
        return categoryname;
    }

    public void setCategoryname(String categoryname) {
        this.categoryname = categoryname;
    }
}
