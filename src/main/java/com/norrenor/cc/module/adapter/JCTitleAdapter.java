/*
 * Lists top-level job categories with one row marked as current, tracked by its index in selected.
 * The index starts at 0, so the first category is marked before any tap. A tap stores the new
 * index, rebinds all rows so the old mark is cleared, then tells the listener.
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
import com.norrenor.cc.bean.JobTypeData;

import java.util.List;

/**
 * The top job categories of JobContentActivity, one a row; the tapped one is marked as current
 * and reported to the listener.
 */
public class JCTitleAdapter extends RecyclerView.Adapter {

    private Context context;
    private List<JobTypeData> datas;
    /**
     * Holds a row index, not an item, so after the list is replaced it still points at the same
     * position.
     */
    private int selected = 0;
    private OnItemClickListener mListener;

    public JCTitleAdapter(Context context, List<JobTypeData> datas) {
        this.context = context;
        this.datas = datas;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_jc_title, parent, false);
        return new RecyclerView.ViewHolder(view) {
        };
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, final int position) {
        TextView tvTitle = holder.itemView.findViewById(R.id.tv_title);
        tvTitle.setText(datas.get(position).getName());
        tvTitle.setSelected(position == selected);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selected = position;
                // A full refresh is needed because the previously selected row must be rebound
                // too, to lose its mark. For example, tapping row 2 while row 0 was selected
                // unmarks row 0 and marks row 2.
                notifyDataSetChanged();
                if (mListener != null) {
                    mListener.onItemClick(v, position);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return datas.size();
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.mListener = listener;
    }

    public interface OnItemClickListener {
        void onItemClick(View view, int position);
    }
}
