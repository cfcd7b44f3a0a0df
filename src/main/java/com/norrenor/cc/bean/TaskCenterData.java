/*
 * Groups task-center state: string flags, point amounts, two lists of TaskDetailData and a list of
 * Day entries, all stored as set with plain accessors. Only finish_resume and isreal have
 * companion _mass fields here; if_apply, if_collect and if_share have none. Day is a non-static
 * inner class, so each entry belongs to an enclosing TaskCenterData.
 */
package com.norrenor.cc.bean;

import java.io.Serializable;
import java.util.List;

/**
 * 类描述：任务中心返回数据的解析
 * <p/>
 */
public class TaskCenterData implements Serializable {

    private String finish_resume  ;  // 完整个人资料 mass
    /**
     * Point amounts are text, so summing or comparing them needs parsing first, and a value never
     * set comes back as null.
     */
    private String finish_resume_mass ; // 积分数量
    private String isreal ; // 实名认证 mass
    private String isreal_mass ; // 积分数量
    /**
     * These are text flags, not booleans, so any test on them must compare strings and guard
     * against null.
     */
    private String if_apply ; // 代表没有报名 直接申请  文字为 报名任务 mass
    private String if_collect ; // 没有收藏  文字为 收藏任务   mass
    private String if_share ; // 没有分享  文字为 分享任务   mass
    private List<TaskDetailData> taskslist ;  // 新手任务
    private List<TaskDetailData> daytaskslist ; //  每日任务
    /**
     * getDay returns this list object itself, and the list is null until setDay is called.
     */
    private List<Day> day ;


    public List<TaskDetailData> getTaskslist() {
        return taskslist;
    }

    public void setTaskslist(List<TaskDetailData> taskslist) {
        this.taskslist = taskslist;
    }

    public List<TaskDetailData> getDaytaskslist() {
        return daytaskslist;
    }

    public void setDaytaskslist(List<TaskDetailData> daytaskslist) {
        this.daytaskslist = daytaskslist;
    }

    public List<Day> getDay() {
        return day;
    }

    public void setDay(List<Day> day) {
        this.day = day;
    }

    public String getIsreal_mass() {
        return isreal_mass;
    }

    public void setIsreal_mass(String isreal_mass) {
        this.isreal_mass = isreal_mass;
    }

    /**
     * Being a non-static inner class, a Day is created through a TaskCenterData instance, as in
     * data.new Day(). Java serialization of a Day also writes that enclosing object.
     */
    public class Day implements Serializable{
        private String types ;
        private String taskmass ;  // 积分数量
        private String intro ;  // 简介
        private String title ;  // 标题
        private String links ;  // 链接

        public String getTypes() {
            return types;
        }

        public void setTypes(String types) {
            this.types = types;
        }

        public String getIntro() {
            return intro;
        }

        public void setIntro(String intro) {
            this.intro = intro;
        }

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public String getLinks() {
            return links;
        }

        public void setLinks(String links) {
            this.links = links;
        }

        public String getTaskmass() {
            return taskmass;
        }

        public void setTaskmass(String taskmass) {
            this.taskmass = taskmass;
        }
    }

    public String getFinish_resume_mass() {
        return finish_resume_mass;
    }

    public void setFinish_resume_mass(String finish_resume_mass) {
        this.finish_resume_mass = finish_resume_mass;
    }

    public String getIsreal() {
        return isreal;
    }

    public void setIsreal(String isreal) {
        this.isreal = isreal;
    }

    public String getFinish_resume() {
        return finish_resume;
    }

    public void setFinish_resume(String finish_resume) {
        this.finish_resume = finish_resume;
    }

    public String getIf_share() {
        return if_share;
    }

    public void setIf_share(String if_share) {
        this.if_share = if_share;
    }

    public String getIf_collect() {
        return if_collect;
    }

    public void setIf_collect(String if_collect) {
        this.if_collect = if_collect;
    }

    public String getIf_apply() {
        return if_apply;
    }

    public void setIf_apply(String if_apply) {
        this.if_apply = if_apply;
    }
}
