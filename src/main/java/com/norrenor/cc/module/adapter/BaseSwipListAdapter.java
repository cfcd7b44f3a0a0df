package com.norrenor.cc.module.adapter;

import android.widget.BaseAdapter;

/**
 * 允许某些行不会滑动
 *
 */
public abstract class BaseSwipListAdapter extends BaseAdapter {
    /**
     * return false if you want the position can't be slided
     **/
    public boolean getSwipEnableByPosition(int position) {
        // Every row can be swiped unless a subclass overrides this.
        return true;
    }
}
