package com.norrenor.cc.bean;

import java.util.List;

/**
 * Groups two lists of CityData; the getters return the stored list references, so changes through
 * them alter this object, and unset lists are null.
 */
public class Citys {

    List<CityData> allcity;
    List<CityData> cityhot;

    public List<CityData> getAllcity() {
        return allcity;
    }

    public void setAllcity(List<CityData> allcity) {
        this.allcity = allcity;
    }

    public List<CityData> getCityhot() {
        return cityhot;
    }

    public void setCityhot(List<CityData> cityhot) {
        this.cityhot = cityhot;
    }
}
