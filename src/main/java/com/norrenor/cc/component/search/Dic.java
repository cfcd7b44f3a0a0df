package com.norrenor.cc.component.search;

/**
 * One choice of a drop-down list: the name shown and the code sent. DropDownMenu reads either by
 * its field name ("name", "code").
 */
public class Dic {

    private String name;
    private String code;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }
}
