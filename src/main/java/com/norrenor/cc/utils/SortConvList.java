package com.norrenor.cc.utils;

import java.util.Comparator;

import cn.jpush.im.android.api.model.Conversation;

/**
 * Orders conversations newest first, by the time of their last message.
 */
public class SortConvList implements Comparator<Conversation> {

    @Override
    public int compare(Conversation o1, Conversation o2) {
        return Long.compare(o2.getLastMsgDate(), o1.getLastMsgDate());
    }
}
