/*
 * Sorts a flat city list into existing letter groups by appending each city to every group whose
 * title equals the city's initial. The passed groups are changed in place and then returned by
 * getCityDatas.
 */
package com.norrenor.cc.utils;

import com.norrenor.cc.bean.CityData;
import com.norrenor.cc.bean.CityDatas;

import java.util.List;

public class OneCitysToTwoCitys {


    private List<CityDatas> cityDatas;

    public List<CityDatas> getCityDatas() {
        return cityDatas;
    }

    public OneCitysToTwoCitys(List<CityData> result, List<CityDatas> cityDatas) {


        for (int t = 0; t < cityDatas.size(); t++) {
            CityDatas cityGroup = cityDatas.get(t);
            for (int i = 0; i < result.size(); i++) {
                // A city with no matching group is left out of every group. A null initial throws
                // here.
                if (result.get(i).getInitial().equals(cityGroup.getTitle())) {
                    List<CityData> cities = cityGroup.getCityData();
                    cities.add(result.get(i));
                }
            }

        }

        this.cityDatas = cityDatas;
    }

}
