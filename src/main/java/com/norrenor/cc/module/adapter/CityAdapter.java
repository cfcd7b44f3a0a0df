/*
 * Fills grid cells with city names. Each bind passes the cell's text view and the city name to
 * StringTransUtils.showLocation, which fills the cell. A tap forwards the view and its position to
 * the listener set through setOnItemClickListener.
 */
package com.norrenor.cc.module.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.norrenor.cc.R;
import com.norrenor.cc.bean.CityData;
import com.norrenor.cc.listener.OnItemClickListener;
import com.norrenor.cc.utils.StringTransUtils;

import java.util.List;

/**
 * City grid cell: the city name, highlighted when it is the current city. A tap reports the
 * city's index in the list.
 */
public class CityAdapter extends RecyclerView.Adapter {

    private Context mContext;
    private List<CityData> mData;
    private OnItemClickListener mListener;

    public CityAdapter(Context context, List<CityData> list) {
        mContext = context;
        mData = list;
    }

    /**
     * Optional; until a listener is set, taps are ignored.
     */
    public void setOnItemClickListener(OnItemClickListener listener) {
        mListener = listener;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.item_city_name, parent, false);
        return new ItemViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, final int position) {
        StringTransUtils.showLocation(mContext, ((ItemViewHolder) holder).tvCity, mData.get(position).getCity_name());
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mListener != null) {
                    // The position is the one captured when the cell was bound, so it matches
                    // mData only while the list stays unchanged without a rebind.
                    mListener.onItemClick(v, position);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return mData.size();
    }

    private class ItemViewHolder extends RecyclerView.ViewHolder {
        TextView tvCity;

        public ItemViewHolder(View view) {
            super(view);
            tvCity = view.findViewById(R.id.tv_city);
        }
    }
}
