package com.norrenor.cc.utils;

import android.util.SparseArray;
import android.view.View;

public class ViewHolderUtil {

    /**
     * Finds a child of a list row once and keeps it in the row's tag, so recycled rows skip the
     * lookup.
     */
    @SuppressWarnings("unchecked")
    public static <T extends View> T get(View convertView, int id) {
        SparseArray<View> holder = (SparseArray<View>) convertView.getTag();
        if (holder == null) {
            holder = new SparseArray<>();
            convertView.setTag(holder);
        }
        View child = holder.get(id);
        if (child == null) {
            child = convertView.findViewById(id);
            holder.put(id, child);
        }
        return (T) child;
    }
}
