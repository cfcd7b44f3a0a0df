/*
 * Two-level counterpart built on BaseExpandableListAdapter, so selection takes a group and a child
 * position; the color, display-text and item hooks stay the same.
 */
package com.norrenor.cc.component.search;

import android.widget.BaseExpandableListAdapter;

import java.util.List;

/**
 * description: 两列表adapter
 */

public abstract class DropDownEpAdapter extends BaseExpandableListAdapter {

    public abstract void setSelectedPosition(int groupPosition, int childPosition);

    public abstract void setSelectColor(int color);

    public abstract String getShowKey(int position, String showText);

    public abstract List<?> getItems();
}
