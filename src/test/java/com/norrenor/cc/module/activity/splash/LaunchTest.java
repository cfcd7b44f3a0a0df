/*
 * Checks where the splash screen leads on launch, depending on two stored preferences:
 * "key_isfirst" and "key_userid". With nothing saved it goes straight to the privacy page, and
 * agreeing there leads to login. Once "key_isfirst" is false, the splash waits about three seconds
 * first. It then starts login or the main screen, depending on whether a user id is stored.
 * Destroying the splash before that wait ends starts nothing.
 */
package com.norrenor.cc.module.activity.splash;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.webkit.WebView;

import com.norrenor.cc.AppTest;
import com.norrenor.cc.R;
import com.norrenor.cc.http.UrlApi;
import com.norrenor.cc.module.activity.MainActivity;
import com.norrenor.cc.module.activity.login.LoginActivity;
import com.norrenor.cc.module.activity.mine.PrivateActivity;
import com.norrenor.cc.utils.PreferencesHelper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The app's start as the launcher opens it. */
@RunWith(RobolectricTestRunner.class)
public class LaunchTest {

    @Test
    public void firstLaunchShowsThePrivacyPageThenLogin() {
        // No "key_isfirst" is saved, which counts as a first launch, so the privacy page opens at
        // once and the splash finishes.
        Activity splash = AppTest.launch();
        Activity page = AppTest.next();
        assertEquals(PrivateActivity.class, page.getClass());
        assertTrue("the splash gives way to the page", splash.isFinishing());
        WebView web = page.findViewById(R.id.web_view);
        assertEquals(UrlApi.url_test + "api/My/ysxy", shadowOf(web).getLastLoadedUrl());
        AppTest.click(page.findViewById(R.id.tv_agree));
        // Agreeing on the privacy page moves on to login.
        assertEquals(LoginActivity.class, AppTest.next().getClass());
    }

    @Test
    public void laterLaunchWithNoUserReachesLogin() {
        PreferencesHelper.save("key_isfirst", false);
        AppTest.launch();
        // Right after launch no intent has been started yet, and one only appears after the
        // three-second wait.
        assertNull("the splash waits first", AppTest.nextIntent());
        AppTest.wait(3);
        assertEquals(LoginActivity.class, AppTest.next().getClass());
    }

    @Test
    public void closingTheSplashDuringItsWaitOpensNothing() {
        PreferencesHelper.save("key_isfirst", false);
        // Runs the splash through its whole lifecycle up to destroy before the wait ends, so its
        // delayed start must not fire afterwards.
        Robolectric.buildActivity(SplashActivity.class).setup().pause().stop().destroy();
        AppTest.wait(3);
        assertNull(AppTest.nextIntent());
    }

    @Test
    public void laterLaunchWithAUserReachesMain() {
        PreferencesHelper.save("key_isfirst", false);
        // A stored user id sends the later launch to the main screen instead of login.
        PreferencesHelper.save("key_userid", "10001");
        AppTest.launch();
        AppTest.wait(3);
        assertEquals(MainActivity.class.getName(), AppTest.nextIntent().getComponent().getClassName());
    }
}
