package com.norrenor.cc.module.activity.task;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.norrenor.cc.R;
import com.norrenor.cc.module.activity.base.CommonActivity;

/**
 * Screen with account and name fields for adding an Alipay account, under a white title bar with a
 * back button that closes it.
 */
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
                break;
        }
    }
}
