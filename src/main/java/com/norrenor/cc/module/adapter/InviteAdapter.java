/*
 * Keeps UserAdapter's row binding and adds a click handler on each row that forwards the view and
 * position to an optional listener.
 */
package com.norrenor.cc.module.adapter;

import android.content.Context;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.norrenor.cc.bean.InviteUser;

import java.util.List;

/**
 * UserAdapter's invited-user rows with a tap reported to the listener.
 */
public class InviteAdapter extends UserAdapter {

    private OnItemClickListner mListener;

    public InviteAdapter(Context context, List<InviteUser> list) {
        super(context, list);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, final int position) {
        // The parent binds the row content first; only the click listener is added here.
        super.onBindViewHolder(holder, position);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With no listener set, a tap does nothing.
                if (mListener != null) {
                    mListener.onItemClick(v, position);
                }
            }
        });
    }

    public void setOnItemClickListner(OnItemClickListner listener) {
        this.mListener = listener;
    }

    public interface OnItemClickListner {
        void onItemClick(View view, int position);
    }
}
