package com.norrenor.cc.module.activity.task;

import static com.norrenor.cc.module.activity.task.TaskSteps.as;
import static com.norrenor.cc.module.activity.task.TaskSteps.awaitNext;
import static com.norrenor.cc.module.activity.task.TaskSteps.awaitToast;
import static com.norrenor.cc.module.activity.task.TaskSteps.call;
import static com.norrenor.cc.module.activity.task.TaskSteps.clickInDialog;
import static com.norrenor.cc.module.activity.task.TaskSteps.dialog;
import static com.norrenor.cc.module.activity.task.TaskSteps.image;
import static com.norrenor.cc.module.activity.task.TaskSteps.list;
import static com.norrenor.cc.module.activity.task.TaskSteps.managerEntry;
import static com.norrenor.cc.module.activity.task.TaskSteps.openRow;
import static com.norrenor.cc.module.activity.task.TaskSteps.pickFromGallery;
import static com.norrenor.cc.module.activity.task.TaskSteps.row;
import static com.norrenor.cc.module.activity.task.TaskSteps.rows;
import static com.norrenor.cc.module.activity.task.TaskSteps.tab;
import static com.norrenor.cc.module.activity.task.TaskSteps.texts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.widget.TextView;

import com.norrenor.cc.AppTest;
import com.norrenor.cc.R;
import com.norrenor.cc.bean.SendTaskData;
import com.norrenor.cc.bean.TaskDetail;
import com.norrenor.cc.bean.TaskDetailData;
import com.norrenor.cc.http.ReqUtil;
import com.norrenor.cc.module.activity.WebViewActivity;
import com.zhouyou.recyclerview.XRecyclerView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import backend.BackendServer;

