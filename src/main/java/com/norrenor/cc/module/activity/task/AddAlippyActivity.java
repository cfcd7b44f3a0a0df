/*
 * Form for binding an Alipay account to the stored user. Submitting requires both the account and
 * the name to be non-empty. It then sends them with the user id read from preferences. On success
 * the form shows a toast, broadcasts a bank-list refresh and closes.
 */
package com.norrenor.cc.module.activity.task;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.norrenor.cc.R;
import com.norrenor.cc.http.HttpCallBack;
import com.norrenor.cc.http.ReqUtil;
import com.norrenor.cc.module.activity.base.CommonActivity;
import com.norrenor.cc.utils.PreferencesHelper;

public class AddAlippyActivity extends CommonActivity {

    @BindView(R.id.et_account)
    EditText etAccount;
    @BindView(R.id.et_name)
    EditText etName;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_alippy);
        ButterKnife.bind(this);
        enableTitleDelegate();
        getTitleDelegate().setBackground(R.color.colorWhite);
        getTitleDelegate().setTitle("添加支付宝账号");
        // This enableLeftBtn overload takes an extra 0 argument before the icon; the back button
        // just finishes.
        getTitleDelegate().enableLeftBtn("",0, R.mipmap.icon_back, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    @OnClick({R.id.btn_post})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_post:
                bandAlipay();
                break;
        }
    }

    /**
     * The fields are checked in order, account and then name, so only the first empty one is
     * reported and nothing is sent.
     */
    private void bandAlipay() {
        String account = etAccount.getText().toString();
        String name = etName.getText().toString();
        if (TextUtils.isEmpty(account)) {
            showToast("请输入支付宝账号");
            return;
        }
        if (TextUtils.isEmpty(name)) {
            showToast("请输入姓名");
            return;
        }
        // The user id is read at submit time; only success is handled here, so failures get the
        // base callback's default behavior.
        ReqUtil.api_band_alipay(PreferencesHelper.find("key_userid", ""), account, name, new HttpCallBack<String>() {
            @Override
            public void success(String result) {
                showToast("绑定成功");
                // Receivers listening for "refresh_bank" reload their account list before this
                // screen closes.
                sendBroadcast(new Intent("refresh_bank"));
                finish();
            }
        });
    }
}
