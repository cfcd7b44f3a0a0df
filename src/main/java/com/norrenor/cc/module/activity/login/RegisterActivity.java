/*
 * Registration screen with three flows sharing one form: plain phone registration, and WeChat- or
 * QQ-linked registration when the launching intent carries a WXData or QQData under "data". Each
 * flow checks phone, code and password in that order, submits them with the invite code field, and
 * on success saves the phone, opens the extra-profile screen with the new uid and the password,
 * and finishes. The invite code comes from the deep link's "u_id" or the value saved earlier under
 * "key_invite_code", and is written back so it persists. The register button is clickable only
 * while the agreement checkbox is checked, and getCode starts a 60-second countdown alongside the
 * SMS request.
 */
package com.norrenor.cc.module.activity.login;

import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.jiguang.jmlinksdk.api.JMLinkAPI;
import cn.jiguang.jmlinksdk.api.annotation.JMLinkRouter;

import com.norrenor.cc.R;
import com.norrenor.cc.bean.QQData;
import com.norrenor.cc.bean.UserInfoData;
import com.norrenor.cc.bean.WXData;
import com.norrenor.cc.helper.NavigationHelper;
import com.norrenor.cc.http.HttpCallBack;
import com.norrenor.cc.http.ReqUtil;
import com.norrenor.cc.http.UrlApi;
import com.norrenor.cc.module.activity.base.CommonActivity;
import com.norrenor.cc.utils.AppUtil;
import com.norrenor.cc.utils.CountDownTimerUtils;
import com.norrenor.cc.utils.PreferencesHelper;

import java.util.Map;

/**
 * Registered as a deep-link route for the "from_uid" key.
 */
@JMLinkRouter(keys = {"from_uid"})
public class RegisterActivity extends CommonActivity {

    @BindView(R.id.et_phone)
    EditText etPhone;

    @BindView(R.id.tv_get_code)
    TextView tvGetCode;
    @BindView(R.id.et_code)
    EditText etCode;
    @BindView(R.id.et_password)
    EditText etPassword;
    @BindView(R.id.btn_register)
    Button btnRegister;
    @BindView(R.id.et_invite_code)
    EditText etInviteCode;
    @BindView(R.id.agree_checkbox)
    CheckBox agreeCheckbox;
    // Invite code resolved in onCreate and shown in etInviteCode.
    private String uid;
    // Social profile handed over by the launching screen; null selects plain registration, and its
    // runtime type selects the WeChat or QQ flow in onClick.
    private Object data;

