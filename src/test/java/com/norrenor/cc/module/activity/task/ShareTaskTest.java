/*
 * Drives the share tasks through the app's own screens under Robolectric, using the navigation,
 * waiting and request helpers inherited from TaskSteps. A test reaches a screen in one of two
 * ways: through the home pager (homeTasks, then the banner into MoreTaskActivity through myTasks)
 * or directly through shareTask, which opens a screen with a TaskDetailData extra. Server state is
 * prepared by submit, which uploads as another user through as(), and it is read back through
 * lastSubmitted. Tests that need a review sleep in real time through awaitReview before they read
 * the lists.
 */
package com.norrenor.cc.module.activity.task;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.GridView;

import com.norrenor.cc.R;
import com.norrenor.cc.bean.TaskDetailData;
import com.norrenor.cc.http.ReqUtil;
import com.norrenor.cc.module.JobScreens;
import com.norrenor.cc.utils.PreferencesHelper;
import com.zhouyou.recyclerview.XRecyclerView;

import org.junit.Test;

import java.util.List;

/** Job 2: share tasks (reward in tuandou): detail, screenshots, submitted / rejected / completed, my lists, download tasks. */
public class ShareTaskTest extends TaskSteps {

    /** The platform reviews a submitted share task after review_seconds (5 s, seed settings); the stand-in has no clock to move. */
    private static void awaitReview() throws InterruptedException {
        // Sleeps on the wall clock, not on the main looper, because the review runs in the backend
        // after 5 s; 5500 ms adds half a second of margin, and anything under the delay leaves the
        // task still in the submitted list.
        Thread.sleep(5500);
    }

    /** From the home page's banner of jump type 4 to MoreTaskActivity, on tab i. */
    private static XRecyclerView myTasks(Activity main, int tab) {
        // The banner views come from the pager's private mViews field. Index 1 is the banner that
        // leads to MoreTaskActivity, so a reordered banner list sends this click to another
        // screen.
        List<View> banners = field(main.findViewById(R.id.vp_advert), "mViews");
        click(banners.get(1));
        // Each call clicks the banner again and opens a new MoreTaskActivity, so the tab list it
        // returns belongs to that newest screen.
        return tabList(next(MoreTaskActivity.class), tab);
    }

    /** The upload grid's add tile opens the photo sheet. */
    private static GridView addTile(Activity a) {
        GridView grid = a.findViewById(R.id.gv_upload);
        // Before any picture is added, the adapter's only item is the "new" add tile; the
        // following click opens the photo sheet dialog that pickFromGallery and cancel then act
        // on.
        assertEquals("new", grid.getAdapter().getItem(0));
        // Asks the adapter for tile 0 directly instead of a laid-out child of the grid, then
        // clicks that view's add_img.
        click(grid.getAdapter().getView(0, null, grid).findViewById(R.id.add_img));
        return grid;
    }

    private static void submit(String uid, String issue, String shot) {
        // The empty braces make an anonymous subclass, so Reply's type argument (String) stays
        // readable by HttpCallBack; a failed upload throws an AssertionError from Reply.failure.
        as(uid, () -> call(new Reply<String>() { }, cb -> ReqUtil.api_upload_task(uid, issue, "", new String[]{shot}, cb)));
    }

    private static String lastSubmitted() {
        // Takes entry 0 of page 1 for user 10002; the callers compare it with the issue they just
        // uploaded, so the list has to put the newest submission first.
        return call(new Reply<List<TaskDetailData>>() { }, cb -> ReqUtil.api_get_task_complete("10002", 1, "1", cb)).get(0).getIssue_id();
    }

    @Test
    public void shareTaskIsSubmittedWithAScreenshotThenCompleted() throws Exception {
        Activity main = homeTasks("13800000002");
        // Waits for a full page of PAGE rows on the home task page before clicking the first row's
        // item layout.
        click(row(rows(homePage(main).findViewById(R.id.rv), PAGE), 0).findViewById(R.id.ll_day_task_item));
        Activity detail = next(TaskdetailActivity.class);
        // The upload button is used only after the detail has loaded its requirement text.
        await(() -> texts(detail).contains("上传关注成功截图1张"));
        click(detail.findViewById(R.id.btn_upload));

        Activity upload = next(TaskdetailUploadActivity.class);
        GridView grid = addTile(upload);
        pickFromGallery(upload);
        // A count of 2 is the picked picture plus the add tile, so exactly one picture was added.
        assertEquals(2, grid.getAdapter().getCount());
        click(upload.findViewById(R.id.btn_upload));
        // awaitNext, not next, because the screen is started only when the upload reply arrives.
        Activity done = awaitNext(AlreadyTaskdetailActivity.class);
        // The picture grid gets its adapter once the submitted task has loaded, so the status text
        // is checked after that.
        await(() -> ((GridView) done.findViewById(R.id.gv_task_picture)).getAdapter() != null);
        assertTrue(texts(done).contains("已提交"));

        click(row(rows(myTasks(main, 1), 1), 0));   // 已提交, until the review after 5 s
        next(AlreadyTaskdetailActivity.class);
        // Opens tab 0 and waits for a full first page before the review wait begins.
        rows(myTasks(main, 0), PAGE);
        awaitReview();
        // After the review, tab 3 holds the completed task as its single row.
        click(row(rows(myTasks(main, 3), 1), 0));
        Activity complete = next(CompleteTaskdetailActivity.class);
        await(() -> texts(complete).contains("关注官方公众号"));
    }

