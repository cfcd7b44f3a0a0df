package com.norrenor.cc.module.activity.task;

import static com.norrenor.cc.module.activity.task.TaskSteps.as;
import static com.norrenor.cc.module.activity.task.TaskSteps.awaitNext;
import static com.norrenor.cc.module.activity.task.TaskSteps.awaitToast;
import static com.norrenor.cc.module.activity.task.TaskSteps.call;
import static com.norrenor.cc.module.activity.task.TaskSteps.cancel;
import static com.norrenor.cc.module.activity.task.TaskSteps.image;
import static com.norrenor.cc.module.activity.task.TaskSteps.list;
import static com.norrenor.cc.module.activity.task.TaskSteps.loadMore;
import static com.norrenor.cc.module.activity.task.TaskSteps.pickFromGallery;
import static com.norrenor.cc.module.activity.task.TaskSteps.row;
import static com.norrenor.cc.module.activity.task.TaskSteps.rows;
import static com.norrenor.cc.module.activity.task.TaskSteps.tab;
import static com.norrenor.cc.module.activity.task.TaskSteps.texts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.GridView;

import com.norrenor.cc.AppTest;
import com.norrenor.cc.R;
import com.norrenor.cc.bean.TaskDetailData;
import com.norrenor.cc.http.ReqUtil;
import com.norrenor.cc.utils.PreferencesHelper;
import com.zhouyou.recyclerview.XRecyclerView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.util.ReflectionHelpers;

import java.util.List;

import backend.BackendServer;

