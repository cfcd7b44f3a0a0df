/*
 * Shows the job list of the company whose details screen hosts this fragment, in a list that
 * supports pull-to-refresh and load-more. onAttach takes the company id from the host activity,
 * onCreateView binds the views and starts the first request, and onViewCreated attaches the
 * adapter and the refresh and load-more listener. The fields pages and resultList are shared
 * between the listener and loadData: the listener sets the page number, and the reply either
 * replaces the list or appends to it.
 */
package com.norrenor.cc.module.fragment.company;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.norrenor.cc.R;
import com.norrenor.cc.bean.Job;
import com.norrenor.cc.http.HttpCallBack;
import com.norrenor.cc.http.ReqUtil;
import com.norrenor.cc.module.activity.job.CompanyDetailsActivity;
import com.norrenor.cc.module.adapter.SignInAdapter;
import com.norrenor.cc.module.fragment.base.CommonFragment;
import com.norrenor.cc.utils.PreferencesHelper;
import com.zhouyou.recyclerview.XRecyclerView;

import java.util.ArrayList;
import java.util.List;

/**
 * @Description 企业首页 职位列表
 */
public class JobListFragment extends CommonFragment {


    /**
     * Kept after the view is destroyed, so the layout is inflated only once and each later
     * onCreateView binds to the same view again.
     */
    private View rootView;
    private Unbinder unbinder;

    @BindView(R.id.el_data)
    XRecyclerView elData;

    private SignInAdapter mAdapter;

    /**
     * Passed by reference to the adapter, so loadData changes it in place and only has to notify
     * the adapter.
     */
    private List<Job> resultList = new ArrayList<>();

    /**
     * Page number sent with each request: set to 1 on refresh and incremented before each
     * load-more, and the value 1 tells loadData to replace the list rather than append to it.
     */
    private int pages = 1;
    private String uid,corp_id;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.fragment_recommend, container, false);
        }
        unbinder = ButterKnife.bind(this, rootView);

        uid = PreferencesHelper.find("key_userid", "");

        loadData();

        return rootView;
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // The cast requires the host to be CompanyDetailsActivity, and fails with a
        // ClassCastException otherwise; onAttach runs before onCreateView, so corp_id is set by
        // the time the first loadData sends it.
        corp_id = ((CompanyDetailsActivity)activity).getCropId();
    }

    private void loadData() {
        ReqUtil.api_get_job_list(corp_id, pages, new HttpCallBack<List<Job>>() {
            @Override
            public void success(List<Job> result) {
                // Stops the active spinner before looking at the data, so a null or empty reply
                // still ends the refresh or load-more animation.
                if (elData.isRefresh()) {
                    elData.refreshComplete();
                }
                if (elData.isLoadingMore()) {
                    elData.loadMoreComplete();
                }

                // A null or empty reply leaves the list as it is.
                if (result != null && result.size() > 0) {
                    // Page 1 replaces the list: a refresh that returns 10 jobs leaves exactly
                    // those 10, while a reply for page 3 is appended after the jobs already shown.
                    if (pages == 1) {
                        resultList.clear();
                    }
                    resultList.addAll(result);

                    mAdapter.notifyDataSetChanged();
                }
            }
        });
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
        layoutManager.setAutoMeasureEnabled(true);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);

        elData.setLayoutManager(layoutManager);
        mAdapter = new SignInAdapter(getActivity(), resultList);
        elData.setAdapter(mAdapter);

        elData.setLoadingListener(new XRecyclerView.LoadingListener() {
            @Override
            public void onRefresh() {
                pages = 1;
                loadData();
            }

            @Override
            public void onLoadMore() {
                pages++;
                loadData();
            }
        });
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Clears the bound elData field.
        unbinder.unbind();
    }
}
