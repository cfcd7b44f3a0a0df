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

/**
 * Lists invited users with a name, a phone number and a registration time.
 */
public class UserAdapter extends RecyclerView.Adapter {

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
        InviteUser data = datas.get(position);
        ((ItemViewHolder) holder).textView.setText(!TextUtils.isEmpty(data.getName()) ? data.getName() : data.getUsername());
        if (!TextUtils.isEmpty(data.getPhone())) {
            ((ItemViewHolder) holder).textView1.setText(data.getPhone());
        } else {
            ((ItemViewHolder) holder).textView1.setText("");
        }
        if (!TextUtils.isEmpty(data.getRegtime())) {
            ((ItemViewHolder) holder).textView2.setText(TimeUtil.getTimeStamptoString(data.getRegtime()));
        } else {
            ((ItemViewHolder) holder).textView2.setText("");
        }

    }

    @Override
    public int getItemCount() {
        return datas.size();
    }

    class ItemViewHolder extends RecyclerView.ViewHolder {

        TextView textView;
        TextView textView1;
        TextView textView2;

        public ItemViewHolder(View view) {
            super(view);
            textView = view.findViewById(R.id.user_name);
            textView1 = view.findViewById(R.id.user_phone);
            textView2 = view.findViewById(R.id.tv_time);
        }
    }

}
