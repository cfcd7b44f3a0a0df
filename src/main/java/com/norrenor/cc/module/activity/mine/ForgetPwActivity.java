/*
 * Resets a forgotten password using a phone number, an SMS code and a new password. Tapping
 * get-code checks the phone field, starts a 60-second countdown on the code label and sends the
 * SMS request. The register button runs repeatPassword, which checks the three fields and sends
 * the reset. A successful reset opens the login screen, and the returned UserInfoData is not used.
 */
package com.norrenor.cc.module.activity.mine;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.norrenor.cc.R;
import com.norrenor.cc.bean.UserInfoData;
import com.norrenor.cc.helper.NavigationHelper;
import com.norrenor.cc.http.HttpCallBack;
import com.norrenor.cc.http.ReqUtil;
import com.norrenor.cc.module.activity.base.CommonActivity;
import com.norrenor.cc.utils.AppUtil;
import com.norrenor.cc.utils.CountDownTimerUtils;

public class ForgetPwActivity extends CommonActivity {

    @BindView(R.id.et_phone)
    EditText etPhone;
    @BindView(R.id.et_code)
    EditText etCode;
    @BindView(R.id.et_password)
    EditText etPassword;
    @BindView(R.id.tv_get_code)
    TextView tvGetCode;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_forget_pw);
        ButterKnife.bind(this);
        enableTitleDelegate();
        getTitleDelegate().setTitle("忘记密码");
        getTitleDelegate().enableLeftBtn("", R.mipmap.icon_back, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

    }

    @OnClick({R.id.btn_register, R.id.tv_get_code})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_register:
                repeatPassword();
                break;
            case R.id.tv_get_code:
                getCode();
                break;
        }
    }

    //忘记密码
    private void repeatPassword() {
        String phone = etPhone.getText().toString();
        String code = etCode.getText().toString();
        String password = etPassword.getText().toString();
        // The checks run in the order phone, code, password, and the first empty field stops the
        // reset with its own toast. Only emptiness is checked, not format.
        if (TextUtils.isEmpty(phone)) {
            showToast("手机号不能为空");
            return;
        }

        if (TextUtils.isEmpty(code)) {
            showToast("请输入验证码");
            return;
        }

        if (TextUtils.isEmpty(password)) {
            showToast("请输入密码");
            return;
        }
        ReqUtil.api_forgetpwd(phone, code, password, new HttpCallBack<UserInfoData>() {
            @Override
            public void success(UserInfoData result) {
                // This only navigates to login; the screen is not finished here.
                NavigationHelper.getInstance().goLogin();
            }

            @Override
            public boolean failure(int state, String msg) {
                // The failure toast appends the server message to the fixed text.
                showToast("重置失败" + msg);
                return super.failure(state, msg);
            }
        });

    }

    private void getCode() {
        // An empty phone stops before the countdown starts, so the label stays usable.
        if (TextUtils.isEmpty(etPhone.getText().toString())) {
            showToast("手机号不能为空");
            return;
        }
        //启动倒计时
        CountDownTimerUtils.getCountDownTimer().setMillisInFuture(60 * 1000)
                .setCountDownInterval(1000)
                .setTickDelegate(new CountDownTimerUtils.TickDelegate() {
                    @Override
                    public void onTick(long pMillisUntilFinished) {
                        // The remaining milliseconds are divided as whole numbers, so 59500 shows
                        // as 59.
                        tvGetCode.setText(String.format("%s后重新获取", pMillisUntilFinished / 1000));
                    }
                })
                .setFinishDelegate(new CountDownTimerUtils.FinishDelegate() {
                    @Override
                    public void onFinish() {
                        // When the countdown ends, the label text is restored and the label is
                        // enabled again.
                        tvGetCode.setText("获取验证码");
                        tvGetCode.setEnabled(true);
                    }
                })
                .start();

        // The SMS request is sent after the countdown starts, and the countdown runs whatever the
        // request's result.
        ReqUtil.api_SendSmsCode(etPhone.getText().toString(), new HttpCallBack<String>() {
            @Override
            public void success(String result) {
                AppUtil.showToast("发送成功,请注意查收!");
            }

            @Override
            public boolean failure(int state, String msg) {
                showToast(msg);
                return super.failure(state, msg);
            }
        });
    }
}
