/*
 * Lists the skill certificates of a resume passed in through the "data" intent extra, and lets the
 * user add one through a text dialog. initView reads that resume, takes its rid and the stored
 * user id, and attaches the adapter to certlist. loadData then copies the resume's certificate
 * list into certlist. Adding a certificate posts uid, rid and the entered text. On success it
 * broadcasts refresh_jili and closes, so this list is not updated in place, and any refresh
 * happens wherever that broadcast is received.
 */
package com.norrenor.cc.module.activity.job;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.norrenor.cc.R;
import com.norrenor.cc.bean.UserResumeData;
import com.norrenor.cc.component.CommonDialog;
import com.norrenor.cc.http.HttpCallBack;
import com.norrenor.cc.http.ReqUtil;
import com.norrenor.cc.module.activity.base.CommonActivity;
import com.norrenor.cc.module.adapter.CertificateAdapter;
import com.norrenor.cc.utils.GFLog;
import com.norrenor.cc.utils.PreferencesHelper;
import com.zhouyou.recyclerview.XRecyclerView;

import java.util.ArrayList;
import java.util.List;

public class CertificateActivity extends CommonActivity {

    private final String TAG = getClass().getName();
    @BindView(R.id.rv_certificate)
    XRecyclerView rvCertificate;
    private CertificateAdapter mAdapter;
    /**
     * The initial empty instance is overwritten by the intent's resume in initView before anything
     * reads it.
     */
    private UserResumeData datas = new UserResumeData();
    /**
     * Shared with CertificateAdapter. loadData refills it in place so the adapter's reference
     * stays valid.
     */
    private List<UserResumeData.Certlist> certlist = new ArrayList<>();
    /**
     * rid identifies the resume that a new certificate is attached to. Both values are fixed once
     * initView has run.
     */
    private String uid, rid;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_certificate);
        ButterKnife.bind(this);

        enableTitleDelegate();
        getTitleDelegate().setTitle("技能证书");
        getTitleDelegate().enableLeftBtn("", R.mipmap.icon_back, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        initView();
        loadData();
    }

    private void loadData() {
        // Must run after initView, which both sets datas and creates mAdapter.
        if (datas != null) {
            certlist.clear();
            certlist.addAll(datas.getResumeCertlist());
            mAdapter.notifyDataSetChanged();
        }

    }

    @Override
    public void initView() {
        datas = (UserResumeData) getSerializableExtra("data");
        // Requires the extra to hold a resume with a non-null resumelist. The rid taken here is
        // sent later with every add request.
        rid = datas.getResumelist().getRid();
        uid = PreferencesHelper.find("key_userid", "");

        LinearLayoutManager manager = new LinearLayoutManager(this);
        manager.setAutoMeasureEnabled(true);
        manager.setOrientation(LinearLayoutManager.VERTICAL);
        rvCertificate.setLayoutManager(manager);
        // Paging and pull-refresh are both turned off because the rows come entirely from the
        // intent extra, so there is no request to repeat.
        rvCertificate.setLoadingMoreEnabled(false);
        rvCertificate.setPullRefreshEnabled(false);
        mAdapter = new CertificateAdapter(this, certlist);
        rvCertificate.setAdapter(mAdapter);
    }

    @OnClick(R.id.tv_add)
    public void onClick() {
        final CommonDialog dialog = new CommonDialog(CertificateActivity.this);
        dialog.setTitle("添加技能");
        dialog.setEtContent("");
        dialog.setSure("确定", new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                GFLog.getInstance().i(TAG + dialog.getEtContent().getText().toString());

                String work_content = dialog.getEtContent().getText().toString();
                if (TextUtils.isEmpty(work_content)) {
                    showToast("请填写证书");
                    return;
                }

                ReqUtil.api_add_certificate(uid, rid, work_content, new HttpCallBack<String>() {
                    @Override
                    public void success(String result) {
                        showToast("成功");
                        // The dialog is dismissed only on success. On failure it stays open with
                        // the typed text so the user can try again.
                        dialog.dismiss();
                        sendBroadcast(new Intent("refresh_jili"));
                        finish();
                    }

                    @Override
                    public boolean failure(int state, String msg) {
                        showToast("失败");
                        return super.failure(state, msg);
                    }
                });

            }
        });
        dialog.show();
    }
}
