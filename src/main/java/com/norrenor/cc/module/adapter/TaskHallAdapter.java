/*
 * Binds task-hall entries into task_title rows and forwards row taps to an OnItemClickListener
 * with the bound position. The amount shown depends on whether the task's uid matches the user id
 * stored in preferences: the owner sees the single price and others see their income. Both use the
 * "+" prefix and the "元" suffix. The status label is always the same fixed text.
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
import com.norrenor.cc.utils.PreferencesHelper;
import com.norrenor.cc.utils.TextManager;

import java.util.ArrayList;
import java.util.List;

public class TaskHallAdapter extends RecyclerView.Adapter {

    List<TaskDetailData> result = new ArrayList<>();
    private Context context;

    public TaskHallAdapter(Context context, List<TaskDetailData> result) {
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
        if (!TextUtils.isEmpty(data.getTitle())) {
            ((ItemViewHolder) holder).tvTitle.setText(data.getTitle());
        }

        // The amount is shown only when single_price is non-empty, even though the non-owner
        // branch displays user_income instead.
        if (!TextUtils.isEmpty(data.getSingle_price())) {
            // Compares the task's uid with the stored user id. A match shows single_price; for
            // example uid "7" with stored "7" and price "10" gives "+" "10" "元". Any other value
            // shows user_income.
            if (data.getUid().equals(PreferencesHelper.find("key_userid", ""))) {
                TextManager.setText(((ItemViewHolder) holder).tvTuandou, "+", data.getSingle_price(), "元");
            } else {
                TextManager.setText(((ItemViewHolder) holder).tvTuandou, "+", data.getUser_income(), "元");
            }
        }
        if (!TextUtils.isEmpty(data.getRequires())) {
            ((ItemViewHolder) holder).tvContent.setText(data.getRequires());
        }
        // Any non-empty status shows the same label, because getText ignores its argument.
        if (!TextUtils.isEmpty(data.getStatus())) {
            ((ItemViewHolder) holder).tvDetail.setText(getText(data.getStatus()));
        }

        ((ItemViewHolder) holder).ll_day_task_item.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Taps do nothing until setOnItemClickListener has been called.
                if (mListener != null)
                    mListener.onItemClick(v, position);

            }
        });
    }

    /**
     * Returns "查看详情" for every status.
     */
    private String getText(String status) {
        String statusText = "查看详情";
        return statusText;
    }

    @Override
    public int getItemCount() {
        return result.size();
    }


    // 定义一个接口
    public interface OnItemClickListener {
        void onItemClick(View item, int position);
    }
    /**
     * Set once by the host and read at tap time, so a listener installed after binding still
     * receives clicks.
     */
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
