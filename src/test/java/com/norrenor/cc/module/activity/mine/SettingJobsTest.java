/*
 * Covers the settings screens, the new-user guide and feedback on the 我的 tab's grid, and logout.
 * Each test runs against its own local backend. The first test changes the phone number, using the
 * SMS code the backend recorded, then changes the password and logs in again with both new values.
 * The second test walks through about, privacy, guide and feedback, then logs out. pick, picked
 * and grid drive the feedback photo picker and the grid entries by building adapter views
 * directly.
 */
package com.norrenor.cc.module.activity.mine;

import static com.norrenor.cc.module.fragment.MeTab.awaitText;
import static com.norrenor.cc.module.fragment.MeTab.awaitToast;
import static com.norrenor.cc.module.fragment.MeTab.go;
import static com.norrenor.cc.module.fragment.MeTab.shown;
import static com.norrenor.cc.module.fragment.MeTab.tap;
import static com.norrenor.cc.module.fragment.MeTab.text;
import static com.norrenor.cc.module.fragment.MeTab.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.webkit.WebView;
import android.widget.GridView;

import com.norrenor.cc.AppTest;
import com.norrenor.cc.R;
import com.norrenor.cc.http.UrlApi;
import com.norrenor.cc.module.activity.MainActivity;
import com.norrenor.cc.module.activity.login.LoginActivity;
import com.norrenor.cc.module.fragment.MeTab;
import com.norrenor.cc.utils.PreferencesHelper;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;

import backend.BackendServer;

/** Job 7: settings, the new-user guide, feedback and logging out. */
@RunWith(RobolectricTestRunner.class)
public class SettingJobsTest {
    /**
     * JUnit creates a fresh instance per test, so each test gets its own backend, stopped again in
     * stop.
     */
    private final BackendServer backend = AppTest.startBackend();

    @After
    public void stop() {
        backend.stop();
    }

    @Test
    public void changePhoneWithItsCodeThenThePassword() {
        Activity main = MeTab.open("13800000002");
        Activity setting = go(main, R.id.tv_setting);
        Activity phone = go(setting, R.id.ll_change_phone);
        type(phone, R.id.et_old_phone, "13800000002");
        AppTest.click(phone.findViewById(R.id.tv_get_code));
        awaitToast("发送成功,请注意查收!");
        // Once a code is sent, the button turns into a countdown label ending in 后重新获取.
        assertTrue(text(phone, R.id.tv_get_code).endsWith("后重新获取"));
        type(phone, R.id.et_new_phone, "13900000002");
        // Adding a "9" to the real code always makes it differ, so the server must answer 失败
        // before the correct code is tried.
        type(phone, R.id.et_code, backend.lastSmsCode("13800000002") + "9");
        AppTest.click(phone.findViewById(R.id.btn_upload));
        awaitToast("失败");
        type(phone, R.id.et_code, backend.lastSmsCode("13800000002"));
        AppTest.click(phone.findViewById(R.id.btn_upload));
        awaitToast("修改成功");
        // The new number is written to the stored "key_mobile" preference once the change
        // succeeds.
        assertEquals("13900000002", PreferencesHelper.find("key_mobile", ""));

        MeTab.front(setting);
        Activity password = go(setting, R.id.ll_change_password);
        type(password, R.id.et_old_psw, "123456");
        type(password, R.id.et_new_psw, "654321");
        type(password, R.id.et_sure_new_psw, "654321");
        AppTest.click(password.findViewById(R.id.btn_upload));
        // A successful password change sends the user to the login screen, where only the new
        // phone and password are entered.
        awaitToast("修改成功");
        Activity login = AppTest.next();
        assertEquals(LoginActivity.class, login.getClass());
        type(login, R.id.tvPhone, "13900000002");
        type(login, R.id.tvPassword, "654321");
        AppTest.click(login.findViewById(R.id.btn_login));
        // The lambda needs an effectively final holder, so the one-slot array captures the first
        // non-null started intent.
        Intent[] next = {null};
        AppTest.await(() -> (next[0] = AppTest.nextIntent()) != null);
        assertEquals(MainActivity.class.getName(), next[0].getComponent().getClassName());
    }

