/*
 * Binds each group entry to a row showing its name, a "微信号：" label with the WeChat id, and a
 * thumbnail loaded through ImageHelper. The copy button puts the WeChat id on the system clipboard
 * and shows a toast.
 */
package com.norrenor.cc.module.adapter;

import android.content.ClipboardManager;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.norrenor.cc.R;
import com.norrenor.cc.bean.GroupData;
import com.norrenor.cc.helper.ImageHelper;
import com.norrenor.cc.http.BaseApi;
import com.norrenor.cc.utils.AppUtil;

import java.util.List;

/**
 * WeChat groups to join (AddGroupActivity): name, the group keeper's WeChat id, which a tap on
 * "复制" copies, and the group's QR code.
 */
public class GroupAdapter extends RecyclerView.Adapter {

    private Context context;
    private List<GroupData> datas;

    public GroupAdapter(Context context, List<GroupData> datas) {
        this.context = context;
        this.datas = datas;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_group, parent, false);
        return new RecyclerView.ViewHolder(view) {
        };
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        final GroupData data = datas.get(position);
        ((TextView) holder.itemView.findViewById(R.id.tv_name)).setText(data.getName_1());
        ((TextView) holder.itemView.findViewById(R.id.tv_wx)).setText("微信号：" + data.getWx_1());
        // The thumbnail is not loaded from the raw field; BaseApi.getImageService first turns the
        // stored value into what ImageHelper displays.
        ImageHelper.getInstance().display((ImageView) holder.itemView.findViewById(R.id.img_thumb), BaseApi.getImageService(data.getThumb_1()));
        holder.itemView.findViewById(R.id.tv_copy).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ClipboardManager cm = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
                // Only the bare id is copied as plain text, without the "微信号：" prefix shown in the
                // row.
                cm.setText(data.getWx_1());
                AppUtil.showToast("复制成功，请到微信添加");
            }
        });
    }

    @Override
    public int getItemCount() {
        return datas.size();
    }
}
