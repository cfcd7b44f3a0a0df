/*
 * Edits the user's self-description and posts it to the server. initView prefills the text box
 * from the "data" intent extra and reads the current user id from preferences. The title bar's
 * save button checks the text and sends it with that uid. On success it broadcasts refresh_jili so
 * any registered receiver can reload, then closes.
 */
package com.norrenor.cc.module.activity.job;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.norrenor.cc.R;
import com.norrenor.cc.http.HttpCallBack;
import com.norrenor.cc.http.ReqUtil;
import com.norrenor.cc.module.activity.base.CommonActivity;
import com.norrenor.cc.utils.PreferencesHelper;

public class AppraiseActivity extends CommonActivity {

    @BindView(R.id.et_appraise)
    EditText etAppraise;
    /**
     * Existing description passed in by the caller. If it is absent, the box starts empty.
     */
    private String data;
    private String uid;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_appraise);
        ButterKnife.bind(this);

        enableTitleDelegate();
        getTitleDelegate().setTitle("自我描述");
        getTitleDelegate().enableLeftBtn("", R.mipmap.icon_back, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        // Save is wired before initView runs, but it reads uid only when clicked, and by then
        // initView has set it.
        getTitleDelegate().enableMoreBtn("保存", R.mipmap.icon_save_info, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String content = etAppraise.getText().toString();
                // Only empty text is rejected locally. Text made only of spaces passes
                // TextUtils.isEmpty and is sent.
                if (TextUtils.isEmpty(content)) {
                    showToast("内容不能为空");
                    return;
                }
                ReqUtil.api_postDescription(uid, content, new HttpCallBack<String>() {
                    @Override
                    public void success(String result) {
                        showToast("保存成功");
                        // The broadcast goes out before finish, so any receiver registered for
                        // refresh_jili can reload the saved text.
                        sendBroadcast(new Intent("refresh_jili"));
                        finish();
                    }

                    @Override
                    public boolean failure(int state, String msg) {
                        return super.failure(state, msg);
                    }
                });
            }
        });
        initView();
    }

    @Override
    public void initView() {
        data = getIntent().getStringExtra("data");
        uid = PreferencesHelper.find("key_userid", "");
        if (!TextUtils.isEmpty(data)) {
            etAppraise.setText(data);
        }
    }
}
