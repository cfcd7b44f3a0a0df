/*
 * Read-only account snapshot; AppEnter.setMyInfoDataModel copies only commander from it into
 * preferences under key_commander.
 */
package com.norrenor.cc.bean;

/**
 * 类描述：用户信息的数据解析
 */
public class UserInfoData {

    private String uid;
    private String phone;
    private String avatar;
    private String register;
    private String name;
    /**
     * balance, mass, count and the job counts are Strings, so numeric display or comparison needs
     * parsing first.
     */
    private String balance;
    private String mass;
    private String isreal;
    private String count;
    /**
     * commander is the only int, so it reads 0 when missing, matching the 0 that
     * AppEnter.exitAccount writes on logout.
     */
    private int commander;
    /**
     * The four job_ counts are separate Strings; no total of them is kept here.
     */
    private String job_apply_count;
    private String job_employ_count;
    private String job_report_count;
    private String job_done_count;

    public String getUid() {
        return uid;
    }

    public String getPhone() {
        return phone;
    }

    public String getAvatar() {
        return avatar;
    }

    public String getRegister() {
        return register;
    }

    public String getName() {
        return name;
    }

    public String getBalance() {
        return balance;
    }

    public String getMass() {
        return mass;
    }

    public String getIsreal() {
        return isreal;
    }

    public String getCount() {
        return count;
    }

    public int getCommander() {
        return commander;
    }

    public String getJob_apply_count() {
        return job_apply_count;
    }

    public String getJob_employ_count() {
        return job_employ_count;
    }

    public String getJob_report_count() {
        return job_report_count;
    }

    public String getJob_done_count() {
        return job_done_count;
    }
}
