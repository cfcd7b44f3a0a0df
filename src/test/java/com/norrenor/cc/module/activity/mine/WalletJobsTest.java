/*
 * Exercises real-name identity, withdrawal to a bank card or Alipay account, and the tuandou
 * exchange against a fresh local backend per test. Tests for user 10002 set up state through
 * verifiedBalance, which calls the app's own ReqUtil requests through call and waits for their
 * replies before the UI is opened. Each test then drives the screens and checks both the toasts
 * and the values the server sends back. The exchange test uses user 13800000001, whose balance and
 * tuandou come from the backend.
 */
package com.norrenor.cc.module.activity.mine;

import static com.norrenor.cc.module.fragment.MeTab.awaitText;
import static com.norrenor.cc.module.fragment.MeTab.awaitToast;
import static com.norrenor.cc.module.fragment.MeTab.go;
import static com.norrenor.cc.module.fragment.MeTab.shown;
import static com.norrenor.cc.module.fragment.MeTab.text;
import static com.norrenor.cc.module.fragment.MeTab.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;

import android.app.Activity;
import android.view.View;

import androidx.viewpager.widget.ViewPager;

import com.norrenor.cc.AppTest;
import com.norrenor.cc.R;
import com.norrenor.cc.http.HttpCallBack;
import com.norrenor.cc.http.ReqUtil;
import com.norrenor.cc.module.fragment.MeTab;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import backend.BackendServer;

/** Jobs 3-5: identity, the wallet with withdrawal and bank card, tuandou and its exchange. */
@RunWith(RobolectricTestRunner.class)
public class WalletJobsTest {
    /**
     * A new test instance, and so a new backend, for each test method; stop ends it after each
     * one.
     */
    private final BackendServer backend = AppTest.startBackend();

    @After
    public void stop() {
        backend.stop();
    }

    @Test
    public void unverifiedWithdrawalLeadsToIdentityAndItsStateShowsAfter() {
        Activity main = MeTab.open("13800000002");
        Activity balance = go(main, R.id.ll_balance);
        AppTest.wait(1);
        // The user is not yet verified, so the withdraw button opens IdentityCardActivity instead
        // of the cash screen, with a toast saying why.
        Activity identity = go(balance, R.id.btn_withdraw);
        awaitToast("未完成实名认证不可提现");
        assertEquals(IdentityCardActivity.class, identity.getClass());
        awaitText(identity, R.id.btn_upload, "提交");
        type(identity, R.id.et_name, "李小");
        type(identity, R.id.et_identity_num, "440301200001011234");
        type(identity, R.id.et_card_number, "6227000000000002");
        type(identity, R.id.et_card_style, "储蓄卡");
        type(identity, R.id.et_open_bank, "建设银行");
        AppTest.click(identity.findViewById(R.id.btn_upload));
        awaitToast("成功");
        // After the identity is submitted, main's real-name label changes to 已认证.
        awaitText(main, R.id.tv_realname, "已认证");

        Activity again = go(main, R.id.tv_realname);
        awaitText(again, R.id.btn_upload, "已实名");
        assertEquals("李小 储蓄卡 建设银行", text(again, R.id.et_name) + " " + text(again, R.id.et_card_style) + " " + text(again, R.id.et_open_bank));
        // Once verified, the screen shows the saved values and the fields can no longer take
        // focus.
        assertFalse(again.findViewById(R.id.et_open_bank).isFocusable());
    }

    @Test
    public void withdrawAfterBindingACard() {
        Activity balance = verifiedBalance();
        Activity cash = go(balance, R.id.btn_withdraw);
        // The 1.40 seeded by verifiedBalance shows on the cash screen as "1.40元".
        awaitText(cash, R.id.balance, "1.40元");
        Activity card = go(cash, R.id.tv_card_account);
        awaitText(card, R.id.btn_upload, "已实名");
        assertEquals("李小", text(card, R.id.et_name));
        type(card, R.id.et_card_number, "6227000000000002");
        type(card, R.id.et_card_style, "储蓄卡");
        type(card, R.id.et_open_bank, "建设银行");
        AppTest.click(card.findViewById(R.id.btn_upload));
        awaitToast("绑定成功");
        // Binding shows the card type and bank on the cash screen and hides the add row.
        awaitText(cash, R.id.tv_bank, "储蓄卡 | 建设银行");
        assertEquals(View.GONE, cash.findViewById(R.id.ll_add).getVisibility());

        type(cash, R.id.get_money, "5");
        // An amount above the balance is cut down to the balance, so typing 5 against 1.40 leaves
        // "1.4".
        assertEquals("1.4", text(cash, R.id.get_money));
        type(cash, R.id.get_money, ".");
        AppTest.click(cash.findViewById(R.id.btn_confirm));
        // A lone "." is not a number, so confirming fails.
        awaitToast("提现失败,请检查");
        type(cash, R.id.get_money, "0.5");
        AppTest.click(cash.findViewById(R.id.btn_confirm));
        // The minimum is 1, so 0.5 is refused.
        awaitToast("提现金额不能小于1");
        type(cash, R.id.get_money, "1");
        AppTest.click(cash.findViewById(R.id.btn_confirm));
        awaitToast("提现成功，请等待审核");
        // 1.40 − 1 leaves 0.40. The balance screen returns on page 1, where the record lists the
        // card by its last four digits, 0002.
        MeTab.back(cash, balance);
        assertEquals(1, ((ViewPager) balance.findViewById(R.id.vp)).getCurrentItem());
        awaitText(balance, R.id.tv_balance, "0.40");
        AppTest.await(() -> shown(balance, "尾号0002") != null);
    }

