/*
 * Read-only QQ profile values: nickname, gender, figureurl_qq, province and city, all Strings.
 * Being Serializable, it can be passed along with an Intent.
 */
package com.norrenor.cc.bean;

import java.io.Serializable;

/**
 * 类描述：QQ 用户信息的数据解析
 */
public class QQData implements Serializable {

    private String nickname;
    private String gender;
    private String figureurl_qq;
    private String province;
    private String city;

    public String getNickname() {
        return nickname;
    }

    public String getGender() {
        return gender;
    }

    public String getFigureurl_qq() {
        return figureurl_qq;
    }

    public String getProvince() {
        return province;
    }

    public String getCity() {
        return city;
    }
}
