/*
 * Shows each certificate of a resume as one cell holding its work content text. Rows are bound by
 * looking up tv_title in the item view on every bind. The context and list are protected so a
 * subclass can inflate its own layout and change the list.
 */
package com.norrenor.cc.module.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.norrenor.cc.R;
import com.norrenor.cc.bean.UserResumeData;

import java.util.List;

/**
 * The resume's certificates, one name a cell (WriteInfoActivity's grid). CertificateAdapter adds
 * deleting to the same rows.
 */
public class CertAdapter extends RecyclerView.Adapter {

    protected Context context;
    protected List<UserResumeData.Certlist> datas;

    public CertAdapter(Context context, List<UserResumeData.Certlist> datas) {
        this.context = context;
        this.datas = datas;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_cert, parent, false);
        return new RecyclerView.ViewHolder(view) {
        };
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        TextView tvTitle = holder.itemView.findViewById(R.id.tv_title);
        // Any layout a subclass inflates must also contain tv_title, because this bind step looks
        // it up.
        tvTitle.setText(datas.get(position).getWork_content());
    }

    @Override
    public int getItemCount() {
        return datas.size();
    }
}
