/*
 * Drives the login screen's account flows end to end under Robolectric, each test against a fresh
 * local BackendServer: guest browsing, phone login and its refusals, registration with and without
 * a profile, password reset, QQ and WeChat sign-in, and an IM service that refuses logins. Tests
 * reach login through loginScreen, type into views with type, click, and then wait either on the
 * next started intent with awaitScreen or on a toast with awaitToast. The register helper is
 * shared by the registration, QQ and WeChat tests; it reads the SMS code back from the backend, so
 * it waits for lastSmsCode before typing it. State that would otherwise leak into the next test is
 * reset in tearDown: the backend, JMessageClient's static login state and WXEntryActivity.snsUrl.
 */
package com.norrenor.cc.module.activity.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.widget.TextView;

import com.norrenor.cc.AppTest;
import com.norrenor.cc.R;
import com.norrenor.cc.app.PtjBaseApp;
import com.norrenor.cc.bean.QQData;
import com.norrenor.cc.bean.WXData;
import com.norrenor.cc.listener.BaseUiListener;
import com.norrenor.cc.module.activity.MainActivity;
import com.norrenor.cc.module.activity.mine.ForgetPwActivity;
import com.norrenor.cc.utils.PreferencesHelper;
import com.norrenor.cc.wxapi.WXEntryActivity;
import com.tencent.mm.opensdk.channel.MMessageActV2;
import com.tencent.mm.opensdk.modelmsg.SendAuth;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.OutputStream;
import java.lang.reflect.Field;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Collections;

import backend.BackendServer;
import cn.jpush.im.android.api.JMessageClient;

/** The account jobs from the login screen: guest, phone login, register and profile, forgotten password, QQ and WeChat. */
@RunWith(RobolectricTestRunner.class)
public class AccountJobsTest {
    /**
     * Started anew in each setUp and stopped in tearDown, so accounts and SMS codes created by one
     * test never reach another.
     */
    private BackendServer backend;

    @Before
    public void setUp() {
        backend = AppTest.startBackend();
    }

    @After
    public void tearDown() {
        backend.stop();
        // Runs after every test, including the one that turns the client's initialized field off
        // by reflection, so the next test starts with a usable IM client.
        JMessageClient.reset();
        // The WeChat test points this static URL at its own backend's port; clearing it keeps that
        // dead port out of later tests.
        WXEntryActivity.snsUrl = null;
    }

    @Test
    public void guestBrowsesIntoMain() {
        LoginActivity login = loginScreen();
        AppTest.click(login.findViewById(R.id.tv_login_noInfo));
        // The guest link goes straight to MainActivity and finishes login, yet key_userid still
        // reads as its empty default, so no account was stored.
        assertEquals(MainActivity.class, AppTest.next().getClass());
        assertTrue(login.isFinishing());
        assertEquals("", PreferencesHelper.find("key_userid", ""));
    }

    @Test
    public void phoneAndPasswordLogIn() {
        // startLoggedIn does the whole phone login and hands back the screen it ends on.
        Activity main = AppTest.startLoggedIn("13800000001", "123456");
        assertEquals(MainActivity.class, main.getClass());
        // CLEAR_TASK on main's intent means the login screen is not left on the back stack beneath
        // it.
        assertTrue("login is not left under it", (main.getIntent().getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TASK) != 0);
        assertEquals("10001", PreferencesHelper.find("key_userid", ""));
        // The IM user name is the user id with a u in front, so user 10001 becomes u10001.
        assertEquals("u10001", JMessageClient.getMyInfo().getUserName());
        assertTrue("push alias registered", PreferencesHelper.find("jpush-alias", false));
        assertEquals("the password is not kept", "", PreferencesHelper.find("key_password", ""));
    }

    @Test
    public void loginRefusesAnEmptyFieldAndAWrongPassword() {
        LoginActivity login = loginScreen();
        // Only the phone is filled, so the first click fails the empty-password check; the second
        // click sends a password the backend rejects.
        type(login, R.id.tvPhone, "13800000001");
        AppTest.click(login.findViewById(R.id.btn_login));
        awaitToast("请输入密码");
        type(login, R.id.tvPassword, "wrong1");
        AppTest.click(login.findViewById(R.id.btn_login));
        awaitToast("手机号或密码错误");
        // Neither failed attempt starts an activity or saves a user id.
        assertNull(AppTest.nextIntent());
        assertEquals("", PreferencesHelper.find("key_userid", ""));
    }

