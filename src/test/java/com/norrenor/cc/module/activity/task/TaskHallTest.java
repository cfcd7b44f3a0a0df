package com.norrenor.cc.module.activity.task;

import static com.norrenor.cc.module.activity.task.TaskSteps.as;
import static com.norrenor.cc.module.activity.task.TaskSteps.awaitNext;
import static com.norrenor.cc.module.activity.task.TaskSteps.awaitToast;
import static com.norrenor.cc.module.activity.task.TaskSteps.call;
import static com.norrenor.cc.module.activity.task.TaskSteps.clickInDialog;
import static com.norrenor.cc.module.activity.task.TaskSteps.dialog;
import static com.norrenor.cc.module.activity.task.TaskSteps.image;
import static com.norrenor.cc.module.activity.task.TaskSteps.list;
import static com.norrenor.cc.module.activity.task.TaskSteps.loadMore;
import static com.norrenor.cc.module.activity.task.TaskSteps.openRow;
import static com.norrenor.cc.module.activity.task.TaskSteps.pickFromGallery;
import static com.norrenor.cc.module.activity.task.TaskSteps.row;
import static com.norrenor.cc.module.activity.task.TaskSteps.rows;
import static com.norrenor.cc.module.activity.task.TaskSteps.tab;
import static com.norrenor.cc.module.activity.task.TaskSteps.texts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.provider.MediaStore;
import android.widget.TextView;

import com.norrenor.cc.AppTest;
import com.norrenor.cc.R;
import com.norrenor.cc.bean.TaskDetail;
import com.norrenor.cc.http.ReqUtil;
import com.zhouyou.recyclerview.XRecyclerView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.util.ReflectionHelpers;

import backend.BackendServer;

