/*
 * Drives the home tab of the app's main screen under Robolectric against a local BackendServer. It
 * covers the start-up dialogs, marquee, counters, banner and shortcut tiles, the category-grouped
 * job lists on the three home pages, and how a picked city or a location fix changes the
 * recommended list. setUp starts the server before each test, and tearDown stops it and clears any
 * location fix. Job counts come from the page fragment's jobLists field, read by reflection,
 * rather than from rows laid out on screen.
 */
package com.norrenor.cc.module.fragment.index;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.baidu.location.LocationClient;
import com.norrenor.cc.AppTest;
import com.norrenor.cc.R;
import com.norrenor.cc.bean.Job;
import com.norrenor.cc.bean.JobList;
import com.norrenor.cc.http.UrlApi;
import com.norrenor.cc.module.JobScreens;
import com.norrenor.cc.module.activity.LocationActivity;
import com.norrenor.cc.module.activity.job.JobDetailsActivity;
import com.norrenor.cc.module.activity.job.SearchActivity;
import com.norrenor.cc.module.activity.task.DayTaskActivity;
import com.norrenor.cc.module.activity.task.MoreTaskActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.lang.reflect.Field;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.stream.Collectors;

import cn.bingoogolapple.bgabanner.BGABanner;

import backend.BackendServer;

/** The home tab and its job lists, from the app's start, logged in as 10001 (issue 8, jobs 1 and 2). */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h2400dp")
public class HomeJobsTest {
    /**
     * Kept so tearDown can stop the server that setUp started.
     */
    private BackendServer backend;

    @Before
    public void setUp() {
        backend = AppTest.startBackend();
    }

    @After
    public void tearDown() {
        backend.stop();
        // Undoes LocationClient.setFix, which only aPickedCityLeadsTheTitleAndTheLists calls, so
        // the other tests run with no fix, as their assertions assume.
        LocationClient.clearFix();
    }

    @Test
    public void homeTabShowsAdvertsMarqueeCountersAndRoutesItsTiles() {
        Application app = RuntimeEnvironment.getApplication();
        // The lowered versionCode is the setup for the update dialog that the search below expects
        // to find.
        shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).versionCode = 0; // an older install
        FragmentActivity main = JobScreens.main();
        View home = main.getSupportFragmentManager().findFragmentByTag("tab0").getView();

        // The advert and update dialogs are matched by their content, not by the order they were
        // shown in. A dialog that is not found leaves its variable null, and the click on it then
        // fails with a NullPointerException.
        AppTest.await(() -> ShadowDialog.getShownDialogs().size() >= 2);
        Dialog advert = null, update = null;
        for (Dialog d : ShadowDialog.getShownDialogs()) {
            if (d.findViewById(R.id.iv_advert) != null) advert = d;
            if (JobScreens.texts(d.getWindow().getDecorView()).contains("发现新版本")) update = d;
        }
        AppTest.click(advert.findViewById(R.id.iv_close));
        assertFalse("the pop-up advert closes", advert.isShowing());
        AppTest.click(update.findViewById(R.id.dialog_sure));
        // The backend answers paths starting with "page/" as HTML pages, so the download link must
        // point at this server's base URL.
        assertEquals(backend.baseUrl() + "page/download", AppTest.nextIntent().getDataString());

        AppTest.await(() -> JobScreens.texts(home).contains("张**已报名超市周末促销员"));
        // These counters are checked only after the marquee text has appeared; with the seed, both
        // read zero.
        assertEquals("(0人已报名)", JobScreens.text(main, R.id.tv_high_sign));
        assertEquals("(已发出0团豆)", JobScreens.text(main, R.id.tv_share));

        // The BGABanner's first child is taken as its ViewPager. The seed gives it three pages,
        // and bannerPage returns whichever child is in view after switching.
        ViewPager banner = (ViewPager) ((ViewGroup) home.findViewById(R.id.vp_advert)).getChildAt(0);
        AppTest.await(() -> banner.getAdapter().getCount() == 3);
        // Page 0 must open job details and load the job's title; page 1 is checked only by the
        // activity class its intent names.
        AppTest.click(bannerPage(banner, 0));
        JobDetailsActivity job = AppTest.next();
        AppTest.await(() -> JobScreens.text(job, R.id.tv_job_title).equals("超市周末促销员"));
        AppTest.click(bannerPage(banner, 1));
        assertEquals(MoreTaskActivity.class.getName(), AppTest.nextIntent().getComponent().getClassName());

        // The high-pay search is checked by its first row title, and the daily-pay search by its
        // "jiesuan" extra and its row count.
        AppTest.click(home.findViewById(R.id.ll_high_job));
        SearchActivity high = AppTest.next();
        assertEquals("手机卖场导购", firstTitle(high));
        AppTest.click(home.findViewById(R.id.ll_day_job));
        SearchActivity daily = AppTest.next();
        AppTest.await(() -> searchRows(daily).getAdapter().getItemCount() > 0);
        assertEquals("2", daily.getIntent().getStringExtra("jiesuan"));
        assertEquals(7, searchRows(daily).getAdapter().getItemCount() - 2); // the seed's 7 daily-pay jobs, refresh row and footer aside
        AppTest.click(home.findViewById(R.id.ll_day_task));
        assertEquals(DayTaskActivity.class.getName(), AppTest.nextIntent().getComponent().getClassName());

