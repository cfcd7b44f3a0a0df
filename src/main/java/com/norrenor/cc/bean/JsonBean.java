/*
 * Province entry for a three-level picker: provinces, their CityBean cities, and each city's area
 * names as plain Strings.
 */
package com.norrenor.cc.bean;

import com.contrarywind.interfaces.IPickerViewData;

import java.util.List;

/**
 * 类描述：省市区选择器的数据（assets 里的 province.json）：省份名和它的城市列表
 */
public class JsonBean implements IPickerViewData {

    private String name;
    private List<CityBean> cityList;

    public List<CityBean> getCityList() {
        return cityList;
    }

    /**
     * 选择器第一列显示省份名
     */
    @Override
    public String getPickerViewText() {
        // Returns name as is with no fallback, so a province without a name hands null to the
        // picker.
        return name;
    }

    /**
     * 城市名和它的区县列表
     */
    public static class CityBean {

        private String name;
        private List<String> area;

        public String getName() {
            return name;
        }

        public List<String> getArea() {
            return area;
        }
    }
}
