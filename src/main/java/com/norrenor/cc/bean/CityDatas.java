/*
 * Pairs a group title with its CityData rows. Unlike CityData it has setters, so a caller can
 * assemble a group in code.
 */
package com.norrenor.cc.bean;

import java.util.List;

/**
 * 类描述：按首字母分组的城市列表
 */
public class CityDatas {

    private String title;
    private List<CityData> cityData;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public List<CityData> getCityData() {
        return cityData;
    }

    public void setCityData(List<CityData> cityData) {
        this.cityData = cityData;
    }
}
