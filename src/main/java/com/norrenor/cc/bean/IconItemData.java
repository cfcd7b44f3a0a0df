/*
 * Menu entry filled through its setters. res is the only int field and stays 0 until set; title
 * and content stay null until set.
 */
package com.norrenor.cc.bean;

/**
 * 类描述：功能菜单单项：标题、图标和说明
 */
public class IconItemData {

    private String title;
    private int res;
    private String content;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public int getRes() {
        return res;
    }

    public void setRes(int res) {
        this.res = res;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }
}
