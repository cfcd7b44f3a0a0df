package com.norrenor.cc.wxapi;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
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
 * WeChat's sns API (address: the wx_api_url setting) for the token and the user's info, which is
 * kept in the "userInfo"/"responseInfo" prefs LoginActivity reads. The unionid, the id the WeChat
 * registration binds, is saved as wx_openid and logs in through api_login_wx: a user the server
 * does not know goes on to register with the WXData, any other is logged in like a QQ user.
 */
public class WXEntryActivity extends CommonActivity implements IWXAPIEventHandler {

    private static final int MSG_TOKEN = 1;
    private static final int MSG_USER_INFO = 2;
    private static final int MSG_FAIL = 3;

    private IWXAPI api;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        api = WXAPIFactory.createWXAPI(this, "YOUR_WECHAT_APP_ID", false);
        if (!api.handleIntent(getIntent(), this)) {
            finish();
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        setIntent(intent);
        api.handleIntent(intent, this);
    }

    @Override
    public void onReq(BaseReq req) {
    }

    @Override
    public void onResp(BaseResp resp) {
        if (resp.getType() != ConstantsAPI.COMMAND_SENDAUTH) {
            finish();
            return;
        }
        switch (resp.errCode) {
            case BaseResp.ErrCode.ERR_OK:
                getWx("oauth2/access_token?appid=YOUR_WECHAT_APP_ID&secret=" + Settings.WX_APPSECRD
                        + "&code=" + ((SendAuth.Resp) resp).code + "&grant_type=authorization_code", MSG_TOKEN);
                break;
            case BaseResp.ErrCode.ERR_USER_CANCEL:
                showToast("已取消登录");
                finish();
                break;
            case BaseResp.ErrCode.ERR_AUTH_DENIED:
                showToast("已拒绝授权");
                finish();
                break;
            default:
                showToast("微信登录失败");
                finish();
        }
    }

    /**
     * GET at WeChat's sns API; the reply body comes back on the main thread as message what.
     */
    private void getWx(String path, final int what) {
        Request request = new Request.Builder().url(getString(R.string.wx_api_url) + path).build();
        new OkHttpClient().newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                sendHandler(getUIHandler(), MSG_FAIL, e.getMessage());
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
        if (msg.what == MSG_FAIL) {
            showToast("微信登录失败");
            finish();
            return;
        }
        try {
            JSONObject object = new JSONObject((String) msg.obj);
            if (object.has("errcode") && object.getInt("errcode") != 0) {
                showToast("微信登录失败：" + object.optString("errmsg"));
                finish();
                return;
            }
            if (msg.what == MSG_TOKEN) {
                getWx("userinfo?access_token=" + object.getString("access_token")
                        + "&openid=" + object.getString("openid"), MSG_USER_INFO);
            } else if (msg.what == MSG_USER_INFO) {
                SharedPreferences.Editor editor = getSharedPreferences("userInfo", Context.MODE_PRIVATE).edit();
                editor.putString("responseInfo", (String) msg.obj);
                editor.commit();
                WXData wxData = GsonUtil.parseGson((String) msg.obj, WXData.class);
                PreferencesHelper.save("wx_openid", wxData.getUnionid());
                loginByWx(wxData);
            }
        } catch (JSONException e) {
            showToast("微信登录失败");
            finish();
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
