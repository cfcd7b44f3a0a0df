/*
 * Shows the user's deposit: initView requests it with the stored user id and writes the returned
 * string into tvPrice.
 */
package com.norrenor.cc.module.activity.task;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.norrenor.cc.R;
import com.norrenor.cc.http.HttpCallBack;
import com.norrenor.cc.http.ReqUtil;
import com.norrenor.cc.module.activity.base.CommonActivity;
import com.norrenor.cc.utils.PreferencesHelper;

/**
 * Deposit screen ("我的保证金"): the price shows the deposit the user has paid.
 */
public class TaskFillActivity extends CommonActivity {

    /**
     * Receives the raw response string unchanged, with no currency symbol or formatting added
     * here.
     */
    @BindView(R.id.tv_price)
    TextView tvPrice;
    @BindView(R.id.tv_info)
    TextView tvInfo;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_task_fill);
        ButterKnife.bind(this);
        enableTitleDelegate();
        getTitleDelegate().setBackground(R.color.colorWhite);
        getTitleDelegate().setTitle("我的保证金");
        getTitleDelegate().enableLeftBtn("", 0, R.mipmap.icon_back, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // The deposit request runs from initView, so the value loads once each time the screen is
        // created.
        initView();
    }

    @Override
    public void initView() {
        // The user id comes from preferences and is "" when none is stored.
        ReqUtil.api_get_assure(PreferencesHelper.find("key_userid", ""), new HttpCallBack<String>() {
            @Override
            public void success(String result) {
                tvPrice.setText(result);
            }
        });
    }
}
