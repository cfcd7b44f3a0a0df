/*
 * Backs an AdapterView of icon cells. getView reuses a recycled cell when one is offered,
 * otherwise it inflates the layout resource given to the constructor. It then sets the icon
 * resource and title from the item at that position. Each bind replaces the cell's click listener,
 * so a tap reports the current position to the listener set through setOnItemClickListener.
 */
package com.norrenor.cc.module.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.norrenor.cc.R;
import com.norrenor.cc.bean.IconItemData;

import java.util.List;

/**
 * Grid of function entries, each an icon over its title, inflated from the given cell layout
 * (which holds img_icon and tv_title). A tap reports the cell's index.
 */
public class FunctionAdapter extends BaseAdapter {

    private Context mContext;
    private List<IconItemData> mList;
    /**
     * Layout id of one cell; it must contain img_icon as an ImageView and tv_title as a TextView,
     * or the casts in getView fail.
     */
    private int mLayoutRes;
    private OnItemClickListener mListener;

    public FunctionAdapter(Context context, List<IconItemData> list, int layoutRes) {
        mContext = context;
        mList = list;
        mLayoutRes = layoutRes;
    }

    @Override
    public int getCount() {
        return mList.size();
    }

    @Override
    public Object getItem(int position) {
        return mList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        // Only a null convertView is inflated; a recycled one is refilled below, so every field
        // must be set on each call.
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(mLayoutRes, parent, false);
        }
        IconItemData item = mList.get(position);
        ((ImageView) convertView.findViewById(R.id.img_icon)).setImageResource(item.getRes());
        ((TextView) convertView.findViewById(R.id.tv_title)).setText(item.getTitle());
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mListener != null) {
                    mListener.onItemClick(v, position);
                }
            }
        });
        return convertView;
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.mListener = listener;
    }

    public interface OnItemClickListener {
        void onItemClick(View view, int position);
    }
}
