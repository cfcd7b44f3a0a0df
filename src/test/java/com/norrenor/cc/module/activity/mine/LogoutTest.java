/*
 * Checks both ways of logging out, each against a fresh local backend: the Settings exit reached
 * from the bottom menu, and calling exit on the fragment tagged tab0. Both tests start from
 * loggedInWithQq, which logs in user 10001 and gives the shared Tencent instance a QQ session.
 * assertLoggedOut then checks that the next started intent is login over a cleared task and that
 * the user id, push alias, IM user and QQ session have all been cleared. The Settings test then
 * logs in a second user to show that a new push alias is registered.
 */
package com.norrenor.cc.module.activity.mine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.EditText;

import androidx.fragment.app.FragmentActivity;

import com.norrenor.cc.AppTest;
import com.norrenor.cc.R;
import com.norrenor.cc.app.PtjBaseApp;
import com.norrenor.cc.module.activity.login.LoginActivity;
import com.norrenor.cc.module.fragment.base.CommonFragment;
import com.norrenor.cc.utils.PreferencesHelper;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import backend.BackendServer;
import cn.jpush.im.android.api.JMessageClient;

/** Logging out, from Settings (CommonActivity.exit) and from a tab (CommonFragment.exit). */
@RunWith(RobolectricTestRunner.class)
public class LogoutTest {
    private BackendServer backend;

    @Before
    public void setUp() {
        backend = AppTest.startBackend();
    }

    @After
    public void tearDown() {
        backend.stop();
        // JMessageClient keeps the logged-in user statically, so it is reset for the next test.
        JMessageClient.reset();
    }

    @Test
    public void logoutFromSettingsThenTheNextUserLogsIn() {
        Activity main = loggedInWithQq();
        // The fourth child of bottom_menu is the tab that holds the settings entry.
        AppTest.click(((ViewGroup) main.findViewById(R.id.bottom_menu)).getChildAt(3));
        AppTest.click(main.findViewById(R.id.tv_setting));
        SettingActivity settings = AppTest.next();
        AppTest.click(settings.findViewById(R.id.ll_exit_acount));
        LoginActivity login = AppTest.open(assertLoggedOut());

        ((EditText) login.findViewById(R.id.tvPhone)).setText("13800000002");
        ((EditText) login.findViewById(R.id.tvPassword)).setText("123456");
        AppTest.click(login.findViewById(R.id.btn_login));
        AppTest.await(() -> AppTest.nextIntent() != null);
        assertEquals("10002", PreferencesHelper.find("key_userid", ""));
        assertTrue("the next user's push alias is registered", PreferencesHelper.find("jpush-alias", false));
    }

    @Test
    public void logoutFromATabEndsTheSameSessions() {
        FragmentActivity main = (FragmentActivity) loggedInWithQq();
        ((CommonFragment) main.getSupportFragmentManager().findFragmentByTag("tab0")).exit();
        // exit is called directly rather than through a click, so the main looper is idled to run
        // the work it posted.
        shadowOf(Looper.getMainLooper()).idle();
        assertLoggedOut();
    }

    /** User 10001 logged in on the main screen, with a QQ session as a QQ sign-in leaves. */
    private static Activity loggedInWithQq() {
        Activity main = AppTest.startLoggedIn("13800000001", "123456");
        // The QQ session is set by hand so that assertLoggedOut can show that logging out ends it.
        PtjBaseApp.mTencent.setOpenId("QQOPENID0001");
        PtjBaseApp.mTencent.setAccessToken("qq-token", "7776000");
        return main;
    }

    /** Account, push alias, IM and QQ cleared, and login opened over a cleared task; returns login's intent. */
    private static Intent assertLoggedOut() {
        Intent login = AppTest.nextIntent();
        assertEquals(LoginActivity.class.getName(), login.getComponent().getClassName());
        assertTrue("the account's screens are cleared", (login.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TASK) != 0);
        assertEquals("", PreferencesHelper.find("key_userid", ""));
        // The default is true, so this passes only if the alias flag was stored as false, not
        // merely removed.
        assertFalse("push alias cleared", PreferencesHelper.find("jpush-alias", true));
        assertNull("IM logged out", JMessageClient.getMyInfo());
        assertFalse("QQ logged out", PtjBaseApp.mTencent.isSessionValid());
        return login;
    }
}
