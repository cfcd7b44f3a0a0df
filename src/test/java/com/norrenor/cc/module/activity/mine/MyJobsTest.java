/*
 * Exercises the Me tab's sign-up and collection lists for user 10001 on a tall w360dp-h2400dp
 * window. Each test first creates its data through ReqUtil with each, which sends one request per
 * job id and waits until every reply has come back. It then opens the list screens from the main
 * screen made by JobScreens.main and finds rows by their titles through the JobScreens helpers.
 * setUp starts the backend before it builds main.
 */
package com.norrenor.cc.module.activity.mine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.norrenor.cc.AppTest;
import com.norrenor.cc.R;
import com.norrenor.cc.bean.Job;
import com.norrenor.cc.http.HttpCallBack;
import com.norrenor.cc.http.ReqUtil;
import com.norrenor.cc.module.JobScreens;
import com.norrenor.cc.module.activity.job.SignupDetailActivity;
import com.zhouyou.recyclerview.XRecyclerView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

import backend.BackendServer;

/** The Me tab's sign-ups and collection (issue 8, jobs 7 and 8), for 10001 with jobs applied for or collected. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h2400dp")
public class MyJobsTest {
    private BackendServer backend;
    private FragmentActivity main;

    @Before
    public void setUp() {
        backend = AppTest.startBackend();
        main = JobScreens.main();
    }

    @After
    public void tearDown() {
        backend.stop();
    }

    /** Sends the requests as the job screens do, for the logged-in user. */
    private static void each(String[] jids, boolean apply) {
        List<String> replies = new ArrayList<>();
        for (String jid : jids) {
            HttpCallBack<String> reply = new HttpCallBack<String>() {
                @Override
                public void success(String result) {
                    replies.add(result);
                }
            };
            if (apply) ReqUtil.api_signup("10001", jid, "1", reply);
            else ReqUtil.api_collect("10001", jid, reply);
        }
        AppTest.await(() -> replies.size() == jids.length);
    }

    @Test
    public void mySignUpsListByStatusAndOneIsCancelledFromItsDetail() {
        each(new String[]{"1001", "1002"}, true);
        View me = JobScreens.tab(main, 3).getView();
        AppTest.click(me.findViewById(R.id.tv_sign_up));
        MySignUpActivity mine = AppTest.next();
        // Page 1 of the pager is the signed-up list, and the screen opens on it, as the assertion
        // below shows.
        RecyclerView signedUp = JobScreens.page(mine.getWindow().getDecorView(), 1).getView().findViewById(R.id.el_data);
        View row = JobScreens.row(signedUp, "超市周末促销员");
        assertEquals(1, ((androidx.viewpager.widget.ViewPager) mine.findViewById(R.id.vp)).getCurrentItem());
        assertEquals("150元/天", JobScreens.text(row, R.id.tv_price));
        assertEquals("已报名", JobScreens.text(row, R.id.tv_status));
        // Looked up only to show that the second job is listed too.
        JobScreens.row(signedUp, "商场服装导购");

        AppTest.click(row);
        SignupDetailActivity detail = AppTest.next();
        AppTest.await(() -> JobScreens.texts(detail.findViewById(R.id.ll_container)).contains("报名成功，请等待企业录用"));
        assertEquals("150元/天", JobScreens.text(detail, R.id.tv_price));
        assertEquals("取消报名", JobScreens.text(detail, R.id.tv_sign_up));
        AppTest.click(detail.findViewById(R.id.tv_sign_up));
        AppTest.click(JobScreens.dialog().findViewById(R.id.dialog_cancel)); // 确认
        JobScreens.awaitToast("取消成功");
        // Cancelling finishes the detail; the job then leaves the signed-up page but stays on the
        // all page with its status changed.
        assertTrue(detail.isFinishing());
        AppTest.await(() -> JobScreens.rowOrNull(signedUp, "超市周末促销员") == null);
        RecyclerView all = JobScreens.page(mine.getWindow().getDecorView(), 0).getView().findViewById(R.id.el_data);
        assertEquals("已取消", JobScreens.text(JobScreens.row(all, "超市周末促销员"), R.id.tv_status));
    }

    @Test
    public void allMySignUpsPageOnToTheLast() {
        // Twenty-one ids: i below 14 gives 1001 to 1014, and after that 1987 + i gives 2001 to
        // 2007, so the list needs three pages of ten.
        String[] jids = new String[21];
        for (int i = 0; i < jids.length; i++) jids[i] = String.valueOf(i < 14 ? 1001 + i : 1987 + i);
        each(jids, true);
        // Opened directly with status 0, which selects the all page.
        MySignUpActivity mine = AppTest.open(new Intent(main, MySignUpActivity.class).putExtra("status", 0));
        XRecyclerView all = JobScreens.page(mine.getWindow().getDecorView(), 0).getView().findViewById(R.id.el_data);
        for (int rows : new int[]{10, 20}) {
            // The count includes the refresh header and the footer, so 10 rows count as 12;
            // scrolling to rows + 1 reaches the footer before the next page is asked for.
            AppTest.await(() -> all.getAdapter().getItemCount() == rows + 2); // with the refresh row and the footer
            all.scrollToPosition(rows + 1);
            AppTest.wait(1);
            JobScreens.loadMore(all);
        }
        // The third page brings only the last row, so 21 + 2 = 23 items.
        AppTest.await(() -> all.getAdapter().getItemCount() == 21 + 2);
    }

    @Test
    public void myCollectionListsTheCollectedJobsAndOpensOne() {
        each(new String[]{"1001", "1006"}, false);
        View me = JobScreens.tab(main, 3).getView();
        AppTest.click(me.findViewById(R.id.ll_my_collect));
        MyCollectActivity collected = AppTest.next();
        RecyclerView list = collected.findViewById(R.id.rv);
        // The collected row's second title joins three fields with a bar.
        assertEquals("日结|男女不限|招10人", JobScreens.text(JobScreens.row(list, "超市周末促销员"), R.id.tv_second_title));
        View tutor = JobScreens.row(list, "小学数学家教");
        // Only 1001 and 1006 were collected, so 1002's row must not be listed.
        assertNull(JobScreens.rowOrNull(list, "商场服装导购"));
        AppTest.click(tutor);
        // A row opens its job with the Job passed as a serializable extra under datas.
        assertEquals("1006", ((Job) AppTest.nextIntent().getSerializableExtra("datas")).getJid());
    }
}