    // Both openids are reloaded from preferences on every register click, so values saved after
    // the screen opened are still picked up.
    private String wx_openid;
    private String qq_openid;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_register);
        ButterKnife.bind(this);
        enableTitleDelegate();
        getTitleDelegate().setTitle("注册");
        // The title bar's left button only finishes this screen.
        getTitleDelegate().enableLeftBtn("", R.mipmap.icon_back, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });


        Bundle bundle = getIntent().getExtras();

        if (bundle != null && bundle.keySet().size() > 0) {
            StringBuilder common = new StringBuilder();

            for (String key : bundle.keySet()) {
                common.append(key);
                common.append(" - ");
                common.append(bundle.getSerializable(key));
                common.append("\n");


            }
        }

        Map<String, String> params = JMLinkAPI.getInstance().getParams();

        // The deep-link value wins over the stored one: a link with u_id "123" fills "123"; with
        // no link and "77" stored, "77" is used.
        if (!TextUtils.isEmpty(params.get("u_id")))
            uid = params.get("u_id");
        else
            uid = PreferencesHelper.find("key_invite_code", "");

        // Saving again keeps the preference and the field in step; an empty result leaves the
        // field blank.
        if (!TextUtils.isEmpty(uid)) {
            PreferencesHelper.save("key_invite_code", uid);
            etInviteCode.setText(uid);
        }

        data = getIntent().getSerializableExtra("data");
        // Sets the initial button state by hand, because the change listener below fires only when
        // the checkbox changes.
        if (!agreeCheckbox.isChecked()) {
            btnRegister.setBackgroundResource(R.color.color_light_gray);
            btnRegister.setClickable(false);
        } else {
            btnRegister.setBackgroundResource(R.color.color_light_green);
            btnRegister.setClickable(true);
        }
        // Keeps the button's colour and clickability tied to the agreement checkbox on every
        // toggle.
        agreeCheckbox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (!isChecked) {
                    btnRegister.setBackgroundResource(R.color.color_light_gray);
                    btnRegister.setClickable(false);
                } else {
                    btnRegister.setBackgroundResource(R.color.color_light_green);
                    btnRegister.setClickable(true);
                }
            }
        });

    }

    private String getAppkey() {
        String APP_KEY = "";
        String PACKAGE_NAME = getPackageName();
        try {

            ApplicationInfo appInfo = getPackageManager().getApplicationInfo(PACKAGE_NAME, PackageManager.GET_META_DATA);
            APP_KEY = appInfo.metaData.getString("JPUSH_APPKEY");
        } catch (Exception e) {
            e.printStackTrace();
        }
        return APP_KEY;
    }


    @OnClick({R.id.tv_get_code, R.id.btn_register})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tv_get_code:
                getCode();
                break;
            case R.id.btn_register:
                wx_openid = PreferencesHelper.find("wx_openid", "");
                qq_openid = PreferencesHelper.find("qq_openid", "");
                // A non-null data of any other type matches no branch, so the click then does
                // nothing.
                if (data == null) {
                    registerInfo();
                } else if (data instanceof WXData) {
                    registerInfoByWX();
                } else if (data instanceof QQData) {
                    registerInfoByQQ();
                }
                break;
        }
    }

    /**
     * 微信注册
     */
    private void registerInfoByWX() {
        final String phone = etPhone.getText().toString();
        final String code = etCode.getText().toString();
        final String password = etPassword.getText().toString();
        if (TextUtils.isEmpty(phone)) {
            showToast("手机号不能为空");
            return;
        } else if (TextUtils.isEmpty(code)) {
            showToast("请输入验证码");
            return;
        } else if (TextUtils.isEmpty(password)) {
            showToast("请输入密码");
            return;
        }
        // The cast holds because onClick calls this method only after an instanceof WXData check.
        WXData wxData = (WXData) data;
        // Sends the form fields and invite code together with the WeChat profile fields.
        ReqUtil.api_reg_wx(phone, code, password, etInviteCode.getText().toString(),
                wxData.getUnionid(), wxData.getNickname(), wxData.getSex(),
                wxData.getHeadimgurl(), wxData.getProvince(), wxData.getCity(), wxData.getCountry(), new HttpCallBack<UserInfoData>() {
                    @Override
                    public void success(UserInfoData result) {
                        PreferencesHelper.save("key_mobile", phone);
                        // The plain password is passed on to the extra-profile screen along with
                        // the new uid.
                        NavigationHelper.getInstance().goMoreUserInfo(result.getUid(), password);
                        RegisterActivity.this.finish();

                    }

                    @Override
                    public boolean failure(int state, String msg) {
                        // Failure shows the server message after a fixed prefix, then defers to
                        // the default handling.
                        showToast("注册失败" + msg);
                        return super.failure(state, msg);
                    }
                });

    }

    /**
     * QQ注册
     */
    private void registerInfoByQQ() {
        final String phone = etPhone.getText().toString();
        final String code = etCode.getText().toString();
        final String password = etPassword.getText().toString();
        if (TextUtils.isEmpty(phone)) {
            showToast("手机号不能为空");
            return;
        } else if (TextUtils.isEmpty(code)) {
            showToast("请输入验证码");
            return;
        } else if (TextUtils.isEmpty(password)) {
            showToast("请输入密码");
            return;
        }
        // The cast holds because onClick calls this method only after an instanceof QQData check.
        QQData qqData = (QQData) data;

        // The QQ openid comes from preferences, not from the QQData object; the profile fields
        // come from QQData.
        ReqUtil.api_reg_qq(qqData.getNickname(), qqData.getGender(), qqData.getFigureurl_qq(), qqData.getProvince(), qqData.getCity(), qqData.getCity(), phone, code, password, etInviteCode.getText().toString(), qq_openid, new HttpCallBack<UserInfoData>() {
            @Override
            public void success(UserInfoData result) {
                PreferencesHelper.save("key_mobile", phone);
                NavigationHelper.getInstance().goMoreUserInfo(result.getUid(), password);
                RegisterActivity.this.finish();

            }

            @Override
            public boolean failure(int state, String msg) {
                showToast("注册失败" + msg);
                return super.failure(state, msg);
            }
        });

    }

    /**
     * 注册
     */
    private void registerInfo() {
        final String phone = etPhone.getText().toString();
        final String code = etCode.getText().toString();
        final String password = etPassword.getText().toString();
        if (TextUtils.isEmpty(phone)) {
            showToast("手机号不能为空");
            return;
        } else if (TextUtils.isEmpty(code)) {
            showToast("请输入验证码");
            return;
        } else if (TextUtils.isEmpty(password)) {
            showToast("请输入密码");
            return;
        }
        // Same success path as the social flows: save the phone, open the extra-profile screen,
        // and finish.
        ReqUtil.api_reg(phone, code, password, etInviteCode.getText().toString(), new HttpCallBack<UserInfoData>() {
            @Override
            public void success(UserInfoData result) {
                PreferencesHelper.save("key_mobile", phone);
                NavigationHelper.getInstance().goMoreUserInfo(result.getUid(), password);
                RegisterActivity.this.finish();

            }

            @Override
            public boolean failure(int state, String msg) {
                showToast("注册失败" + msg);
                return super.failure(state, msg);
            }
        });

    }

    /**
     * 获取验证码
     */
    private void getCode() {
        // An empty phone field stops here, before the countdown starts or any SMS request is sent.
        if (TextUtils.isEmpty(etPhone.getText().toString())) {
            showToast("手机号不能为空");
            return;
        }
        // Counts down 60,000 ms in 1,000 ms ticks; each tick shows the whole seconds left by
        // integer division (59,400 ms shows 59) and keeps the button disabled until onFinish
        // restores the label and re-enables it.
        CountDownTimerUtils.getCountDownTimer().setMillisInFuture(60 * 1000L).setCountDownInterval(1000L).setTickDelegate(new CountDownTimerUtils.TickDelegate() {
            @Override
            public void onTick(long pMillisUntilFinished) {
                tvGetCode.setText(String.format("%s后重新获取", pMillisUntilFinished / 1000));
                tvGetCode.setEnabled(false);
            }
        }).setFinishDelegate(new CountDownTimerUtils.FinishDelegate() {
            @Override
            public void onFinish() {
                tvGetCode.setText("获取验证码");
                tvGetCode.setEnabled(true);
            }
        }).start();
        // The countdown is already running, so the button stays locked for the full minute even if
        // this request fails.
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


    @OnClick(R.id.privacy_agreement)
    public void onClick() {
        // Opens the privacy agreement page, whose address is the UrlApi.url_test base followed by
        // a fixed path.
        NavigationHelper.getInstance().goWeb("隐私协议",UrlApi.url_test+"api/My/ysxy","NORMAL","");
    }
}