        // The share tile opens a dialog whose "复制链接" button must put the download link onto the
        // clipboard, with the signed-in uid as from_uid.
        AppTest.click(home.findViewById(R.id.ll_share));
        AppTest.click(JobScreens.view(JobScreens.dialog().getWindow().getDecorView(), "复制链接"));
        ClipboardManager clip = (ClipboardManager) app.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals(UrlApi.DOWNLOAD_APP + "?from_uid=10001", clip.getText().toString());
    }

    /**
     * Recommended page 1 holds 10 jobs, and page 2 brings the total to 12 distinct titles. After
     * JobScreens.drag the list must be back at 10, so a refresh replaces the loaded pages instead
     * of appending to them.
     */
    @Test
    public void jobListsGroupByCategoryPageOnAndOpenJobs() {
        View home = JobScreens.main().getSupportFragmentManager().findFragmentByTag("tab0").getView();
        RecyclerView recommend = list(home, 0);
        JobScreens.row(recommend, "超市周末促销员");
        assertEquals(10, jobs(recommend).size());
        // Child 1 of the recommended list is expected to be a banner row with three pages, like
        // the home banner.
        AppTest.await(() -> recommend.getChildAt(1) instanceof BGABanner
                && ((ViewPager) ((ViewGroup) recommend.getChildAt(1)).getChildAt(0)).getAdapter().getCount() == 3);
        assertEquals(Set.of("超市促销", "商场导购", "餐厅服务员", "传单派发", "学科辅导", "礼仪接待", "问卷调查", "打字录入", "网络推广"),
                groups(recommend).keySet()); // no location fix: no position, so the seed's order
        JobScreens.loadMore(recommend);
        AppTest.await(() -> jobs(recommend).size() == 12);
        // jobs keeps repeats, so comparing the HashSet size with 12 catches any job that appears
        // on both pages.
        assertEquals("each job once with no location fix", 12, new HashSet<>(jobs(recommend)).size());
        JobScreens.row(recommend, "短视频剪辑");
        JobScreens.drag(recommend, 100, 600);
        AppTest.await(() -> jobs(recommend).size() == 10);

        // A category's header row is found by its name with "|" appended. Its "more" link must
        // pass jc_id "41" for this category.
        AppTest.click(JobScreens.row(recommend, "学科辅导|").findViewById(R.id.tv_more));
        Intent more = AppTest.nextIntent();
        assertEquals("41", more.getStringExtra("jc_id"));
        // A job row passes the whole Job as the serializable "datas" extra; the jid identifies
        // which seeded job it was.
        AppTest.click(JobScreens.row(recommend, "超市周末促销员"));
        assertEquals("1001", ((Job) AppTest.nextIntent().getSerializableExtra("datas")).getJid());

        ((ViewPager) home.findViewById(R.id.vp)).setCurrentItem(1);
        // After the pager moves to page 1, the local and at-home lists must each leave out the
        // other's sample job.
        RecyclerView local = list(home, 1), atHome = list(home, 2);
        JobScreens.row(local, "超市周末促销员");
        JobScreens.row(atHome, "线上问卷调查");
        assertNull(JobScreens.rowOrNull(local, "线上问卷调查"));
        assertNull(JobScreens.rowOrNull(atHome, "超市周末促销员"));
        // Paging the local list on reaches 14 jobs, all distinct, including one that was not on
        // its first page.
        JobScreens.loadMore(local);
        AppTest.await(() -> jobs(local).size() == 14);
        assertEquals(14, new HashSet<>(jobs(local)).size());
        JobScreens.row(local, "小区地推拉新");
    }

    /** A city picked three ways leads the home title and the lists; paging and "more" go on from the new first page. */
    @Test
    public void aPickedCityLeadsTheTitleAndTheLists() {
        View home = JobScreens.main().getSupportFragmentManager().findFragmentByTag("tab0").getView();
        RecyclerView recommend = list(home, 0);
        // Before any pick, 小学数学家教 is on page 1. Its leaving and returning marks each city change
        // below.
        JobScreens.row(recommend, "小学数学家教");

        LocationActivity picker = openPicker(home);
        // Tapping a hot city must finish the picker and put that city on the home button.
        AppTest.click(JobScreens.row(picker.findViewById(R.id.rv_hot_city), "广州"));
        assertTrue(picker.isFinishing());
        assertEquals("广州", JobScreens.text(home, R.id.btn_location));
        AppTest.await(() -> JobScreens.rowOrNull(recommend, "小学数学家教") == null); // 北京's job left page 1
        JobScreens.row(recommend, "APP体验评测");
        // Every group header left after the pick must still open a "more" screen. Passing the
        // group name as the message shows which header failed.
        for (String group : groups(recommend).keySet()) {
            AppTest.click(JobScreens.row(recommend, group + "|").findViewById(R.id.tv_more));
            assertNotNull(group, AppTest.nextIntent());
        }
        // Page 2 under the new city must bring the moved job back with no repeats, 12 jobs in all,
        // so paging continues from the new first page.
        JobScreens.loadMore(recommend);
        AppTest.await(() -> jobs(recommend).size() >= 12);
        JobScreens.row(recommend, "小学数学家教"); // its category first shows on page 2
        assertEquals("page 2 follows page 1", 12, new HashSet<>(jobs(recommend)).size());
        assertEquals(12, jobs(recommend).size());

        picker = openPicker(home);
        View bar = picker.findViewById(R.id.slideBar);
        long t = SystemClock.uptimeMillis();
        // The y value is the middle of the second of 26 equal letter slots. For a bar 2600 px
        // high, 2600 × 1.5 / 26 = 150, which lies in the slot from 100 to 200.
        bar.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 5, bar.getHeight() * 1.5f / 26, 0)); // the letter B
        assertEquals("B", JobScreens.text(picker, R.id.tvLetter));
        // The touched letter must show in tvLetter, and 北京 is then picked from the grid inside the
        // B header row of the city list.
        RecyclerView letterB = JobScreens.row(picker.findViewById(R.id.rv), "B|").findViewById(R.id.gv_city);
        AppTest.click(JobScreens.row(letterB, "北京"));
        assertEquals("北京", JobScreens.text(home, R.id.btn_location));
        JobScreens.row(recommend, "小学数学家教");

        // The fix is set before the picker opens, because btn_local must use it. The home button
        // then shows the city without its trailing 市.
        LocationClient.setFix(22.54, 114.05, "中国", "广东省", "深圳市", "南山区", "科技园");
        picker = openPicker(home);
        AppTest.click(picker.findViewById(R.id.btn_local));
        assertEquals("深圳", JobScreens.text(home, R.id.btn_location));
        AppTest.await(() -> JobScreens.rowOrNull(recommend, "小学数学家教") == null);
    }

    /**
     * Clicks the home location button and takes the LocationActivity it starts. Finding the 武汉 row
     * first means callers get a picker whose city list already has rows.
     */
    private static LocationActivity openPicker(View home) {
        AppTest.click(home.findViewById(R.id.btn_location));
        LocationActivity picker = AppTest.next();
        JobScreens.row(picker.findViewById(R.id.rv), "武汉");
        return picker;
    }

    /**
     * The tests use page 0 as the recommended list, 1 as the local list and 2 as the at-home list;
     * each page fragment holds its rows in el_data.
     */
    private static RecyclerView list(View home, int page) {
        return JobScreens.page(home, page).getView().findViewById(R.id.el_data);
    }

    /** The groups a home list holds: category name to job titles. */
    @SuppressWarnings("unchecked")
    private static Map<String, List<String>> groups(RecyclerView list) {
        // getDeclaredField searches only the fragment's own class, not its superclasses, so
        // jobLists must be declared there. Any reflection failure is rethrown as an
        // IllegalStateException.
        Fragment page = FragmentManager.findFragment(list);
        // LinkedHashMap keeps the order of jobLists. Two groups with the same title would leave
        // only the later one in the map.
        Map<String, List<String>> out = new LinkedHashMap<>();
        try {
            Field field = page.getClass().getDeclaredField("jobLists");
            field.setAccessible(true);
            for (JobList group : (List<JobList>) field.get(page)) {
                out.put(group.getTitle(), group.getList().stream().map(Job::getTitle).collect(Collectors.toList()));
            }
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
        return out;
    }

    /**
     * Flattens titles in group order and keeps repeats, so callers compare its size with a
     * HashSet's to spot duplicates.
     */
    private static List<String> jobs(RecyclerView list) {
        return groups(list).values().stream().flatMap(List::stream).collect(Collectors.toList());
    }

    /**
     * Switches pages without animation, then returns the child whose left edge equals the scroll
     * offset, which is the page in view. For example, on a pager 360 px wide showing page 1, the
     * offset is 360 and the child laid out at left 360 is returned. If no child matches, an
     * AssertionError is thrown.
     */
    private static View bannerPage(ViewPager pager, int page) {
        pager.setCurrentItem(page, false);
        AppTest.await(() -> true);
        for (int i = 0; i < pager.getChildCount(); i++) {
            if (pager.getChildAt(i).getLeft() == pager.getScrollX()) return pager.getChildAt(i);
        }
        throw new AssertionError("no banner page " + page);
    }

    private static RecyclerView searchRows(Activity search) {
        return search.findViewById(R.id.rv);
    }

    /**
     * Waits until the search list shows at least one tv_title, then returns the first one.
     */
    private static String firstTitle(Activity search) {
        RecyclerView rv = searchRows(search);
        AppTest.await(() -> !JobScreens.column(rv, R.id.tv_title).isEmpty());
        return JobScreens.column(rv, R.id.tv_title).get(0);
    }
}
