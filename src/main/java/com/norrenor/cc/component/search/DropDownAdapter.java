/*
 * Abstract BaseAdapter for a single drop-down list, adding hooks to mark a selected row, set a
 * highlight color, derive display text and expose items.
 */
package com.norrenor.cc.component.search;

import android.widget.BaseAdapter;

import java.util.List;

/**
 * description: 单列表adapter
 */

public abstract class DropDownAdapter extends BaseAdapter {

    public abstract void setSelectedPosition(int position);

    public abstract void setSelectColor(int color);

    public abstract String getShowKey(int position, String showText);

    public abstract List<?> getItems();
}
