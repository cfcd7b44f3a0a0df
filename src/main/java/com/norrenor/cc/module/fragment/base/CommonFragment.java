/*
 * Base fragment that gives subclasses shared helpers: toasts and a progress dialog, the user id
 * and token from preferences, a fixed notice dialog, Baidu location that stores the city and
 * coordinates in preferences, and JPush alias setup. Alias state is shared through the jpush-alias
 * preference. setTagAndAlias sends only while that flag is false, and mAliasCallback sets it when
 * the service reports success. exit and goLogin end the session and route to the login screen.
 */
package com.norrenor.cc.module.fragment.base;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.text.TextUtils;
import android.widget.RadioButton;

import cn.jpush.android.api.JPushInterface;
import cn.jpush.android.api.TagAliasCallback;
import cn.jpush.im.android.api.JMessageClient;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.norrenor.cc.app.AppEnter;
import com.norrenor.cc.app.PtjBaseApp;
import com.norrenor.cc.component.ProgressDialogView;
import com.norrenor.cc.component.TitleDelegate;
import com.norrenor.cc.helper.NavigationHelper;
import com.norrenor.cc.utils.AppUtil;
import com.norrenor.cc.utils.GFLog;
import com.norrenor.cc.utils.PreferencesHelper;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.bean.SHARE_MEDIA;

import java.util.HashSet;
import java.util.Set;

public class CommonFragment extends HandlerFragment {
    /**
     * Null until initLocation creates it.
     */
    public LocationClient mLocationClient;
    private String tag = this.getClass().getName();
    /**
     * Stays null unless a subclass calls enableTitleDelegate, so getTitleDelegate returns null
     * otherwise.
     */
    private TitleDelegate titleDelegate;

    public void enableTitleDelegate() {
        titleDelegate = new TitleDelegate(this);
    }

    public TitleDelegate getTitleDelegate() {
        return titleDelegate;
    }

    /**
     * Delegates to ProgressDialogView.get(), not to a dialog held by this fragment.
     */
    public void showProgressDialog() {
        ProgressDialogView.get().show();
    }

    public void dismissProgressDialog() {
        ProgressDialogView.get().dismiss();
    }

    public void showToast(String text) {
        AppUtil.showToast(text);
    }

    public void showLongToast(String text) {
        AppUtil.showLongToast(text);
    }

    /**
     * Both return an empty string when nothing is stored under the key.
     */
    protected String getUserId() {
        return PreferencesHelper.find("key_userid", "");
    }

    protected String getToken() {
        return PreferencesHelper.find("key_token", "");
    }

