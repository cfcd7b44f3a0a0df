/*
 * Walks the job-details screen against the local backend after logging in. It opens jobs from the
 * home tab's recommended list, applies, collects and uncollects, complains, shares a link, and
 * moves on to the job's company screen and its job list. It also opens a job from a view intent
 * sent to SplashActivity, once online and once with requests failing while the job loads. Each
 * test gets a fresh backend in setUp that tearDown stops, and the tall screen in Config lets more
 * list rows be laid out, since row lookups only see laid-out children.
 */
package com.norrenor.cc.module.activity.job;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.ImageView;
import android.widget.RadioGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.norrenor.cc.AppTest;
import com.norrenor.cc.R;
import com.norrenor.cc.bean.Job;
import com.norrenor.cc.http.UrlApi;
import com.norrenor.cc.module.JobScreens;
import com.norrenor.cc.utils.PreferencesHelper;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.util.List;
import java.util.stream.Collectors;

import backend.BackendServer;

/** A job's details from the home list (issue 8, jobs 5 and 6): apply, collect, complain, share, its company. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h2400dp")
public class JobDetailsJobsTest {
    private BackendServer backend;

    @Before
    public void setUp() {
        backend = AppTest.startBackend();
    }

    @After
    public void tearDown() {
        backend.stop();
    }

    /** Opens a job from the home tab's recommended list. */
    private static JobDetailsActivity open(View home, String title) {
        // Page 0 of the home pager holds the recommended list. row waits until a row containing
        // the title is laid out, and clicking it starts JobDetailsActivity, which next opens.
        RecyclerView recommend = JobScreens.page(home, 0).getView().findViewById(R.id.el_data);
        AppTest.click(JobScreens.row(recommend, title));
        JobDetailsActivity job = AppTest.next();
        // Details load asynchronously, so the title view is polled until it shows the requested
        // title.
        AppTest.await(() -> JobScreens.text(job, R.id.tv_job_title).equals(title));
        return job;
    }

    private static void apply(JobDetailsActivity job) {
        AppTest.click(job.findViewById(R.id.ll_sign_up));
        // In the sign-up dialog, dialog_cancel is the confirm action, so clicking it submits the
        // application.
        AppTest.click(JobScreens.dialog().findViewById(R.id.dialog_cancel)); // 立即报名
    }

    @Test
    public void aJobShowsAndIsAppliedForOnceCollectedComplainedAboutAndShared() {
        View home = JobScreens.main().getSupportFragmentManager().findFragmentByTag("tab0").getView();
        // The same job is opened twice so the second screen keeps its not-yet-applied state.
        // Applying from it later makes the server refuse a duplicate.
        JobDetailsActivity job = open(home, "商场服装导购"), again = open(home, "商场服装导购");
        assertEquals("周结 | 女 | 招 6 人", JobScreens.text(job, R.id.tv_require));
        assertEquals("深圳市优选商贸有限公司", JobScreens.text(job, R.id.tv_company_name));
        assertEquals("立即报名", JobScreens.text(again, R.id.tv_sign_up));

        apply(job);
        AppTest.await(() -> JobScreens.text(job, R.id.tv_sign_up).equals("已报名"));
        Dialog done = JobScreens.dialog();
        assertTrue(JobScreens.texts(done.getWindow().getDecorView()).contains("报名成功"));
        // The success dialog's dialog_cancel copies the contact number to the clipboard.
        AppTest.click(done.findViewById(R.id.dialog_cancel)); // 复制
        assertEquals("0755-86000001", clipboard());
        apply(again);
        JobScreens.awaitToast("失败您已报名该职位");

        ImageView collect = job.findViewById(R.id.img_more);
        AppTest.click(collect);
        JobScreens.awaitToast("收藏成功");
        // The icon is checked by the resource it was created from, because the toast alone does
        // not show that the icon changed.
        AppTest.await(() -> shadowOf(collect.getDrawable()).getCreatedFromResId() == R.mipmap.jz_icon_collect);
        AppTest.click(collect);
        JobScreens.awaitToast("取消收藏");
        AppTest.await(() -> shadowOf(collect.getDrawable()).getCreatedFromResId() == R.mipmap.jz_icon_collect_no);

        AppTest.click(job.findViewById(R.id.more));
        ComplainActivity complain = AppTest.next();
        RadioGroup types = complain.findViewById(R.id.rg);
        // Complaint types come from the backend, so the test waits for all four radio buttons
        // before picking one by its text.
        AppTest.await(() -> types.getChildCount() == 4);
        AppTest.click(JobScreens.view(types, "薪资不符"));
        AppTest.click(complain.findViewById(R.id.tv_cancel)); // 投诉
        JobScreens.awaitToast("投诉成功");
        // A successful complaint finishes the complaint screen.
        assertTrue(complain.isFinishing());

        AppTest.click(job.findViewById(R.id.ll_share));
        AppTest.click(JobScreens.view(JobScreens.dialog().getWindow().getDecorView(), "复制链接"));
        // The copied link carries the logged-in uid 10001 as from_uid and the job id 1002.
        assertEquals(UrlApi.DOWNLOAD_JOB + "?from_uid=10001&id=1002", clipboard());
    }

    @Test
    public void aJobsCompanyShowsItselfAndItsJobs() {
        View home = JobScreens.main().getSupportFragmentManager().findFragmentByTag("tab0").getView();
        JobDetailsActivity job = open(home, "餐厅午市服务员");
        AppTest.click(job.findViewById(R.id.ll_company));
        CompanyDetailsActivity company = AppTest.next();
        // Company fields load on their own request, so the test waits for both to fill. The
        // details screen's contact text must equal the company intro.
        AppTest.await(() -> !JobScreens.text(company, R.id.tv_company_name).isEmpty()
                && !JobScreens.text(company, R.id.tv_company_intro).isEmpty());
        assertEquals(JobScreens.text(job, R.id.tv_company_name), JobScreens.text(company, R.id.tv_company_name));
        assertEquals(JobScreens.text(job, R.id.tv_company_contact), JobScreens.text(company, R.id.tv_company_intro));

        AppTest.click(company.findViewById(R.id.rb_job));
        // Page 1 of the company pager holds the company's jobs list.
        RecyclerView jobs = JobScreens.page(company.getWindow().getDecorView(), 1).getView().findViewById(R.id.el_data);
        JobScreens.row(jobs, "餐厅午市服务员");
        List<String> titles = JobScreens.column(jobs, R.id.tv_title);
        // The titles come back in the server's order; column reads only laid-out rows that show
        // tv_title.
        assertEquals(List.of("餐厅午市服务员", "咖啡店周末店员", "酒店宴会服务员", "奶茶店兼职店员"), titles);
        AppTest.click(JobScreens.row(jobs, "奶茶店兼职店员"));
        // The clicked row's Job travels in the started intent's datas extra, so its id is read
        // without opening the screen.
        assertEquals("1012", ((Job) AppTest.nextIntent().getSerializableExtra("datas")).getJid());
    }

    /** A job link routed by JMLink opens the job it names. */
    @Test
    public void aJobLinkOpensItsJob() {
        // key_isfirst is cleared as in startLoggedIn, so the splash treats this as a later launch.
        PreferencesHelper.save("key_isfirst", false);
        // The link carries JobDetailsActivity=1 and id=1005. The splash passes it on, and the next
        // screen started is that job's details.
        AppTest.open(new Intent(Intent.ACTION_VIEW, Uri.parse(UrlApi.DOWNLOAD_JOB + "?JobDetailsActivity=1&id=1005"))
                .setClassName(RuntimeEnvironment.getApplication(), "com.norrenor.cc.module.activity.splash.SplashActivity"));
        JobDetailsActivity job = AppTest.next();
        AppTest.await(() -> JobScreens.text(job, R.id.tv_job_title).equals("地铁口传单派发"));
    }

    /** A linked job whose details did not load (no network as it opened) is collected once the network is back. */
    @Test
    public void aLinkedJobIsCollectedBeforeItsDetailsLoad() {
        JobScreens.main();
        JobDetailsActivity[] job = {null};
        // Inside offline the details request fails with a toast. url_test is restored when the
        // block ends, so the collect click and later requests reach the backend.
        AppTest.offline(() -> {
            AppTest.open(new Intent(Intent.ACTION_VIEW, Uri.parse(UrlApi.DOWNLOAD_JOB + "?JobDetailsActivity=1&id=1005"))
                    .setClassName(RuntimeEnvironment.getApplication(), "com.norrenor.cc.module.activity.splash.SplashActivity"));
            job[0] = AppTest.next();
            JobScreens.awaitToast("失败");
        });
        AppTest.click(job[0].findViewById(R.id.img_more));
        JobScreens.awaitToast("收藏成功");
        // The title appearing afterwards shows the details were fetched again once requests
        // succeed.
        AppTest.await(() -> JobScreens.text(job[0], R.id.tv_job_title).equals("地铁口传单派发"));
    }

    private static String clipboard() {
        return ((ClipboardManager) RuntimeEnvironment.getApplication().getSystemService(Context.CLIPBOARD_SERVICE)).getText().toString();
    }
}
