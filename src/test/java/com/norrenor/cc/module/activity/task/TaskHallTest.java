/*
 * Tests the task hall's orderings and category filter, taking a hall task and proving each step by
 * camera or gallery, giving a task up, and the full-places case. It also covers paging when a
 * request fails or a tab view is rebuilt, and a reply that arrives after the hall is gone. Server
 * state is prepared with take, which calls api_get_task_this as another user, and checked with
 * takersTasks, user 10002's enrolments of one status. A screen's hidden state (filePhoto, mData,
 * pages, mList) is read through TaskSteps.field and proof.
 */
package com.norrenor.cc.module.activity.task;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.provider.MediaStore;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.norrenor.cc.AppTest;
import com.norrenor.cc.R;
import com.norrenor.cc.bean.TaskDetail;
import com.norrenor.cc.bean.TaskDetailData;
import com.norrenor.cc.http.ReqUtil;
import com.zhouyou.recyclerview.XRecyclerView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;

/** Job 4: the task hall (orderings, category filter) and a hall task: take it, prove each step, submit; give it up. */
public class TaskHallTest extends TaskSteps {

    /** Opens the hall task at row i of the first tab. */
    private static Activity hallTask(String phone, int i) {
        // Waits for five rows on the first tab, then opens row i's TaskHallDetailActivity.
        return openRow(rows(tabList(taskHall(phone), 0), 5), i, TaskHallDetailActivity.class);
    }

    private static TaskDetail takersTasks(int status) {
        // Page 1 of user 10002's enrolments with this status; the tests read status 2 after a
        // submit and status 5 after giving a task up.
        return call(new Reply<TaskDetail>() { }, cb -> ReqUtil.api_get_user_task_list("10002", status, 1, cb));
    }

    private static void take(String uid, String taskId) {
        as(uid, () -> call(new Reply<String>() { }, cb -> ReqUtil.api_get_task_this(taskId, uid, cb)));
    }

    @Test
    public void hallOrdersTasksAndFiltersThemByCategory() {
        Activity hall = taskHall("13800000002");
        assertTrue(texts(row(rows(tabList(hall, 0), 5), 0)).contains("下载APP并注册账号"));
        // Tab 0 and tab 3 put a different task first, so the two tabs use different orderings.
        assertTrue(texts(row(rows(tabList(hall, 3), 5), 0)).contains("填写大学生消费问卷"));   // 佣金: highest price first
        XRecyclerView all = tabList(hall, 0);
        // Loads a second page before filtering, so the filtered result must replace the loaded
        // rows instead of adding to them.
        loadMore(all);
        click(hall.findViewById(R.id.tv_all));
        // Picks category row 2 in the filter dialog and confirms it; the filter label and the list
        // then show only that category.
        click(row(dialog().findViewById(R.id.rv), 2).findViewById(R.id.tvHeader));
        clickInDialog(R.id.tv_sure);
        assertEquals("问卷调查", text(hall, R.id.tv_all));
        assertTrue(texts(row(rows(all, 1), 0)).contains("填写大学生消费问卷"));
    }

