/*
 * Covers the task centre reached from the Me tab, the daily-task list, the task-management menu
 * with its four entries, the deposit page with each payment method, and the payment records. Users
 * 13800000002 and 13800000001 are used as seeded: the first cannot pay the deposit, while the
 * second pays it from the balance. Server state is prepared through ReqUtil calls made as another
 * user. The deposit helper opens PayFillActivity from the manager and waits for the 100.00 deposit
 * price before returning.
 */
package com.norrenor.cc.module.activity.task;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.widget.ListView;

import com.norrenor.cc.R;
import com.norrenor.cc.http.ReqUtil;
import com.zhouyou.recyclerview.XRecyclerView;

import org.junit.Test;

/** Jobs 3 and 8: the task centre from the Me tab, the daily tasks; the task-management menu, deposit pages, payment records. */
public class TaskCentreTest extends TaskSteps {

    @Test
    public void taskCentreShowsItsRowsAndListsAndPaysADoneDailyTask() {
        // Collecting job 1001 as user 10002 marks one daily task as done before the centre loads.
        as("10002", () -> call(new Reply<String>() { }, cb -> ReqUtil.api_collect("10002", "1001", cb)));   // collected a job today
        Activity centre = taskCentre("13800000002");
        // The rewards are filled in once the centre's request answers, so the first check waits
        // for them.
        await(() -> "+20团豆".equals(text(centre, R.id.tv_real)));
        assertEquals("+20团豆", text(centre, R.id.tv_jianli));
        assertEquals("未完成", text(centre, R.id.btn_complete));
        assertEquals("未领取", text(centre, R.id.btn_collect));
        // Three daily tasks, two rows in the second daily list, and five open tasks from the hall.
        rows(centre.findViewById(R.id.rv_day), 3);
        assertTrue(texts(row(rows(centre.findViewById(R.id.rv_day1), 2), 0)).contains("分享兼职到朋友圈"));
        rows(centre.findViewById(R.id.rv_task), 5);   // the hall's open tasks

        // This task is not done, so clicking it changes nothing; the collect button, done earlier
        // by api_collect, changes to the done label.
        click(centre.findViewById(R.id.btn_complete));   // not done: nothing to claim
        click(centre.findViewById(R.id.btn_collect));
        await(() -> "已完成".equals(text(centre, R.id.btn_collect)));
        assertEquals("未完成", text(centre, R.id.btn_complete));

        click(centre.findViewById(R.id.ll_real_name));
        // nextScreen takes the short class name after its last dot.
        assertEquals("IdentityCardActivity", nextScreen());
        click(centre.findViewById(R.id.tv_day_task));
        XRecyclerView days = rows(list(next(DayTaskActivity.class)), 3);
        assertTrue(texts(row(days, 1)).contains("收藏"));
        click(row(days, 1).findViewById(R.id.tv_detail));
        assertEquals("SearchActivity", nextScreen());
        // The detail click started SearchActivity and nothing after it.
        assertNull(nextIntent());
    }

    @Test
    public void menuOpensItsFourScreensAndTheDepositStaysUnpaidWithoutPayment() {
        Activity manager = taskManager("13800000002");
        ListView lv = manager.findViewById(R.id.lv);
        // The menu has four entries, and the fourth one is payment management.
        assertEquals(4, lv.getAdapter().getCount());
        assertTrue(texts(lv.getAdapter().getView(3, null, lv)).contains("任务支付管理"));
        managerEntry(manager, 0, GetTaskActivity.class);
        managerEntry(manager, 1, SendTaskListActivity.class);
        managerEntry(manager, 2, TaskApplyActivity.class);
        managerEntry(manager, 3, PayManagerActivity.class);

        Activity deposit = deposit(manager);
        click(deposit.findViewById(R.id.btn));
        // WeChat is the default method, and it cannot start in the test environment.
        awaitToast("无法调起微信支付");
        click(deposit.findViewById(R.id.pay_alipay_area));
        click(deposit.findViewById(R.id.btn));
        awaitToast("支付失败");
        click(deposit.findViewById(R.id.pay_balance_area));
        click(deposit.findViewById(R.id.btn));
        awaitToast("余额不足");
        // None of the three failed payments started a screen.
        assertNull("an unpaid deposit opens nothing", nextIntent());
        click(deposit.findViewById(R.id.tv_more));
        Activity mine = next(TaskFillActivity.class);
        // This user's deposit records show nothing paid.
        await(() -> "0.00".equals(text(mine, R.id.tv_price)));
    }

    @Test
    public void depositPaidFromTheBalanceOpensPublishingAndIsNotAskedAgain() {
        // User 13800000001 has enough balance to pay the deposit.
        Activity manager = taskManager("13800000001");
        Activity deposit = deposit(manager);
        click(deposit.findViewById(R.id.pay_balance_area));
        click(deposit.findViewById(R.id.btn));
        awaitNext(SendTaskActivity.class);
        // A paid deposit closes its page after opening SendTaskActivity.
        assertTrue(deposit.isFinishing());

        Activity again = deposit(manager);
        // With the deposit already paid, the button opens publishing directly, even with WeChat
        // selected.
        click(again.findViewById(R.id.btn));   // WeChat, but nothing is left to pay
        awaitNext(SendTaskActivity.class);
        click(deposit(manager).findViewById(R.id.tv_more));
        Activity mine = next(TaskFillActivity.class);
        // The records now show the 100.00 deposit as paid.
        await(() -> "100.00".equals(text(mine, R.id.tv_price)));
    }

    /** 发布任务 opens the deposit page first; it shows the deposit that the task settings name. */
    private static Activity deposit(Activity manager) {
        click(manager.findViewById(R.id.tv_more));
        Activity deposit = next(PayFillActivity.class);
        // The deposit price arrives from the task settings after the page opens, so it is awaited.
        await(() -> "100.00".equals(text(deposit, R.id.tv_price)));
        return deposit;
    }

    @Test
    public void paymentRecordsShowWhatATaskPaidOut() {
        // User 10002 submits task 3001 and the publisher approves it, which pays out 2.00 of the
        // 100.00 deposit and leaves 98.00.
        TaskReviewTest.takeAndSubmit("10002", "3001");
        TaskReviewTest.review(null);
        Activity records = managerEntry(taskManager("13800000001"), 3, PayManagerActivity.class);
        // Tab 1 of the payment records has five rows; the first opens this task's detail.
        Activity detail = openRow(rows(tabList(records, 1), 5), 0, PayManagerDetailActivity.class);
        await(() -> "2.00".equals(text(detail, R.id.tv_already)));
        assertEquals("100.00", text(detail, R.id.tv_advance));
        assertEquals("98.00", text(detail, R.id.tv_surplus));
        // The detail's list has one row, for the user who was paid.
        assertTrue(texts(row(rows(list(detail), 1), 0)).contains("小李"));
    }
}