    @Test
    public void aboutPrivacyGuideFeedbackAndLogOut() throws Exception {
        Activity main = MeTab.open("13800000001");
        Activity setting = go(main, R.id.tv_setting);
        Activity about = go(setting, R.id.ll_about_ptj);
        awaitText(about, R.id.tv_app_name, "关于兼职团");
        // Joins the server-reported version and the local version into one string, "v1.0 1.0".
        assertEquals("v1.0 1.0", text(about, R.id.tv_version) + " " + text(about, R.id.tv_version_local));
        MeTab.front(setting);
        Activity privacy = go(setting, R.id.ll_private);
        assertEquals(UrlApi.url_test + "api/My/ysxy", shadowOf((WebView) privacy.findViewById(R.id.web_view)).getLastLoadedUrl());

        MeTab.front(main);
        // Grid item 8 opens the new-user guide, and item 7 below opens feedback.
        Activity guide = grid(main, 8);
        AppTest.await(() -> shown(guide, "完成实名认证并绑定银行卡后") != null);
        tap(guide, "在首页选择职位");
        assertEquals("在首页选择职位，点击“立即报名”，等待企业录用。", text(AppTest.next(), R.id.tv_content));

        MeTab.front(main);
        Activity feedback = grid(main, 7);
        type(feedback, R.id.tv_content, "页面加载太慢了");
        // A cancelled pick sends back no data.
        pick(feedback, Activity.RESULT_CANCELED, null);
        File shot = new File(feedback.getCacheDir(), "shot.png");
        Files.write(shot.toPath(), new byte[]{(byte) 0x89, 'P', 'N', 'G', 4, 5, 6});
        pick(feedback, Activity.RESULT_OK, picked(shot.getPath()));
        // One picked path gives "1/3", which shows three photos at most.
        assertEquals("1/3", text(feedback, R.id.can_image_qty));
        // An OK result with an empty list brings the count back to "0/3", so each pick replaces
        // the earlier selection instead of adding to it.
        pick(feedback, Activity.RESULT_OK, picked());
        assertEquals("0/3", text(feedback, R.id.can_image_qty));
        pick(feedback, Activity.RESULT_OK, picked(shot.getPath()));
        AppTest.click(feedback.findViewById(R.id.service_tijiao));
        awaitToast("提交成功");

        MeTab.front(setting);
        AppTest.click(setting.findViewById(R.id.tv_exit));
        assertEquals(LoginActivity.class.getName(), AppTest.nextIntent().getComponent().getClassName());
        // Logging out clears the stored user id to an empty string and starts the login screen.
        assertEquals("", PreferencesHelper.find("key_userid", ""));
    }

    /** Opens the picker from the add slot and hands back what it returns. */
    private static void pick(Activity feedback, int result, Intent data) {
        // getView(0, null, ...) builds a new view for the first slot, the add slot, whose click
        // handlers are the adapter's own. Clicking it and then the dialog's photo entry starts the
        // picker intent, whose result is then delivered with the given code and data.
        GridView photos = feedback.findViewById(R.id.photos_show);
        photos.getAdapter().getView(0, null, photos).findViewById(R.id.add_img).performClick();
        AppTest.click(MeTab.dialog().findViewById(R.id.iv_photo));
        shadowOf(feedback).receiveResult(AppTest.nextIntent(), result, data);
    }

    private static Intent picked(String... paths) {
        // With no paths this gives an empty "selectItems" list, which is how pick sends back an OK
        // result with nothing chosen.
        return new Intent().putStringArrayListExtra("selectItems", new ArrayList<>(java.util.Arrays.asList(paths)));
    }

    private static Activity grid(Activity main, int item) {
        GridView grid = main.findViewById(R.id.gv);
        // Builds the grid cell for position item with the adapter and clicks it, then returns the
        // activity that click started.
        grid.getAdapter().getView(item, null, grid).performClick();
        return AppTest.next();
    }
}
