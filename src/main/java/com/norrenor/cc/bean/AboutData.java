/*
 * Read-only holder of four text values: a title, a content body and the two andriod strings. It
 * has only getters, so nothing in this class ever writes the fields.
 */
package com.norrenor.cc.bean;

/**
 * 类描述：关于我们 / 版本更新的数据解析
 */
public class AboutData {

    private String title;
    private String content;
    private String andriod_ver;
    private String andriod_url;

    public String getTitle() {
        return title;
    }

    public String getContent() {
        return content;
    }

    public String getAndriod_ver() {
        return andriod_ver;
    }

    public String getAndriod_url() {
        return andriod_url;
    }
}
