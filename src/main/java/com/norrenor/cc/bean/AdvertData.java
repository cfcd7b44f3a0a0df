/*
 * Read-only holder for one advert entry. All four values are Strings, jump_id included, and being
 * Serializable lets an entry be put into an Intent or Bundle.
 */
package com.norrenor.cc.bean;

import java.io.Serializable;

/**
 * 类描述：广告（轮播图）单条数据的解析
 */
public class AdvertData implements Serializable {

    private String types;
    private String jump_id;
    private String links;
    private String thumb;

    public String getTypes() {
        return types;
    }

    public String getJump_id() {
        return jump_id;
    }

    public String getLinks() {
        return links;
    }

    public String getThumb() {
        return thumb;
    }
}
