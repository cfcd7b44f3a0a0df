/*
 * Holds one node of a category tree as plain strings plus one selection flag, with no logic beyond
 * getters and setters. A node can hold two kinds of sub-entries. The first is children, a list of
 * further JobTypeData nodes that can nest to any depth. The second is jc_children, a list of the
 * lighter JobTypeSecond inner type, which has no lists of its own. The getters return the stored
 * list objects themselves, so a caller that edits a returned list edits this node.
 */
package com.norrenor.cc.bean;

import java.io.Serializable;
import java.util.List;

/**
 * 类描述：职位类型数据
 * <p/>
 */
public class JobTypeData implements Serializable {
    /**
     * Same type as the outer class, so the tree can be walked recursively. The field is null until
     * set, so a walker must check for null as well as for an empty list.
     */
    private List<JobTypeData> children;
    private String jc_id;
    /**
     * The only non-String field. It starts false and is not tied to any other field, so it holds
     * whatever state the caller last passed to setChecked.
     */
    private boolean isChecked;
    private String name;
    private String is_show;
    private String displayorder;
    private String thumb;
    private String jc_parent_id;
    private String jobs_type;
    private List<JobTypeSecond> jc_children;


    /**
     * The getter is isChecked and the setter is setChecked, so code that derives property names
     * from JavaBeans accessors sees this property as checked, not isChecked.
     */
    public boolean isChecked() {
        return isChecked;
    }

    public void setChecked(boolean checked) {
        isChecked = checked;
    }


    public String getJobs_type() {
        return jobs_type;
    }

    public void setJobs_type(String jobs_type) {
        this.jobs_type = jobs_type;
    }

    public List<JobTypeData> getChildren() {
        return children;
    }

    public void setChildren(List<JobTypeData> children) {
        this.children = children;
    }

    public String getJc_id() {
        return jc_id;
    }

    public void setJc_id(String jc_id) {
        this.jc_id = jc_id;
    }

    public String getJc_parent_id() {
        return jc_parent_id;
    }

    public void setJc_parent_id(String jc_parent_id) {
        this.jc_parent_id = jc_parent_id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getThumb() {
        return thumb;
    }

    public void setThumb(String thumb) {
        this.thumb = thumb;
    }

    public String getIs_show() {
        return is_show;
    }

    public void setIs_show(String is_show) {
        this.is_show = is_show;
    }

    public String getDisplayorder() {
        return displayorder;
    }

    public void setDisplayorder(String displayorder) {
        this.displayorder = displayorder;
    }

    public List<JobTypeSecond> getJc_children() {
        return jc_children;
    }

    public void setJc_children(List<JobTypeSecond> jc_children) {
        this.jc_children = jc_children;
    }

    /**
     * A non-static inner class, so each instance is bound to an enclosing JobTypeData and must be
     * created through one, as in node.new JobTypeSecond(). Java serialization of an instance also
     * writes that enclosing node.
     */
    public class JobTypeSecond implements Serializable {
        private String jc_id;
        private String name;
        private String is_show;
        private String displayorder;
        private String thumb;
        private String jc_parent_id;

        public String getJc_id() {
            return jc_id;
        }

        public void setJc_id(String jc_id) {
            this.jc_id = jc_id;
        }

        public String getJc_parent_id() {
            return jc_parent_id;
        }

        public void setJc_parent_id(String jc_parent_id) {
            this.jc_parent_id = jc_parent_id;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getThumb() {
            return thumb;
        }

        public void setThumb(String thumb) {
            this.thumb = thumb;
        }

        public String getIs_show() {
            return is_show;
        }

        public void setIs_show(String is_show) {
            this.is_show = is_show;
        }

        public String getDisplayorder() {
            return displayorder;
        }

        public void setDisplayorder(String displayorder) {
            this.displayorder = displayorder;
        }
    }
}
