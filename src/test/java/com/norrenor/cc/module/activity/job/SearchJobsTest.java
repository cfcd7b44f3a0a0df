/*
 * Drives SearchActivity against the local backend. A keyword search and a category search are
 * opened from the home tab, paged with load-more and pull-to-refresh, then narrowed through the
 * sort, job-type and filter popups. Results are read from the activity's jobLists field rather
 * than from views, so rows need not be laid out. setUp logs in and keeps the home tab's view for
 * the test, with a fresh backend that tearDown stops.
 */
package com.norrenor.cc.module.activity.job;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.norrenor.cc.AppTest;
import com.norrenor.cc.R;
import com.norrenor.cc.bean.Job;
import com.norrenor.cc.module.JobScreens;
import com.zhouyou.recyclerview.XRecyclerView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.stream.Collectors;

import backend.BackendServer;

/** Searching jobs from the home tab (issue 8, job 4): keyword, category, sort, filters, page by page. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h2400dp")
public class SearchJobsTest {
    private BackendServer backend;
    private View home;

    @Before
    public void setUp() {
        backend = AppTest.startBackend();
        home = JobScreens.main().getSupportFragmentManager().findFragmentByTag("tab0").getView();
    }

    @After
    public void tearDown() {
        backend.stop();
    }

    @Test
    public void aKeywordSearchKeepsItsKeywordOnEveryPageAndSortsAndFilters() {
        AppTest.click(home.findViewById(R.id.tv_search));
        SearchActivity search = AppTest.next();
        search("火星", search);
        // A keyword with no matches gives this toast and leaves the list empty.
        AppTest.await(() -> "没有找到更多相关职位".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(search.jobLists.isEmpty());

        search("线上", search);
        AppTest.await(() -> search.jobLists.size() == 10);
        XRecyclerView rv = search.findViewById(R.id.rv);
        // The offline load-more fails. Waiting for the list to leave its loading state shows the
        // failed page does not block the next one, which adds the last 2 jobs for 12 in all.
        AppTest.offline(() -> {
            JobScreens.loadMore(rv);
            AppTest.await(() -> !rv.isLoadingMore());
        });
        JobScreens.loadMore(search.findViewById(R.id.rv));
        AppTest.await(() -> search.jobLists.size() == 12);
        assertTrue(titles(search).contains("作文批改"));
        // Dragging from 100 down to 600 refreshes, replacing the list with the first 10 jobs under
        // the same keyword.
        JobScreens.drag(search.findViewById(R.id.rv), 100, 600);
        AppTest.await(() -> search.jobLists.size() == 10 && titles(search).contains("线上问卷调查"));

        AppTest.click(search.findViewById(R.id.sp_px));
        ListView sorts = popup().getContentView().findViewById(R.id.lv_drop_down);
        // Position 2 with id 2 in the sort drop-down is the highest-pay sort named in the label,
        // so the top job changes.
        sorts.performItemClick(null, 2, 2); // 薪资最高
        AppTest.await(() -> titles(search).get(0).equals("网店客服"));

        // Each filter call reopens the filter popup and picks one option; filters apply on top of
        // the keyword and sort.
        filter(search, R.id.j2); // 日结
        AppTest.await(() -> titles(search).equals(List.of("音频转文字", "电话回访调研")));
        filter(search, R.id.p2); // 在本地
        AppTest.await(() -> search.jobLists.isEmpty());
        filter(search, R.id.p3); // 在家做
        filter(search, R.id.s3); // 女 or either
        AppTest.await(() -> titles(search).equals(List.of("音频转文字", "电话回访调研")));
    }

    @Test
    public void aCategorySearchKeepsItsCategoryOnEveryPage() {
        // texts joins with |, so matching the category name followed by | finds the row whose text
        // ends with that name, not one that only starts with it.
        View more = JobScreens.row(((androidx.fragment.app.Fragment) JobScreens.page(home, 0)).getView()
                .findViewById(R.id.el_data), "学科辅导|").findViewById(R.id.tv_more);
        AppTest.click(more);
        SearchActivity search = AppTest.next();
        AppTest.await(() -> search.jobLists.size() == 3);
        lastPage(search);
        JobScreens.drag(search.findViewById(R.id.rv), 100, 600);
        // Refreshing the category list shows no toast, and the same three titles return in any
        // order.
        AppTest.await(() -> ShadowToast.shownToastCount() == 0);
        assertEquals(Set.of("小学数学家教", "周末托管老师", "网课助教"), new HashSet<>(titles(search)));

        AppTest.click(search.findViewById(R.id.sp_gw));
        ExpandableListView types = popup().getContentView().findViewById(R.id.elv_drop_down);
        // getChildView with a null convertView builds a new cell for group 2, child 0, to reach
        // its job-type grid; it is not the view shown in the popup.
        View cells = types.getExpandableListAdapter().getChildView(2, 0, true, null, types); // 线上兼职
        AdapterView<?> grid = cells.findViewById(R.id.gv_job_type);
        grid.performItemClick(null, 1, 1); // 打字录入
        AppTest.await(() -> new HashSet<>(titles(search)).equals(Set.of("文档打字录入", "音频转文字", "商品信息录入")));
        lastPage(search);
        // After the empty next page the list still holds the 3 typed jobs, so the type choice
        // carried into paging.
        assertEquals(3, search.jobLists.size());
    }

    /** Loads the next page, which the server answers empty. */
    private static void lastPage(SearchActivity search) {
        // Toasts are cleared before the request so the wait matches only this page's toast, and
        // cleared after so later counts start at zero.
        ShadowToast.reset();
        JobScreens.loadMore(search.findViewById(R.id.rv));
        AppTest.await(() -> "没有找到更多相关职位".equals(ShadowToast.getTextOfLatestToast()));
        ShadowToast.reset();
    }

    private static void search(String keyword, SearchActivity search) {
        ((EditText) search.findViewById(R.id.tv_search_zw)).setText(keyword);
        AppTest.click(search.findViewById(R.id.tv_cancel));
    }

    private static void filter(SearchActivity search, int option) {
        AppTest.click(search.findViewById(R.id.tv_sx));
        AppTest.click(popup().getContentView().findViewById(option));
    }

    /**
     * Returns the latest popup the app showed; sp_px, sp_gw and tv_sx each open one before it is
     * read.
     */
    private static PopupWindow popup() {
        return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
    }

    private static List<String> titles(SearchActivity search) {
        return search.jobLists.stream().map(Job::getTitle).collect(Collectors.toList());
    }
}
