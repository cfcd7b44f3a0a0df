/*
 * Carries QQ sign-in through to the app's own login and its instant-messaging login. The Tencent
 * SDK calls onComplete with the authorisation JSON; doComplete stores the openid, configures the
 * shared Tencent instance and requests the QQ profile, which arrives at the inner
 * QQGetUserInfoListener. That listener sends the openid to the server via ReqUtil.api_login_qq. It
 * then either opens registration with the parsed profile, or saves the returned user and fetches
 * IM credentials for loginIM. The openid passes between the two stages through preferences rather
 * than a field. The LoginActivity is finished only after the IM login succeeds.
 */
package com.norrenor.cc.listener;

import android.text.TextUtils;

import cn.jpush.im.android.api.JMessageClient;
import cn.jpush.im.api.BasicCallback;

import com.norrenor.cc.app.AppEnter;
import com.norrenor.cc.bean.IMDataModel;
import com.norrenor.cc.bean.QQData;
import com.norrenor.cc.bean.UserInfoData;
import com.norrenor.cc.helper.NavigationHelper;
import com.norrenor.cc.http.HttpCallBack;
import com.norrenor.cc.http.ReqUtil;
import com.norrenor.cc.module.activity.login.LoginActivity;
import com.norrenor.cc.utils.GFLog;
import com.norrenor.cc.utils.GsonUtil;
import com.norrenor.cc.utils.MD5Util;
import com.norrenor.cc.utils.PreferencesHelper;
import com.tencent.connect.UserInfo;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;
import com.tencent.tauth.UiError;

import org.json.JSONException;
import org.json.JSONObject;

public class BaseUiListener implements IUiListener {
    private LoginActivity mActivity;
    private Tencent mTencent;

    public BaseUiListener(LoginActivity activity, Tencent tencent) {
        this.mActivity = activity;
        this.mTencent = tencent;
    }

    @Override
    public void onComplete(Object response) {
        // the response carries the access token, so its content is not logged
        GFLog.getInstance().i("BaseUiListener:onComplete", "");
        doComplete(response);
    }

    /**
     * The cast assumes the SDK delivered a JSONObject. A missing openid, access_token or
     * expires_in key throws JSONException, which is only printed, so the profile request never
     * starts and the user stays on the login screen.
     */
    protected void doComplete(Object values) {
        JSONObject object = (JSONObject) values;
        GFLog.getInstance().i("BaseUiListener:onComplete", "");
        try {
            String openid = object.getString("openid");
            // Saved first because the inner listener reads it back from preferences under this
            // same key.
            PreferencesHelper.save("qq_openid", openid);
            String accessToken = object.getString("access_token");
            String expires = object.getString("expires_in");
            mTencent.setOpenId(openid);
            // The openid and token must be set before getQQToken is read on the next line, since
            // the UserInfo request is built from that token.
            mTencent.setAccessToken(accessToken, expires);
            UserInfo mUserInfo = new UserInfo(mActivity, mTencent.getQQToken());
            mUserInfo.getUserInfo(new QQGetUserInfoListener());
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onError(UiError e) {
        GFLog.getInstance().i("BaseUiListeneronError", "code" + e.errorCode + ", msg:" + e.errorMessage + ", detail:" + e.errorDetail);
    }

    @Override
    public void onCancel() {
        GFLog.getInstance().i("BaseUiListener:onCancel", "");
    }

    private class QQGetUserInfoListener implements IUiListener {

        @Override
        public void onComplete(Object response) {
            GFLog.getInstance().i("QQGetUserInfoListener:onComplete", response.toString());
            doComplete(response);
        }

        protected void doComplete(final Object values) {
            JSONObject object = (JSONObject) values;
            GFLog.getInstance().i("QQGetUserInfoListener:onComplete", object.toString());
            try {
                String openId = PreferencesHelper.find("qq_openid", "");
                final QQData qqData = GsonUtil.parseGson(object.toString(), QQData.class);
                ReqUtil.api_login_qq(openId, new HttpCallBack<UserInfoData>() {
                    @Override
                    public void success(final UserInfoData info) {
                        // A null result ends the flow silently, leaving the login screen open.
                        if (info == null) return;
                        // Only the exact string "0" routes to registration; an empty, null or any
                        // other value is treated as an existing account.
                        if (!TextUtils.isEmpty(info.getRegister()) && info.getRegister().equals("0")) {
                            NavigationHelper.getInstance().goRegister(qqData);
                        } else {
                            AppEnter.getInstance().setMyInfoDataModel(info);
                            // The token key and the user id key both store the uid.
                            PreferencesHelper.save("key_token", info.getUid());
                            PreferencesHelper.save("key_userid", info.getUid());
                            PreferencesHelper.save("key_avatar", info.getAvatar());
                            PreferencesHelper.save("key_mobile", info.getPhone());
                            // For a uid of 42, the alias becomes norrenor_dev_42.
                            mActivity.setTagAndAlias("norrenor_dev_" + info.getUid());
                            ReqUtil.api_login_im(info.getUid(), "user", new HttpCallBack<IMDataModel>() {
                                @Override
                                public void success(IMDataModel result) {
                                    // The IM user name doubles as the first password attempt.
                                    loginIM(result.getIm_user(), result.getIm_user(), values, false);
                                }
                            });
                        }
                    }
                });
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        @Override
        public void onError(UiError e) {
            GFLog.getInstance().i("QQGetUserInfoListeneronError", "code" + e.errorCode + ", msg:" + e.errorMessage + ", detail:" + e.errorDetail);
        }

        @Override
        public void onCancel() {

        }
    }

    /**
     * The md5 flag caps the attempts at two. The first call sends the password as given, and a
     * failure repeats it once with its MD5 hash. A second failure shows the returned description
     * as a toast.
     */
    private void loginIM(final String username, final String password, final Object values, final boolean md5) {
        JMessageClient.login(username, password, new BasicCallback() {
            @Override
            public void gotResult(int status, String desc) {
                GFLog.getInstance().i("jg登录/" + status + "/" + desc);
                if (status == 0) {
                    NavigationHelper.getInstance().goMainActivity();
                    mActivity.finish();
                } else if (!md5) {
                    // retry once with the MD5-hashed password
                    loginIM(username, MD5Util.getMD5(password), values, true);
                } else {
                    mActivity.showToast(desc);
                }
            }
        });
    }
}
