/*
 * Covers the Me tab's partner grid for user 10001: the invitations list, the share dialog, buying
 * a partner level, a faked WeChat payment, and the partner profit pages. Each test opens the main
 * screen with MeTab.open and clicks a grid cell by position through openGrid, or through grid,
 * which also returns the activity the cell starts. The backend is started in a field initializer;
 * JUnit makes a new instance for each test, so each test gets its own backend, which stop ends.
 * The profit test uses fails, which runs a pull or a page step offline and checks that the list
 * stops loading.
 */
package com.norrenor.cc.module.activity.mine;

import static com.norrenor.cc.module.fragment.MeTab.awaitText;
import static com.norrenor.cc.module.fragment.MeTab.awaitToast;
import static com.norrenor.cc.module.fragment.MeTab.go;
import static com.norrenor.cc.module.fragment.MeTab.shown;
import static com.norrenor.cc.module.fragment.MeTab.tap;
import static com.norrenor.cc.module.fragment.MeTab.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.widget.GridView;

import androidx.recyclerview.widget.RecyclerView;

import com.norrenor.cc.AppTest;
import com.norrenor.cc.R;
import com.norrenor.cc.bean.TaskCenterData;
import com.norrenor.cc.bean.UserInfoData;
import com.norrenor.cc.http.HttpCallBack;
import com.norrenor.cc.http.ReqUtil;
import com.norrenor.cc.module.JobScreens;
import com.norrenor.cc.module.fragment.MeTab;
import com.zhouyou.recyclerview.XRecyclerView;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import backend.BackendServer;

/** Job 6: invitations, sharing the app, the partner level and partner profit. */
@RunWith(RobolectricTestRunner.class)
public class PartnerJobsTest {
    private final BackendServer backend = AppTest.startBackend();

    @After
    public void stop() {
        backend.stop();
    }

    @Test
    public void invitedFriendsAndSharingTheApp() {
        Activity main = MeTab.open("13800000001");
        Activity invites = grid(main, 4);
        // User 10001 has two invited friends on the backend, shown as a count and as two named
        // rows.
        awaitText(invites, R.id.tv_invite_total, "2人");
        AppTest.await(() -> shown(invites, "小李") != null && shown(invites, "阿强") != null);

        MeTab.front(main);
        openGrid(main, 3);
        // Sharing to WeChat friends cannot actually complete here, and the day's task below
        // confirms that no share was recorded.
        MeTab.clickInDialog("微信好友");
        AppTest.wait(1);
        TaskCenterData[] day = {null};
        ReqUtil.api_get_task("10001", 1, new HttpCallBack<TaskCenterData>() {
            @Override
            public void success(TaskCenterData result) {
                day[0] = result;
            }
        });
        AppTest.await(() -> day[0] != null);
        assertEquals("a share that did not happen earns nothing", "0", day[0].getIf_share());
        openGrid(main, 3);
        MeTab.clickInDialog("分享二维码");
        // The QR share opens a URL that carries the inviter's uid and types=1.
        assertTrue(AppTest.nextIntent().getDataString().endsWith("sharedown/4?from_uid=10001&types=1"));
        openGrid(main, 3);
        MeTab.clickInDialog("复制链接");
        // Copy link puts the invite URL, with the inviter's uid, on the clipboard.
        assertTrue(((ClipboardManager) main.getSystemService(Context.CLIPBOARD_SERVICE)).getText().toString().endsWith("sharedown/?from_uid=10001"));
    }

    @Test
    public void buyingAPartnerLevelEndsUnpaid() {
        Activity main = MeTab.open("13800000001");
        Activity partner = grid(main, 1);
        AppTest.await(() -> shown(partner, "经理") != null);
        // Choosing the level the user already holds is refused with a toast.
        tap(partner, "团长");
        awaitToast("已经是团长");
        tap(partner, "经理");
        Activity pay = go(partner, R.id.btn_pay);
        assertEquals("299.00", text(pay, R.id.total_price_money));
        AppTest.click(pay.findViewById(R.id.btn_confirm));
        // WeChat pay cannot be started, so the pay screen stays open and the level is unchanged
        // even after the refresh broadcast.
        awaitToast("无法调起微信支付");
        assertFalse(pay.isFinishing());
        MeTab.front(main);
        main.sendBroadcast(new Intent("refresh_mydata"));
        AppTest.wait(1);
        assertEquals("团长", text(main, R.id.user_status));
    }

