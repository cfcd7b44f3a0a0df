/*
 * One task step. Every field is a String with a getter and a setter, so steps can be built in code
 * as well as read.
 */
package com.norrenor.cc.bean;

import java.io.Serializable;

/**
 * 类描述：任务步骤：0 图文说明，1 完成凭证
 */
public class TaskStepData implements Serializable {

    /**
     * type is a String, so the step kinds are compared as text, not as ints.
     */
    private String type;
    private String title;
    private String hint;
    private String description;
    private String thumb;
    /**
     * All six fields start null until set, so a freshly made step has no type at all.
     */
    private String content;

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getHint() {
        return hint;
    }

    public void setHint(String hint) {
        this.hint = hint;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getThumb() {
        return thumb;
    }

    public void setThumb(String thumb) {
        this.thumb = thumb;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }
}
