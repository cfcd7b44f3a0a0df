/*
 * Drives the Me tab with Robolectric against a backend that is started when each test instance is
 * made and stopped after each test. The logged-in test first signs user 10002 up for a job through
 * ReqUtil. It then opens the tab and reads eight profile fields in one comparison. It also checks
 * the clipboard copy and the screen that each grid entry and row starts. A second test detaches
 * and reattaches the tab's fragment and counts its grid entries again. A third enters logged out
 * and checks that guarded entries lead to LoginActivity.
 */
package com.norrenor.cc.module.fragment;

import static com.norrenor.cc.module.fragment.MeTab.text;
import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.content.ClipboardManager;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.viewpager.widget.ViewPager;

import com.norrenor.cc.AppTest;
import com.norrenor.cc.R;
import com.norrenor.cc.http.HttpCallBack;
import com.norrenor.cc.http.ReqUtil;
import com.norrenor.cc.module.activity.ImgPreviewActivity;
import com.norrenor.cc.module.activity.job.AddGroupActivity;
import com.norrenor.cc.module.activity.job.OnLineChatActivity;
import com.norrenor.cc.module.activity.login.LoginActivity;
import com.norrenor.cc.module.activity.mine.BalanceActivity;
import com.norrenor.cc.module.activity.mine.IdentityCardActivity;
import com.norrenor.cc.module.activity.mine.InvitationActivity;
import com.norrenor.cc.module.activity.mine.MyCollectActivity;
import com.norrenor.cc.module.activity.mine.MySignUpActivity;
import com.norrenor.cc.module.activity.mine.NewGuideActivity;
import com.norrenor.cc.module.activity.mine.PartnerActivity;
import com.norrenor.cc.module.activity.mine.PartnerProfitActivity;
import com.norrenor.cc.module.activity.mine.ServiceActivity;
import com.norrenor.cc.module.activity.mine.SettingActivity;
import com.norrenor.cc.module.activity.mine.TuandouActivity;
import com.norrenor.cc.module.activity.mine.WriteInfoActivity;
import com.norrenor.cc.module.activity.task.TaskCenterActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import backend.BackendServer;

/** Job 1: the Me tab, logged in and logged out. */
@RunWith(RobolectricTestRunner.class)
public class MeFragmentTest {
    /**
     * JUnit makes a new instance for every test method, so this initialiser starts a backend once
     * per test.
     */
    private final BackendServer backend = AppTest.startBackend();

    @After
    public void stop() {
        backend.stop();
    }