    @Test
    public void rejectedShareTaskIsUploadedAgain() throws Exception {
        // User 10003 uploads this screenshot first, so user 10002's identical upload is the
        // duplicate.
        submit("10003", "4001", "http://127.0.0.1/shot.png");
        submit("10002", "4001", "http://127.0.0.1/shot.png");   // the same screenshot as another user's: rejected
        awaitReview();
        XRecyclerView rejected = rows(myTasks(homeTasks("13800000002"), 2), 1);
        click(row(rejected, 0));
        Activity bohui = next(BohuiTaskdetailActivity.class);
        await(() -> texts(bohui).contains("截图与他人提交的重复"));
        addTile(bohui);
        pickFromGallery(bohui);
        click(bohui.findViewById(R.id.btn_upload));
        // Once the task is uploaded again, it leaves the rejected list and the list empties.
        rows(rejected, 0);
        JobScreens.drag(rejected, 100, 600);   // pulled down: the emptied list lays out again
        await(() -> !rejected.isRefreshing());
        // The resubmission reaches the server as the newest entry for issue 4001.
        assertEquals("4001", lastSubmitted());
    }

    @Test
    public void completedListAppendsTheNextPage() throws Exception {
        // Uploads 11 issues, so the first page holds PAGE rows and loadMore appends the rest,
        // bringing the total to 11.
        for (int i = 4001; i <= 4012; i++) if (i != 4004) submit("10002", "" + i, "http://127.0.0.1/s" + i + ".png");   // 4004 asks for 2
        awaitReview();
        XRecyclerView done = rows(myTasks(homeTasks("13800000002"), 3), PAGE);
        loadMore(done);
        rows(done, 11);
    }

    private static Activity shareTask(Class<? extends Activity> screen, String issue) {
        // Sets the user id in preferences instead of logging in; issue id and status "0" are the
        // only fields of the extra that get set.
        PreferencesHelper.save("key_userid", "10002");
        TaskDetailData data = new TaskDetailData();
        data.setIssue_id(issue);
        data.setStatus("0");
        return open(screen, new Intent().putExtra("data", data));
    }

    @Test
    public void submittedScreenshotAtAnHttpsAddressOpensInThePreview() {
        // Stores an https address, so the preview has to pass it through unchanged.
        submit("10002", "4001", "https://127.0.0.1/shot.png");
        Activity done = shareTask(AlreadyTaskdetailActivity.class, "4001");
        GridView grid = done.findViewById(R.id.gv_task_picture);
        await(() -> grid.getAdapter() != null);
        click(grid.getAdapter().getView(0, null, grid).findViewById(R.id.show_img));
        // The preview intent's imgUrls list holds exactly the one submitted URL.
        assertEquals("[https://127.0.0.1/shot.png]", nextIntent().getStringArrayListExtra("imgUrls").toString());
    }

    @Test
    public void cancelledPickerOrCameraLeavesTheUploadGridAsItWas() {
        Activity upload = shareTask(TaskdetailUploadActivity.class, "4001");
        GridView grid = addTile(upload);
        // A cancelled gallery pick must add nothing: the grid still holds only the add tile.
        cancel(upload, R.id.iv_photo);
        assertEquals(1, grid.getAdapter().getCount());
        assertEquals("new", grid.getAdapter().getItem(0));
        addTile(upload);
        cancel(upload, R.id.iv_takePhoto);
        assertEquals(1, grid.getAdapter().getCount());
        click(upload.findViewById(R.id.btn_upload));
        // With no picture, the upload button only shows this toast.
        awaitToast("请至少上传一张照片");
        // Repeats the cancel checks on each screen that has an add tile, opened directly with
        // issue 4001.
        for (Class<? extends Activity> screen : List.of(TaskdetailActivity.class, AlreadyTaskdetailActivity.class,
                CompleteTaskdetailActivity.class, BohuiTaskdetailActivity.class, DownloadTaskActivity.class)) {
            Activity a = shareTask(screen, "4001");
            GridView g = addTile(a);
            cancel(a, R.id.iv_photo);
            addTile(a);   // the add tile is back
            cancel(a, R.id.iv_takePhoto);
            // The screen's simple name labels the failure, so the message shows which screen kept
            // a tile.
            assertEquals(screen.getSimpleName(), 1, g.getAdapter().getCount());
        }
    }

    /** Nothing in the app tells a download task apart or starts its screen: it is opened as its siblings are. */
    @Test
    public void downloadTaskTakesAScreenshot() throws Exception {
        Activity download = shareTask(DownloadTaskActivity.class, "4006");
        // Waits for the task text to load before adding a picture.
        await(() -> texts(download).contains("打开活动页面并浏览30秒"));
        addTile(download);
        pickFromGallery(download);
        click(download.findViewById(R.id.btn_upload));
        awaitToast("成功");
        // The download screen's upload is stored like any share task's, as the newest submission.
        assertEquals("4006", lastSubmitted());
    }

    @Test
    public void taskTabShownAgainAfterLoadingMoreListsEachTaskOnce() {
        XRecyclerView qu = rows(myTasks(homeTasks("13800000002"), 0), PAGE);
        Activity more = (Activity) qu.getContext();
        loadMore(qu);
        // After loadMore, the list holds the seed's 12 share tasks, which is PAGE + 2 rows.
        rows(qu, PAGE + 2);   // the seed's 12 share tasks
        tab(more, 1);
        tab(more, 2);   // the first tab's view is let go
        // Once its view is rebuilt, the first tab again shows a single page, with no rows carried
        // over from the earlier load.
        rows(tabList(more, 0), PAGE);
    }
}