    @Test
    public void weChatPaySuccessClosesThePagesAndRefreshesTheMeTab() {
        Activity main = MeTab.open("13800000001");
        Activity partner = grid(main, 1);
        AppTest.await(() -> shown(partner, "董事") != null);
        tap(partner, "董事");
        Activity pay = go(partner, R.id.btn_pay);
        // The bean count is overwritten with "--" first, so awaitText below can only pass once the
        // Me tab has reloaded it.
        MeTab.type(main, R.id.tv_tuandou, "--");
        // The PAY_ACTION broadcast stands in for WeChat's report of a successful payment; both the
        // pay and the partner screens must close.
        pay.sendBroadcast(new Intent(PayCrownActivity.PAY_ACTION));
        AppTest.wait(0);
        assertTrue(pay.isFinishing() && partner.isFinishing());
        awaitText(main, R.id.tv_tuandou, "1000");
        assertEquals("团长", text(main, R.id.user_status));
    }

    @Test
    public void partnerProfitAndItsDetailsPageByPage() {
        Activity main = MeTab.open("13800000001");
        for (int i = 0; i < 11; i++) {
            // Eleven phones: %02d pads i, so i = 0 gives 13900000100 and i = 10 gives 13900000110.
            String phone = String.format("139000001%02d", i);
            int[] done = {0};
            ReqUtil.api_SendSmsCode(phone, new HttpCallBack<String>() {
                @Override
                public void success(String result) {
                    done[0]++;
                }
            });
            // done counts 1 once the code is sent and 2 once registration replies, so each user is
            // registered with 10001 as inviter before the next one starts.
            AppTest.await(() -> done[0] == 1);
            ReqUtil.api_reg(phone, backend.lastSmsCode(phone), "123456", "10001", new HttpCallBack<UserInfoData>() {
                @Override
                public void success(UserInfoData result) {
                    done[0]++;
                }
            });
            AppTest.await(() -> done[0] == 2);
        }
        Activity profit = grid(main, 2);
        // 550 is the 11 invited users times the 50 beans each one earns, as the friend screen
        // shows below.
        awaitText(profit, R.id.tv_invite_profit, "550");
        fails(profit.findViewById(R.id.rv), () -> JobScreens.drag(profit.findViewById(R.id.rv), 100, 600));
        Activity detail = go(profit, R.id.ll_invite);
        awaitText(detail, R.id.tv_total, "550");
        XRecyclerView rows = detail.findViewById(R.id.rv);
        // The first page of details is shown; 用户0100 appears only after the next page is loaded
        // below.
        AppTest.await(() -> shown(detail, "用户0109") != null);
        fails(rows, () -> {
            rows.smoothScrollBy(0, 5000);
            AppTest.wait(1);
        });
        JobScreens.loadMore(rows);
        for (int i = 0; i < 2; i++) {
            rows.smoothScrollBy(0, 5000);
            AppTest.wait(1);
        }
        AppTest.await(() -> shown(detail, "用户0100") != null);

        MeTab.front(profit);
        ((RecyclerView) profit.findViewById(R.id.rv)).scrollToPosition(4);
        AppTest.await(() -> shown(profit, "用户0100") != null);
        tap(profit, "用户0100");
        Activity friend = AppTest.next();
        assertEquals("用户0100 + 50 团豆", text(friend, R.id.user_name) + " " + text(friend, R.id.tv_total));
        AppTest.await(() -> shown(friend, "邀请好友注册：用户0100") != null);
        fails(friend.findViewById(R.id.rv), () -> JobScreens.drag(friend.findViewById(R.id.rv), 100, 600));
    }

    /** Pulls or pages the list with the server out of reach: the failure shows and the list stops loading. */
    private static void fails(XRecyclerView rows, Runnable step) {
        // The toast count is cleared so that only a toast raised by this step ends the wait.
        ShadowToast.reset();
        AppTest.offline(() -> {
            step.run();
            AppTest.await(() -> ShadowToast.shownToastCount() > 0);
        });
        // After the failure the list must be neither refreshing nor loading more, or it would stay
        // stuck on its spinner.
        assertFalse(rows.isRefreshing() || rows.isLoadingMore());
    }

    private static void openGrid(Activity main, int item) {
        GridView grid = main.findViewById(R.id.gv);
        // The cell is built afresh from the adapter and clicked, so this works only if the cell's
        // own view handles the click.
        grid.getAdapter().getView(item, null, grid).performClick();
        // wait(0) runs the work the click has posted, such as starting the next screen.
        AppTest.wait(0);
    }

    private static Activity grid(Activity main, int item) {
        openGrid(main, item);
        return AppTest.next();
    }
}