    @Test
    public void showsTheProfileAndOpensEachEntry() {
        Activity main = AppTest.startLoggedIn("13800000002", "123456");
        // A one-element array, because the anonymous callback can only capture effectively final
        // locals but may still write into an array slot.
        String[] signed = {null};
        // Signing up before the tab opens is what makes the sign-up count in the joined string
        // below read 1.
        ReqUtil.api_signup("10002", "1001", "1", new HttpCallBack<String>() {
            @Override
            public void success(String result) {
                signed[0] = result;
            }
        });
        // The request completes asynchronously, so the tab is opened only after the callback has
        // stored a result.
        AppTest.await(() -> signed[0] != null);
        // Child 3 of the bottom menu is the Me tab, the same index MeTab.open clicks.
        AppTest.click(((ViewGroup) main.findViewById(R.id.bottom_menu)).getChildAt(3));
        // tv_balance shows "--" until the profile arrives, so any other text marks the profile as
        // loaded.
        AppTest.await(() -> !text(main, R.id.tv_balance).equals("--"));
        // The eight fields are joined with spaces: balance, tv_tuandou, name, real-name status,
        // member status, invite code, percent and sign-up count. A failure then prints all eight
        // at once.
        assertEquals("0.00 120 小李 未实名 普通会员 10002 50% 1", String.join(" ", text(main, R.id.tv_balance), text(main, R.id.tv_tuandou),
                text(main, R.id.user_name), text(main, R.id.tv_realname), text(main, R.id.user_status), text(main, R.id.tv_invite_code),
                text(main, R.id.tv_percent), text(main, R.id.tv_sign_up_count)));
        // When logged in, the logged-in block shows and the logged-out block is gone.
        assertEquals(View.VISIBLE, main.findViewById(R.id.ll_user_login).getVisibility());
        assertEquals(View.GONE, main.findViewById(R.id.ll_user_login_no).getVisibility());
        // The copy button puts the invite code on the clipboard, where it is read back and
        // compared with 10002.
        AppTest.click(main.findViewById(R.id.img_copy_code));
        assertEquals("10002", ((ClipboardManager) main.getSystemService(Context.CLIPBOARD_SERVICE)).getText().toString());

        AppTest.click(main.findViewById(R.id.user_head));
        // AppTest.next returns the activity that the click started, here the avatar preview.
        Activity preview = AppTest.next();
        assertEquals(ImgPreviewActivity.class, preview.getClass());
        // One avatar gives the preview pager exactly one page.
        assertEquals(1, ((ViewPager) preview.findViewById(R.id.rv_preview_zf)).getAdapter().getCount());
        // Resumes main after the preview covered it, so the grid and row clicks act on the screen
        // in front.
        MeTab.front(main);
        GridView grid = main.findViewById(R.id.gv);
        // Target screens in grid order. Position 3 is null and the loop skips it, so its entry is
        // not checked. The nine slots match the count the detach test expects.
        Class<?>[] gridScreens = {TaskCenterActivity.class, PartnerActivity.class, PartnerProfitActivity.class, null,
                InvitationActivity.class, MyCollectActivity.class, OnLineChatActivity.class, ServiceActivity.class, NewGuideActivity.class};
        for (int i = 0; i < gridScreens.length; i++) {
            if (gridScreens[i] == null) continue;
            // A fresh item view from the adapter is clicked, so the check does not depend on which
            // items the grid has laid out. nextIntent then returns the Intent that the click
            // started.
            grid.getAdapter().getView(i, null, grid).performClick();
            assertEquals(gridScreens[i].getName(), AppTest.nextIntent().getComponent().getClassName());
        }
        // rows[i] must start rowScreens[i], so the two arrays must keep the same length and order.
        int[] rows = {R.id.tv_perfect, R.id.ll_balance, R.id.ll_tuandou, R.id.tv_sign_up, R.id.tv_setting, R.id.tv_realname, R.id.add_group};
        Class<?>[] rowScreens = {WriteInfoActivity.class, BalanceActivity.class, TuandouActivity.class, MySignUpActivity.class,
                SettingActivity.class, IdentityCardActivity.class, AddGroupActivity.class};
        for (int i = 0; i < rows.length; i++) {
            AppTest.click(main.findViewById(rows[i]));
            assertEquals(rowScreens[i].getName(), AppTest.nextIntent().getComponent().getClassName());
        }
    }

    @Test
    public void theGridKeepsItsNineEntriesWhenItsViewIsMadeAgain() {
        // key_isfirst is saved as false before launch, so this start is not treated as the first
        // run.
        com.norrenor.cc.utils.PreferencesHelper.save("key_isfirst", false);
        AppTest.launch();
        AppTest.wait(3);
        // After the start screen has had three waits, tv_login_noInfo on the next screen leads
        // into the main screen without logging in.
        FragmentManager fm = ((FragmentActivity) MeTab.go(AppTest.next(), R.id.tv_login_noInfo)).getSupportFragmentManager();
        // The Me fragment is found by its tag "tab3".
        Fragment me = fm.findFragmentByTag("tab3");
        // Detach and attach with commitNow destroy and rebuild the fragment's view at once. The
        // count below is therefore read from the rebuilt grid, which must still hold nine entries,
        // not more.
        fm.beginTransaction().detach(me).commitNow();
        fm.beginTransaction().attach(me).commitNow();
        assertEquals(9, ((GridView) me.getView().findViewById(R.id.gv)).getAdapter().getCount());
    }

    @Test
    public void loggedOutShowsTheLoginBlock() {
        com.norrenor.cc.utils.PreferencesHelper.save("key_isfirst", false);
        AppTest.launch();
        AppTest.wait(3);
        Activity login = AppTest.next();
        // The main screen is entered logged out, through the same tv_login_noInfo view as in the
        // previous test.
        Activity main = MeTab.go(login, R.id.tv_login_noInfo);
        AppTest.click(((ViewGroup) main.findViewById(R.id.bottom_menu)).getChildAt(3));
        assertEquals(View.GONE, main.findViewById(R.id.ll_user_login).getVisibility());
        assertEquals(View.VISIBLE, main.findViewById(R.id.ll_user_login_no).getVisibility());
        // While logged out, both the login block and the balance row start LoginActivity instead
        // of their own screens.
        AppTest.click(main.findViewById(R.id.ll_user_login_no));
        assertEquals(LoginActivity.class.getName(), AppTest.nextIntent().getComponent().getClassName());
        AppTest.click(main.findViewById(R.id.ll_balance));
        assertEquals(LoginActivity.class.getName(), AppTest.nextIntent().getComponent().getClassName());
    }
}
