package com.norrenor.cc.module.fragment.index;

import static com.norrenor.cc.module.activity.task.TaskSteps.awaitToast;
import static com.norrenor.cc.module.activity.task.TaskSteps.dialog;
import static com.norrenor.cc.module.activity.task.TaskSteps.list;
import static com.norrenor.cc.module.activity.task.TaskSteps.loadMore;
import static com.norrenor.cc.module.activity.task.TaskSteps.row;
import static com.norrenor.cc.module.activity.task.TaskSteps.rows;
import static com.norrenor.cc.module.activity.task.TaskSteps.texts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import com.norrenor.cc.AppTest;
import com.norrenor.cc.R;
import com.norrenor.cc.module.activity.task.TaskSteps;
import com.zhouyou.recyclerview.XRecyclerView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import backend.BackendServer;

/** Job 1: the "趣任务" page of the home pager: daily sign-in, its streak bar and 7-day gift, the quick-task list. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h780dp")
public class TaskFragmentTest {
    private BackendServer backend;

    @Before
    public void setUp() {
        backend = AppTest.startBackend();
    }

    @After
    public void tearDown() {
        backend.stop();
    }

    private static View quTasks(String phone) {
        return TaskSteps.homePage(TaskSteps.homeTasks(phone));
    }

    private static int icon(ImageView v) {
        return shadowOf(v.getDrawable()).getCreatedFromResId();
    }

    @Test
    public void signInOnTheSeventhDayFillsTheBarAndOpensTheGift() {
        View page = quTasks("13800000003");   // seeded: signed in the 6 days up to yesterday
        TextView unit = page.findViewById(R.id.tv_unit), sign = page.findViewById(R.id.btn_sign);
        ImageView gift = page.findViewById(R.id.tv_present);
        AppTest.await(() -> "6".contentEquals(unit.getText()));
        assertEquals("立即签到", sign.getText().toString());
        assertEquals(R.mipmap.icon_gift_gray, icon(gift));
        AppTest.click(gift);
        awaitToast("连续签到未满7天");

        AppTest.click(sign);
        AppTest.await(() -> "7".contentEquals(unit.getText()));
        assertTrue(texts(dialog().getWindow().getDecorView()).contains("签到成功"));
        assertEquals("已签到", sign.getText().toString());
        assertEquals(100, ((SeekBar) page.findViewById(R.id.seekbar)).getProgress());
        assertEquals(R.mipmap.icon_gift, icon(gift));
        AppTest.click(sign);
        awaitToast("今日已签到");

        AppTest.click(gift);
        awaitToast("领取成功");
        AppTest.await(() -> icon(gift) == R.mipmap.icon_gift_already);
    }

    @Test
    public void quickTaskListAppendsTheNextPage() {
        XRecyclerView rv = rows(list(quTasks("13800000002")), BackendServer.PAGE_SIZE);
        assertTrue(texts(row(rv, 0)).contains("关注官方公众号"));
        loadMore(rv);
        rows(rv, 12);
        assertTrue(texts(row(rv, 0)).contains("关注官方公众号"));
        assertTrue(texts(row(rv, 11)).contains("观看新手教程视频"));
    }
}
