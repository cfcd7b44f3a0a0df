/*
 * Shows task types as tappable labels from location_item, styled by each entry's checked flag: a
 * green background with white text when checked, and a gray background with gray text otherwise.
 * The adapter never changes the flag itself. Taps go to the OnItemClickListener with the position,
 * and the host must update isChecked and notify the adapter for the style to change.
 */
package com.norrenor.cc.module.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.norrenor.cc.R;
import com.norrenor.cc.bean.TaskType;
import com.norrenor.cc.utils.TextManager;

import java.util.List;

public class TaskTypeAdapter extends RecyclerView.Adapter {


    private Context context;
    private List<TaskType> mRecords;

    public TaskTypeAdapter(Context context, List<TaskType> list) {
        this.context = context;
        mRecords = list;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.location_item, parent, false);
        return new ItemViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, final int position) {
        TaskType data = mRecords.get(position);
        // The name is set through TextManager rather than setText directly.
        TextManager.setText(((ItemViewHolder) holder).tvTitle, data.getType_name());
        // Both branches set the background and the text color, so a recycled label always matches
        // the current entry's state.
        if (data.isChecked()) {
            ((ItemViewHolder) holder).tvTitle.setBackgroundResource(R.drawable.bg_green_round);
            ((ItemViewHolder) holder).tvTitle.setTextColor(context.getResources().getColor(R.color.colorWhite));
        } else {
            ((ItemViewHolder) holder).tvTitle.setBackgroundResource(R.drawable.bg_gray_round);
            ((ItemViewHolder) holder).tvTitle.setTextColor(context.getResources().getColor(R.color.color_C6C6C6));
        }
        ((ItemViewHolder) holder).tvTitle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The position is captured when the row is bound; the listener gets that value,
                // not a position re-read at click time.
                if (mListener != null)
                    mListener.onItemClick(v, position);
            }
        });
    }

    @Override
    public int getItemCount() {
        return mRecords.size();
    }

    // 定义一个接口
    public interface OnItemClickListener {
        void onItemClick(View item, int position);
    }

    private OnItemClickListener mListener;

    /**
     * 定义一个公开方法，用于传入Listener
     *
     * @param listener
     */
    public void setOnItemClickListener(OnItemClickListener listener) {
        this.mListener = listener;
    }

    class ItemViewHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.tvHeader)
        TextView tvTitle;

        public ItemViewHolder(View view) {
            super(view);
            // ButterKnife fills the @BindView field tvTitle from this row view; the field stays
            // null until this call.
            ButterKnife.bind(this, view);
        }
    }
}
