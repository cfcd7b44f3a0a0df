/*
 * Changes the password by sending the stored phone and user id along with the old password, the
 * new one and its repeat. No field is checked or compared here. On success, it shows a toast and
 * calls exit().
 */
package com.norrenor.cc.module.activity.mine;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.norrenor.cc.R;
import com.norrenor.cc.http.HttpCallBack;
import com.norrenor.cc.http.ReqUtil;
import com.norrenor.cc.module.activity.base.CommonActivity;
import com.norrenor.cc.utils.PreferencesHelper;

public class ChangePwdActivity extends CommonActivity {

    @BindView(R.id.et_old_psw)
    EditText etOldPsw;
    @BindView(R.id.et_new_psw)
    EditText etNewPsw;
    @BindView(R.id.et_sure_new_psw)
    EditText etSureNewPsw;
    @BindView(R.id.btn_upload)
    Button btnUpload;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_change_pwd);
        ButterKnife.bind(this);
        enableTitleDelegate();
        getTitleDelegate().setTitle("修改密码");
        getTitleDelegate().enableLeftBtn("", R.mipmap.icon_back, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }


    @OnClick(R.id.btn_upload)
    public void onClick() {

        // The phone and uid come from preferences, not from the screen; "key_mobile" is the value
        // ChangePhoneActivity saves after a successful change.
        String phone = PreferencesHelper.find("key_mobile", "");
        String uid = PreferencesHelper.find("key_userid", "");
        String password = etOldPsw.getText().toString();
        String password1 = etNewPsw.getText().toString();
        String password2 = etSureNewPsw.getText().toString();
        // Both new-password fields are passed unchanged; this screen does not compare them.
        ReqUtil.api_change_password(phone, uid, password, password1, password2, new HttpCallBack<String>() {
            @Override
            public void success(String result) {
                showToast("修改成功");
                exit();
            }

            @Override
            public boolean failure(int state, String msg) {
                showToast("失败");
                return super.failure(state, msg);
            }
        });
    }


}
