/*
 * Tests the publishing of tasks from the publisher side. The UI is driven with helpers from
 * TaskSteps, and the server's view is then checked through ReqUtil requests made as user 10001.
 * The main test fills both publishing steps, uploads a step picture and pays from the balance. It
 * then follows the task through review into 进行中 and pauses it. Other tests cover an upload racing
 * a step deletion, the real-name gate, failed WeChat and Alipay payments, and re-publishing a
 * rejected task. fillNextStep, task, unpaid and form are shared set-up and read-back steps.
 */
package com.norrenor.cc.module.activity.task;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.norrenor.cc.AppTest;
import com.norrenor.cc.R;
import com.norrenor.cc.bean.JZPayModel;
import com.norrenor.cc.bean.SendTaskData;
import com.norrenor.cc.bean.TaskDetail;
import com.norrenor.cc.bean.TaskDetailData;
import com.norrenor.cc.bean.TaskSettingData;
import com.norrenor.cc.bean.TaskStepData;
import com.norrenor.cc.http.ReqUtil;
import com.norrenor.cc.module.activity.WebViewActivity;
import com.zhouyou.recyclerview.XRecyclerView;

import org.junit.Test;

import java.util.List;

/**
 * Job 6: publishing a task in two steps, paying for it, my published tasks, re-publishing a rejected one. The
 * publish screen's only way in is the deposit page's paid result, and pay stays unpaid here: the tests open it as
 * that page would after paying.
 */
public class PublishTaskTest extends TaskSteps {

    /** Fills the second publishing step: 5 places at 1.00, the 2nd submit-time choice, rules agreed. */
    private static void fillNextStep(Activity next) {
        // The hint on the count field mentions the minimum of five, which tells that the screen's
        // settings have loaded. Five places at 1.00 make the 5.00 total checked later.
        await(() -> String.valueOf(((TextView) next.findViewById(R.id.et_count)).getHint()).contains("不得少于5个"));
        type(next, R.id.et_count, "5");
        type(next, R.id.et_price, "1.00");
        click(next.findViewById(R.id.tv_tj_time));
        await(() -> dialog() instanceof AlertDialog);
        ((AlertDialog) dialog()).getListView().performItemClick(null, 1, 1);
        assertEquals("2小时", text(next, R.id.tv_tj_time));
        // Ticks the rules checkbox so the publish button will go on.
        click(next.findViewById(R.id.rb));
    }

    /** The task as the publisher's requests see it. */
    private static TaskDetailData task(String taskId) {
        // Reads the task as the publisher, so it can be checked whatever screen is open.
        return as("10001", () -> call(new Reply<TaskDetailData>() { }, cb -> ReqUtil.api_get_task_detail("10001", taskId, cb)));
    }

