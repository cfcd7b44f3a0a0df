/*
 * Adds a delete action to the certificate rows. Each row's delete button opens a confirmation
 * dialog, and confirming sends the delete request for the stored user id and that certificate's
 * id. On success the certificate is removed from the shared list, the adapter is refreshed and a
 * "refresh_jili" broadcast is sent. On failure a toast shows the message.
 */
package com.norrenor.cc.module.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.norrenor.cc.R;
import com.norrenor.cc.bean.UserResumeData;
import com.norrenor.cc.component.CommonDialog;
import com.norrenor.cc.http.HttpCallBack;
import com.norrenor.cc.http.ReqUtil;
import com.norrenor.cc.utils.AppUtil;
import com.norrenor.cc.utils.PreferencesHelper;

import java.util.List;

/**
 * CertAdapter's certificate rows with a delete button (CertificateActivity). A deleted row leaves
 * the list and "refresh_jili" makes the resume reload.
 */
public class CertificateAdapter extends CertAdapter {

    public CertificateAdapter(Context context, List<UserResumeData.Certlist> datas) {
        super(context, datas);
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // item_certificate replaces the parent's item_cert, so it must contain both tv_title,
        // which the parent's bind fills, and tv_delete.
        View view = LayoutInflater.from(context).inflate(R.layout.item_certificate, parent, false);
        return new RecyclerView.ViewHolder(view) {
        };
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // The parent fills the title first; this method only adds the delete listener.
        super.onBindViewHolder(holder, position);
        final UserResumeData.Certlist data = datas.get(position);
        holder.itemView.findViewById(R.id.tv_delete).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                final CommonDialog dialog = new CommonDialog(context);
                dialog.setTitle("删除证书");
                dialog.setTvContent("确定删除“" + data.getWork_content() + "”吗？");
                dialog.setCancel("取消", new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog.dismiss();
                    }
                });
                dialog.setSure("删除", new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog.dismiss();
                        // The dialog is closed before the request starts, so the result is
                        // reported only by a toast.
                        delete(data);
                    }
                });
                dialog.show();
            }
        });
    }

    private void delete(final UserResumeData.Certlist data) {
        // The user id is read from preferences, falling back to an empty string when none is
        // stored.
        ReqUtil.api_delete_cert(PreferencesHelper.find("key_userid", ""), data.getCid(), new HttpCallBack<String>() {
            @Override
            public void success(String result) {
                AppUtil.showToast("删除成功");
                // Removes the entry by object rather than by position, so the right one goes even
                // if rows shifted after the dialog opened.
                datas.remove(data);
                notifyDataSetChanged();
                context.sendBroadcast(new Intent("refresh_jili"));
            }

            @Override
            public boolean failure(int state, String msg) {
                AppUtil.showToast("删除失败" + msg);
                return super.failure(state, msg);
            }
        });
    }
}
