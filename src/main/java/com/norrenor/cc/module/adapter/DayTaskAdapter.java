/*
 * Lists daily tasks as rows of title, reward and description with a detail button. Tapping the row
 * or the button opens the search screen with "0" for every argument. Empty fields clear their
 * views, and an empty intro also turns the button back to 查看详情. Two helpers turn an intro keyword
 * or a status code into display text.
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
import com.norrenor.cc.bean.TaskCenterData;
import com.norrenor.cc.helper.NavigationHelper;

import java.util.ArrayList;
import java.util.List;

public class DayTaskAdapter extends RecyclerView.Adapter {

    private Context context;
    /**
     * The constructor replaces this empty list with the one passed in, which must not be null for
     * getItemCount.
     */
    List<TaskCenterData.Day> result = new ArrayList<>();

    public DayTaskAdapter(Context context, List<TaskCenterData.Day> dayTasks) {
        this.context = context;
        result = dayTasks;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.task_title, parent, false);
        return new ItemViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // This local shadows the field of the same name. Example: title "签到", taskmass "10" and a
        // non-empty intro give "任务签到", "+10团豆" and a button reading "去签到".
        TaskCenterData.Day result = this.result.get(position);
        // An empty field clears its text (the detail button goes back to 查看详情), so a recycled
        // row shows nothing of the task it showed before.
        if (!TextUtils.isEmpty(result.getTitle())) {
            ((ItemViewHolder) holder).tvTitle.setText("任务" + result.getTitle());
        } else {
            ((ItemViewHolder) holder).tvTitle.setText("");
        }
        if (!TextUtils.isEmpty(result.getTaskmass())) {
            ((ItemViewHolder) holder).tvTuandou.setText("+" + result.getTaskmass() + "团豆");
        } else {
            ((ItemViewHolder) holder).tvTuandou.setText("");
        }
        if (!TextUtils.isEmpty(result.getIntro())) {
            ((ItemViewHolder) holder).tvContent.setText(result.getIntro());
            ((ItemViewHolder) holder).tvDetail.setText("去" + result.getTitle());
        } else {
            ((ItemViewHolder) holder).tvContent.setText("");
            ((ItemViewHolder) holder).tvDetail.setText("查看详情");
        }

        ((ItemViewHolder) holder).tvDetail.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The button and the whole row run the same navigation, so a tap on either has the
                // same effect.
                NavigationHelper.getInstance().goSearch("0", "0", "0");
            }
        });
        ((ItemViewHolder) holder).ll_day_task_item.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NavigationHelper.getInstance().goSearch("0", "0", "0");
            }
        });
    }

    /**
     * Maps 收藏, 报名 and 分享 to a guidance sentence, for example 分享 gives "进入兼职页面，分享兼职给好友". Any other
     * value returns "", and a null intro throws NullPointerException from the string switch.
     */
    private String getTextString(String intro) {
        String text = "";
        switch (intro) {
            case "收藏":
                text = "进入兼职页面，" + intro + "兼职";
                break;

            case "报名":
                text = "进入兼职页面，" + intro + "兼职";
                break;
            case "分享":
                text = "进入兼职页面，" + intro + "兼职给好友";
                break;
        }
        return text;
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
            tvTitle = (TextView) view.findViewById(R.id.tv_title);
            tvTuandou = (TextView) view.findViewById(R.id.tv_tuandou);
            tvContent = (TextView) view.findViewById(R.id.tv_content);
            tvDetail = (TextView) view.findViewById(R.id.tv_detail);
            ll_day_task_item = (LinearLayout) view.findViewById(R.id.ll_day_task_item);
        }
    }

    /**
     * Status "3" maps to 被驳回, "2" to 已审核 and "1" to 已提交. Anything else falls back to 查看详情, and a
     * null status throws NullPointerException.
     */
    private String getText(String status) {
        String text;
        if (status.equals("3")) {
            text = "被驳回";
        } else if (status.equals("2")) {
            text = "已审核";
        } else if (status.equals("1")) {
            text = "已提交";
        } else {
            text = "查看详情";
        }
        return text;
    }

}