    @Test
    public void taskIsPublishedPaidFromBalanceAndGoesLiveAfterReview() throws Exception {
        AppTest.startLoggedIn("13800000001", "123456");
        Activity send = open(SendTaskActivity.class, new Intent());
        type(send, R.id.et_title, "收藏店铺并截图");
        click(send.findViewById(R.id.tv_type));
        await(() -> dialog() != null && dialog().findViewById(R.id.tv_sure) != null);
        // Picks the category in row 1 of the type dialog and confirms it.
        click(row(dialog().findViewById(R.id.rv), 1).findViewById(R.id.tvHeader));
        clickInDialog(R.id.tv_sure);
        type(send, R.id.et_require, "需真实账号");
        XRecyclerView steps = send.findViewById(R.id.rv_step);
        ((TextView) row(steps, 0).findViewById(R.id.et_content)).setText("搜索店铺名并进入");
        // Adds a second step, the certificate one, which needs a picture before the form can go
        // on.
        click(send.findViewById(R.id.tv_add_certificate));
        ((TextView) row(steps, 1).findViewById(R.id.et_content)).setText("收藏成功页面截图");
        click(send.findViewById(R.id.btn));
        // The certificate step has no picture yet, so submit is refused.
        awaitToast("请上传凭证图片");
        click(row(steps, 1).findViewById(R.id.iv_img));
        pickFromGallery(send);
        List<TaskStepData> form = field(send, "mList");
        // The picked picture is uploaded and the step's thumb becomes the server's "/upload/"
        // path.
        await(() -> form.get(1).getThumb().contains("/upload/"));
        type(send, R.id.et_info, "请填写店铺会员名");
        click(send.findViewById(R.id.btn));   // the real-name check answers first, then the form goes on
        Activity next = awaitNext(NextSendTaskActivity.class);
        fillNextStep(next);
        click(next.findViewById(R.id.tv_rules));
        Intent rules = nextIntent();
        assertEquals(WebViewActivity.class.getName(), rules.getComponent().getClassName());
        // The rules link opens WebViewActivity with the task-rules address in its extras.
        assertTrue(String.valueOf(rules.getExtras()).contains("task/Usertask/getTaskRules"));

        click(next.findViewById(R.id.btn));
        Dialog sheet = dialog();
        // The pay sheet shows the 500.00 balance and the total of 5 × 1.00 = ￥5.00.
        await(() -> texts(sheet).contains("当前余额：500.00"));
        assertTrue(texts(sheet).contains("￥5.00"));
        click(sheet.findViewById(R.id.pay_balance_area));
        click(sheet.findViewById(R.id.btn));
        awaitToast("提交成功，请耐心等待审核");
        // Paying finishes both publishing screens and opens the published-task list.
        assertTrue(send.isFinishing() && next.isFinishing());
        Activity published = awaitNext(SendTaskListActivity.class);
        Activity detail = openRow(rows(tabList(published, 2), 1), 0, TaskSendDetailActivity.class);   // 审核中
        await(() -> texts(detail).contains("收藏店铺并截图"));
        String id = TaskSteps.<TaskDetailData>field(detail, "mData").getTask_id();
        assertEquals("5.00", task(id).getTotal_amount());
        // The balance drops from 500.00 by 5.00 to 495.00.
        assertEquals("495.00", as("10001", () -> call(new Reply<TaskSettingData>() { }, cb -> ReqUtil.api_get_task_setting("10001", cb))).getBalance());

        Thread.sleep(5500);   // the platform's review (review_seconds); the stand-in has no clock to move
        XRecyclerView running = tabList(published, 1);   // 进行中, pulled to refresh
        running.refresh();
        Activity live = openRow(rows(running, 6), 0, TaskSendDetailActivity.class);   // with the publisher's 5 seeded tasks
        // A live task's second button offers 暂停任务. Pressing it pauses the task and changes the
        // label to 重新开始.
        await(() -> "暂停任务".equals(text(live, R.id.tv2)));
        TaskDetailData t = task(id);
        assertEquals("2小时", t.getTask_time());
        assertEquals("需真实账号", t.getTask_require());
        assertEquals(2, t.getSteps().size());
        click(live.findViewById(R.id.tv2));
        awaitToast("任务已暂停");
        await(() -> "重新开始".equals(text(live, R.id.tv2)));
    }

    @Test
    public void pictureUploadingWhileAnEarlierStepIsDeletedLandsOnItsOwnStep() throws Exception {
        AppTest.startLoggedIn("13800000001", "123456");
        Activity send = open(SendTaskActivity.class, new Intent());
        click(send.findViewById(R.id.tv_add_certificate));
        XRecyclerView steps = send.findViewById(R.id.rv_step);
        // The delete view of the first step is taken before picking, so it can be clicked while
        // the second step's upload is still pending.
        View deleteFirst = row(steps, 0).findViewById(R.id.tv_delete);
        click(row(steps, 1).findViewById(R.id.iv_img));
        pickFromGallery(send);
        deleteFirst.performClick();   // before the upload's reply is handled
        List<TaskStepData> form = field(send, "mList");
        await(() -> form.get(0).getThumb().contains("/upload/"));
        // After the delete, the certificate step is the only one left and sits at index 0. Its
        // type "1" shows that the upload's URL reached the step it was picked for.
        assertEquals("1", form.get(0).getType());
    }

    @Test
    public void publishingAsksForRealNameFirst() {
        AppTest.startLoggedIn("13800000002", "123456");   // not verified
        open(SendTaskActivity.class, new Intent());
        awaitToast("请先实名认证，再发布任务");
        // An unverified publisher gets a toast and is sent to identity verification instead of the
        // form.
        assertEquals("IdentityCardActivity", nextScreen());
    }

