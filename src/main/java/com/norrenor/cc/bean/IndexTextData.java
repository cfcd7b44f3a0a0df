/*
 * One announcement item whose types, name, title and taskmass are read-only Strings.
 */
package com.norrenor.cc.bean;

/**
 * 类描述：首页滚动播报单条数据的解析（showTitle 由客户端拼出）
 */
public class IndexTextData {

    private String types;
    private String name;
    private String title;
    private String taskmass;
    private String showTitle;

    public String getTypes() {
        return types;
    }

    public String getName() {
        return name;
    }

    public String getTitle() {
        return title;
    }

    public String getTaskmass() {
        return taskmass;
    }

    public String getShowTitle() {
        return showTitle;
    }

    /**
     * The only setter in the class; showTitle stays null until it is called, so getShowTitle
     * returns null for an item that was never set.
     */
    public void setShowTitle(String showTitle) {
        this.showTitle = showTitle;
    }
}
