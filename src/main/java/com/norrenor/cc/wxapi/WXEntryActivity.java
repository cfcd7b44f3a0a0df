package com.norrenor.cc.wxapi;

import android.os.Bundle;
import android.os.Message;

import cn.jpush.im.android.api.JMessageClient;
import cn.jpush.im.api.BasicCallback;

import com.norrenor.cc.R;
import com.norrenor.cc.app.AppEnter;
import com.norrenor.cc.bean.IMDataModel;
import com.norrenor.cc.bean.UserInfoData;
import com.norrenor.cc.bean.WXData;
import com.norrenor.cc.config.Settings;
import com.norrenor.cc.helper.NavigationHelper;
import com.norrenor.cc.http.HttpCallBack;
import com.norrenor.cc.http.ReqUtil;
import com.norrenor.cc.module.activity.base.CommonActivity;
import com.norrenor.cc.utils.GFLog;
import com.norrenor.cc.utils.GsonUtil;
import com.norrenor.cc.utils.MD5Util;
import com.norrenor.cc.utils.PreferencesHelper;
import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * WeChat calls this screen back after LoginActivity's SendAuth. The auth code is exchanged at
 * WeChat's sns API (address: the wx_api_url setting) for a token, then for the user's info, whose
 * unionid (the id the WeChat registration binds) logs in through api_login_wx: a user the server
 * does not know goes on to register with the WXData, any other is logged in like a QQ user.
 */
public class WXEntryActivity extends CommonActivity implements IWXAPIEventHandler {

    /** WeChat's sns API: the wx_api_url setting, unless a host points it elsewhere. */
    public static String snsUrl;

    private static final int MSG_TOKEN = 1;
    private static final int MSG_USER_INFO = 2;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        IWXAPI api = WXAPIFactory.createWXAPI(this, "YOUR_WECHAT_APP_ID", false);
        if (!api.handleIntent(getIntent(), this)) {
            finish();
        }
    }

    @Override
    public void onReq(BaseReq req) {
        finish();
    }

    /**
     * Only a granted sign-in goes on; a cancelled or refused one just closes.
     */
    @Override
    public void onResp(BaseResp resp) {
        if (resp.getType() != ConstantsAPI.COMMAND_SENDAUTH || resp.errCode != BaseResp.ErrCode.ERR_OK) {
            finish();
            return;
        }
        getWx("oauth2/access_token?appid=YOUR_WECHAT_APP_ID&secret=" + Settings.WX_APPSECRD
                + "&code=" + ((SendAuth.Resp) resp).code + "&grant_type=authorization_code", MSG_TOKEN);
    }

    /**
     * GET at WeChat's sns API; the reply body (null when it failed) comes back on the main thread
     * as message what.
     */
    private void getWx(String path, final int what) {
        String sns = snsUrl != null ? snsUrl : getString(R.string.wx_api_url);
        new OkHttpClient().newCall(new Request.Builder().url(sns + path).build()).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                sendHandler(getUIHandler(), what, null);
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                sendHandler(getUIHandler(), what, response.body().string());
            }
        });
    }

    @Override
    public void onUIHandleMessage(Message msg) {
        super.onUIHandleMessage(msg);
        JSONObject object;
        try {
            object = new JSONObject(String.valueOf(msg.obj));
        } catch (JSONException e) {
            object = null;
        }
        if (object == null || object.optInt("errcode") != 0) {
            showToast("微信登录失败");
            finish();
        } else if (msg.what == MSG_TOKEN) {
            getWx("userinfo?access_token=" + object.optString("access_token")
                    + "&openid=" + object.optString("openid"), MSG_USER_INFO);
        } else {
            loginByWx(GsonUtil.parseGson((String) msg.obj, WXData.class));
        }
    }

    private void loginByWx(final WXData wxData) {
        ReqUtil.api_login_wx(wxData.getUnionid(), new HttpCallBack<UserInfoData>() {
            @Override
            public void success(UserInfoData info) {
                if ("0".equals(info.getRegister())) {
                    NavigationHelper.getInstance().goRegister(wxData);
                    finish();
                    return;
                }
                AppEnter.getInstance().setMyInfoDataModel(info);
                PreferencesHelper.save("key_token", info.getUid());
                PreferencesHelper.save("key_userid", info.getUid());
                PreferencesHelper.save("key_avatar", info.getAvatar());
                PreferencesHelper.save("key_mobile", info.getPhone());
                setTagAndAlias("norrenor_dev_" + info.getUid());
                ReqUtil.api_login_im(info.getUid(), "user", new HttpCallBack<IMDataModel>() {
                    @Override
                    public void success(IMDataModel result) {
                        loginIM(result.getIm_user(), result.getIm_user(), false);
                    }

                    @Override
                    public boolean failure(int state, String msg) {
                        showToast(msg);
                        finish();
                        return super.failure(state, msg);
                    }
                });
            }

            @Override
            public boolean failure(int state, String msg) {
                showToast(msg);
                finish();
                return super.failure(state, msg);
            }
        });
    }

    /**
     * Like the other logins, a refused IM password is tried once more as its MD5.
     */
    private void loginIM(final String user, final String password, final boolean md5) {
        JMessageClient.login(user, password, new BasicCallback() {
            @Override
            public void gotResult(int status, String desc) {
                GFLog.getInstance().i("jg登录/" + status + "/" + desc);
                if (status == 0) {
                    NavigationHelper.getInstance().goMainActivity();
                    finish();
                } else if (!md5) {
                    loginIM(user, MD5Util.getMD5(password), true);
                } else {
                    showToast(desc);
                    finish();
                }
            }
        });
    }
}
