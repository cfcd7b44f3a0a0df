/*
 * Lists jobs from a paged request, grouped by category name, in an XRecyclerView with
 * pull-to-refresh and load-more. A refresh response rebuilds the groups from the categories it
 * contains. A load-more response hands the existing jobLists to OneListToTwoList instead. The page
 * field holds the next page for load-more: refresh and the "refresh_data" broadcast reset it to 2
 * before loading page 1, and each load-more response adds one. Whether a response counts as a
 * refresh or a load-more comes from the view's loading state, not from the page number.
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
import com.norrenor.cc.utils.OneListToTwoList;
import com.norrenor.cc.utils.PreferencesHelper;
import com.zhouyou.recyclerview.XRecyclerView;
import com.zhouyou.recyclerview.adapter.HelperRecyclerViewHolder;
import com.zhouyou.recyclerview.group.GroupedRecyclerViewAdapter;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class LocalFragment extends CommonFragment {

    private View rootView;
    private Unbinder unbinder;

    @BindView(R.id.el_data)
    XRecyclerView elData;
    /**
     * Built over jobLists itself, so changes to that list appear after notifyDataSetChanged.
     */
    private JobListAdapter mAdapter;
    List<JobList> jobLists = new ArrayList<>();

    private BGABanner vpAdvert1;
    /**
     * Starts at 2 because the first load always asks for page 1.
     */
    private int page = 2;
    /**
     * Category names gathered by loadData. It is cleared at the start of every response that is
     * not a load-more.
     */
    private Set<String> set = new HashSet<>();
    /**
     * Page number sent with the advert request.
     */
    private int pages = 1;
    private boolean firstShow = true;
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The inflated view is reused when the fragment's view is created again; binding is redone
        // every time.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.fragment_recommend, container, false);
        }
        unbinder = ButterKnife.bind(this, rootView);
        return rootView;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        BGALocalImageSize localImageSize = new BGALocalImageSize(720, 1280, 320, 640);

        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
        layoutManager.setAutoMeasureEnabled(true);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        elData.setLayoutManager(layoutManager);

        mAdapter = new JobListAdapter(getActivity(), jobLists);
        elData.setAdapter(mAdapter);
        mAdapter.setOnChildClickListener(new GroupedRecyclerViewAdapter.OnChildClickListener() {
            @Override
            public void onChildClick(GroupedRecyclerViewAdapter adapter, HelperRecyclerViewHolder holder, int groupPosition, int childPosition, Object item) {
                // item is the whole group, and childPosition indexes the job inside it.
                JobList jobD = (JobList) item;
                Job job = jobD.getList().get(childPosition);
                if (!TextUtils.isEmpty(job.getJump_types())) {
                    // Same pattern as the index banner, except that "1" passes the clicked job
                    // itself and "5" opens the new-user guide, a screen the index banner reaches
                    // with "6".
                    switch (job.getJump_types()) {
                        case "1":
                            if (!TextUtils.isEmpty(job.getJump_id())) {
                                NavigationHelper.getInstance().goJobDetails(job);
                            }
                            break;
                        case "2":
                            if (!TextUtils.isEmpty(job.getJump_id())) {
                                TaskDetailData taskDetailData = new TaskDetailData();
                                taskDetailData.setIssue_id(job.getJump_id());
                                taskDetailData.setStatus("0");
                                NavigationHelper.getInstance().goTaskdetail(taskDetailData);
                            }
                            break;
                        case "3":
                            if (!TextUtils.isEmpty(job.getJump_id())) {
                                NavigationHelper.getInstance().goSearch(job.getJump_id(), "0", "0");
                            }
                            break;
                        case "4":
                            NavigationHelper.getInstance().goMoreTask();
                            break;
                        case "5":
                            NavigationHelper.getInstance().goNewGuide();
                            break;
                        default:
                            if (!TextUtils.isEmpty(job.getLinks())) {
                                NavigationHelper.getInstance().goHtml(job.getLinks());
                            }
                            break;

                    }
                }
            }
        });
        elData.setLoadingListener(new XRecyclerView.LoadingListener() {
            @Override
            public void onRefresh() {
                // The page is reset before loading page 1, so the next load-more asks for page 2.
                // Adverts are reloaded as well.
                page = 2;
                loadData(1);
                loadAdvlertData();
            }

            @Override
            public void onLoadMore() {
                // page only goes up inside the success callback, so a request that fails leaves it
                // unchanged and the next load-more asks for the same page.
                loadData(page);
            }
        });
        // The loading listener is set first, so this refresh runs onRefresh and loads page 1.
        elData.refresh();
        // Registered with the activity and unregistered in onDestroy.
        getActivity().registerReceiver(mBroadcast, new IntentFilter("refresh_data"));
        loadAdvlertData();
    }

    /**
     * Turns each thumb into a full URL. For example, "./img/a.jpg" becomes url_test + "img/a.jpg".
     */
    private void loadAdvlertData() {
        ReqUtil.api_get_advlert(pages, new HttpCallBack<List<AdvertData>>() {
            @Override
            public void success(List<AdvertData> result) {
                if (result == null || result.size() <= 0) {
                    return;
                } else {
                    List<String> paths = new ArrayList<>();
                    for (int i = 0; i < result.size(); i++) {
                        paths.add(UrlApi.url_test + result.get(i).getThumb().replace("./",""));
                    }
                    // the banner view is never attached in this fragment
                    if (vpAdvert1 != null) {
                        vpAdvert1.setData(paths, new ArrayList<String>());
                    }
                }
            }
        });
    }

    /**
     * The parameter shadows the field of the same name. A missing city id is sent as 0, and
     * missing coordinates are sent as empty strings.
     */
    public void loadData(int pages) {
        int city_id = PreferencesHelper.find("key_location_id", 0);
        String longitude = PreferencesHelper.find("key_location_longitude", "");
        String latitude = PreferencesHelper.find("key_location_latitude", "");
        ReqUtil.api_getJobsRecommendAtHome(pages, 1, city_id, longitude, latitude, new HttpCallBack<List<Job>>() {
            @Override
            public void success(List<Job> result) {
                // 初始化分类
                if (!elData.isLoadingMore()) set.clear();
                for (int i = 0; i < result.size(); i++) {
                    // set holds the categories of the responses since the last refresh. Each one
                    // becomes a group on rebuild. Being a HashSet, it gives no fixed group order.
                    set.add(result.get(i).getCategoryname());
                }

                // Refresh path: creates one empty group per collected category, in set iteration
                // order. It lets OneListToTwoList spread the jobs into them and then replaces
                // jobLists with its result.
                if (!elData.isLoadingMore()) {
                    List<JobList> data = new ArrayList<>();
                    for (String s : set) {
                        JobList jobList = new JobList();
                        jobList.setTitle(s);
                        jobList.setList(new ArrayList<Job>());
                        data.add(jobList);
                    }
                    OneListToTwoList trance = new OneListToTwoList(result, data);
                    jobLists.clear();
                    jobLists.addAll(trance.getJobLists());
                    mAdapter.notifyDataSetChanged();
                } else {
                    // Counted even for an empty page. An empty page also switches the list to its
                    // no-more state.
                    page++;
                    if (result.size() == 0) {
                        elData.setNoMore(true);
                    }
                    // On load-more, jobLists itself is passed as the groups, and only a notify
                    // follows.
                    OneListToTwoList trance = new OneListToTwoList(result, jobLists);
                    mAdapter.notifyDataSetChanged();
                }
                // Ends whichever indicator, refresh or load-more, started this request.
                if (elData.isRefresh()) {
                    elData.refreshComplete();
                } else {
                    elData.loadMoreComplete();
                }
            }
        });
    }

    /**
     * Unregisters the receiver registered in onViewCreated and releases the ButterKnife bindings.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        if (mBroadcast != null) {
            getActivity().unregisterReceiver(mBroadcast);
        }
        if (unbinder != null) {
            unbinder.unbind();
        }
    }

    private BroadcastReceiver mBroadcast = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Reloads the first page. Since this is not a load-more, the list is rebuilt, and the
            // next load-more asks for page 2.
            page = 2;
            loadData(1);
        }
    };
}
