/*
 * Read-only holder of a WeChat user's profile: union id, nickname, sex, avatar URL and location,
 * all kept as strings. Nothing in the class assigns the fields, so they are filled from outside
 * it; the getters only read them back.
 */
package com.norrenor.cc.bean;

import java.io.Serializable;

/**
 * 类描述：微信用户信息的数据解析
 */
public class WXData implements Serializable {

    private String unionid;
    private String nickname;
    private String sex;
    private String headimgurl;
    private String province;
    private String city;
    private String country;

    public String getUnionid() {
        return unionid;
    }

    public String getNickname() {
        return nickname;
    }

    public String getSex() {
        return sex;
    }

    public String getHeadimgurl() {
        return headimgurl;
    }

    public String getProvince() {
        return province;
    }

    public String getCity() {
        return city;
    }

    public String getCountry() {
        return country;
    }
}
