/*
 * Keeps its own list of Dic items and renders each as a single TextView row, colouring the row
 * whose index equals the selected position. getShowKey lets the dropdown read either the code or
 * the name of an item. Every setter calls notifyDataSetChanged, so the list redraws with the new
 * items, selection or colour.
 */
package com.norrenor.cc.component.search;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.norrenor.cc.R;

import java.util.ArrayList;
import java.util.List;

/**
 * A one-column list of Dic choices; the selected row shows in the select colour.
 */
public class SearchAdapter extends DropDownAdapter {

    private final Context mContext;
    private final List<Dic> mItems = new ArrayList<>();
    /**
     * -1 matches no row, so nothing is highlighted until setSelectedPosition is called.
     */
    private int mSelected = -1;
    private int mSelectColor;

    public SearchAdapter(Context context) {
        mContext = context;
        mSelectColor = context.getResources().getColor(R.color.drop_down_selected);
    }

    public void setItems(List<Dic> items) {
        // The items are copied into this adapter's own list, so later changes to the caller's list
        // show only after another setItems call; null leaves the list empty.
        mItems.clear();
        if (items != null) {
            mItems.addAll(items);
        }
        notifyDataSetChanged();
    }

    @Override
    public void setSelectedPosition(int position) {
        mSelected = position;
        notifyDataSetChanged();
    }

    @Override
    public void setSelectColor(int color) {
        mSelectColor = color;
        notifyDataSetChanged();
    }

    /**
     * The value of the named field ("name" or "code") of the item at position.
     */
    @Override
    public String getShowKey(int position, String showText) {
        Dic dic = mItems.get(position);
        // Any showText other than "code", including null, falls back to the name, and calling
        // equals on the literal keeps a null showText from throwing.
        return "code".equals(showText) ? dic.getCode() : dic.getName();
    }

    @Override
    public List<Dic> getItems() {
        return mItems;
    }

    @Override
    public int getCount() {
        return mItems.size();
    }

    @Override
    public Dic getItem(int position) {
        return mItems.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_search_list, parent, false);
        }
        TextView name = convertView.findViewById(R.id.tv_name);
        name.setText(mItems.get(position).getName());
        // A recycled row may still carry the colour of the row it showed before, so the colour is
        // set on every bind, not only when the row is inflated.
        name.setTextColor(position == mSelected ? mSelectColor
                : mContext.getResources().getColor(R.color.drop_down_text));
        return convertView;
    }
}