/**
 * Job 6: publishing a task in two steps, paying for it, my published tasks, re-publishing a rejected one. The
 * publish screen's only way in is the deposit page's paid result, and pay stays unpaid here: the tests open it as
 * that page would after paying.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h780dp")
public class PublishTaskTest {
    private BackendServer backend;

    @Before
    public void setUp() {
        backend = AppTest.startBackend();
    }

    @After
    public void tearDown() {
        backend.stop();
    }

    private static void type(Activity a, int id, String text) {
        ((TextView) a.findViewById(id)).setText(text);
    }

    /** Fills the second publishing step (5 places at 1.00, submit within the 2nd time choice, rules agreed). */
    private static void fillNextStep(Activity next) {
        AppTest.await(() -> String.valueOf(((TextView) next.findViewById(R.id.et_count)).getHint()).contains("不得少于5个"));
        type(next, R.id.et_count, "5");
        type(next, R.id.et_price, "1.00");
        AppTest.click(next.findViewById(R.id.tv_tj_time));
        AppTest.await(() -> dialog() instanceof androidx.appcompat.app.AlertDialog);
        ((androidx.appcompat.app.AlertDialog) dialog()).getListView().performItemClick(null, 1, 1);
        assertEquals("2小时", ((TextView) next.findViewById(R.id.tv_tj_time)).getText().toString());
        AppTest.click(next.findViewById(R.id.rb));
    }

    private static TaskDetailData task(String taskId) {
        TaskDetailData[] got = new TaskDetailData[1];
        as("10001", () -> got[0] = call(new TaskSteps.Reply<TaskDetailData>() { }, cb -> ReqUtil.api_get_task_detail("10001", taskId, cb)));
        return got[0];
    }

    @Test
    public void taskIsPublishedPaidFromBalanceAndGoesLiveAfterReview() throws Exception {
        AppTest.startLoggedIn("13800000001", "123456");
        Activity send = AppTest.open(new Intent(RuntimeEnvironment.getApplication(), SendTaskActivity.class));
        type(send, R.id.et_title, "收藏店铺并截图");
        AppTest.click(send.findViewById(R.id.tv_type));
        AppTest.await(() -> dialog() != null && dialog().findViewById(R.id.tv_sure) != null);
        AppTest.click(row(dialog().findViewById(R.id.rv), 1).findViewById(R.id.tvHeader));
        clickInDialog(R.id.tv_sure);
        type(send, R.id.et_require, "需真实账号");
        XRecyclerView steps = send.findViewById(R.id.rv_step);
        ((TextView) row(steps, 0).findViewById(R.id.et_content)).setText("搜索店铺名并进入");
        AppTest.click(send.findViewById(R.id.tv_add_certificate));
        ((TextView) row(steps, 1).findViewById(R.id.et_content)).setText("收藏成功页面截图");
        AppTest.click(send.findViewById(R.id.btn));
        awaitToast("请上传凭证图片");
        AppTest.click(row(steps, 1).findViewById(R.id.iv_img));
        pickFromGallery(send, image());
        java.util.List<com.norrenor.cc.bean.TaskStepData> formSteps = org.robolectric.util.ReflectionHelpers.getField(send, "mList");
        AppTest.await(() -> formSteps.get(1).getThumb().contains("/upload/"));
        type(send, R.id.et_info, "请填写店铺会员名");
        AppTest.click(send.findViewById(R.id.btn));   // the real-name check answers first, then the form goes on
        Activity next = awaitNext();
        assertEquals(NextSendTaskActivity.class, next.getClass());
        fillNextStep(next);
        AppTest.click(next.findViewById(R.id.tv_rules));
        Intent rules = AppTest.nextIntent();
        assertEquals(WebViewActivity.class.getName(), rules.getComponent().getClassName());
        assertTrue(String.valueOf(rules.getExtras()).contains("task/Usertask/getTaskRules"));

        AppTest.click(next.findViewById(R.id.btn));
        android.app.Dialog sheet = dialog();
        AppTest.await(() -> texts(sheet.getWindow().getDecorView()).contains("当前余额：500.00"));
        assertTrue(texts(sheet.getWindow().getDecorView()).contains("￥5.00"));
        AppTest.click(sheet.findViewById(R.id.pay_balance_area));
        AppTest.click(sheet.findViewById(R.id.btn));
        awaitToast("提交成功，请耐心等待审核");
        assertTrue(send.isFinishing() && next.isFinishing());
        Activity published = awaitNext();
        assertEquals(SendTaskListActivity.class, published.getClass());
        Activity detail = openRow(rows(list(tab(published, 2).getView()), 1), 0);   // 审核中
        AppTest.await(() -> texts(detail).contains("收藏店铺并截图"));
        String id = TaskSteps.<TaskDetailData>field(detail, "mData").getTask_id();
        assertEquals("5.00", task(id).getTotal_amount());
        assertEquals("495.00", balance());

        Thread.sleep(5500);   // the platform's review (review_seconds)
        XRecyclerView running = list(tab(published, 1).getView());   // 进行中, pulled to refresh
        running.refresh();
        Activity live = openRow(rows(running, 6), 0);   // with the 5 seeded tasks of this publisher
        AppTest.await(() -> "暂停任务".contentEquals(((TextView) live.findViewById(R.id.tv2)).getText()));
        TaskDetailData t = task(id);
        assertEquals("2小时", t.getTask_time());
        assertEquals("需真实账号", t.getTask_require());
        assertEquals(2, t.getSteps().size());
        AppTest.click(live.findViewById(R.id.tv2));
        awaitToast("任务已暂停");
        AppTest.await(() -> "重新开始".contentEquals(((TextView) live.findViewById(R.id.tv2)).getText()));
    }

    @Test
    public void publishingAsksForRealNameFirst() {
        AppTest.startLoggedIn("13800000002", "123456");   // not verified
        AppTest.open(new Intent(RuntimeEnvironment.getApplication(), SendTaskActivity.class));
        awaitToast("请先实名认证，再发布任务");
        assertEquals("IdentityCardActivity", AppTest.nextIntent().getComponent().getShortClassName().replaceAll(".*\\.", ""));
    }

    @Test
    public void payingThroughWeChatOrAlipayWithNoPayAppLeavesTheTaskUnpaid() {
        AppTest.startLoggedIn("13800000001", "123456");
        SendTaskData data = new SendTaskData();
        data.setTitle("关注公众号");
        data.setCid(2);
        data.setSteps("[{\"type\":\"1\",\"description\":\"关注截图\",\"thumb\":\"img/x.png\"}]");
        data.setRemark_tips("请填写微信昵称");
        Activity next = AppTest.open(new Intent(RuntimeEnvironment.getApplication(), NextSendTaskActivity.class).putExtra("data", data));
        fillNextStep(next);
        AppTest.click(next.findViewById(R.id.btn));
        android.app.Dialog sheet = dialog();
        AppTest.click(sheet.findViewById(R.id.btn));   // WeChat, the sheet's default
        AppTest.await(() -> unpaid().size() == 1);
        AppTest.click(sheet.findViewById(R.id.pay_alipay_area));
        AppTest.click(sheet.findViewById(R.id.btn));
        awaitToast("支付失败");
        assertEquals(2, unpaid().size());
        assertNull(AppTest.nextIntent());
        assertTrue(!next.isFinishing());
    }

    /** The publisher's tasks that are still 未支付 (the payment records list every task). */
    private static java.util.List<TaskDetailData> unpaid() {
        java.util.List<TaskDetailData> out = new java.util.ArrayList<>();
        as("10001", () -> {
            for (TaskDetailData t : call(new TaskSteps.Reply<TaskDetail>() { }, cb -> ReqUtil.api_get_user_task_list_wtihpay("10001", 0, 1, cb)).getList())
                if (t.getStatus().equals("0")) out.add(t);
        });
        return out;
    }

    @Test
    public void rejectedTaskIsPublishedAgainWithItsEdits() {
        SendTaskData banned = new SendTaskData();
        banned.setUid("10001");
        banned.setTitle("刷单返现");   // a banned word: the platform rejects it at once
        banned.setCid(4);
        banned.setTask_require("老用户勿做");
        banned.setSteps("[{\"type\":\"0\",\"description\":\"下单\",\"thumb\":\"\"}]");
        banned.setRemark_tips("请填写订单号");
        banned.setMax_num("5");
        banned.setSingle_price(1f);
        banned.setTask_time("0");
        banned.setPay_type("0");
        as("10001", () -> call(new TaskSteps.Reply<com.norrenor.cc.bean.JZPayModel>() { }, cb -> ReqUtil.api_send_task(banned, cb)));

        Activity published = managerEntry(TaskSteps.taskManager("13800000001"), 1);
        assertEquals(SendTaskListActivity.class, published.getClass());
        Activity detail = openRow(rows(list(tab(published, 3).getView()), 1), 0);   // 被驳回
        AppTest.await(() -> texts(detail).contains("包含违规内容：刷单"));
        AppTest.click(detail.findViewById(R.id.tv2));
        Activity edit = AppTest.next();
        assertEquals(ReturnSendTaskActivity.class, edit.getClass());
        assertEquals("老用户勿做", ((TextView) edit.findViewById(R.id.et_require)).getText().toString());
        type(edit, R.id.et_title, "下单返现");
        AppTest.click(edit.findViewById(R.id.tv_add_info));
        ((TextView) row(edit.findViewById(R.id.rv_step), 1).findViewById(R.id.et_content)).setText("确认收货");
        AppTest.click(edit.findViewById(R.id.btn));
        Activity next = AppTest.next();
        assertEquals(ReturnNextSendTaskActivity.class, next.getClass());
        assertEquals("5", ((TextView) next.findViewById(R.id.et_count)).getText().toString());
        AppTest.click(next.findViewById(R.id.rb));
        AppTest.click(next.findViewById(R.id.btn));
        awaitToast("提交成功，请耐心等待审核");
        assertTrue(edit.isFinishing());
        assertEquals(SendTaskListActivity.class, awaitNext().getClass());
        TaskDetailData again = task(TaskSteps.<TaskDetailData>field(detail, "mData").getTask_id());
        assertEquals("2", again.getStatus());   // back under review
        assertEquals("下单返现", again.getTitle());
        assertEquals("老用户勿做", again.getTask_require());
        assertEquals(2, again.getSteps().size());
    }

    private static String balance() {
        String[] got = new String[1];
        as("10001", () -> got[0] = call(new TaskSteps.Reply<com.norrenor.cc.bean.TaskSettingData>() { },
                cb -> ReqUtil.api_get_task_setting("10001", cb)).getBalance());
        return got[0];
    }
}
