/*
 * Covers the taker's side (taken tasks, and re-submitting proof after a rejection) and the
 * publisher's side (reviewing applications to task 3001). Server state is built by takeAndSubmit
 * and review, which call ReqUtil as the taker or as publisher 10001 through as(). The tests read
 * the outcome with takersTask, whose status arguments are 2 (submitted), 3 (rejected) and 4
 * (approved). takeAndSubmit and review are package-visible because TaskCentreTest uses them too.
 */
package com.norrenor.cc.module.activity.task;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.norrenor.cc.R;
import com.norrenor.cc.bean.TaskDetail;
import com.norrenor.cc.bean.TaskDetailData;
import com.norrenor.cc.bean.TaskStepData;
import com.norrenor.cc.http.ReqUtil;
import com.zhouyou.recyclerview.XRecyclerView;

import org.junit.Test;

/** Jobs 5 and 7: my taken tasks and re-submitting rejected proof; reviewing the applications to my tasks. */
public class TaskReviewTest extends TaskSteps {

    /** What a taker did: took the task and submitted proof and data. */
    static void takeAndSubmit(String uid, String taskId) {
        // Takes the task, fetches its steps, fills every step's proof and the required data with
        // values that contain the uid, and submits; the reply is returned only because as() needs
        // a Supplier.
        as(uid, () -> {
            call(new Reply<String>() { }, cb -> ReqUtil.api_get_task_this(taskId, uid, cb));
            TaskDetailData d = call(new Reply<TaskDetailData>() { }, cb -> ReqUtil.api_get_task_detail(uid, taskId, cb));
            for (TaskStepData s : d.getSteps()) s.setContent("http://127.0.0.1/proof-" + uid + ".png");
            d.setRequire_data("data-" + uid);
            return call(new Reply<String>() { }, cb -> ReqUtil.api_update_task(d, uid, cb));
        });
    }

    /** What the publisher did: approved (or, with a reason, rejected) the first submission waiting for review. */
    static void review(String reason) {
        as("10001", () -> {
            // Takes the first enrolment with status 2 among publisher 10001's tasks; a null reason
            // approves it, and any other value rejects it with that reason.
            String id = call(new Reply<TaskDetail>() { }, cb -> ReqUtil.api_get_my_task_enroll_list("10001", 2, 1, cb)).getList().get(0).getEnroll_id();
            return reason == null ? call(new Reply<String>() { }, cb -> ReqUtil.api_apply_task("10001", id, cb))
                    : call(new Reply<String>() { }, cb -> ReqUtil.api_refuse_task("10001", id, reason, cb));
        });
    }

    /** The taker's first enrolment with this status, asked as the taker. */
    private static TaskDetailData takersTask(String uid, int status) {
        // The list is requested as the taker, then entry 0 of page 1 is returned.
        return as(uid, () -> call(new Reply<TaskDetail>() { }, cb -> ReqUtil.api_get_user_task_list(uid, status, 1, cb))).getList().get(0);
    }

    @Test
    public void takerResubmitsRejectedProof() throws Exception {
        takeAndSubmit("10002", "3001");
        review("截图不清晰");
        Activity mine = managerEntry(taskManager("13800000002"), 0, GetTaskActivity.class);
        // Tab 2 of the taker's tasks holds the one rejected task.
        Activity taken = openRow(rows(tabList(mine, 2), 1), 0, TaskGetDetailActivity.class);
        await(() -> texts(taken).contains("截图不清晰"));
        assertEquals("重新提交", text(taken, R.id.tv_get));
        // The apply time shows the date as four digits, a dot, two digits, a dot and two digits,
        // then a space and the rest.
        assertTrue(text(taken, R.id.tv_apply_time).matches("\\d{4}\\.\\d\\d\\.\\d\\d .*"));

        click(taken.findViewById(R.id.tv_get));
        Activity again = next(ReturnTaskDetailActivity.class);
        await(() -> ((TextView) again.findViewById(R.id.tv_data)).getHint() != null);
        // The resubmit screen shows the earlier data, data-10002, as the field's hint, so the
        // field itself is empty.
        assertEquals("data-10002", ((TextView) again.findViewById(R.id.tv_data)).getHint().toString());
        // The proof already held for step 1, kept to check that the gallery pick replaces it.
        String before = proof(again, 1);
        click(row(list(again), 1).findViewById(R.id.iv_proof));
        pickFromGallery(again);
        await(() -> !proof(again, 1).equals(before));
        click(again.findViewById(R.id.tv_get));
        // The field holds only its hint, so submitting is refused until data is typed.
        awaitToast("请输入提交数据");
        type(again, R.id.tv_data, "13900003333");
        click(again.findViewById(R.id.tv_get));
        awaitNext(GetTaskActivity.class);
        TaskDetailData resubmitted = takersTask("10002", 2);
        assertEquals("13900003333", resubmitted.getEnroll_info().getRequire_data());
        // The new proof is an uploaded file path, not the earlier fixed URL.
        assertTrue(resubmitted.getSteps().get(1).getContent().contains("/upload/"));   // the new photo
    }

    @Test
    public void publisherRejectsOneApplicationWithAReasonAndApprovesAnother() {
        takeAndSubmit("10002", "3001");
        // User 10003 submits second, yet row 0 shows its data: the waiting list puts the newest
        // first.
        takeAndSubmit("10003", "3001");
        Activity applies = managerEntry(taskManager("13800000001"), 2, TaskApplyActivity.class);
        Fragment waiting = tab(applies, 2);
        // The waiting tab shows its deadline notice.
        assertEquals(View.VISIBLE, waiting.getView().findViewById(R.id.tv_warn).getVisibility());   // 待审核 shows the review deadline
        Activity first = openRow(rows(waiting.getView().findViewById(R.id.rv), 2), 0, TaskApplyDetailActivity.class);
        await(() -> texts(first).contains("data-10003"));
        click(first.findViewById(R.id.tv_reject));
        ((TextView) dialog().findViewById(R.id.et_name)).setText("截图不清晰");
        clickInDialog(R.id.btn_sure);
        awaitToast("任务已驳回");
        Activity rejected = awaitNext(TaskApplyActivity.class);
        // After the rejection, tab 4 holds the rejected application.
        rows(tabList(rejected, 4), 1);
        assertEquals("截图不清晰", takersTask("10003", 3).getEnroll_info().getRefuse_reason());

        Activity second = openRow(rows(tabList(rejected, 2), 1), 0, TaskApplyDetailActivity.class);
        await(() -> texts(second).contains("data-10002"));
        click(second.findViewById(R.id.tv_adopt));
        awaitToast("支付成功");
        // After approval, tab 3 holds the approved application, and the taker's enrolment reaches
        // status 4.
        rows(tabList(awaitNext(TaskApplyActivity.class), 3), 1);
        assertEquals("3001", takersTask("10002", 4).getTask_id());
    }

    @Test
    public void applicationsTabShownAgainAfterLoadingMoreStartsAtItsFirstPage() {
        takeAndSubmit("10002", "3001");
        Activity applies = managerEntry(taskManager("13800000001"), 2, TaskApplyActivity.class);
        // With one submission, the first tab has a single row, so loadMore brings nothing new.
        XRecyclerView all = rows(tabList(applies, 0), 1);
        loadMore(all);
        await(() -> !all.isLoadingMore());
        tab(applies, 1);
        tab(applies, 2);   // the first tab's view is let go
        // The rebuilt first tab again shows exactly one row.
        rows(tabList(applies, 0), 1);
    }
}
