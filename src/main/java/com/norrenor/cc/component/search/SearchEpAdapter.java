/*
 * Adapts job categories to an expandable list in which a category has at most one child row, and
 * that row holds a grid of all its sub-categories. Selection is a pair of group and grid cell kept
 * here. Tapping a cell stores the pair, rebinds through notifyDataSetChanged so the group name and
 * the cell recolour, then tells the OnChildClickListener. getShowKey reads either the jc_id or the
 * name of a group for the dropdown.
 */
package com.norrenor.cc.component.search;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.TextView;

import com.norrenor.cc.R;
import com.norrenor.cc.bean.JobTypeData;
import com.norrenor.cc.component.ExpandableGridView;

import java.util.ArrayList;
import java.util.List;

/**
 * Job categories as groups; an opened group shows its sub-categories in one grid row. A child
 * index is the position in that grid, so getChild(group, child) is the sub-category tapped.
 */
public class SearchEpAdapter extends DropDownEpAdapter {

    private final Context mContext;
    private final List<JobTypeData> mItems = new ArrayList<>();
    /**
     * With both values at -1 nothing is highlighted; a cell is coloured only when its group and
     * its grid position both match.
     */
    private int mSelectedGroup = -1;
    private int mSelectedChild = -1;
    private int mSelectColor;
    private OnChildClickListener mOnChildClickListener;

    public SearchEpAdapter(Context context) {
        mContext = context;
        mSelectColor = context.getResources().getColor(R.color.drop_down_selected);
    }

    public void setItems(List<JobTypeData> items) {
        // The categories are copied into this adapter's own list, and null leaves it empty.
        mItems.clear();
        if (items != null) {
            mItems.addAll(items);
        }
        notifyDataSetChanged();
    }

    public void setOnChildClickListener(OnChildClickListener listener) {
        mOnChildClickListener = listener;
    }

    @Override
    public void setSelectedPosition(int groupPosition, int childPosition) {
        mSelectedGroup = groupPosition;
        mSelectedChild = childPosition;
        notifyDataSetChanged();
    }

    @Override
    public void setSelectColor(int color) {
        mSelectColor = color;
        notifyDataSetChanged();
    }

    /**
     * The named field ("name", or "code" for jc_id) of the group at position.
     */
    @Override
    public String getShowKey(int position, String showText) {
        JobTypeData group = mItems.get(position);
        return "code".equals(showText) ? group.getJc_id() : group.getName();
    }

    @Override
    public List<JobTypeData> getItems() {
        return mItems;
    }

    /**
     * A null sub-category list is treated as empty, so counting and grid building need no null
     * checks; the empty list is created on each call and never stored.
     */
    private List<JobTypeData.JobTypeSecond> children(int groupPosition) {
        List<JobTypeData.JobTypeSecond> children = mItems.get(groupPosition).getJc_children();
        return children == null ? new ArrayList<JobTypeData.JobTypeSecond>() : children;
    }

    @Override
    public int getGroupCount() {
        return mItems.size();
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        // The single child row is the grid, so a group with three sub-categories still reports 1,
        // and a group with none reports 0 and has nothing to open.
        return children(groupPosition).isEmpty() ? 0 : 1;
    }

    @Override
    public JobTypeData getGroup(int groupPosition) {
        return mItems.get(groupPosition);
    }

    @Override
    public JobTypeData.JobTypeSecond getChild(int groupPosition, int childPosition) {
        // childPosition is a grid cell index, not the list's child row index, which is always 0;
        // for example getChild(2, 4) is the fifth sub-category of the third group.
        return children(groupPosition).get(childPosition);
    }

    @Override
    public long getGroupId(int groupPosition) {
        return groupPosition;
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        // Ids are plain positions and so change when the data changes, which is why hasStableIds
        // returns false.
        return childPosition;
    }

    @Override
    public boolean hasStableIds() {
        return false;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_job_type_group, parent, false);
        }
        TextView name = convertView.findViewById(R.id.tv_group_name);
        name.setText(mItems.get(groupPosition).getName());
        name.setTextColor(groupPosition == mSelectedGroup ? mSelectColor
                : mContext.getResources().getColor(R.color.drop_down_text));
        return convertView;
    }

    @Override
    public View getChildView(final int groupPosition, int childPosition, boolean isLastChild,
                             View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_job_type_grid, parent, false);
        }
        ExpandableGridView grid = convertView.findViewById(R.id.gv_job_type);
        grid.setExpanded(true);
        // A new grid adapter is set on each bind, so a recycled row never shows another group's
        // cells; the subclass only recolours the title after the base cell is built.
        grid.setAdapter(new MyGridViewAdapter(mContext, children(groupPosition)) {
            @Override
            public View getView(int position, View view, ViewGroup gridParent) {
                View cell = super.getView(position, view, gridParent);
                // groupPosition is captured from this bind, so each cell compares its own group
                // and index with the stored selection.
                boolean selected = groupPosition == mSelectedGroup && position == mSelectedChild;
                ((TextView) cell.findViewById(R.id.tv_title)).setTextColor(selected ? mSelectColor
                        : mContext.getResources().getColor(R.color.drop_down_text));
                return cell;
            }
        });
        grid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
                // The selection is stored before the listener runs, so the listener already sees
                // the tapped pair as selected, and the rebind recolours the grid.
                setSelectedPosition(groupPosition, position);
                if (mOnChildClickListener != null) {
                    mOnChildClickListener.onChildClick(view, groupPosition, position);
                }
            }
        });
        return convertView;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        // the grid row itself takes no taps; its cells do
        return false;
    }

    /**
     * Gets the tapped cell's view with its group and grid position, after the selection has been
     * updated.
     */
    public interface OnChildClickListener {
        void onChildClick(View view, int groupPosition, int childPosition);
    }
}
