/*
 * Supplies shared behaviour for the app's activities: an optional title bar delegate, toast and
 * progress-dialog helpers, intent-extra getters that tolerate a null intent, and the user id and
 * token kept in preferences. initLocation starts a Baidu location client whose listener writes the
 * city name and coordinates into preferences, where other screens read them. setTagAndAlias,
 * cancleTagAndAlias and the shared alias callback keep the JPush alias in step with login state
 * through a stored jpush-alias flag. exit logs out of each account service in turn and then opens
 * the login screen.
 */
package com.norrenor.cc.module.activity.base;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.text.TextUtils;
import android.widget.Toast;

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
import com.norrenor.cc.listener.DialogButtonClickListener;
import com.norrenor.cc.utils.AppUtil;
import com.norrenor.cc.utils.GFLog;
import com.norrenor.cc.utils.PreferencesHelper;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.bean.SHARE_MEDIA;

import java.util.HashSet;
import java.util.Random;
import java.util.Set;

public class CommonActivity extends HandlerActivity {

    /**
     * Stays null until enableTitleDelegate is called, so getTitleDelegate returns null before that
     * call.
     */
    private TitleDelegate titleDelegate;
    private Toast toast;
    /**
     * Replaced on each initLocation call; it is public so subclasses can reach the latest client.
     */
    public LocationClient mLocationClient;
    public static final int PERMISS_READ_PHONE_STATE = 100;
    private String tag = getClass().getName();
    /**
     * Code 0 saves the "jpush-alias" flag that makes setTagAndAlias skip later calls, and clears it
     * for the empty alias of a logout; a 6002 timeout is only logged and nothing here retries.
     */
    private final TagAliasCallback mAliasCallback = new TagAliasCallback() {

        @Override
        public void gotResult(int code, String alias, Set<String> tags) {
            switch (code) {
                case 0:
                    PreferencesHelper.save("jpush-alias", !TextUtils.isEmpty(alias));
                    String logs = "Set tag and alias success" + "极光推送别名设置成功";
                    GFLog.getInstance().e("TAG", logs);
                    break;
                case 6002:
                    logs = "Failed to set alias and tags due to timeout. Try again after 60s." + "极光推送别名设置失败，60秒后重试";
                    GFLog.getInstance().e("TAG", logs);
                    break;
                default:
                    logs = "极光推送设置失败，" + "Failed with errorCode = " + code;
                    GFLog.getInstance().e("TAG", logs);
            }
        }
    };

    public void enableTitleDelegate() {
        titleDelegate = new TitleDelegate(this);
    }

    public TitleDelegate getTitleDelegate() {
        return titleDelegate;
    }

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
     * Returns null both when the extra is absent and when reading it throws NullPointerException.
     */
    public Object getSerializableExtra(String key) {
        try {
            return getIntent().getSerializableExtra(key);
        } catch (NullPointerException e) {
            e.printStackTrace();
        }
        return null;
    }

    public int getIntExtra(String key) {
        try {
            // -1 is the result both for a missing key and after a caught NullPointerException, so
            // callers cannot tell the two cases apart.
            return getIntent().getIntExtra(key, -1);
        } catch (NullPointerException e) {
            e.printStackTrace();
        }
        return -1;
    }

    public String getStringExtra(String key) {
        try {
            // Intent.getStringExtra gives null for a missing key, while the caught
            // NullPointerException path gives an empty string, so callers may see either value.
            return getIntent().getStringExtra(key);
        } catch (NullPointerException e) {
            e.printStackTrace();
        }
        return "";
    }

    /**
     * An empty string means no user id is stored.
     */
    protected String getUid() {
        return PreferencesHelper.find("key_userid", "");
    }

    protected String getToken() {
        return PreferencesHelper.find("key_token", "");
    }

    /**
     * 产生一个[0,N)之间的随机整数
     *
     * @param N
     * @return
     */
    public static int getNum(int N) {

        int result = 0;
        // A zero or negative N returns 0 rather than calling Random.nextInt, which rejects such
        // bounds; getNum(3) yields 0, 1 or 2.
        if (N > 0) {
            Random random = new Random();
            result = random.nextInt(N);
        }
        return result;
    }

