/*
 * Holds one row of a sign-up feedback list as thirteen String fields with plain accessors. Its
 * field names match the first thirteen fields of MessageTopData.Res in the same order. The two
 * types are not related by inheritance, and no code here converts one to the other, so a change to
 * one is not reflected in the other. Unlike most of the other classes shown, it does not implement
 * Serializable, so it cannot be written through Java object serialization as it stands.
 */
package com.norrenor.cc.bean;

/**
 *
 * 类描述：报名反馈列表数据
 * <p/>
 */
public class SignupData  {

    private String jid ;
    private String apply_id ;
    private String corp_id ;
    private String uid ;
    /**
     * status is kept as text, and nothing here restricts it to known values. A comparison must use
     * equals and allow for null.
     */
    private String status ;
    private String title ;
    /**
     * amount, amount_type and jiesuan are separate strings that are never parsed or checked
     * against each other here.
     */
    private String amount;
    private String amount_type ;
    private String jiesuan ;
    private String sex_req ;
    private String recruiting_numbers ;
    private String jobs_address ;
    private String types ;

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
}