    @Test
    public void registerWithInviteCodeThenCompleteProfile() throws Exception {
        // A saved invite code is expected to prefill the registration form and to end up as the
        // new account's parent_id, checked at the end of this test.
        PreferencesHelper.save("key_invite_code", "10001");
        LoginActivity login = loginScreen();
        AppTest.click(login.findViewById(R.id.register_now));
        RegisterActivity reg = AppTest.next();
        assertEquals("10001", text(reg, R.id.et_invite_code));
        Intent more = register(reg, "13900000001");
        TextView getCode = reg.findViewById(R.id.tv_get_code);
        // Once a code has been requested, the button counts down and is disabled; after waiting
        // 60, the countdown's length, it shows its starting label again.
        assertTrue(getCode.getText().toString().endsWith("后重新获取"));
        assertFalse(getCode.isEnabled());
        AppTest.wait(60);
        assertEquals("获取验证码", getCode.getText().toString());

        UserMoreInfoActivity info = AppTest.open(more);
        // The account already exists on the backend, but the user id is saved only once the
        // profile is finished or skipped.
        assertEquals("no login before the profile is done", "", PreferencesHelper.find("key_userid", ""));
        // The avatar opens a dialog whose photo item starts a picker; the picker's answer is faked
        // with receiveResult below.
        AppTest.click(info.findViewById(R.id.user_head));
        AppTest.click(ShadowDialog.getLatestDialog().findViewById(R.id.iv_photo));
        Intent picker = shadowOf(info).getNextStartedActivity();
        File photo = File.createTempFile("avatar", ".png");
        // The file holds only the first four bytes of the PNG signature, which is enough for the
        // upload to go through and be stored under /upload/.
        Files.write(photo.toPath(), new byte[]{(byte) 0x89, 'P', 'N', 'G'});
        shadowOf(info).receiveResult(picker, Activity.RESULT_OK,
                new Intent().putStringArrayListExtra("selectItems", new ArrayList<>(Collections.singletonList(photo.getPath()))));
        // The newest dialog after the result is the upload's progress dialog; once it stops
        // showing, the upload has finished.
        Dialog spinner = ShadowDialog.getLatestDialog();
        AppTest.await(() -> !spinner.isShowing());
        type(info, R.id.et_name, "李雷");
        type(info, R.id.tv_sex, "男");
        type(info, R.id.tv_age, "20");
        type(info, R.id.tv_job, "在读");
        type(info, R.id.tv_start_year, "2019年");
        type(info, R.id.tv_school_name, "城市学院");
        AppTest.click(info.findViewById(R.id.btn_register));
        awaitScreen(MainActivity.class);
        // Finishing the profile saves the uid that registration passed to the profile screen in
        // its intent.
        assertEquals(more.getStringExtra("uid"), PreferencesHelper.find("key_userid", ""));
        // Reads the account straight from the backend's login with the password register typed,
        // abc123, to check what the profile saved on the server.
        JSONObject account = account("13900000001", "abc123");
        assertEquals("李雷", account.getString("name"));
        assertEquals("10001", account.getString("parent_id"));
        assertTrue(account.getString("avatar").contains("/upload/"));
    }

    @Test
    public void registerThenSkipProfile() {
        LoginActivity login = loginScreen();
        AppTest.click(login.findViewById(R.id.register_now));
        Intent more = register(AppTest.next(), "13900000002");
        UserMoreInfoActivity info = AppTest.open(more);
        // tv_more skips the profile, and the user is logged in exactly as after finishing it.
        AppTest.click(info.findViewById(R.id.tv_more));
        Intent main = awaitScreen(MainActivity.class);
        assertTrue("login is not left under it", (main.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TASK) != 0);
        assertEquals(more.getStringExtra("uid"), PreferencesHelper.find("key_userid", ""));
        assertEquals("the password is not kept", "", PreferencesHelper.find("key_password", ""));
    }

    @Test
    public void forgotPasswordThenLogInWithTheNewOne() {
        LoginActivity login = loginScreen();
        AppTest.click(login.findViewById(R.id.forget_password));
        ForgetPwActivity forget = AppTest.next();
        type(forget, R.id.et_phone, "13800000002");
        AppTest.click(forget.findViewById(R.id.tv_get_code));
        // The backend records each SMS code it sends, so the test waits until one exists for this
        // phone.
        AppTest.await(() -> backend.lastSmsCode("13800000002") != null);
        // A wrong code makes the reset fail with a toast; the real code is typed next and the
        // reset succeeds.
        type(forget, R.id.et_code, "x");
        type(forget, R.id.et_password, "newpw1");
        AppTest.click(forget.findViewById(R.id.btn_register));
        awaitToast("重置失败验证码错误");
        type(forget, R.id.et_code, backend.lastSmsCode("13800000002"));
        AppTest.click(forget.findViewById(R.id.btn_register));
        // A successful reset starts a new login screen, which is then used to log in with the new
        // password.
        LoginActivity again = AppTest.open(awaitScreen(LoginActivity.class));
        type(again, R.id.tvPhone, "13800000002");
        type(again, R.id.tvPassword, "newpw1");
        AppTest.click(again.findViewById(R.id.btn_login));
        awaitScreen(MainActivity.class);
        // 13800000002 is user 10002, so this id shows that the new password was accepted.
        assertEquals("10002", PreferencesHelper.find("key_userid", ""));
    }

