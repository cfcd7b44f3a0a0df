/*
 * Binds task entries into RecyclerView rows built from task_title, showing the title, a reward as
 * "+N团豆", the requirements and a status label. Every field is written on each bind, and empty
 * values write "", so recycled rows never keep old text. A row tap checks the stored user id. A
 * logged-in user is routed by the task's status code to one of four task screens. Otherwise the
 * tap opens login and finishes the hosting activity.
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
import com.norrenor.cc.module.activity.base.CommonActivity;
import com.norrenor.cc.utils.PreferencesHelper;

import java.util.ArrayList;
import java.util.List;

public class TaskAdapter extends RecyclerView.Adapter {

    /**
     * The empty list is replaced by the constructor's argument; passing null makes getItemCount
     * throw.
     */
    List<TaskDetailData> result = new ArrayList<>();
    private Context context;

    public TaskAdapter(Context context, List<TaskDetailData> result) {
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
        TaskDetailData data = result.get(position);
        // The empty branches write "" on purpose, so a recycled holder does not show the previous
        // task's text.
        if (!TextUtils.isEmpty(data.getTitle())) {
            ((ItemViewHolder) holder).tvTitle.setText(data.getTitle());
        } else {
            ((ItemViewHolder) holder).tvTitle.setText("");
        }

        // The reward gets a "+" prefix and the "团豆" suffix, for example taskmass "30" shows as
        // "+30团豆".
        if (!TextUtils.isEmpty(data.getTaskmass())) {
            ((ItemViewHolder) holder).tvTuandou.setText("+" + data.getTaskmass() + "团豆");
        } else {
            ((ItemViewHolder) holder).tvTuandou.setText("");
        }
        if (!TextUtils.isEmpty(data.getRequires())) {
            ((ItemViewHolder) holder).tvContent.setText(data.getRequires());
        } else {
            ((ItemViewHolder) holder).tvContent.setText("");
        }
        // A missing status shows "查看详情", the same label getText gives for unknown codes.
        if (!TextUtils.isEmpty(data.getStatus())) {
            ((ItemViewHolder) holder).tvDetail.setText(getText(data.getStatus()));
        } else {
            ((ItemViewHolder) holder).tvDetail.setText("查看详情");
        }

        ((ItemViewHolder) holder).ll_day_task_item.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Login state is read fresh from preferences on every tap, so logging out takes
                // effect without a rebind.
                String userid= PreferencesHelper.find("key_userid", "");
                if(!TextUtils.isEmpty(userid)){
                // When logged in but the status is empty, the tap does nothing.
                if (!TextUtils.isEmpty(data.getStatus())) {
                    // Status "1" opens the already-submitted screen, "2" the complete screen and
                    // "3" the rejected screen; any other non-empty code opens the plain task
                    // detail.
                    if (data.getStatus().equals("1")) {
                        NavigationHelper.getInstance().goAlreadyTask(data);
                    } else if (data.getStatus().equals("2")) {
                        NavigationHelper.getInstance().goCompleteTask(data);
                    } else if (data.getStatus().equals("3")) {
                        NavigationHelper.getInstance().goBohiTask(data);
                    } else {
                        NavigationHelper.getInstance().goTaskdetail(data);
                    }
                }}else {
                    // The cast requires the adapter's context to be a CommonActivity; any other
                    // context throws ClassCastException here.
                    NavigationHelper.getInstance().goLogin();
                    ((CommonActivity)context).finish();
                }
            }
        });
    }

    /**
     * Maps status codes to labels: "3" gives "被驳回", "2" gives "已审核", "1" gives "已提交", and anything
     * else gives "查看详情". The caller only passes non-empty codes.
     */
    private String getText(String status) {
        String statusText = "查看详情";
        if (status.equals("3")) {
            statusText = "被驳回";
        } else if (status.equals("2")) {
            statusText = "已审核";
        } else if (status.equals("1")) {
            statusText = "已提交";
        }
        return statusText;
    }

    @Override
    public int getItemCount() {
        return result.size();
    }

    class ItemViewHolder extends RecyclerView.ViewHolder {

        TextView tvTitle;
        TextView tvTuandou;
        TextView tvContent;
        TextView tvDetail;
        LinearLayout ll_day_task_item;

        public ItemViewHolder(View view) {
            super(view);
            tvTitle = view.findViewById(R.id.tv_title);
            tvTuandou = view.findViewById(R.id.tv_tuandou);
            tvContent = view.findViewById(R.id.tv_content);
            tvDetail = view.findViewById(R.id.tv_detail);
            ll_day_task_item = (LinearLayout) view.findViewById(R.id.ll_day_task_item);
        }
    }
}
