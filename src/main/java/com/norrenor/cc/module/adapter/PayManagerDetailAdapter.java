/*
 * Binds each TaskDetailData in the list to an item_pay_manager_detail row and passes row taps to
 * an optional OnItemClickListener. ItemViewHolder looks up the row's views once. onBindViewHolder
 * then fills those views from the item at the position and attaches a new click handler on every
 * bind.
 */
package com.norrenor.cc.module.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.norrenor.cc.R;
import com.norrenor.cc.bean.TaskDetailData;
import com.norrenor.cc.component.CircleImageView;
import com.norrenor.cc.helper.ImageHelper;
import com.norrenor.cc.utils.TextManager;
import com.norrenor.cc.utils.TimeUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * Payment log of one published task (PayManagerDetailActivity): each taker paid, with avatar,
 * name, time and the amount paid to them.
 */
public class PayManagerDetailAdapter extends RecyclerView.Adapter {

    /**
     * The constructor replaces this with the caller's list, held by reference. Binding and
     * getItemCount read it directly, so the caller notifies the adapter after changing it.
     */
    List<TaskDetailData> result = new ArrayList<>();
    private Context context;

    public PayManagerDetailAdapter(Context context, List<TaskDetailData> result) {
        this.context = context;
        this.result = result;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_pay_manager_detail, parent, false);
        return new ItemViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        ItemViewHolder h = (ItemViewHolder) holder;
        TaskDetailData data = result.get(position);
        // Avatar loading is left to ImageHelper; the row passes only the avatar string and the
        // target view.
        ImageHelper.getInstance().displayAvatar(h.userHead, data.getAvatar());
        TextManager.setText(h.tvName, data.getUsername());
        // create_time is turned into text by TimeUtil using the pattern year.month.day
        // hour:minute.
        TextManager.setText(h.tvTime, TimeUtil.getTimeStamptoString(data.getCreate_time(), "yyyy.MM.dd HH:mm"));
        // The yuan sign and user_income go to TextManager.setText as separate parts; user_income
        // is the amount paid to this taker.
        TextManager.setText(h.tvPrice, "￥", data.getUser_income());
        h.llItem.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // mListener is read when the tap happens, so a listener set after binding still
                // gets taps; with none set, a tap does nothing.
                if (mListener != null)
                    mListener.onItemClick(v, position);
            }
        });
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
     * Holds the row's views so each bind only sets values instead of searching the layout again.
     */
    class ItemViewHolder extends RecyclerView.ViewHolder {

        LinearLayout llItem;
        CircleImageView userHead;
        TextView tvName;
        TextView tvTime;
        TextView tvPrice;

        public ItemViewHolder(View view) {
            super(view);
            llItem = view.findViewById(R.id.ll_item);
            userHead = view.findViewById(R.id.user_head);
            tvName = view.findViewById(R.id.tv_name);
            tvTime = view.findViewById(R.id.tv_time);
            tvPrice = view.findViewById(R.id.tv_price);
        }
    }
}
