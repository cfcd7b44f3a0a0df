package com.norrenor.cc.config;

/**
 * description: some setting number
 */
public class Dict {

    /**
     * 点击表情，返回本文
     */
    public static int EMOTICON_CLICK_TEXT = 1;
    /**
     * 点击表情，返回图片
     */
    public static int EMOTICON_CLICK_BIGIMAGE = 2;
}
