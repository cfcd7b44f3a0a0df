/*
 * Lists tasks in a RecyclerView, one task_title row each, showing title, reward, intro and a
 * status label. The status string drives both the label, through getText, and where a tap goes.
 * The label and the whole row share the same routing, picking one NavigationHelper screen for
 * status "1", "2" or "3" and the task detail screen for any other non-empty value. The list passed
 * in is kept as it is, so later changes to it show only after the caller notifies the adapter.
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
import com.norrenor.cc.helper.NavigationHelper;

import java.util.ArrayList;
import java.util.List;

public class QuTaskAdapter extends RecyclerView.Adapter {
    private Context context;
    /**
     * Replaced by the constructor's list, so the initial empty list is never read.
     */
    List<TaskDetailData> result = new ArrayList<>();

    public QuTaskAdapter(Context context, List<TaskDetailData> result) {
        this.context = context;
        this.result = result;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.task_title, parent, false);
        return new ItemViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // Both click listeners below capture this task, so each tap acts on the task bound at that
        // moment.
        TaskDetailData data = result.get(position);
        // An empty field clears its text, so a recycled holder shows nothing of its previous task.
        if (!TextUtils.isEmpty(data.getTitle())) {
            ((ItemViewHolder) holder).tvTitle.setText(data.getTitle());
        } else {
            ((ItemViewHolder) holder).tvTitle.setText("");
        }
        // The reward gets a leading plus sign and a unit suffix, so a taskmass of "5" starts with
        // "+5".
        if (!TextUtils.isEmpty(data.getTaskmass())) {
            ((ItemViewHolder) holder).tvTuandou.setText("+" + data.getTaskmass() + "团豆");
        } else {
            ((ItemViewHolder) holder).tvTuandou.setText("");
        }
        if (!TextUtils.isEmpty(data.getIntro())) {
            ((ItemViewHolder) holder).tvContent.setText(data.getIntro());
        } else {
            ((ItemViewHolder) holder).tvContent.setText("");
        }
        // A missing status shows the same default label that getText returns for unknown codes.
        if (!TextUtils.isEmpty(data.getStatus())) {
            ((ItemViewHolder) holder).tvDetail.setText(getText(data.getStatus()));
        } else {
            ((ItemViewHolder) holder).tvDetail.setText("查看详情");
        }
        ((ItemViewHolder) holder).tvDetail.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // An empty status makes the tap do nothing, even though the label still shows the
                // default text.
                if (!TextUtils.isEmpty(data.getStatus())) {
                    if (data.getStatus().equals("1")) {
                        NavigationHelper.getInstance().goAlreadyTask(data);
                    } else if (data.getStatus().equals("2")) {
                        NavigationHelper.getInstance().goCompleteTask(data);
                    } else if (data.getStatus().equals("3")) {
                        NavigationHelper.getInstance().goBohiTask(data);
                    } else {
                        NavigationHelper.getInstance().goTaskdetail(data);
                    }
                }
            }
        });
        ((ItemViewHolder) holder).ll_day_task_item.setOnClickListener(new View.OnClickListener() {
            // Tapping anywhere on the row follows exactly the same status routing as tapping the
            // label.
            @Override
            public void onClick(View v) {
                if (!TextUtils.isEmpty(data.getStatus())) {
                    if (data.getStatus().equals("1")) {
                        NavigationHelper.getInstance().goAlreadyTask(data);
                    } else if (data.getStatus().equals("2")) {
                        NavigationHelper.getInstance().goCompleteTask(data);
                    } else if (data.getStatus().equals("3")) {
                        NavigationHelper.getInstance().goBohiTask(data);
                    } else {
                        NavigationHelper.getInstance().goTaskdetail(data);
                    }
                }
            }
        });
    }

    /**
     * Maps "3", "2" and "1" to their fixed labels and anything else to the default label; status
     * must be non-null, which the only caller checks first.
     */
    private String getText(String status) {
        String tv = "";
        if (status.equals("3")) {
            tv = "被驳回";
        } else if (status.equals("2")) {
            tv = "已完成";
        } else if (status.equals("1")) {
            tv = "已提交";
        } else {
            tv = "查看详情";
        }
        return tv;
    }

    @Override
    public int getItemCount() {
        return result.size();
    }

    /**
     * Looks up the five row views once per inflated layout, so binding only sets text and
     * listeners.
     */
    class ItemViewHolder extends RecyclerView.ViewHolder {
        TextView tvTitle, tvTuandou, tvContent, tvDetail;
        LinearLayout ll_day_task_item;

        public ItemViewHolder(View view) {
            super(view);
            tvTitle = view.findViewById(R.id.tv_title);
            tvTuandou = view.findViewById(R.id.tv_tuandou);
            tvContent = view.findViewById(R.id.tv_content);
            tvDetail = view.findViewById(R.id.tv_detail);
            ll_day_task_item = view.findViewById(R.id.ll_day_task_item);
        }
    }
}
