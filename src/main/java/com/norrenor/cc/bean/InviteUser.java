/*
 * One invited user with id, names, phone, regtime, offer_mass and avatar as Strings and commander
 * as an int. Being Serializable, an entry can be passed between screens.
 */
package com.norrenor.cc.bean;

import java.io.Serializable;

/**
 * 类描述：邀请的用户单条数据的解析
 */
public class InviteUser implements Serializable {

    private String uid;
    private String name;
    private String username;
    private String phone;
    private String regtime;
    private String offer_mass;
    private String avatar;
    /**
     * Unlike the other fields this is an int, so it reads 0 when absent, the same value
     * AppEnter.exitAccount stores under key_commander.
     */
    private int commander;

    public String getUid() {
        return uid;
    }

    public String getName() {
        return name;
    }

    public String getUsername() {
        return username;
    }

    public String getPhone() {
        return phone;
    }

    public String getRegtime() {
        return regtime;
    }

    public String getOffer_mass() {
        return offer_mass;
    }

    public String getAvatar() {
        return avatar;
    }

    public int getCommander() {
        return commander;
    }
}
