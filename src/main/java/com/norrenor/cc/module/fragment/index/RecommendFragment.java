/*
 * Shows a recommended-jobs list grouped by category under an advert banner, in a pull-to-refresh
 * list that loads further pages on scroll. onViewCreated builds the list once per view, wires item
 * clicks to navigation and routes refresh, load-more and the "refresh_data" broadcast into
 * loadData and loadAdvlertData. loadData regroups the first page from scratch but feeds later
 * pages into the existing groups, tracking the next page in the page field. The banner header is
 * added only on the first onViewCreated, because rootView, and with it the list and its header, is
 * kept across view recreation.
 */
package com.norrenor.cc.module.fragment.index;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import cn.bingoogolapple.bgabanner.BGABanner;
import cn.bingoogolapple.bgabanner.BGALocalImageSize;

import com.norrenor.cc.R;
import com.norrenor.cc.bean.AdvertData;
import com.norrenor.cc.bean.Job;
import com.norrenor.cc.bean.JobList;
import com.norrenor.cc.bean.TaskDetailData;
import com.norrenor.cc.helper.NavigationHelper;
import com.norrenor.cc.http.HttpCallBack;
import com.norrenor.cc.http.ReqUtil;
import com.norrenor.cc.http.UrlApi;
import com.norrenor.cc.module.adapter.JobListAdapter;
import com.norrenor.cc.module.fragment.base.CommonFragment;
import com.norrenor.cc.utils.CalcUtils;
import com.norrenor.cc.utils.OneListToTwoList;
import com.norrenor.cc.utils.PreferencesHelper;
import com.zhouyou.recyclerview.XRecyclerView;
import com.zhouyou.recyclerview.adapter.HelperRecyclerViewHolder;
import com.zhouyou.recyclerview.group.GroupedRecyclerViewAdapter;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class RecommendFragment extends CommonFragment {
    @BindView(R.id.el_data)
    XRecyclerView elData;

    private JobListAdapter mAdapter;

    private BGABanner vpAdvert1;
    private BGALocalImageSize localImageSize;
    private boolean firstShow = true;
    List<JobList> jobLists = new ArrayList<>();
    /**
     * Next page for load-more. Page 1 comes from refresh, so this restarts at 2 and is raised
     * after each load-more response.
     */
    private int page = 2;
    /**
     * Category names of the jobs loaded since the last refresh; HashSet iteration leaves group
     * order unfixed.
     */
    private Set<String> set = new HashSet<>();
    /**
     * Advert page sent by loadAdvlertData; nothing here changes it, so the request always asks for
     * page 1.
     */
    private int pages = 1;

    private List<AdvertData> advertList = new ArrayList<>();

    private View rootView;
    private Unbinder unbinder;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Return the fragment view/layout
        if (rootView == null) {
            // Inflated only once and reused afterwards, so views bound later keep the headers
            // added to them earlier.
            rootView = inflater.inflate(R.layout.fragment_recommend, container, false);
        }
        unbinder = ButterKnife.bind(this, rootView);
        return rootView;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        localImageSize = new BGALocalImageSize(720, 1280, 320, 640);
        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
        layoutManager.setAutoMeasureEnabled(true);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        elData.setLayoutManager(layoutManager);
        mAdapter = new JobListAdapter(getActivity(), jobLists);

        elData.setAdapter(mAdapter);
        // Guarded because the reused list already holds the banner header when the view is created
        // again.
        if (firstShow) {
            firstShow = false;
            vpAdvert1 = new BGABanner(getActivity());
            vpAdvert1.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, CalcUtils.dp2px(getActivity(), 140)));
            elData.addHeaderView(vpAdvert1);
        }
        mAdapter.setOnChildClickListener(new GroupedRecyclerViewAdapter.OnChildClickListener() {
            @Override
            public void onChildClick(GroupedRecyclerViewAdapter adapter, HelperRecyclerViewHolder holder, int groupPosition, int childPosition, Object item) {
                // The item is the clicked group, and childPosition indexes that group's list to
                // find the tapped job.
                Job job = ((JobList) item).getList().get(childPosition);
                // Jobs with no jump type ignore the click. Types 1 to 3 also need a jump id, types
                // 4 and 5 navigate without one, and any other type opens the job's link when it
                // has one.
                if (!TextUtils.isEmpty(job.getJump_types())) {
                    switch (job.getJump_types()) {
                        case "1": //职位
                            if (!TextUtils.isEmpty(job.getJump_id())) {
                                NavigationHelper.getInstance().goJobDetails(job);
                            }
                            break;
                        case "2": //兼职
                            if (!TextUtils.isEmpty(job.getJump_id())) {
                                TaskDetailData taskDetailData = new TaskDetailData();
                                taskDetailData.setIssue_id(job.getJump_id());
                                taskDetailData.setStatus("0");
                                NavigationHelper.getInstance().goTaskdetail(taskDetailData);
                            }
                            break;
                        case "3": //搜索
                            if (!TextUtils.isEmpty(job.getJump_id())) {
                                NavigationHelper.getInstance().goSearch(job.getJump_id(), "0", "0");
                            }
                            break;
                        case "4": //更多
                            NavigationHelper.getInstance().goMoreTask();
                            break;
                        case "5": //新手指南
                            NavigationHelper.getInstance().goNewGuide();
                            break;
                        default:
                            if (!TextUtils.isEmpty(job.getLinks())) {
                                NavigationHelper.getInstance().goHtml(job.getLinks());
                            }

                    }
                }


            }
        });

        elData.setLoadingListener(new XRecyclerView.LoadingListener() {
            @Override
            public void onRefresh() {
                // Refresh fetches page 1 itself, so the next load-more must ask for page 2.
                page = 2;
                loadData(1);
                loadAdvlertData();
            }

            @Override
            public void onLoadMore() {
                loadData(page);
            }
        });
        elData.refresh();

        // Another part of the app can send a "refresh_data" broadcast to force the same reload
        // that pull-to-refresh performs.
        getActivity().registerReceiver(mBroadcast, new IntentFilter("refresh_data"));
        loadAdvlertData();
    }

    private BroadcastReceiver mBroadcast = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            page = 2;
            loadData(1);
            loadAdvlertData();
        }
    };

    private void loadAdvlertData() {
        ReqUtil.api_get_advlert(pages, new HttpCallBack<List<AdvertData>>() {
            @Override
            public void success(List<AdvertData> result) {
                // A null or empty response leaves the current banner and advertList untouched.
                if (result == null || result.size() <= 0) {
                    return;
                }
                advertList.clear();
                advertList.addAll(result);
                List<String> paths = new ArrayList<>();
                for (int i = 0; i < result.size(); i++) {
                    // Strips every "./" from the thumb path and prefixes the server base, e.g.
                    // "./upload/a.jpg" becomes url_test + "upload/a.jpg".
                    paths.add(UrlApi.url_test + result.get(i).getThumb().replace("./", ""));
                }
                // The empty second list gives the banner pages no captions.
                vpAdvert1.setData(paths, new ArrayList<>());
            }
        });
    }

    /**
     * The parameter hides the pages field, so this request sends the given page rather than the
     * advert page.
     */
    public void loadData(final int pages) {
        // Location comes from stored preferences and falls back to city 0 with empty coordinates
        // when none is saved.
        int city_id = PreferencesHelper.find("key_location_id", 0);
        String longitude = PreferencesHelper.find("key_location_longitude", "");
        String latitude = PreferencesHelper.find("key_location_latitude", "");


        ReqUtil.api_getJobsRecommend(pages, 1, city_id, longitude, latitude, new HttpCallBack<List<Job>>() {
            @Override
            public void success(List<Job> result) {
                // A refresh restarts the category set so that only categories in the new first
                // page become groups. Load-more keeps adding to it.
                if (!elData.isLoadingMore()) set.clear();
                for (int i = 0; i < result.size(); i++) {
                    set.add(result.get(i).getCategoryname());
                }
                //返回交叉数据源

                if (!(elData.isLoadingMore())) {
                    //第一页数据
                    List<JobList> data = new ArrayList<>();
                    // Builds one empty titled group per category. Their order follows the HashSet,
                    // so it can change between refreshes.
                    for (String categoryName : set) {
                        JobList jobList = new JobList();
                        jobList.setTitle(categoryName);
                        jobList.setList(new ArrayList<>());
                        data.add(jobList);
                    }
                    OneListToTwoList trance = new OneListToTwoList(result, data);
                    jobLists.clear();
                    jobLists.addAll(trance.getJobLists());
                    mAdapter.notifyDataSetChanged();
                } else {
                    //正常增加数据
                    page++;
                    // An empty page ends further loading, yet page is still incremented above.
                    if (result.size() == 0) {
                        elData.setNoMore(true);
                    }
                    // The existing jobLists is passed in so the new page goes into the groups
                    // already shown. The returned object is not read.
                    OneListToTwoList trance = new OneListToTwoList(result, jobLists);
                    mAdapter.notifyDataSetChanged();
                }
                // Stops whichever indicator, refresh or load-more, started this request.
                if (elData.isRefresh()) {
                    elData.refreshComplete();
                } else {
                    elData.loadMoreComplete();
                }
            }
        });
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (mBroadcast != null) {
            // Undoes the registration made in onViewCreated.
            getActivity().unregisterReceiver(mBroadcast);
        }
        if (unbinder != null) {
            unbinder.unbind();
        }
    }
}
