package com.norrenor.cc.module.activity.task;

import static com.norrenor.cc.module.activity.task.TaskSteps.as;
import static com.norrenor.cc.module.activity.task.TaskSteps.call;
import static com.norrenor.cc.module.activity.task.TaskSteps.list;
import static com.norrenor.cc.module.activity.task.TaskSteps.row;
import static com.norrenor.cc.module.activity.task.TaskSteps.rows;
import static com.norrenor.cc.module.activity.task.TaskSteps.texts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.widget.TextView;

import com.norrenor.cc.AppTest;
import com.norrenor.cc.R;
import com.norrenor.cc.http.ReqUtil;
import com.zhouyou.recyclerview.XRecyclerView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import backend.BackendServer;

/** Job 3: the task centre from the Me tab and the daily tasks. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h780dp")
public class TaskCentreTest {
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
    public void taskCentreShowsItsRowsAndListsAndPaysADoneDailyTask() {
        as("10002", () -> call(new TaskSteps.Reply<String>() { }, cb -> ReqUtil.api_collect("10002", "1001", cb)));   // collected a job today
        Activity centre = TaskSteps.taskCentre("13800000002");
        TextView real = centre.findViewById(R.id.tv_real), collect = centre.findViewById(R.id.btn_collect),
                share = centre.findViewById(R.id.btn_complete);
        AppTest.await(() -> "+20团豆".contentEquals(real.getText()));
        assertEquals("+20团豆", ((TextView) centre.findViewById(R.id.tv_jianli)).getText().toString());
        assertEquals("未完成", share.getText().toString());
        assertEquals("未领取", collect.getText().toString());
        XRecyclerView daily = rows(centre.findViewById(R.id.rv_day), 3), timed = rows(centre.findViewById(R.id.rv_day1), 2);
        assertTrue(texts(row(timed, 0)).contains("分享兼职到朋友圈"));
        rows(centre.findViewById(R.id.rv_task), 5);   // the hall's open tasks

        AppTest.click(share);
        AppTest.click(collect);
        AppTest.await(() -> "已完成".contentEquals(collect.getText()));
        assertEquals("未完成", share.getText().toString());

        AppTest.click(centre.findViewById(R.id.ll_real_name));
        assertEquals("IdentityCardActivity", AppTest.nextIntent().getComponent().getShortClassName().replaceAll(".*\\.", ""));
        AppTest.click(centre.findViewById(R.id.tv_day_task));
        Activity day = AppTest.next();
        assertEquals(DayTaskActivity.class, day.getClass());
        XRecyclerView days = rows(list(day.getWindow().getDecorView()), 3);
        assertTrue(texts(row(days, 1)).contains("收藏"));
        AppTest.click(row(days, 1).findViewById(R.id.tv_detail));
        assertEquals("SearchActivity", AppTest.nextIntent().getComponent().getShortClassName().replaceAll(".*\\.", ""));
        assertNull(AppTest.nextIntent());
    }
}
