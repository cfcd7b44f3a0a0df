/*
 * Drives the sign-in screen: phone-and-password login, plus hand-offs to QQ and WeChat
 * authorization, registration, password recovery and a guest entry into the main screen. Password
 * login runs as a chain: the app login request stores the returned user's id, avatar and phone in
 * preferences and sets a push alias, then a second request fetches IM credentials, and only a
 * successful IM login opens the main screen and closes this activity. An inviter id arriving
 * through a deep link's "u_id" parameter is saved under "key_invite_code" so the registration
 * screen can prefill it later. QQ authorization results come back through onActivityResult into
 * the same listener that started the login.
 */
package com.norrenor.cc.module.activity.login;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.jiguang.jmlinksdk.api.JMLinkAPI;
import cn.jiguang.jmlinksdk.api.annotation.JMLinkDefaultRouter;
import cn.jpush.im.android.api.JMessageClient;
import cn.jpush.im.api.BasicCallback;

import com.norrenor.cc.R;
import com.norrenor.cc.app.AppEnter;
import com.norrenor.cc.app.PtjBaseApp;
import com.norrenor.cc.bean.IMDataModel;
import com.norrenor.cc.bean.UserInfoData;
import com.norrenor.cc.helper.NavigationHelper;
import com.norrenor.cc.http.HttpCallBack;
import com.norrenor.cc.http.ReqUtil;
import com.norrenor.cc.listener.BaseUiListener;
import com.norrenor.cc.module.activity.base.CommonActivity;
import com.norrenor.cc.utils.AppUtil;
import com.norrenor.cc.utils.GFLog;
import com.norrenor.cc.utils.MD5Util;
import com.norrenor.cc.utils.PreferencesHelper;
import com.tencent.connect.common.Constants;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.tencent.tauth.Tencent;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.Map;

/**
 * Annotated as the default route for the deep-link SDK; onCreate reads the link's parameters
 * through the same SDK's JMLinkAPI.
 */
@JMLinkDefaultRouter
public class LoginActivity extends CommonActivity {


    @BindView(R.id.btn_login)
    Button btnLogin;
    @BindView(R.id.forget_password)
    TextView forgetPassword;
    @BindView(R.id.register_now)
    TextView registerNow;
    @BindView(R.id.tv_login_noInfo)
    TextView tvLoginNoInfo;
    @BindView(R.id.qq_login)
    ImageView qqLogin;
    @BindView(R.id.wechat_login)
    ImageView wechatLogin;
    @BindView(R.id.tvPhone)
    EditText tvPhone;
    @BindView(R.id.tvPassword)
    EditText tvPassword;
    /**
     * WeChat API handle created and registered in onCreate; loginByWechat relies on that
     * registration having happened before it sends a request.
     */
    private IWXAPI api;
    /**
     * Inviter id taken from the deep link's "u_id" parameter in onCreate.
     */
    private String uid;
    /**
     * Shared by loginByQQ and onActivityResult, so the authorization result is delivered to the
     * same listener that started the QQ login.
     */
    private BaseUiListener mListener;
    /**
     * Filled in onResume from the JSON stored under "responseInfo", together with headimgurl
     * below.
     */
    private String nickname;
    private String headimgurl;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
        ButterKnife.bind(this);
        // Both the QQ listener and the WeChat registration are set up here, before any click can
        // reach loginByQQ or loginByWechat.
        mListener = new BaseUiListener(this, PtjBaseApp.mTencent);
        api = WXAPIFactory.createWXAPI(this, "YOUR_WECHAT_APP_ID", false);
        api.registerApp("YOUR_WECHAT_APP_ID");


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

        // TextUtils.isEmpty treats both null and "" as absent, so only a non-empty inviter id
        // overwrites the stored invite code.
        Map<String, String> params = JMLinkAPI.getInstance().getParams();
        uid = params.get("u_id");
        if (!TextUtils.isEmpty(uid))
            PreferencesHelper.save("key_invite_code",  uid);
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