    @Test
    public void qqSignInRegistersANewUserThenLogsIn() throws Exception {
        LoginActivity login = loginScreen();
        // A QQ answer as the Tencent SDK gives it: ret 0 with an openid, an access token and an
        // expiry in seconds.
        JSONObject result = new JSONObject().put("ret", 0).put("openid", "QQOPENID0001")
                .put("access_token", "qq-token").put("expires_in", "7776000");
        // Calling onComplete stands in for the QQ SDK; an openid with no account leads to
        // registration, carrying the QQ data along.
        new BaseUiListener(login, PtjBaseApp.mTencent).onComplete(result);
        RegisterActivity reg = AppTest.open(awaitScreen(RegisterActivity.class));
        assertTrue(reg.getIntent().getSerializableExtra("data") instanceof QQData);
        String uid = register(reg, "13900000003").getStringExtra("uid");

        // The openid now belongs to the account just registered, so the same answer logs straight
        // into main.
        new BaseUiListener(login, PtjBaseApp.mTencent).onComplete(result);
        awaitScreen(MainActivity.class);
        assertEquals(uid, PreferencesHelper.find("key_userid", ""));
        assertTrue(login.isFinishing());
    }

    @Test
    public void refusedChatLoginStopsWithItsMessage() throws Exception {
        LoginActivity login = loginScreen();
        JSONObject qq = new JSONObject().put("ret", 0).put("openid", "QQOPENID0001")
                .put("access_token", "qq-token").put("expires_in", "7776000");
        new BaseUiListener(login, PtjBaseApp.mTencent).onComplete(qq);
        // Registers a QQ user and opens the profile screen, so skipping the profile below has to
        // log into the IM service.
        UserMoreInfoActivity info = AppTest.open(register(AppTest.open(awaitScreen(RegisterActivity.class)), "13900000005"));
        // From here the IM service refuses every login, as one that cannot be reached does.
        Field initialized = JMessageClient.class.getDeclaredField("initialized");
        initialized.setAccessible(true);
        // With the static field set to false, each later IM login fails with the not-initialized
        // message that awaitChatRefused looks for.
        initialized.set(null, false);

        // A plain performClick, with awaitChatRefused stepping the looper afterwards: skipping the
        // profile, then the QQ sign-in, then phone login must each show the refusal.
        info.findViewById(R.id.tv_more).performClick();
        awaitChatRefused();
        new BaseUiListener(login, PtjBaseApp.mTencent).onComplete(qq);
        awaitChatRefused();
        type(login, R.id.tvPhone, "13800000001");
        type(login, R.id.tvPassword, "123456");
        login.findViewById(R.id.btn_login).performClick();
        awaitChatRefused();
        // None of the three refused logins starts an activity.
        assertNull(AppTest.nextIntent());
    }

    /** Runs the main looper a task at a time (a login retried for ever never lets it idle) until the IM's refusal is shown. */
    private static void awaitChatRefused() throws InterruptedException {
        // The toast count is taken first, so a refusal toast left over from the previous step does
        // not end the wait; a new toast must appear.
        int shown = ShadowToast.shownToastCount();
        // Ten seconds of wall-clock time, after which the assertion below fails the test.
        long end = System.currentTimeMillis() + 10000;
        while (ShadowToast.shownToastCount() == shown
                || !"JMessageClient.init has not been called".equals(ShadowToast.getTextOfLatestToast())) {
            assertTrue("the refused login is not shown", System.currentTimeMillis() < end);
            shadowOf(Looper.getMainLooper()).runOneTask();
            // The short sleep lets other threads, such as HTTP replies, post their work to the
            // looper between steps.
            Thread.sleep(1);
        }
    }