/** Job 2: share tasks (reward in tuandou): detail, screenshots, submitted / rejected / completed, my lists, download tasks. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h780dp")
public class ShareTaskTest {
    private BackendServer backend;

    @Before
    public void setUp() {
        backend = AppTest.startBackend();
    }

    @After
    public void tearDown() {
        backend.stop();
    }

    /** The platform reviews a submitted share task after review_seconds (5 s, seed settings). */
    private static void awaitReview() throws InterruptedException {
        Thread.sleep(5500);
    }

    /** From the home page's "我的趣任务" banner (jump type 4) to MoreTaskActivity, on tab i. */
    private static XRecyclerView myTasks(Activity main, int tab) {
        List<View> banners = ReflectionHelpers.getField(main.findViewById(R.id.vp_advert), "mViews");
        AppTest.click(banners.get(1));
        Activity more = AppTest.next();
        assertEquals(MoreTaskActivity.class, more.getClass());
        return list(tab(more, tab).getView());
    }

    /** The upload grid's add tile opens the photo sheet. */
    private static void addTile(Activity a) {
        GridView grid = a.findViewById(R.id.gv_upload);
        assertEquals("new", grid.getAdapter().getItem(0));
        AppTest.click(grid.getAdapter().getView(0, null, grid).findViewById(R.id.add_img));
    }

    private static void submit(String uid, String issue, String shot) {
        as(uid, () -> call(new TaskSteps.Reply<String>() { }, cb -> ReqUtil.api_upload_task(uid, issue, "", new String[]{shot}, cb)));
    }

    @Test
    public void shareTaskIsSubmittedWithAScreenshotThenCompleted() throws Exception {
        Activity main = TaskSteps.homeTasks("13800000002");
        XRecyclerView rv = rows(list(TaskSteps.homePage(main)), BackendServer.PAGE_SIZE);
        AppTest.click(row(rv, 0).findViewById(R.id.ll_day_task_item));
        Activity detail = AppTest.next();
        assertEquals(TaskdetailActivity.class, detail.getClass());
        AppTest.await(() -> texts(detail).contains("上传关注成功截图1张"));
        AppTest.click(detail.findViewById(R.id.btn_upload));

        Activity upload = AppTest.next();
        assertEquals(TaskdetailUploadActivity.class, upload.getClass());
        addTile(upload);
        pickFromGallery(upload, image());
        assertEquals(2, ((GridView) upload.findViewById(R.id.gv_upload)).getAdapter().getCount());
        AppTest.click(upload.findViewById(R.id.btn_upload));
        Activity done = awaitNext();
        assertEquals(AlreadyTaskdetailActivity.class, done.getClass());
        AppTest.await(() -> ((GridView) done.findViewById(R.id.gv_task_picture)).getAdapter() != null);
        assertTrue(texts(done).contains("已提交"));

        rows(myTasks(main, 0), BackendServer.PAGE_SIZE);
        AppTest.click(row(rows(myTasks(main, 1), 1), 0));
        assertEquals(AlreadyTaskdetailActivity.class, AppTest.next().getClass());
        awaitReview();
        AppTest.click(row(rows(myTasks(main, 3), 1), 0));
        Activity complete = AppTest.next();
        assertEquals(CompleteTaskdetailActivity.class, complete.getClass());
        AppTest.await(() -> texts(complete).contains("关注官方公众号"));
    }

    @Test
    public void rejectedShareTaskIsUploadedAgain() throws Exception {
        submit("10003", "4001", "http://127.0.0.1/shot.png");
        submit("10002", "4001", "http://127.0.0.1/shot.png");   // the same screenshot as another user's: rejected
        awaitReview();
        Activity main = TaskSteps.homeTasks("13800000002");
        XRecyclerView rejected = rows(myTasks(main, 2), 1);
        AppTest.click(row(rejected, 0));
        Activity bohui = AppTest.next();
        assertEquals(BohuiTaskdetailActivity.class, bohui.getClass());
        AppTest.await(() -> texts(bohui).contains("截图与他人提交的重复"));
        addTile(bohui);
        pickFromGallery(bohui, image());
        AppTest.click(bohui.findViewById(R.id.btn_upload));
        rows(rejected, 0);
        List<TaskDetailData> submitted = call(new TaskSteps.Reply<List<TaskDetailData>>() { }, cb -> ReqUtil.api_get_task_complete("10002", 1, "1", cb));
        assertEquals("4001", submitted.get(0).getIssue_id());
    }

    @Test
    public void completedListAppendsTheNextPage() throws Exception {
        for (int i = 4001; i <= 4012; i++) if (i != 4004) submit("10002", "" + i, "http://127.0.0.1/s" + i + ".png");   // 4004 asks for 2
        awaitReview();
        XRecyclerView done = rows(myTasks(TaskSteps.homeTasks("13800000002"), 3), BackendServer.PAGE_SIZE);
        loadMore(done);
        rows(done, 11);
    }

    private static Activity open(Class<? extends Activity> screen, String issue) {
        PreferencesHelper.save("key_userid", "10002");
        TaskDetailData data = new TaskDetailData();
        data.setIssue_id(issue);
        data.setStatus("0");
        return AppTest.open(new Intent(RuntimeEnvironment.getApplication(), screen).putExtra("data", data));
    }

    @Test
    public void cancelledPickerOrCameraLeavesTheUploadGridAsItWas() {
        Activity upload = open(TaskdetailUploadActivity.class, "4001");
        GridView grid = upload.findViewById(R.id.gv_upload);
        addTile(upload);
        cancel(upload, R.id.iv_photo);
        assertEquals(1, grid.getAdapter().getCount());
        assertEquals("new", grid.getAdapter().getItem(0));
        addTile(upload);
        cancel(upload, R.id.iv_takePhoto);
        assertEquals(1, grid.getAdapter().getCount());
        AppTest.click(upload.findViewById(R.id.btn_upload));
        awaitToast("请至少上传一张照片");
    }

    /** Nothing in the app tells a download task apart or starts its screen: it is opened as its siblings are. */
    @Test
    public void downloadTaskTakesAScreenshot() {
        Activity download = open(DownloadTaskActivity.class, "4006");
        AppTest.await(() -> texts(download).contains("打开活动页面并浏览30秒"));
        addTile(download);
        pickFromGallery(download, image());
        AppTest.click(download.findViewById(R.id.btn_upload));
        awaitToast("成功");
        List<TaskDetailData> submitted = call(new TaskSteps.Reply<List<TaskDetailData>>() { }, cb -> ReqUtil.api_get_task_complete("10002", 1, "1", cb));
        assertEquals("4006", submitted.get(0).getIssue_id());
    }
}
