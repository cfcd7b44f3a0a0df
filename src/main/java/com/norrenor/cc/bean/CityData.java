/*
 * One city row with its initial letter, name, id and coordinates. longitude and latitude are
 * Strings and need parsing before any map or distance use.
 */
package com.norrenor.cc.bean;

/**
 * 类描述：城市单条数据的解析
 */
public class CityData {

    private String initial;
    private String city_name;
    private String city_id;
    private String longitude;
    private String latitude;

    public String getInitial() {
        return initial;
    }

    public String getCity_name() {
        return city_name;
    }

    public String getCity_id() {
        return city_id;
    }

    public String getLongitude() {
        return longitude;
    }

    public String getLatitude() {
        return latitude;
    }
}
