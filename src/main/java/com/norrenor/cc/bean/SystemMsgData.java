/*
 * One system message with types, title, content and two time fields, create_time and created_at.
 * Both times are unparsed Strings, and callers choose which one to show.
 */
package com.norrenor.cc.bean;

import java.io.Serializable;

/**
 * 类描述：系统消息单条数据的解析
 */
public class SystemMsgData implements Serializable {

    private String types;
    private String title;
    private String content;
    private String create_time;
    private String created_at;

    public String getTypes() {
        return types;
    }

    public String getTitle() {
        return title;
    }

    public String getContent() {
        return content;
    }

    public String getCreate_time() {
        return create_time;
    }

    public String getCreated_at() {
        return created_at;
    }
}
