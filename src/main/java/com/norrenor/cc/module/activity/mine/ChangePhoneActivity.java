/*
 * Changes the account's phone number using an SMS code. Tapping get-code checks that the old
 * number is present, starts a 60-second countdown on the code label and asks the server to text
 * that number. Tapping upload sends the old number, the new number and the code. On success, the
 * new number is saved under "key_mobile", the preference that ChangePwdActivity reads as the
 * phone.
 */
package com.norrenor.cc.module.activity.mine;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.norrenor.cc.R;
import com.norrenor.cc.http.HttpCallBack;
import com.norrenor.cc.http.ReqUtil;
import com.norrenor.cc.module.activity.base.CommonActivity;
import com.norrenor.cc.utils.AppUtil;
import com.norrenor.cc.utils.CountDownTimerUtils;
import com.norrenor.cc.utils.PreferencesHelper;

public class ChangePhoneActivity extends CommonActivity {

    @BindView(R.id.et_old_phone)
    TextView etOldPhone;
    @BindView(R.id.tv_get_code)
    TextView tvGetCode;
    @BindView(R.id.et_new_phone)
    EditText etNewPhone;
    @BindView(R.id.et_code)
    EditText etCode;
    @BindView(R.id.btn_upload)
    Button btnUpload;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_change_phone);
        ButterKnife.bind(this);
        enableTitleDelegate();
        getTitleDelegate().setTitle("更换手机");
        getTitleDelegate().enableLeftBtn("", R.mipmap.icon_back, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }


    @OnClick({R.id.btn_upload, R.id.tv_get_code})
    public void onClick(View view) {

        switch (view.getId()) {
            case R.id.btn_upload:
                // No local checks are made here, so empty fields go to the request as they are.
                String phone = etOldPhone.getText().toString();
                String phone1 = etNewPhone.getText().toString();
                String smscode = etCode.getText().toString();
                ReqUtil.api_change_phone(phone, phone1, smscode, new HttpCallBack<String>() {
                    @Override
                    public void success(String result) {
                        showToast("修改成功");
                        // phone1 is a local captured by the callback, so the saved value is the
                        // text at the moment of the tap, even if the field changes before the
                        // response.
                        PreferencesHelper.save("key_mobile", phone1);
                    }

                    @Override
                    public boolean failure(int state, String msg) {
                        showToast("失败");
                        return super.failure(state, msg);
                    }
                });

                break;
            case R.id.tv_get_code:
                getCode();
                break;
        }
    }

    private void getCode() {
        // Only emptiness is checked; no countdown or request starts without a number.
        if (TextUtils.isEmpty(etOldPhone.getText().toString())) {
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

        // The SMS request is sent after the countdown has started, so the countdown runs whatever
        // the request's result.
        ReqUtil.api_SendSmsCode(etOldPhone.getText().toString(), new HttpCallBack<String>() {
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
