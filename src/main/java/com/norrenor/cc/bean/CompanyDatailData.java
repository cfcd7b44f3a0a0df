/*
 * Read-only company profile with four String values. is_authentication is text rather than a
 * boolean, so callers compare its string value.
 */
package com.norrenor.cc.bean;

/**
 * 类描述：公司详情的数据解析
 */
public class CompanyDatailData {

    private String corp_name;
    private String logo;
    private String is_authentication;
    private String corp_intro;

    public String getCorp_name() {
        return corp_name;
    }

    public String getLogo() {
        return logo;
    }

    public String getIs_authentication() {
        return is_authentication;
    }

    public String getCorp_intro() {
        return corp_intro;
    }
}
