package com.norrenor.cc.module.activity.task;

import static com.norrenor.cc.module.activity.task.TaskSteps.as;
import static com.norrenor.cc.module.activity.task.TaskSteps.awaitToast;
import static com.norrenor.cc.module.activity.task.TaskSteps.call;
import static com.norrenor.cc.module.activity.task.TaskSteps.list;
import static com.norrenor.cc.module.activity.task.TaskSteps.managerEntry;
import static com.norrenor.cc.module.activity.task.TaskSteps.openRow;
import static com.norrenor.cc.module.activity.task.TaskSteps.row;
import static com.norrenor.cc.module.activity.task.TaskSteps.rows;
import static com.norrenor.cc.module.activity.task.TaskSteps.tab;
import static com.norrenor.cc.module.activity.task.TaskSteps.texts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.widget.ListView;
import android.widget.TextView;

import com.norrenor.cc.AppTest;
import com.norrenor.cc.R;
import com.norrenor.cc.bean.TaskDetail;
import com.norrenor.cc.bean.TaskDetailData;
import com.norrenor.cc.bean.TaskStepData;
import com.norrenor.cc.http.ReqUtil;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import backend.BackendServer;

/** Job 8: the task-management menu, the deposit pages and the payment records. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h780dp")
public class TaskManagerTest {
    private BackendServer backend;

    @Before
    public void setUp() {
        backend = AppTest.startBackend();
    }

    @After
    public void tearDown() {
        backend.stop();
    }

    @Test
    public void menuOpensItsFourScreensAndTheDepositPagesStayUnpaid() {
        Activity manager = TaskSteps.taskManager("13800000002");
        ListView lv = manager.findViewById(R.id.lv);
        assertEquals(4, lv.getAdapter().getCount());
        assertTrue(texts(lv.getAdapter().getView(3, null, lv)).contains("任务支付管理"));
        Class<?>[] screens = {GetTaskActivity.class, SendTaskListActivity.class, TaskApplyActivity.class, PayManagerActivity.class};
        for (int i = 0; i < 4; i++) assertEquals(screens[i], managerEntry(manager, i).getClass());

        AppTest.click(manager.findViewById(R.id.tv_more));   // 发布任务: the deposit comes first
        Activity deposit = AppTest.next();
        assertEquals(PayFillActivity.class, deposit.getClass());
        AppTest.click(deposit.findViewById(R.id.btn));
        awaitToast("微信支付");
        AppTest.click(deposit.findViewById(R.id.pay_alipay_area));
        AppTest.click(deposit.findViewById(R.id.btn));
        awaitToast("支付宝支付");
        assertNull("paying the deposit opens nothing here", AppTest.nextIntent());
        AppTest.click(deposit.findViewById(R.id.tv_more));
        Activity mine = AppTest.next();
        assertEquals(TaskFillActivity.class, mine.getClass());
        assertTrue(texts(mine).contains("我的保证金"));
    }

    @Test
    public void paymentRecordsShowWhatATaskPaidOut() {
        as("10002", () -> {
            call(new TaskSteps.Reply<String>() { }, cb -> ReqUtil.api_get_task_this("3001", "10002", cb));
            TaskDetailData d = call(new TaskSteps.Reply<TaskDetailData>() { }, cb -> ReqUtil.api_get_task_detail("10002", "3001", cb));
            for (TaskStepData s : d.getSteps()) s.setContent("http://127.0.0.1/proof.png");
            d.setRequire_data("13900004444");
            call(new TaskSteps.Reply<String>() { }, cb -> ReqUtil.api_update_task(d, "10002", cb));
        });
        as("10001", () -> {
            TaskDetail review = call(new TaskSteps.Reply<TaskDetail>() { }, cb -> ReqUtil.api_get_my_task_enroll_list("10001", 2, 1, cb));
            call(new TaskSteps.Reply<String>() { }, cb -> ReqUtil.api_apply_task("10001", review.getList().get(0).getEnroll_id(), cb));
        });
        Activity records = managerEntry(TaskSteps.taskManager("13800000001"), 3);
        Activity detail = openRow(rows(list(tab(records, 1).getView()), 5), 0);
        assertEquals(PayManagerDetailActivity.class, detail.getClass());
        AppTest.await(() -> "2.00".contentEquals(((TextView) detail.findViewById(R.id.tv_already)).getText()));
        assertEquals("100.00", ((TextView) detail.findViewById(R.id.tv_advance)).getText().toString());
        assertEquals("98.00", ((TextView) detail.findViewById(R.id.tv_surplus)).getText().toString());
        assertTrue(texts(row(rows(list(detail.getWindow().getDecorView()), 1), 0)).contains("小李"));
    }
}
