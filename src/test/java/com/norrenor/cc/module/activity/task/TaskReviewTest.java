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
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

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

/** Jobs 5 and 7: my taken tasks and re-submitting rejected proof; reviewing the applications to my tasks. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h780dp")
public class TaskReviewTest {
    private BackendServer backend;

    @Before
    public void setUp() {
        backend = AppTest.startBackend();
    }

    @After
    public void tearDown() {
        backend.stop();
    }

    /** What a taker did: took the task and submitted proof and data. */
    private static void takeAndSubmit(String uid, String taskId) {
        as(uid, () -> {
            call(new TaskSteps.Reply<String>() { }, cb -> ReqUtil.api_get_task_this(taskId, uid, cb));
            TaskDetailData d = call(new TaskSteps.Reply<TaskDetailData>() { }, cb -> ReqUtil.api_get_task_detail(uid, taskId, cb));
            for (TaskStepData s : d.getSteps()) s.setContent("http://127.0.0.1/proof-" + uid + ".png");
            d.setRequire_data("data-" + uid);
            call(new TaskSteps.Reply<String>() { }, cb -> ReqUtil.api_update_task(d, uid, cb));
        });
    }

    /** The taker's enrolments with this status, asked as the taker. */
    private static TaskDetail takersTasks(String uid, int status) {
        TaskDetail[] got = new TaskDetail[1];
        as(uid, () -> got[0] = call(new TaskSteps.Reply<TaskDetail>() { }, cb -> ReqUtil.api_get_user_task_list(uid, status, 1, cb)));
        return got[0];
    }

    @Test
    public void takerResubmitsRejectedProof() {
        takeAndSubmit("10002", "3001");
        as("10001", () -> {
            TaskDetail review = call(new TaskSteps.Reply<TaskDetail>() { }, cb -> ReqUtil.api_get_my_task_enroll_list("10001", 2, 1, cb));
            call(new TaskSteps.Reply<String>() { }, cb -> ReqUtil.api_refuse_task("10001", review.getList().get(0).getEnroll_id(), "截图不清晰", cb));
        });
        Activity mine = managerEntry(TaskSteps.taskManager("13800000002"), 0);
        assertEquals(GetTaskActivity.class, mine.getClass());
        Activity taken = openRow(rows(list(tab(mine, 2).getView()), 1), 0);
        assertEquals(TaskGetDetailActivity.class, taken.getClass());
        AppTest.await(() -> texts(taken).contains("截图不清晰"));
        assertEquals("重新提交", ((TextView) taken.findViewById(R.id.tv_get)).getText().toString());
        assertTrue(((TextView) taken.findViewById(R.id.tv_apply_time)).getText().toString().matches("\\d{4}\\.\\d\\d\\.\\d\\d .*"));

        AppTest.click(taken.findViewById(R.id.tv_get));
        Activity again = AppTest.next();
        assertEquals(ReturnTaskDetailActivity.class, again.getClass());
        AppTest.await(() -> ((TextView) again.findViewById(R.id.tv_data)).getHint() != null);
        assertEquals("data-10002", ((TextView) again.findViewById(R.id.tv_data)).getHint().toString());
        AppTest.click(row(list(again.getWindow().getDecorView()), 1).findViewById(R.id.iv_proof));
        String before = TaskSteps.proof(again, 1);
        pickFromGallery(again, image());
        AppTest.await(() -> !TaskSteps.proof(again, 1).equals(before));
        AppTest.click(again.findViewById(R.id.tv_get));
        awaitToast("请输入提交数据");
        ((TextView) again.findViewById(R.id.tv_data)).setText("13900003333");
        AppTest.click(again.findViewById(R.id.tv_get));
        assertEquals(GetTaskActivity.class, awaitNext().getClass());
        TaskDetailData resubmitted = takersTasks("10002", 2).getList().get(0);
        assertEquals("13900003333", resubmitted.getEnroll_info().getRequire_data());
        assertTrue(resubmitted.getSteps().get(1).getContent().contains("/upload/"));   // the new photo
    }

    @Test
    public void publisherRejectsOneApplicationWithAReasonAndApprovesAnother() {
        takeAndSubmit("10002", "3001");
        takeAndSubmit("10003", "3001");
        Activity manager = TaskSteps.taskManager("13800000001");
        Activity applies = managerEntry(manager, 2);
        assertEquals(TaskApplyActivity.class, applies.getClass());
        Fragment waiting = tab(applies, 2);
        assertEquals(View.VISIBLE, waiting.getView().findViewById(R.id.tv_warn).getVisibility());   // 待审核 shows the review deadline
        Activity first = openRow(rows(list(waiting.getView()), 2), 0);
        assertEquals(TaskApplyDetailActivity.class, first.getClass());
        AppTest.await(() -> texts(first).contains("data-10003"));
        AppTest.click(first.findViewById(R.id.tv_reject));
        ((EditText) dialog().findViewById(R.id.et_name)).setText("截图不清晰");
        clickInDialog(R.id.btn_sure);
        awaitToast("任务已驳回");
        Activity rejected = awaitNext();
        rows(list(tab(rejected, 4).getView()), 1);
        assertEquals("截图不清晰", takersTasks("10003", 3).getList().get(0).getEnroll_info().getRefuse_reason());

        Activity second = openRow(rows(list(tab(rejected, 2).getView()), 1), 0);
        AppTest.await(() -> texts(second).contains("data-10002"));
        AppTest.click(second.findViewById(R.id.tv_adopt));
        awaitToast("支付成功");
        Activity passed = awaitNext();
        rows(list(tab(passed, 3).getView()), 1);
        assertEquals("3001", takersTasks("10002", 4).getList().get(0).getTask_id());
    }
}