/** Job 4: the task hall (orderings, category filter) and a hall task: take it, prove each step, submit; give it up. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h780dp")
public class TaskHallTest {
    private BackendServer backend;

    @Before
    public void setUp() {
        backend = AppTest.startBackend();
    }

    @After
    public void tearDown() {
        backend.stop();
    }

    private static XRecyclerView hallTab(Activity hall, int i) {
        return list(tab(hall, i).getView());
    }

    /** Opens the hall task at row i of the first tab. */
    private static Activity hallTask(String phone, int i) {
        Activity detail = openRow(rows(hallTab(TaskSteps.taskHall(phone), 0), 5), i);
        assertEquals(TaskHallDetailActivity.class, detail.getClass());
        return detail;
    }

    private static TextView view(Activity a, int id) {
        return a.findViewById(id);
    }

    @Test
    public void hallOrdersTasksAndFiltersThemByCategory() {
        Activity hall = TaskSteps.taskHall("13800000002");
        XRecyclerView all = rows(hallTab(hall, 0), 5);
        assertTrue(texts(row(all, 0)).contains("下载APP并注册账号"));
        assertTrue(texts(row(rows(hallTab(hall, 3), 5), 0)).contains("填写大学生消费问卷"));   // 佣金: highest price first
        all = hallTab(hall, 0);
        loadMore(all);
        AppTest.click(hall.findViewById(R.id.tv_all));
        AppTest.click(row(dialog().findViewById(R.id.rv), 2).findViewById(R.id.tvHeader));
        clickInDialog(R.id.tv_sure);
        assertEquals("问卷调查", view(hall, R.id.tv_all).getText().toString());
        rows(all, 1);
        assertTrue(texts(row(all, 0)).contains("填写大学生消费问卷"));
    }

    @Test
    public void hallTaskIsTakenProvedAndSubmitted() throws Exception {
        Activity detail = hallTask("13800000002", 0);
        AppTest.await(() -> "50".contentEquals(view(detail, R.id.tv_advance).getText()));   // places left
        assertEquals("领取任务", view(detail, R.id.tv_get).getText().toString());
        AppTest.click(detail.findViewById(R.id.tv_get));
        AppTest.await(() -> texts(dialog().getWindow().getDecorView()).contains("领取成功"));
        clickInDialog(R.id.btn_right);
        Activity taken = AppTest.next();
        assertEquals(TaskGetDetailActivity.class, taken.getClass());
        AppTest.await(() -> "提交任务".contentEquals(view(taken, R.id.tv_get).getText()));

        AppTest.click(taken.findViewById(R.id.tv_get));
        awaitToast("请上传凭证图片");   // the proof step is still empty
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        XRecyclerView steps = list(taken.getWindow().getDecorView());
        AppTest.click(row(steps, 1).findViewById(R.id.iv_proof));
        clickInDialog(R.id.iv_takePhoto);
        Intent camera = AppTest.nextIntent();
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.getAction());
        assertTrue(camera.hasExtra(MediaStore.EXTRA_OUTPUT));
        java.nio.file.Files.write(ReflectionHelpers.<java.io.File>getField(taken, "filePhoto").toPath(), new byte[]{1, 2, 3});   // the camera saves the photo
        shadowOf(taken).receiveResult(camera, Activity.RESULT_OK, null);
        AppTest.await(() -> !TaskSteps.proof(taken, 1).isEmpty());
        AppTest.click(taken.findViewById(R.id.tv_get));
        awaitToast("请输入提交数据");   // the data field holds only its hint
        view(taken, R.id.tv_data).setText("13900001111");
        AppTest.click(taken.findViewById(R.id.tv_get));
        Activity mine = awaitNext();
        assertEquals(GetTaskActivity.class, mine.getClass());
        TaskDetail review = call(new TaskSteps.Reply<TaskDetail>() { }, cb -> ReqUtil.api_get_user_task_list("10002", 2, 1, cb));
        assertEquals("13900001111", review.getList().get(0).getEnroll_info().getRequire_data());
    }

    @Test
    public void takenHallTaskIsProvedFromTheGalleryOrGivenUp() {
        as("10002", () -> call(new TaskSteps.Reply<String>() { }, cb -> ReqUtil.api_get_task_this("3002", "10002", cb)));
        Activity detail = hallTask("13800000002", 1);
        AppTest.await(() -> "放弃任务".contentEquals(view(detail, R.id.tv1).getText()));
        assertEquals("请填写微信昵称", view(detail, R.id.tv_data).getHint().toString());
        XRecyclerView steps = list(detail.getWindow().getDecorView());
        AppTest.click(row(steps, 1).findViewById(R.id.iv_img));   // step 2's picture, alone in the preview
        Intent preview = AppTest.nextIntent();
        assertEquals(1, preview.getStringArrayListExtra("imgUrls").size());
        assertEquals(0, preview.getIntExtra("position", -1));
        AppTest.click(row(steps, 1).findViewById(R.id.iv_proof));
        pickFromGallery(detail, image());
        AppTest.await(() -> !TaskSteps.proof(detail, 1).isEmpty());
        AppTest.click(detail.findViewById(R.id.tv1));
        clickInDialog(R.id.btn_left);
        awaitToast("操作成功");
        assertTrue(detail.isFinishing());
        TaskDetail failed = call(new TaskSteps.Reply<TaskDetail>() { }, cb -> ReqUtil.api_get_user_task_list("10002", 5, 1, cb));
        assertEquals("3002", failed.getList().get(0).getTask_id());
    }

    @Test
    public void taskWithNoPlacesLeftIsNotTaken() {
        as("10003", () -> call(new TaskSteps.Reply<String>() { }, cb -> ReqUtil.api_get_task_this("3005", "10003", cb)));
        Activity detail = hallTask("13800000002", 4);
        AppTest.await(() -> "报名数已满".contentEquals(view(detail, R.id.tv_get).getText()));
        AppTest.click(detail.findViewById(R.id.tv_get));
        awaitToast("报名数已满");
        assertNull(AppTest.nextIntent());
    }
}
