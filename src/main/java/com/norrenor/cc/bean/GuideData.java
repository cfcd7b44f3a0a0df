/*
 * One Serializable guide entry holding a single content string.
 */
package com.norrenor.cc.bean;

import java.io.Serializable;

/**
 * 类描述：新手指南单条数据的解析
 */
public class GuideData implements Serializable {

    private String content;

    public String getContent() {
        return content;
    }
}