    /**
     * One handler serves all six views and dispatches on the clicked view's id.
     */
    @OnClick({R.id.btn_login, R.id.forget_password, R.id.qq_login, R.id.register_now, R.id.wechat_login,R.id.tv_login_noInfo})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_login:
                loginApp();
                break;
            case R.id.forget_password:
                NavigationHelper.getInstance().goForgotPwd();
                break;
            case R.id.qq_login:
                loginByQQ();
                break;
            case R.id.register_now:
                NavigationHelper.getInstance().goRegister(null);
                break;
            case R.id.wechat_login:
                loginByWechat();
                break;
            // Guest entry: opens the main screen without any credentials, calls the inherited
            // initLocation, and finishes so Back does not return to the login screen.
            case R.id.tv_login_noInfo:
                NavigationHelper.getInstance().goMainActivity();
                initLocation();
                finish();
                break;
        }
    }

    /**
     * Consumes a one-shot payload: the "userInfo" preferences may hold a JSON string under
     * "responseInfo" with nickname and headimgurl. Both are copied into fields and the whole file
     * is then cleared, so the same payload is read only once. If a key is missing, getString
     * throws, the exception is caught, and the preferences are still cleared.
     */
    @Override
    protected void onResume() {
        super.onResume();
        SharedPreferences preferences = getSharedPreferences("userInfo", Context.MODE_PRIVATE);
        String responseInfo = preferences.getString("responseInfo", "");
        if ( !responseInfo.isEmpty()) {
            try {
                JSONObject object = new JSONObject(responseInfo);
                nickname = object.getString("nickname");
                headimgurl = object.getString("headimgurl");
            } catch (JSONException e) {
                e.printStackTrace();
            }

            // commit writes synchronously, so the cleared state is on disk before onResume
            // returns.
            SharedPreferences.Editor editor = getSharedPreferences("userInfo", Context.MODE_PRIVATE).edit();
            editor.clear();
            editor.commit();
        }
    }

    /**
     * Shows a toast when WeChat is not installed; otherwise sends an authorization request with
     * the user-info scope and a fixed state string that is returned with the response.
     */
    private void loginByWechat() {
        if (!api.isWXAppInstalled()) {
            showToast("您的设备未安装微信客户端");
        } else {
            SendAuth.Req req = new SendAuth.Req();
            req.scope = "snsapi_userinfo";
            req.state = "com.norrenor.cc";
            api.sendReq(req);
        }
    }

    /**
     * A QQ login starts only when there is no valid session; with a valid session the click does
     * nothing.
     */
    private void loginByQQ() {
        if (!PtjBaseApp.mTencent.isSessionValid()) {
            PtjBaseApp.mTencent.login(this, "all", mListener);
        }
    }

    /**
     * 账号+密码
     */
    private void loginApp() {
        // Phone is checked before password, so at most one toast appears and no request is sent
        // until both fields are non-empty.
        String phone = tvPhone.getText().toString();
        String password = tvPassword.getText().toString();
        if (TextUtils.isEmpty(phone)) {
            AppUtil.showLongToast("请输入手机号码");
            return;
        } else if (TextUtils.isEmpty(password)) {
            AppUtil.showLongToast("请输入密码");
            return;
        }
        ReqUtil.api_Login(phone, password,  new HttpCallBack<UserInfoData>() {
                    @Override
                    public void success(UserInfoData result) {
                        AppEnter.getInstance().setMyInfoDataModel(result);
                        // Token and user id are both stored from getUid.
                        PreferencesHelper.save("key_token", result.getUid());
                        PreferencesHelper.save("key_userid", result.getUid());
                        PreferencesHelper.save("key_avatar", result.getAvatar());
                        PreferencesHelper.save("key_mobile", result.getPhone());
                        // Push alias is the prefix plus the user id, e.g. uid "42" gives
                        // "norrenor_dev_42"; setTagAndAlias is inherited from the base activity.
                        setTagAndAlias("norrenor_dev_" + result.getUid());

                        // Only success is overridden here, so failures of the IM credential
                        // request fall through to HttpCallBack's default handling.
                        ReqUtil.api_login_im(result.getUid(), "user", new HttpCallBack<IMDataModel>() {
                            @Override
                            public void success(IMDataModel result) {

                                // im_user is passed as both the IM name and the password, with md5
                                // false so the first attempt uses the raw value.
                                loginIM(result.getIm_user(), result.getIm_user(), false);

                            }
                        });

                    }

                    @Override
                    public boolean failure(int state, String msg) {
                        // The server message is shown first, then the default failure handling
                        // runs and its result is returned.
                        showToast(msg);
                        return super.failure(state, msg);
                    }
                }
        );
    }


    /**
     * Makes at most two attempts: a result code of 0 opens the main screen and finishes; a first
     * failure retries once with the MD5 of the password and md5 set to true; a second failure
     * shows the SDK message. Example: raw "abc" fails, MD5("abc") is tried, and if that fails too
     * a toast appears.
     */
    private void loginIM(final String uid, final String password, final boolean md5) {
        JMessageClient.login(uid, password, new BasicCallback() {
            @Override
            public void gotResult(int i, String s) {
                GFLog.getInstance().i("jg登录/" + i + "/" + s);
                if (i == 0) {
                    NavigationHelper.getInstance().goMainActivity();
                    finish();
                } else if (!md5) {
                    loginIM(uid, MD5Util.getMD5(password), true);
                } else {
                    showToast(s);
                }
            }

        });
    }


    /**
     * Only results carrying the QQ login request code are forwarded to Tencent.handleResultData,
     * which reports to mListener.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == Constants.REQUEST_LOGIN) {
            Tencent.handleResultData(data, mListener);
            super.onActivityResult(requestCode, resultCode, data);
        }

    }

}
