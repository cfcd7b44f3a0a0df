/*
 * Checks whether a newer app build is published and, if so, offers the user a download link.
 * checkAppUpdate stores the caller's Context and flag, reads the installed versionCode, then asks
 * the server through ReqUtil. The success callback compares the server's numeric version with the
 * installed one and opens the update dialog when the server's is higher. One shared instance holds
 * this state, so each call replaces the Context and URL kept from the one before.
 */
package com.norrenor.cc.app.version_manager;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.util.Log;

import com.norrenor.cc.R;
import com.norrenor.cc.bean.AboutData;
import com.norrenor.cc.helper.NavigationHelper;
import com.norrenor.cc.http.HttpCallBack;
import com.norrenor.cc.http.ReqUtil;
import com.norrenor.cc.utils.GFLog;

public class UpdateManager {

    private static UpdateManager updateManager;

    /**
     * Creates the shared instance on the first call and returns that same object afterwards.
     */
    public static UpdateManager getUpdateManager() {
        if (updateManager == null) {
            updateManager = new UpdateManager();
        }
        return updateManager;
    }

    private ProgressDialog mProDialog;
    private Context mContext;
    public static String curVersionName = "";
    private int curVersionCode;
    private AboutData appVersion;
    private String apkUrl = "";
    private boolean isShowMsg;

    public void checkAppUpdate(Context context, boolean isShowMsg) {
        this.mContext = context;
        this.isShowMsg = isShowMsg;

        // The installed code must be read first, because the comparison runs later in the request
        // callback and uses curVersionCode.
        getCurrentVersion();
        getServiceVersion();
    }

    //获取服务器版本
    private void getServiceVersion() {

        ReqUtil.api_get_about(new HttpCallBack<AboutData>() {


            @Override
            public void success(AboutData result) {
                GFLog.getInstance().i("result" + result.getAndriod_ver());
               String version=result.getAndriod_ver();
               Log.i("--------version",version);
                reflashUIView(result);
            }

            @Override
            public boolean failure(int state, String msg) {
                GFLog.getInstance().i("--------version" + msg);
                return super.failure(state, msg);
            }
        });

    }

    /**
     * Returns early only when a progress dialog exists but is no longer showing. Example: server
     * version "12" and installed code 11 give 12 > 11, so the URL is kept and the dialog shown; an
     * equal or lower value does nothing. A non-numeric version string makes Integer.valueOf throw
     * NumberFormatException.
     */
    private void reflashUIView(final AboutData ver) {
        if (mProDialog != null && !mProDialog.isShowing())
            return;
        if (isShowMsg) {
            if (mProDialog != null) {
                mProDialog.dismiss();
                mProDialog = null;
            }
        }
        if (ver != null) {
            this.appVersion = ver;

            Log.i("--------appVersion",""+Integer.valueOf(appVersion.getAndriod_ver()));
            Log.i("--------curVersionCode",""+curVersionCode);

            if (Integer.valueOf(appVersion.getAndriod_ver()) > curVersionCode) {
                apkUrl = appVersion.getAndriod_url();
                showNoticeDialog();
            }
        }
    }


    // 获取当前版本
    private void getCurrentVersion() {
        // If the package lookup fails, the trace is printed and curVersionCode keeps its earlier
        // value, 0 on the first run, so any positive server version then counts as newer.
        try {
            PackageInfo pi = mContext.getPackageManager().getPackageInfo(
                    mContext.getPackageName(), 0);
            curVersionName = pi.versionName;
            curVersionCode = pi.versionCode;
            Log.i("--------curVersionCode=", curVersionCode+",curVersionName="+curVersionName);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
    }

    //显示升级对话框
    private void showNoticeDialog() {
        UpdateAlertDialog dialog = new UpdateAlertDialog(mContext);
        dialog.setTitle("发现新版本");
        dialog.setContent(mContext.getResources().getString(R.string.update_string));
        dialog.setSure("立即更新");
        dialog.setCanceledOnTouchOutside(false);
        dialog.setOnClickListener(new UpdateAlertDialog.OnClickListener() {
            @Override
            public void cancel() {
                dialog.dismiss();
            }

            @Override
            public void sure() {
                dialog.dismiss();
                NavigationHelper.getInstance().goHtml(apkUrl);
            }
        });
        dialog.show();
    }


}
