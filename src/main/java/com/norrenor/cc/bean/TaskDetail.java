/*
 * Wraps one list of TaskDetailData items; null until filled.
 */
package com.norrenor.cc.bean;

import java.util.List;

/**
 * 类描述：任务列表的数据解析
 */
public class TaskDetail {

    private List<TaskDetailData> list;

    public List<TaskDetailData> getList() {
        return list;
    }
}
