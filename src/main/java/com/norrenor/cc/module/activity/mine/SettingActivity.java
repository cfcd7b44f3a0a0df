/*
 * Settings screen: the back button closes it, and each tapped row is routed to another screen
 * through NavigationHelper, or to exit().
 */
package com.norrenor.cc.module.activity.mine;

import android.os.Bundle;
import android.view.View;

import butterknife.ButterKnife;
import butterknife.OnClick;

import com.norrenor.cc.R;
import com.norrenor.cc.helper.NavigationHelper;
import com.norrenor.cc.http.UrlApi;
import com.norrenor.cc.module.activity.base.CommonActivity;

public class SettingActivity extends CommonActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_setting);
        ButterKnife.bind(this);
        enableTitleDelegate();
        getTitleDelegate().setTitle("设置");
        getTitleDelegate().enableLeftBtn("", R.mipmap.icon_back, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    @OnClick({R.id.ll_change_password, R.id.ll_change_phone, R.id.ll_private, R.id.tv_exit, R.id.ll_about_ptj, R.id.ll_exit_acount})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.ll_change_password:
                NavigationHelper.getInstance().goChangePwd();
                break;
            case R.id.ll_change_phone:
                NavigationHelper.getInstance().goChangePhone();
                break;
            case R.id.ll_private:
                //用户协议与隐私政策
                NavigationHelper.getInstance().goWeb("用户协议与隐私政策", UrlApi.url_test + "api/My/ysxy", "NORMAL", "");
                break;
            case R.id.ll_about_ptj:
                NavigationHelper.getInstance().goAbout();
                break;
            // tv_exit and ll_exit_acount share the same exit() call, so both controls behave
            // alike.
            case R.id.tv_exit:
                exit();
                break;
            case R.id.ll_exit_acount:
                exit();
                break;
        }
    }
}