    @Test
    public void hallTaskIsTakenProvedAndSubmitted() throws Exception {
        Activity detail = hallTask("13800000002", 0);
        // The detail shows 50 places left before the task is taken.
        await(() -> "50".equals(text(detail, R.id.tv_advance)));   // places left
        assertEquals("领取任务", text(detail, R.id.tv_get));
        click(detail.findViewById(R.id.tv_get));
        await(() -> texts(dialog()).contains("领取成功"));
        // The right button of the success dialog opens the taken-task screen.
        clickInDialog(R.id.btn_right);
        Activity taken = next(TaskGetDetailActivity.class);
        await(() -> "提交任务".equals(text(taken, R.id.tv_get)));

        click(taken.findViewById(R.id.tv_get));
        awaitToast("请上传凭证图片");   // the proof step is still empty
        // Grants both permissions before the camera entry, so the screen starts the capture intent
        // instead of asking.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        click(row(list(taken), 1).findViewById(R.id.iv_proof));
        clickInDialog(R.id.iv_takePhoto);
        Intent camera = nextIntent();
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.getAction());
        assertTrue(camera.hasExtra(MediaStore.EXTRA_OUTPUT));
        // No camera runs, so the test writes bytes into the file the screen passed as
        // EXTRA_OUTPUT, which it holds in filePhoto.
        Files.write(TaskSteps.<File>field(taken, "filePhoto").toPath(), new byte[]{1, 2, 3});   // the camera saves the photo
        // The result carries no data; the screen finds the photo through filePhoto and fills step
        // 1's proof.
        shadowOf(taken).receiveResult(camera, Activity.RESULT_OK, null);
        await(() -> !proof(taken, 1).isEmpty());
        click(taken.findViewById(R.id.tv_get));
        awaitToast("请输入提交数据");   // the data field holds only its hint
        type(taken, R.id.tv_data, "13900001111");
        click(taken.findViewById(R.id.tv_get));
        awaitNext(GetTaskActivity.class);
        // The submitted data appears in the status-2 enrolment.
        assertEquals("13900001111", takersTasks(2).getList().get(0).getEnroll_info().getRequire_data());
    }

    @Test
    public void takenHallTaskIsProvedFromTheGalleryOrGivenUp() throws Exception {
        // Task 3002 is taken beforehand, so row 1 opens with the give-up button showing.
        take("10002", "3002");
        Activity detail = hallTask("13800000002", 1);
        await(() -> "放弃任务".equals(text(detail, R.id.tv1)));
        assertEquals("请填写微信昵称", ((TextView) detail.findViewById(R.id.tv_data)).getHint().toString());
        XRecyclerView steps = list(detail);
        click(row(steps, 1).findViewById(R.id.iv_img));   // step 2's picture, alone in the preview
        Intent preview = nextIntent();
        assertEquals(1, preview.getStringArrayListExtra("imgUrls").size());
        // The preview gets only this step's picture, starting at position 0.
        assertEquals(0, preview.getIntExtra("position", -1));
        click(row(steps, 1).findViewById(R.id.iv_proof));
        pickFromGallery(detail);
        await(() -> !proof(detail, 1).isEmpty());
        click(detail.findViewById(R.id.tv1));
        // The left button confirms giving up; the screen closes, and task 3002 appears in the
        // status-5 list.
        clickInDialog(R.id.btn_left);
        awaitToast("操作成功");
        assertTrue(detail.isFinishing());
        assertEquals("3002", takersTasks(5).getList().get(0).getTask_id());
    }

    @Test
    public void untakenTaskIsClaimedFromTheTakenTaskScreen() {
        AppTest.startLoggedIn("13800000002", "123456");
        // The detail is fetched before the task is taken, so the screen opens with no enrolment.
        TaskDetailData task = call(new Reply<TaskDetailData>() { }, cb -> ReqUtil.api_get_task_detail("10002", "3001", cb));
        Activity taken = open(TaskGetDetailActivity.class, new Intent().putExtra("data", task));
        rows(list(taken), 2);
        click(taken.findViewById(R.id.tv_get));
        // Taking the task reloads mData, and the enrolment then appears.
        await(() -> TaskSteps.<TaskDetailData>field(taken, "mData").getEnroll_info() != null);   // taken, and reloaded
        // After the reload, the step list still has its two rows and not four.
        assertEquals(2, rows(list(taken)));   // the reloaded steps, once each
    }

    @Test
    public void taskWithNoPlacesLeftIsNotTaken() {
        // User 10003 takes the only place, so user 10002 finds the task full.
        take("10003", "3005");   // its only place
        Activity detail = hallTask("13800000002", 4);
        await(() -> "报名数已满".equals(text(detail, R.id.tv_get)));
        click(detail.findViewById(R.id.tv_get));
        awaitToast("报名数已满");
        // The click shows only the toast and starts no screen.
        assertNull(nextIntent());
    }

    @Test
    public void failedPageStopsTheLoadingRowAndIsAskedForAgain() {
        Fragment all = tab(taskHall("13800000002"), 0);
        XRecyclerView rv = rows(all.getView().findViewById(R.id.rv), 5);
        // The next page is requested while offline, so it fails: the toast shows and the loading
        // row stops.
        AppTest.offline(() -> {
            loadMore(rv);
            assertTrue(rv.isLoadingMore());
            awaitToast("失败");
        });
        assertFalse(rv.isLoadingMore());
        // The fragment's page counter stays at 1, so the failed page is asked for again on the
        // next loadMore.
        assertEquals(1, (int) TaskSteps.<Integer>field(all, "pages"));
    }

    @Test
    public void tabShownAgainAfterLoadingMoreStartsAtItsFirstPage() {
        Activity hall = taskHall("13800000002");
        XRecyclerView all = rows(tabList(hall, 0), 5);
        loadMore(all);
        await(() -> !all.isLoadingMore());
        tab(hall, 1);
        tab(hall, 2);   // the first tab's view is let go
        rows(tabList(hall, 0), 5);
    }

    @Test
    public void replyAfterLeavingTheHallIsDropped() {
        click(taskCentre("13800000002").findViewById(R.id.tv_more_task));
        // The controller is built here so the hall can be paused, stopped and destroyed while a
        // refresh is still pending.
        ActivityController<TaskHallActivity> hall = Robolectric.buildActivity(TaskHallActivity.class, nextIntent()).setup();
        rows(tabList(hall.get(), 0), 5).refresh();
        hall.get().onBackPressed();   // left before the reply came
        hall.pause().stop().destroy();
        // A later request with the same call completes; the latest toast must not be the failure
        // text, so the hall's own reply was dropped.
        call(new Reply<TaskDetail>() { }, cb -> ReqUtil.api_get_selected(1, 0, 0, cb));   // a later request answered
        assertNotEquals("失败", ShadowToast.getTextOfLatestToast());
    }
}