    @Test
    public void withdrawalCountsAnAlipayAccountAddedOnItsScreen() {
        Activity balance = verifiedBalance();
        Activity cash = go(balance, R.id.btn_withdraw);
        awaitText(cash, R.id.balance, "1.40元");
        Activity alipay = go(cash, R.id.tv_alipay_account);
        type(alipay, R.id.et_account, "13800000002");
        AppTest.click(alipay.findViewById(R.id.btn_post));
        awaitToast("请输入姓名");
        type(alipay, R.id.et_name, "李小");
        AppTest.click(alipay.findViewById(R.id.btn_post));
        awaitToast("绑定成功");
        // Binding closes the Alipay screen and hides the add row on the cash screen, the same as a
        // bound card does.
        AppTest.await(() -> alipay.isFinishing() && cash.findViewById(R.id.ll_add).getVisibility() == View.GONE);
    }

    /** User 10002, verified and with 1.40 on the balance, on the 余额 screen. */
    private Activity verifiedBalance() {
        Activity main = MeTab.open("13800000002");
        // Marks user 10002 as verified with name and ID only, the four remaining fields left
        // empty.
        call(cb -> ReqUtil.api_post_realname("10002", "李小", "440301200001011234", "", "", "", "", cb));
        // The balance is set with "140", which shows as "1.40" on the screen.
        call(cb -> ReqUtil.api_change_balance("10002", "140", cb));
        Activity balance = go(main, R.id.ll_balance);
        awaitText(balance, R.id.tv_balance, "1.40");
        // Waits one second after the balance screen shows before returning it to the caller.
        AppTest.wait(1);
        return balance;
    }

    @Test
    public void exchangeTuandouForBalance() {
        Activity main = MeTab.open("13800000001");
        Activity tuandou = go(main, R.id.ll_tuandou);
        awaitText(tuandou, R.id.tv_tuandou, "1000");
        Activity change = go(tuandou, R.id.tv_tijiao);
        awaitText(change, R.id.tv_current_tuandou, "1000");
        type(change, R.id.et_get_num, "2000");
        // Typing 2000 against 1000 tuandou is capped at 1000, shown as 10.00 in money, so 100
        // tuandou are worth 1.00.
        assertEquals("1000 10.00", text(change, R.id.et_get_num) + " " + text(change, R.id.tv_money));
        type(change, R.id.et_get_num, "50");
        AppTest.click(change.findViewById(R.id.btn_change));
        // 50 is below the minimum of 100 and is refused.
        awaitToast("兑换团豆数不得小于100");
        type(change, R.id.et_get_num, "150");
        // 150 tuandou at 100 per 1.00 gives 1.50.
        assertEquals("1.50", text(change, R.id.tv_money));
        AppTest.click(change.findViewById(R.id.btn_change));
        awaitToast("成功");
        awaitText(tuandou, R.id.tv_tuandou, "850");
        AppTest.await(() -> shown(tuandou, "-150团豆") != null);
        // The exchange takes 1000 down to 850, adds a −150 record, and adds 1.50 to main's
        // balance.
        awaitText(main, R.id.tv_balance, "501.50");
        assertEquals("850", text(main, R.id.tv_tuandou));
    }

    /** Runs a request of the app's own and waits for its reply. */
    private static void call(java.util.function.Consumer<HttpCallBack<String>> request) {
        // A one-slot array lets the anonymous callback hand its reply back to the waiting thread.
        String[] reply = {null};
        request.accept(new HttpCallBack<String>() {
            @Override
            public void success(String result) {
                reply[0] = result;
            }
        });
        // Only success is overridden, so the wait ends once a success reply arrives.
        AppTest.await(() -> reply[0] != null);
        assertNotNull(reply[0]);
    }
}