    @Test
    public void payingThroughWeChatOrAlipayWithNoPayAppLeavesTheTaskUnpaid() {
        AppTest.startLoggedIn("13800000001", "123456");
        SendTaskData data = form("关注公众号", "[{\"type\":\"1\",\"description\":\"关注截图\",\"thumb\":\"img/x.png\"}]");
        // Opens the second step directly with a ready-made first step passed as the "data" extra.
        Activity next = open(NextSendTaskActivity.class, new Intent().putExtra("data", data));
        fillNextStep(next);
        click(next.findViewById(R.id.btn));
        Dialog sheet = dialog();
        click(sheet.findViewById(R.id.btn));   // WeChat, the sheet's default
        // Each payment attempt records a new unpaid task, so after WeChat and then Alipay the
        // count is 2. No screen opens and the form stays.
        await(() -> unpaid() == 1);
        click(sheet.findViewById(R.id.pay_alipay_area));
        click(sheet.findViewById(R.id.btn));
        awaitToast("支付失败");
        assertEquals(2L, unpaid());
        assertNull(nextIntent());
        assertFalse(next.isFinishing());
    }

    /** How many of the publisher's tasks are still 未支付 (the payment records list every task). */
    private static long unpaid() {
        // Counts the tasks whose status is "0" in the list the payment-record request returns.
        return as("10001", () -> call(new Reply<TaskDetail>() { }, cb -> ReqUtil.api_get_user_task_list_wtihpay("10001", 0, 1, cb)))
                .getList().stream().filter(t -> t.getStatus().equals("0")).count();
    }

    /** A first publishing step as the publisher filled it: 5 places at 1.00 paid from balance. */
    private static SendTaskData form(String title, String steps) {
        SendTaskData d = new SendTaskData();
        d.setUid("10001");
        d.setTitle(title);
        // The category id and pay type are fixed values, and task_time "0" picks the first
        // submit-time choice.
        d.setCid(4);
        d.setTask_require("老用户勿做");
        d.setSteps(steps);
        d.setRemark_tips("请填写订单号");
        d.setMax_num("5");
        d.setSingle_price(1f);
        d.setTask_time("0");
        d.setPay_type("0");
        return d;
    }

    @Test
    public void rejectedTaskIsPublishedAgainWithItsEdits() {
        SendTaskData banned = form("刷单返现", "[{\"type\":\"0\",\"description\":\"下单\",\"thumb\":\"\"}]");   // a banned word: rejected at once
        // Posts the rejected task directly through the API as the publisher, with no UI involved.
        as("10001", () -> call(new Reply<JZPayModel>() { }, cb -> ReqUtil.api_send_task(banned, cb)));

        Activity published = managerEntry(taskManager("13800000001"), 1, SendTaskListActivity.class);
        // Tab 3 lists rejected tasks. Its one row opens the detail, which shows the rejection
        // reason.
        Activity detail = openRow(rows(tabList(published, 3), 1), 0, TaskSendDetailActivity.class);   // 被驳回
        await(() -> texts(detail).contains("包含违规内容：刷单"));
        click(detail.findViewById(R.id.tv2));
        Activity edit = next(ReturnSendTaskActivity.class);
        // The edit screen is filled from the rejected task, so its requirement is carried over.
        assertEquals("老用户勿做", text(edit, R.id.et_require));
        type(edit, R.id.et_title, "下单返现");
        // Adds a second step and types its text.
        click(edit.findViewById(R.id.tv_add_info));
        ((TextView) row(edit.findViewById(R.id.rv_step), 1).findViewById(R.id.et_content)).setText("确认收货");
        click(edit.findViewById(R.id.btn));
        Activity next = next(ReturnNextSendTaskActivity.class);
        // The count of 5 comes from the rejected task, and only the rules box needs ticking before
        // resubmitting.
        assertEquals("5", text(next, R.id.et_count));
        click(next.findViewById(R.id.rb));
        click(next.findViewById(R.id.btn));
        awaitToast("提交成功，请耐心等待审核");
        assertTrue(edit.isFinishing());
        awaitNext(SendTaskListActivity.class);
        TaskDetailData again = task(TaskSteps.<TaskDetailData>field(detail, "mData").getTask_id());
        assertEquals("2", again.getStatus());   // back under review
        assertEquals("下单返现", again.getTitle());
        assertEquals("老用户勿做", again.getTask_require());
        // Re-publishing keeps the same task id and saves the new title and the added step, with
        // the requirement unchanged.
        assertEquals(2, again.getSteps().size());
    }
}
