/*
 * Lists invited users in item_invite rows, showing a display name, a phone number and a formatted
 * registration time. Each field is rewritten on every bind, and empty values become "", so
 * recycled rows carry nothing over from earlier entries.
 */
package com.norrenor.cc.module.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.norrenor.cc.R;
import com.norrenor.cc.bean.InviteUser;
import com.norrenor.cc.utils.TimeUtil;

import java.util.ArrayList;
import java.util.List;

public class UserAdapter extends RecyclerView.Adapter {

    /**
     * The constructor replaces this empty list with its argument; a null argument makes
     * getItemCount throw.
     */
    private List<InviteUser> datas = new ArrayList<>();
    private Context context;

    public UserAdapter(Context context, List<InviteUser> list) {
        this.context = context;
        this.datas = list;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_invite, parent, false);
        return new ItemViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // The name falls back to username when name is empty. For example, name "" and username
        // "u1" shows "u1".
        InviteUser data = datas.get(position);
        ((ItemViewHolder) holder).tvName.setText(!TextUtils.isEmpty(data.getName()) ? data.getName() : data.getUsername());
        if (!TextUtils.isEmpty(data.getPhone())) {
            ((ItemViewHolder) holder).tvPhone.setText(data.getPhone());
        } else {
            ((ItemViewHolder) holder).tvPhone.setText("");
        }
        // Registration time goes through TimeUtil.getTimeStamptoString only when regtime is
        // non-empty; otherwise the field is blanked.
        if (!TextUtils.isEmpty(data.getRegtime())) {
            ((ItemViewHolder) holder).tvTime.setText(TimeUtil.getTimeStamptoString(data.getRegtime()));
        } else {
            ((ItemViewHolder) holder).tvTime.setText("");
        }

    }

    @Override
    public int getItemCount() {
        return datas.size();
    }

    class ItemViewHolder extends RecyclerView.ViewHolder {

        TextView tvName;
        TextView tvPhone;
        TextView tvTime;

        public ItemViewHolder(View view) {
            super(view);
            tvName = view.findViewById(R.id.user_name);
            tvPhone = view.findViewById(R.id.user_phone);
            tvTime = view.findViewById(R.id.tv_time);
        }
    }

}
