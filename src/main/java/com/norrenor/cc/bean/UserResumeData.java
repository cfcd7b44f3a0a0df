/*
 * Holds a resume: contact values and a content body at the top, basic details in Resumelist, and
 * four lists for education, work, certificates and wishes. Every type is read-only and
 * Serializable, so a whole resume can be passed to another screen in one piece.
 */
package com.norrenor.cc.bean;

import java.io.Serializable;
import java.util.List;

/**
 * 类描述：简历的数据解析
 */
public class UserResumeData implements Serializable {

    private String avatar;
    /**
     * phone and mobile are two separate Strings; nothing here says which one to prefer.
     */
    private String phone;
    private String mobile;
    private String content;
    /**
     * resumelist starts as an empty Resumelist, so getResumelist returns an object even when
     * nothing fills it, though that object's fields stay null.
     */
    private Resumelist resumelist = new Resumelist();
    /**
     * The four lists have no default and return null when absent, unlike resumelist, so null-check
     * them before iterating.
     */
    private List<Edulist> resumeEdulist;
    private List<Worklist> resumeWorklist;
    private List<Certlist> resumeCertlist;
    /**
     * resumewishlist has a lower-case w, unlike the other three list names, and its getter keeps
     * the same spelling.
     */
    private List<Wishlist> resumewishlist;

    public String getAvatar() {
        return avatar;
    }

    public String getPhone() {
        return phone;
    }

    public String getMobile() {
        return mobile;
    }

    public String getContent() {
        return content;
    }

    public Resumelist getResumelist() {
        return resumelist;
    }

    public List<Edulist> getResumeEdulist() {
        return resumeEdulist;
    }

    public List<Worklist> getResumeWorklist() {
        return resumeWorklist;
    }

    public List<Certlist> getResumeCertlist() {
        return resumeCertlist;
    }

    public List<Wishlist> getResumewishlist() {
        return resumewishlist;
    }

    /**
     * 基本信息
     */
    public static class Resumelist implements Serializable {

        /**
         * rid also appears in each Worklist entry; no link between the two is checked here.
         */
        private String rid;
        private String real_name;
        private String sex;
        /**
         * age is kept as a String, so it can hold any text and needs parsing for arithmetic.
         */
        private String age;
        private String career;

        public String getRid() {
            return rid;
        }

        public String getReal_name() {
            return real_name;
        }

        public String getSex() {
            return sex;
        }

        public String getAge() {
            return age;
        }

        public String getCareer() {
            return career;
        }
    }

    /**
     * 教育经历
     */
    public static class Edulist implements Serializable {

        /**
         * start_year is a String, and Edulist has no end year or id field.
         */
        private String start_year;
        private String school;
        private String major;
        private String grade;

        public String getStart_year() {
            return start_year;
        }

        public String getSchool() {
            return school;
        }

        public String getMajor() {
            return major;
        }

        public String getGrade() {
            return grade;
        }
    }

    /**
     * 工作经历
     */
    public static class Worklist implements Serializable {

        private String wid;
        private String rid;
        private String company;
        private String position;
        /**
         * dates_start and dates_end are unparsed Strings; no ordering between them is checked.
         */
        private String dates_start;
        private String dates_end;
        private String work_content;
        private String create_time;

        public String getWid() {
            return wid;
        }

        public String getRid() {
            return rid;
        }

        public String getCompany() {
            return company;
        }

        public String getPosition() {
            return position;
        }

        public String getDates_start() {
            return dates_start;
        }

        public String getDates_end() {
            return dates_end;
        }

        public String getWork_content() {
            return work_content;
        }

        public String getCreate_time() {
            return create_time;
        }
    }

    /**
     * 证书
     */
    public static class Certlist implements Serializable {

        /**
         * Certlist stores its text under work_content, the same name that Worklist uses.
         */
        private String cid;
        private String work_content;

        public String getCid() {
            return cid;
        }

        public String getWork_content() {
            return work_content;
        }
    }

    /**
     * 求职意向
     */
    public static class Wishlist implements Serializable {

        /**
         * type, area and wish are free Strings with no fixed set of values enforced.
         */
        private String type;
        private String area;
        private String wish;

        public String getType() {
            return type;
        }

        public String getArea() {
            return area;
        }

        public String getWish() {
            return wish;
        }
    }
}
