/*
 * Shows the home screen: an advert banner is the list's header view, and below it recommended jobs
 * are grouped by category. A refresh comes from a pull on the list, from the refresh() call made
 * when the view is set up, or from the "refresh_data" broadcast; it requests page 1 and rebuilds
 * the groups. A load-more requests the page held in page and merges the jobs into the existing
 * groups. The fields page, set and jobLists are shared by the listeners, the receiver and the
 * reply callback. The receiver is registered in onViewCreated and unregistered in onDestroy.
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

public class HomeFragment extends CommonFragment {

    private View rootView;
    private Unbinder unbinder;

    /**
     * rootView and its list survive when the view is recreated, so this flag makes sure the banner
     * header is added to that list only once.
     */
    private boolean firstShow = true;

    private BGABanner vpAdvert1;

    @BindView(R.id.el_data)
    XRecyclerView elData;
    /**
     * Grouped data passed by reference to the adapter; each entry is one category title with its
     * jobs.
     */
    List<JobList> jobLists = new ArrayList<>();
    private JobListAdapter mAdapter;

    /**
     * Page number the next load-more requests. It starts at 2 because a refresh always fetches
     * page 1, and each load-more reply increments it.
     */
    private int page = 2;

    /**
     * Category names collected from the replies since the last refresh. A rebuild makes one group
     * per name in this set.
     */
    private Set<String> set = new HashSet<String>();

    /**
     * Page number sent with the advert request.
     */
    private int pages = 1;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.fragment_recommend, container, false);
        }
        unbinder = ButterKnife.bind(this, rootView);

        return rootView;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        new BGALocalImageSize(720, 1280, 320, 640);


        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
        layoutManager.setAutoMeasureEnabled(true);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);

        elData.setLayoutManager(layoutManager);
        mAdapter = new JobListAdapter(getActivity(), jobLists);
        elData.setAdapter(mAdapter);
        if (firstShow) {
            firstShow = false;
            vpAdvert1 = new BGABanner(getActivity());
            // Full width, and a height of 140 dp converted to pixels for the screen density.
            vpAdvert1.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, CalcUtils.dp2px(getActivity(), 140)));
            elData.addHeaderView(vpAdvert1);
        }

        //列表点击事件
        mAdapter.setOnChildClickListener(new GroupedRecyclerViewAdapter.OnChildClickListener() {
            @Override
            public void onChildClick(GroupedRecyclerViewAdapter adapter, HelperRecyclerViewHolder holder, int groupPosition, int childPosition, Object childData) {

                // 1职位 2任务 3搜索 4：赚取盟币任务 5：新人邀请好友
                JobList jobList = (JobList)childData;
                List<Job> list = jobList.getList();
                Job job = list.get(childPosition);
                if(TextUtils.isEmpty(job.getJump_types())){
                    return;
                }
                // Types 1 to 3 act only when jump_id is non-empty, types 4 and 5 navigate without
                // it, and any other value opens links as a web page when links is non-empty.
                switch (job.getJump_types()){
                    case "1":
                        if(!TextUtils.isEmpty(job.getJump_id()))
                            NavigationHelper.getInstance().goJobDetails(job);
                        break;
                    case "2":
                        if(!TextUtils.isEmpty(job.getJump_id())) {
                            TaskDetailData taskDetailData = new TaskDetailData();
                            taskDetailData.setIssue_id(job.getJump_id());
                            taskDetailData.setStatus("0");
                            NavigationHelper.getInstance().goTaskdetail(taskDetailData);
                        }
                        break;
                    case "3":
                        if(!TextUtils.isEmpty(job.getJump_id()))
                            NavigationHelper.getInstance().goSearch(job.getJump_id(),"0","0");
                        break;
                    case "4":
                        NavigationHelper.getInstance().goMoreTask();
                        break;
                    case "5":
                        NavigationHelper.getInstance().goNewGuide();
                        break;
                    default:
                        if(!TextUtils.isEmpty(job.getLinks()))
                            NavigationHelper.getInstance().goHtml(job.getLinks());
                        break;
                }



            }
        });

        elData.setLoadingListener(new XRecyclerView.LoadingListener() {
            @Override
            public void onRefresh() {
                // Resets page before page 1 is reloaded, so the next load-more continues right
                // after the refreshed first page; the banner is also fetched again.
                page = 2;
                loadData(1);
                loadAdvlertData();
            }

            @Override
            public void onLoadMore() {
                loadData(page);
            }
        });


        //第一次下拉
        elData.refresh();
        getActivity().registerReceiver(mBroadcast, new IntentFilter("refresh_data"));

        loadAdvlertData();
    }

    //加载广告信息
    private void loadAdvlertData() {

        ReqUtil.api_get_advlert(this.pages, new HttpCallBack<List<AdvertData>>() {
            @Override
            public void success(List<AdvertData> result) {
                if (result != null && result.size() > 0) {
                    List<String> paths = new ArrayList<String>();
                    for (int i = 0; i < result.size(); i++) {
                        // Removes every "./" from the thumb path and prefixes UrlApi.url_test, so
                        // "./img/a.jpg" becomes url_test + "img/a.jpg".
                        paths.add(UrlApi.url_test+result.get(i).getThumb().replace("./",""));
                    }
                    // The banner gets the image paths and an empty tips list.
                    vpAdvert1.setData(paths, new ArrayList<>());
                }
            }
        });
    }

    //加载数据信息
    public void loadData(int pages) {
        // Location comes from preferences: the city id defaults to 0 and the coordinates default
        // to "".
        int city_id = PreferencesHelper.find("key_location_id", 0);
        String  longitude = PreferencesHelper.find("key_location_longitude", "");
        String  latitude = PreferencesHelper.find("key_location_latitude", "");
        ReqUtil.api_getJobsRecommendAtHome(pages, 2, city_id,longitude,latitude, new HttpCallBack<List<Job>>() {
            @Override
            public void success(List<Job> result) {

                // Outside load-more, the set is emptied, so the groups come only from this reply.
                // During load-more the new names are added to the set, but groups are built only
                // on the replace path.
                if (!elData.isLoadingMore()) set.clear();
                for (int i=0;i<result.size();i++) {
                    set.add(result.get(i).getCategoryname());
                }

                // This is the replace path. It creates one empty group per distinct category name,
                // so jobs in categories A, B and A give two groups, and OneListToTwoList then
                // fills them from result. The groups follow HashSet order, so their order is not
                // fixed.
                if (!elData.isLoadingMore()) {
                    List<JobList> data = new ArrayList<>();
                    for (String s : set) {
                        JobList jobList = new JobList();
                        jobList.setTitle(s);
                        jobList.setList(new ArrayList<>());
                        data.add(jobList);
                    }

                    OneListToTwoList trance = new OneListToTwoList(result,data);

                    jobLists.clear();
                    jobLists.addAll(trance.getJobLists());
                    mAdapter.notifyDataSetChanged();

                } else {
                    // The page advances on every load-more reply, and an empty reply also marks
                    // the list as having no more pages.
                    page++;
                    if (result.size() == 0) {
                        elData.setNoMore(true);
                    }
                    // The object is discarded; only its effect on jobLists is used before the
                    // adapter is notified.
                    new OneListToTwoList(result, jobLists);

                    mAdapter.notifyDataSetChanged();
                }

                // Any load that is not a refresh, including one started by the broadcast, ends
                // with loadMoreComplete.
                if (elData.isRefresh()) {
                    elData.refreshComplete();
                } else {
                    elData.loadMoreComplete();
                }


            }
        });
    }

    //定义通知

    private BroadcastReceiver mBroadcast = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Handles the "refresh_data" broadcast: page 1 is reloaded through the replace path, so
            // the next load-more asks for page 2.
            page = 2;
            loadData(1);
        }
    };

    @Override
    public void onDestroy() {
        super.onDestroy();
        if(mBroadcast!=null){
            // Matches the registration made in onViewCreated.
            getActivity().unregisterReceiver(mBroadcast);
        }
        if (unbinder != null)
            unbinder.unbind();
    }
}