    @Test
    public void weChatSignInRegistersANewUserThenLogsIn() {
        // Sends WXEntryActivity's SNS requests to the local backend instead of WeChat's servers.
        WXEntryActivity.snsUrl = "http://127.0.0.1:" + backend.port() + "/sns/";
        loginScreen();
        // The same code is used again later; the backend must map it to the same WeChat user,
        // since the second sign-in finds the account registered here.
        weChatAnswers("wx-code-1");
        RegisterActivity reg = AppTest.open(awaitScreen(RegisterActivity.class));
        assertTrue(reg.getIntent().getSerializableExtra("data") instanceof WXData);
        String uid = register(reg, "13900000004").getStringExtra("uid");

        weChatAnswers("wx-code-1");
        awaitScreen(MainActivity.class);
        assertEquals(uid, PreferencesHelper.find("key_userid", ""));
    }

    /** WeChat hands the sign-in result to the app's WXEntryActivity, as its SDK does. */
    private static void weChatAnswers(String code) {
        // Packs a SendAuth.Resp into a bundle with a wx_token_key, as a reply from WeChat carries,
        // and sends it to this app's package through MMessageActV2.
        SendAuth.Resp resp = new SendAuth.Resp();
        resp.code = code;
        Bundle bundle = new Bundle();
        resp.toBundle(bundle);
        bundle.putString("wx_token_key", "com.tencent.mm.openapi.token");
        MMessageActV2.Args args = new MMessageActV2.Args();
        args.targetPkgName = RuntimeEnvironment.getApplication().getPackageName();
        args.bundle = bundle;
        MMessageActV2.send(RuntimeEnvironment.getApplication(), args);
        // The reply has to arrive in WXEntryActivity, which then carries the sign-in on.
        assertEquals(WXEntryActivity.class, AppTest.next().getClass());
    }

    /** A later launch with no user: the login screen after the splash's wait. */
    private static LoginActivity loginScreen() {
        // Marks this launch as not the first, so with no saved user the splash goes on to login.
        PreferencesHelper.save("key_isfirst", false);
        AppTest.launch();
        // Waits 3, the splash's delay, so that login is the next started activity.
        AppTest.wait(3);
        return AppTest.next();
    }

    /** Fills in and sends reg's form with phone, the SMS code sent to it and password abc123; returns the profile screen's intent. */
    private Intent register(Activity reg, String phone) {
        type(reg, R.id.et_phone, phone);
        // The SMS code is read back from the backend, so whatever code it generated is typed in;
        // the agree box is ticked before sending.
        AppTest.click(reg.findViewById(R.id.tv_get_code));
        AppTest.await(() -> backend.lastSmsCode(phone) != null);
        type(reg, R.id.et_code, backend.lastSmsCode(phone));
        type(reg, R.id.et_password, "abc123");
        AppTest.click(reg.findViewById(R.id.agree_checkbox));
        AppTest.click(reg.findViewById(R.id.btn_register));
        return awaitScreen(UserMoreInfoActivity.class);
    }

    private static Intent awaitScreen(Class<? extends Activity> screen) {
        // A one-element array lets the lambda keep the intent it found, since a local captured by
        // a lambda must be effectively final.
        Intent[] next = new Intent[1];
        AppTest.await(() -> (next[0] = AppTest.nextIntent()) != null);
        // Only the first intent started after the call is checked, so a different screen fails the
        // test instead of being skipped over.
        assertEquals(screen.getName(), next[0].getComponent().getClassName());
        return next[0];
    }

    private static void awaitToast(String text) {
        // Ends once the latest toast has this text; a toast still showing the same text from
        // earlier ends it at once.
        AppTest.await(() -> text.equals(ShadowToast.getTextOfLatestToast()));
    }

    /**
     * Sets the text directly, with no key events, so input filters and text watchers see only the
     * final string.
     */
    private static void type(Activity screen, int id, String text) {
        ((TextView) screen.findViewById(id)).setText(text);
    }

    private static String text(Activity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    /** The account as the backend's login answers it. */
    private JSONObject account(String phone, String password) throws Exception {
        // Setting doOutput and writing the body makes this a POST of the phone and password as
        // form fields; the account comes back under data in the JSON reply.
        HttpURLConnection c = (HttpURLConnection) new URL(backend.baseUrl() + "User/login").openConnection();
        c.setDoOutput(true);
        try (OutputStream out = c.getOutputStream()) {
            out.write(("phone=" + phone + "&password=" + password).getBytes(StandardCharsets.UTF_8));
        }
        return new JSONObject(new String(c.getInputStream().readAllBytes(), StandardCharsets.UTF_8)).getJSONObject("data");
    }
}
