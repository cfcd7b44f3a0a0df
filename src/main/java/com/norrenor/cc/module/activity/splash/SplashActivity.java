/*
 * Decides where the app goes after the splash screen. A launcher start on top of an already
 * running task closes the screen at once. The first launch saves a flag, opens the privacy
 * agreement page and closes. Later launches set up JMLink deep-link routing: an incoming link is
 * routed directly, and with no link the app-store check runs first. When that check fails, a
 * message delayed by 3 seconds opens login or the main screen, depending on whether a user id is
 * stored.
 */
package com.norrenor.cc.module.activity.splash;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import cn.jiguang.jmlinksdk.api.JMLinkAPI;
import cn.jiguang.jmlinksdk.api.JMLinkCallback;
import cn.jiguang.jmlinksdk.api.YYBCallback;

import com.norrenor.cc.R;
import com.norrenor.cc.app.AppEnter;
import com.norrenor.cc.helper.NavigationHelper;
import com.norrenor.cc.http.UrlApi;
import com.norrenor.cc.module.activity.MainActivity;
import com.norrenor.cc.module.activity.base.CommonActivity;
import com.norrenor.cc.module.activity.login.LoginActivity;
import com.norrenor.cc.utils.PreferencesHelper;

import java.util.Map;

public class SplashActivity extends CommonActivity {

    private boolean isFirst = true;
    private String uid;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash);
        // A launcher MAIN intent that is not the task root means the app was already running;
        // finishing returns the user to the existing task rather than stacking a second splash.
        if (!isTaskRoot()) {
            Intent mainIntent = getIntent();
            String action = mainIntent.getAction();
            if (mainIntent.hasCategory(Intent.CATEGORY_LAUNCHER)
                    && Intent.ACTION_MAIN.equals(action)) {
                finish();
                return;
            }
        }
        // Only later launches handle links and schedule the move on. The first launch stores the
        // flag and opens the privacy page in the splash's place.
        isFirst = PreferencesHelper.find("key_isfirst", true);
        if (!isFirst) {
            JMLinkAPI.getInstance().registerWithAnnotation();
            JMLinkAPI.getInstance().deferredRouter();
            // Paired with the unregister call in onDestroy.
            JMLinkAPI.getInstance().register("from_uid", new JMLinkCallback() {
                @Override
                public void execute(Map<String, String> map, Uri uri) {
                }
            });


            Uri uri = getIntent().getData();
            if (uri != null) {
                // When a link is routed, the splash closes without scheduling the delayed
                // navigation.
                JMLinkAPI.getInstance().router(uri);
                finish();
            } else {
                JMLinkAPI.getInstance().checkYYB(new YYBCallback() {
                    @Override
                    public void onSuccess() {
                        // onSuccess closes the splash with no navigation of its own; only onFailed
                        // schedules the handler message.
                        finish();
                    }

                    @Override
                    public void onFailed() {
                        handler.sendEmptyMessageDelayed(0, 3000);
                    }
                });
            }

            // A u_id parameter from the link parameters is kept as the invite code, but only when
            // present.
            uid = JMLinkAPI.getInstance().getParams().get("u_id");

            if (!TextUtils.isEmpty(uid)) {
                PreferencesHelper.save("key_invite_code", uid);
            }
        } else {
            PreferencesHelper.save("key_isfirst", false);

            // The privacy page address is the base API url with this path appended.
            NavigationHelper.getInstance().goPrivate(UrlApi.url_test+"api/My/ysxy", "NORMAL", "");
            finish();
        }

    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    /**
     * Chooses login when no user id is stored and the main screen otherwise, closing the splash
     * either way. Any exception logs the account out and falls back to login.
     */
    public Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            try {


                String userId = PreferencesHelper.find("key_userid", "");
                if (TextUtils.isEmpty(userId)) {
                    startReg();
                } else {
                    startMain();
                }
                finish();
            } catch (Exception e) {
                AppEnter.getInstance().exitAccount();
                startReg();
                finish();
            }

            super.handleMessage(msg);
        }
    };

    private void startReg() {
        Intent i = new Intent(this, LoginActivity.class);
        // The "show" extra set to "login" tells LoginActivity which view to open.
        i.putExtra("show", "login");
        startActivity(i);
    }

    private void startMain() {
        Intent i = new Intent(this, MainActivity.class);
        startActivity(i);
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        // Drops any pending delayed message, so navigation does not start after the splash is
        // gone.
        handler.removeCallbacksAndMessages(null);
        JMLinkAPI.getInstance().unregister("from_uid");
    }

}
