package com.norrenor.cc.app;

import com.norrenor.cc.bean.UserInfoData;
import com.norrenor.cc.utils.PreferencesHelper;

/**
 * The signed-in account: keeps what screens read back from the login reply, and clears the session
 * on logout.
 */
public class AppEnter {

    private static AppEnter instance;

    public static AppEnter getInstance() {
        if (instance == null) {
            instance = new AppEnter();
        }
        return instance;
    }

    /**
     * Called with each login reply; the callers save uid, token, avatar and phone themselves.
     */
    public void setMyInfoDataModel(UserInfoData info) {
        PreferencesHelper.save("key_commander", info.getCommander());
    }

    /**
     * Forgets the signed-in user, so screens see no uid and ask to log in again.
     */
    public void exitAccount() {
        PreferencesHelper.save("key_userid", "");
        PreferencesHelper.save("key_token", "");
        PreferencesHelper.save("key_password", "");
        PreferencesHelper.save("key_avatar", "");
        PreferencesHelper.save("key_mobile", "");
        PreferencesHelper.save("key_commander", 0);
        PreferencesHelper.save("jpush-alias", false);
    }
}
