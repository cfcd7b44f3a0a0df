/*
 * Groups Job entries under one title. Both fields have setters, so callers can assemble a group in
 * code.
 */
package com.norrenor.cc.bean;

import java.util.List;

/**
 * 类描述：按标题分组的职位列表
 */
public class JobList {

    private String title;
    private List<Job> list;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public List<Job> getList() {
        return list;
    }

    public void setList(List<Job> list) {
        this.list = list;
    }
}