    /**
     * On confirm it sets rb checked before closing, unlike the overload below, which only closes.
     */
    public void showDialog(Context context, final RadioButton rb) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setMessage("视频功能暂未开放，敬请期待");
        builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
                rb.setChecked(true);
                dialog.dismiss();
            }
        });

        AlertDialog dialog = builder.create();
        dialog.show();
    }

    public void showDialog(Context context) {

        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setMessage("视频功能暂未开放，敬请期待");
        builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });

        AlertDialog dialog = builder.create();
        dialog.show();
    }

    /**
     * Needs an attached fragment, since getActivity supplies the context. Asks for an address and
     * bd09ll coordinates with GPS allowed, then starts the client and requests a fix; each result
     * lands in the listener below.
     */
    public void initLocation() {
        mLocationClient = new LocationClient(getActivity().getApplicationContext());
        LocationClientOption option = new LocationClientOption();
        option.setIsNeedAddress(true); // 需要返回地址信息
        option.setOpenGps(true);// 可选，设置是否使用gps
        option.setCoorType("bd09ll");// 可选，设置返回经纬度坐标类型
        option.setAddrType("all"); // 返回完整地址信息
        mLocationClient.setLocOption(option);
        mLocationClient.registerLocationListener(new BDLocationListener() {

            @Override
            public void onReceiveLocation(BDLocation bdLocation) {
                GFLog.getInstance().d(
                        "BDLocation" + bdLocation.getAddrStr() + "/" + bdLocation.getLatitude() + "/" + bdLocation.getLongitude());
                // 详细地址信息
                bdLocation.getAddrStr();
                // 国家
                bdLocation.getCountry();
                // 省份
                bdLocation.getProvince();
                // 纬度
                bdLocation.getLatitude();
                // 经度
                bdLocation.getLongitude();
                // 城市，去掉结尾的“市”
                String cityName = TextUtils.isEmpty(bdLocation.getCity()) ? "" : bdLocation.getCity();
                // Cuts at the first 市, e.g. 南京市 gives 南京; a name without it, or the empty string
                // used for a missing city, is kept whole.
                int cityEnd = cityName.indexOf("市");
                String city = cityEnd != -1 ? cityName.substring(0, cityEnd) : cityName;
                // 区
                bdLocation.getDistrict();
                // 街道
                bdLocation.getStreet();
                // Overwritten on every fix, so these keys hold the latest reported city and
                // coordinates, stored as strings.
                PreferencesHelper.save("key_location", city);
                PreferencesHelper.save("key_location_longitude", String.valueOf(bdLocation.getLongitude()));
                PreferencesHelper.save("key_location_latitude", String.valueOf(bdLocation.getLatitude()));
            }
        });
        mLocationClient.start();
        mLocationClient.requestLocation();
    }

    /**
     * Skips the call once jpush-alias is true. An empty uid is still sent as the alias, with an
     * empty tag set.
     */
    public void setTagAndAlias(String uid) {
        boolean isAlias = PreferencesHelper.find("jpush-alias", false);
        if (!isAlias) {
            Set<String> tags = new HashSet<String>();
            if (!TextUtils.isEmpty(uid)) {
                tags.add(uid);
            }
            JPushInterface.setAliasAndTags(getActivity(), uid, tags, mAliasCallback);
        }
    }

    /**
     * Has no guard on jpush-alias, so it sends on every call; a success resets the flag and lets
     * the next setTagAndAlias run.
     */
    public void cancleTagAndAlias() {
        Set<String> tags = new HashSet<String>();
        JPushInterface.setAliasAndTags(getActivity(), "", tags, mAliasCallback);
    }

    /**
     * Logout order: drop the WeChat authorization (any failure is ignored), clear the account,
     * clear the push alias, log out of QQ and messaging, then open login.
     */
    public void exit() {
        try {
            // The null listener means no result of the WeChat removal is reported back.
            UMShareAPI.get(getActivity()).deleteOauth(getActivity(), SHARE_MEDIA.WEIXIN, null);
        } catch (Exception e) {
        }
        AppEnter.getInstance().exitAccount();
        cancleTagAndAlias();
        // QQ logout is skipped when PtjBaseApp holds no Tencent client.
        if (PtjBaseApp.mTencent != null) {
            PtjBaseApp.mTencent.logout(getActivity());
        }
        JMessageClient.logout();
        NavigationHelper.getInstance().startReg("login");
    }

    /**
     * Only code 0 records success, and the empty alias of a logout clears it again. Code 6002
     * (timeout) and all other codes just log, so setTagAndAlias tries again on its next call.
     */
    private final TagAliasCallback mAliasCallback = new TagAliasCallback() {
        @Override
        public void gotResult(int code, String alias, Set<String> tags) {
            String logs;
            switch (code) {
                case 0:
                    PreferencesHelper.save("jpush-alias", !TextUtils.isEmpty(alias));
                    logs = "Set tag and alias success极光推送别名设置成功";
                    GFLog.getInstance().e("TAG", logs);
                    break;
                case 6002:
                    logs = "Failed to set alias and tags due to timeout. Try again after 60s.极光推送别名设置失败，60秒后重试";
                    GFLog.getInstance().e("TAG", logs);
                    break;
                default:
                    logs = "极光推送设置失败，Failed with errorCode = " + code;
                    GFLog.getInstance().e("TAG", logs);
            }

        }
    };

    /**
     * Toasts, opens login through NavigationHelper, then finishes the hosting activity, so it
     * needs an attached activity.
     */
    public void goLogin() {
        showToast("未登录，请先登录");
        NavigationHelper.getInstance().goLogin();
        getActivity().finish();
    }
}
