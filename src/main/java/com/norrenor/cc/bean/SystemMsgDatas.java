/*
 * Holds two separate lists of SystemMsgData, aboutlist and resulte. Each getter returns the same
 * list object that was set, and each list is null until its setter runs.
 */
package com.norrenor.cc.bean;

import java.io.Serializable;
import java.util.List;

/**
 * 系统消息的数据头解析实体类
 */
public class SystemMsgDatas implements Serializable {
    private List<SystemMsgData> aboutlist ;  // 异常和针对你操作的数据数组
    private List<SystemMsgData> resulte ; // IT打杂  和 官方公告数据数组

    public List<SystemMsgData> getAboutlist() {
        return aboutlist;
    }

    public void setAboutlist(List<SystemMsgData> aboutlist) {
        this.aboutlist = aboutlist;
    }

    public List<SystemMsgData> getResulte() {
        return resulte;
    }

    public void setResulte(List<SystemMsgData> resulte) {
        this.resulte = resulte;
    }
}
