package com.norrenor.cc.bean;

import java.io.Serializable;

/**
 * Holds an id plus two parallel sets of three Strings, one set suffixed _1 and the other _2, each
 * with a getter and setter and no logic. Nothing ties the two sets together, so a caller may fill
 * one set and leave the other null, and readers must check each field on its own.
 */
public class GroupData implements Serializable {

    private String id;
    private String wx_1;
    private String name_1;
    private String thumb_1;


    /**
     * The second set is declared apart from the first but has the same three kinds of field.
     */
    private String name_2;
    private String wx_2;
    private String thumb_2;
    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getWx_1() {
        return wx_1;
    }

    public void setWx_1(String wx_1) {
        this.wx_1 = wx_1;
    }

    public String getName_1() {
        return name_1;
    }

    public void setName_1(String name_1) {
        this.name_1 = name_1;
    }

    public String getThumb_1() {
        return thumb_1;
    }

    public void setThumb_1(String thumb_1) {
        this.thumb_1 = thumb_1;
    }

    public String getWx_2() {
        return wx_2;
    }

    public void setWx_2(String wx_2) {
        this.wx_2 = wx_2;
    }

    public String getName_2() {
        return name_2;
    }

    public void setName_2(String name_2) {
        this.name_2 = name_2;
    }

    public String getThumb_2() {
        return thumb_2;
    }

    public void setThumb_2(String thumb_2) {
        this.thumb_2 = thumb_2;
    }
}
