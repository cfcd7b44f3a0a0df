/*
 * Provides the shared item_task_status row for several task lists. onBindViewHolder sets the title
 * and the tap handling common to every row, then calls bindRow for the info, price and status
 * views, which subclasses override. status turns the row's string status into an int for the
 * TextManager status setters.
 */
package com.norrenor.cc.module.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.norrenor.cc.R;
import com.norrenor.cc.bean.TaskDetailData;
import com.norrenor.cc.utils.TextManager;

import java.util.ArrayList;
import java.util.List;

/**
 * Rows of the tasks this user has taken (TaskGetFragment): title, task type, own income and the
 * enrolment status chip. TaskApply/TaskSend/TaskPayAdapter use the same row with their own texts.
 */
public class TaskGetAdapter extends RecyclerView.Adapter {

    /**
     * Held by reference from the constructor; callers change it and then notify the adapter.
     */
    List<TaskDetailData> result = new ArrayList<>();
    private Context context;

    public TaskGetAdapter(Context context, List<TaskDetailData> result) {
        this.context = context;
        this.result = result;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_task_status, parent, false);
        return new ItemViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        ItemViewHolder h = (ItemViewHolder) holder;
        TaskDetailData data = result.get(position);
        TextManager.setText(h.tvTitle, data.getTitle());
        // Runs after the title is set, so an override only supplies the info, price and status
        // views and cannot lose the shared tap handling.
        bindRow(h, data);
        h.llItem.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The listener is looked up at tap time; a null listener makes taps do nothing.
                if (mListener != null)
                    mListener.onItemClick(v, position);
            }
        });
    }

    /**
     * Taker's row: task type, the income the task pays this user, enrolment status 1-5.
     */
    protected void bindRow(ItemViewHolder h, TaskDetailData data) {
        TextManager.setText(h.tvInfo, data.getType_name());
        // The plus sign, user_income and the unit 元 are passed to TextManager.setText as separate
        // parts.
        TextManager.setText(h.tvPrice, "+", data.getUser_income(), "元");
        TextManager.setTaskGetStatus(h.tvStatus, status(data));
    }

    /**
     * The row's status code as a number; -1 (no chip change) when it is empty or not a number.
     */
    static int status(TaskDetailData data) {
        String s = data.getStatus();
        // isEmpty runs first because it also catches null before isDigitsOnly sees it.
        // isDigitsOnly then rejects signs and letters, so "3" gives 3, while "-1", "x", "" and
        // null give -1.
        return !TextUtils.isEmpty(s) && TextUtils.isDigitsOnly(s) ? Integer.parseInt(s) : -1;
    }

    @Override
    public int getItemCount() {
        return result.size();
    }

    // 定义一个接口
    public interface OnItemClickListener {
        void onItemClick(View view, int position);
    }

    private OnItemClickListener mListener;

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.mListener = listener;
    }

    /**
     * Looks up the five views once per holder; the subclasses' bindRow overrides write to these
     * same fields.
     */
    class ItemViewHolder extends RecyclerView.ViewHolder {

        LinearLayout llItem;
        TextView tvTitle;
        TextView tvStatus;
        TextView tvInfo;
        TextView tvPrice;

        public ItemViewHolder(View view) {
            super(view);
            llItem = view.findViewById(R.id.ll_item);
            tvTitle = view.findViewById(R.id.tv_title);
            tvStatus = view.findViewById(R.id.tv_status);
            tvInfo = view.findViewById(R.id.tv_info);
            tvPrice = view.findViewById(R.id.tv_price);
        }
    }
}