    public void initLocation() {
        // Each call builds and registers a fresh client. LocationActivity calls this in onCreate
        // and again from its locate button.
        mLocationClient = new LocationClient(getApplicationContext());
        LocationClientOption option = new LocationClientOption();
        // Asks for address data, GPS use and coordinates in the bd09ll system; the address data is
        // what supplies getCity below.
        option.setIsNeedAddress(true);
        option.setOpenGps(true);
        option.setCoorType("bd09ll");
        mLocationClient.setLocOption(option);

        mLocationClient.registerLocationListener(new BDLocationListener() {
            @Override
            public void onReceiveLocation(BDLocation bdLocation) {
                GFLog.getInstance().d("BDLocation" + bdLocation.getLocType() + "/" + bdLocation.getLatitude() + "/" + bdLocation.getLongitude());

                String strGeoAdress = bdLocation.getAddrStr();
                String strCountry = bdLocation.getCountry();
                String strProvince = bdLocation.getProvince();
                double latitude = bdLocation.getLatitude();
                double lontitude = bdLocation.getLongitude();
                String cityName = "";
                if (!TextUtils.isEmpty(bdLocation.getCity())) {
                    // 去掉末尾的"市"，没有"市"时保留原名
                    int cityEnd = bdLocation.getCity().indexOf("市");
                    // For example, "广州市" becomes "广州". indexOf stops at the first 市, so a name
                    // that contains it earlier is cut at that point.
                    cityName = cityEnd >= 0 ? bdLocation.getCity().substring(0, cityEnd) : bdLocation.getCity();
                }
                String strDistrict = bdLocation.getDistrict();
                String strStreet = bdLocation.getStreet();

                // Saved even when no city was reported, so an empty name then overwrites the
                // previous key_location. The coordinates are stored as decimal strings.
                PreferencesHelper.save("key_location", cityName);
                PreferencesHelper.save("key_location_longitude",
                        "" + bdLocation.getLongitude());
                PreferencesHelper.save("key_location_latitude",
                        "" + bdLocation.getLatitude());

            }
        });

        // start opens the client and requestLocation asks for a fix; the result arrives in the
        // listener registered above.
        mLocationClient.start();
        mLocationClient.requestLocation();
    }

    /**
     * listener must be non-null, because each button calls it before dismissing the dialog.
     */
    public void showDialog(Context context, String title, DialogButtonClickListener listener) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setMessage(title);
        builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                listener.sure();
                dialog.dismiss();
            }
        });

        builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                listener.cancel();
                dialog.dismiss();
            }
        });
        AlertDialog dialog = builder.create();
        dialog.show();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        if (null != toast) {
            toast.cancel();
        }
    }

    @Override
    protected void onStop() {
        super.onStop();

        if (null != toast) {
            toast.cancel();
        }
    }

    public void setTagAndAlias(String uid) {
        // The flag becomes true only after a successful callback with a non-empty alias. From then
        // on this method does nothing until a successful cancel saves the flag as false.
        boolean isTagAndAliasRegistered = PreferencesHelper.find("jpush-alias", false);
        if (!isTagAndAliasRegistered) {
            Set<String> tags = new HashSet<>();
            // An empty uid registers an empty alias with no tags, which a successful callback
            // records as not registered.
            if (!TextUtils.isEmpty(uid)) {
                tags.add(uid);
            }
            JPushInterface.setAliasAndTags(this, uid, tags, mAliasCallback);
        }
    }

    public void cancleTagAndAlias() {
        Set<String> tags = new HashSet<String>();
        JPushInterface.setAliasAndTags(this, "", tags, mAliasCallback);
    }

    public void exit() {
        // A failure to remove the WEIXIN authorization is swallowed so that the rest of the logout
        // still runs.
        try {
            UMShareAPI.get(this).deleteOauth(
                    this, SHARE_MEDIA.WEIXIN, null);
        } catch (Exception e) {
        }
        AppEnter.getInstance().exitAccount();
        cancleTagAndAlias();
        // The mTencent session is logged out only when that shared client exists.
        if (PtjBaseApp.mTencent != null) {
            PtjBaseApp.mTencent.logout(this);
        }
        JMessageClient.logout();
        NavigationHelper.getInstance().startReg("login");
    }


    public void goLogin() {
        // Shows the not-logged-in toast, opens login and finishes this activity so that Back does
        // not return to it.
        showToast("未登录，请先登录");
        NavigationHelper.getInstance().goLogin();
        finish();
    }


}
