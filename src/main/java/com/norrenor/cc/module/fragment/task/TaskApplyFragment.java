/*
 * Shows the current user's enrolled tasks as a paged list that one shared mList feeds to the
 * adapter. onViewCreated runs initView before the first loadData because the request and its
 * callback need uid, status, mList and mAdapter to be set. Paging is tracked only by pages: a
 * refresh sets it to 1, a load-more raises it, and a failed load-more lowers it again. A second
 * request, for the task settings, fills the notice text with check_time, while the status argument
 * alone decides whether the notice is shown.
 */
package com.norrenor.cc.module.fragment.task;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.norrenor.cc.R;
import com.norrenor.cc.bean.TaskDetail;
import com.norrenor.cc.bean.TaskDetailData;
import com.norrenor.cc.bean.TaskSettingData;
import com.norrenor.cc.helper.NavigationHelper;
import com.norrenor.cc.http.HttpCallBack;
import com.norrenor.cc.http.ReqUtil;
import com.norrenor.cc.module.adapter.TaskApplyAdapter;
import com.norrenor.cc.module.fragment.base.CommonFragment;
import com.norrenor.cc.utils.PreferencesHelper;
import com.zhouyou.recyclerview.XRecyclerView;

import java.util.ArrayList;
import java.util.List;

/**
 * Lists the tasks this user enrolled in, filtered by the "status" argument, with pull-to-refresh
 * and paging. Only status 2 (待审核) shows the review-deadline notice.
 */
public class TaskApplyFragment extends CommonFragment {
    @BindView(R.id.rv)
    XRecyclerView rv;
    @BindView(R.id.tv_warn)
    TextView tvWarn;
    /**
     * The adapter is built on this same list instance, so clearing or extending it and then
     * calling notifyDataSetChanged is all the adapter needs.
     */
    private List<TaskDetailData> mList;
    private TaskApplyAdapter mAdapter;
    private Unbinder unbinder;
    private View rootView;
    private String uid;
    /**
     * One-based page number sent with each list request; 1 means the reply replaces the list
     * rather than extending it.
     */
    private int pages = 1;
    private int status = 1;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The inflated view is kept in rootView, so a later onCreateView on the same instance
        // reuses it and only rebinds the views.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.fragment_task, container, false);
        }
        unbinder = ButterKnife.bind(this, rootView);
        return rootView;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // initView must come first: loadData reads uid, status and pages, and its callback writes
        // into mList, which initView creates.
        initView();
        loadData();
    }

    private void loadData() {
        ReqUtil.api_get_my_task_enroll_list(uid, status, pages, new HttpCallBack<TaskDetail>() {
            @Override
            public void success(TaskDetail result) {
                // The reply may come after onDestroy has unbound rv.
                if (rv == null) return;
                // Both indicators are stopped whichever request is running, so neither the refresh
                // spinner nor the load-more footer stays on.
                rv.refreshComplete();
                rv.loadMoreComplete();
                if (result == null) return;
                // Page 1 means a refresh, so older rows are dropped; any later page appends, e.g.
                // page 2 adds its rows after those of page 1.
                if (pages == 1) mList.clear();
                if (result.getList() != null && result.getList().size() > 0) mList.addAll(result.getList());
                // Called even when the page was empty, so a refresh that returns nothing still
                // leaves an empty list on screen.
                mAdapter.notifyDataSetChanged();
            }

            @Override
            public boolean failure(int state, String msg) {
                // A failed load-more gives its page back, so the next one asks for it again.
                if (rv != null) {
                    // For example, pages goes from 2 to 3 on load-more; if that request fails it
                    // drops back to 2, and the next load-more asks for page 3 again.
                    if (rv.isLoadingMore()) pages--;
                    rv.refreshComplete();
                    rv.loadMoreComplete();
                }
                // The result of the base handler is passed on unchanged, so any shared error
                // handling still runs.
                return super.failure(state, msg);
            }
        });
    }

    private void loadWarnData(){
        // This local uid hides the field and is read again from preferences, so this method does
        // not depend on initView having set the field first.
        String uid = PreferencesHelper.find("key_userid", "");
        ReqUtil.api_get_task_setting(uid, new HttpCallBack<TaskSettingData>() {
            @Override
            public void success(TaskSettingData result) {
                // The reply may come after onDestroy has unbound tvWarn.
                if (tvWarn == null) return;
                // Both placeholders use the same check_time value. The text is set even when
                // status is not 2 and the notice is hidden.
                tvWarn.setText("请在" + result.getCheck_time() + "小时内审核，如超过" + result.getCheck_time() + "小时未审核，系统将自动审核通过");
            }
        });
    }

    private void initView() {
        uid = PreferencesHelper.find("key_userid", "");
        // Bundle.getInt gives 0 when "status" is missing, so the notice stays hidden and the
        // request is sent with status 0; getArguments() must not be null here.
        status = getArguments().getInt("status");
        loadWarnData();
        if (status == 2) {
            tvWarn.setVisibility(View.VISIBLE);
        } else {
            tvWarn.setVisibility(View.GONE);
        }

        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
        layoutManager.setAutoMeasureEnabled(true);
        layoutManager.setOrientation(RecyclerView.VERTICAL);
        rv.setLayoutManager(layoutManager);
        mList = new ArrayList<>();
        pages = 1;
        mAdapter = new TaskApplyAdapter(getActivity(), mList);
        rv.setAdapter(mAdapter);
        rv.setLoadingListener(new XRecyclerView.LoadingListener() {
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

        mAdapter.setOnItemClickListener(new TaskApplyAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // The position indexes mList directly, which works because the adapter draws rows
                // from that same list.
                NavigationHelper.getInstance().goTaskApplyDetail(mList.get(position));
            }
        });
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The binding made in onCreateView is released here, after which rv and tvWarn are null;
        // the callbacks above check for this.
        unbinder.unbind();
    }
}
