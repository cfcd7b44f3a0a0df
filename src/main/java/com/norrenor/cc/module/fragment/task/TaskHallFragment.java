/*
 * Shows the public task list from api_get_selected, with its order taken from the "status"
 * argument and its category from a broadcast. initView wires the adapter, paging and clicks over
 * the shared mList, then loadData asks for the page held in pages. A receiver registered on the
 * host activity listens for "refresh_task_list" and reloads from page 1 with the category carried
 * by the intent. The receiver stays registered from onViewCreated until onDestroy.
 */
package com.norrenor.cc.module.fragment.task;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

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
import com.norrenor.cc.bean.TaskType;
import com.norrenor.cc.helper.NavigationHelper;
import com.norrenor.cc.http.HttpCallBack;
import com.norrenor.cc.http.ReqUtil;
import com.norrenor.cc.module.adapter.SelectedAdapter;
import com.norrenor.cc.module.fragment.base.CommonFragment;
import com.zhouyou.recyclerview.XRecyclerView;

import java.util.ArrayList;
import java.util.List;

public class TaskHallFragment extends CommonFragment {
    @BindView(R.id.rv)
    XRecyclerView rv;
    private List<TaskDetailData> mList;
    private SelectedAdapter mAdapter;
    private Unbinder unbinder;
    private View rootView;
    /**
     * One-based page counter shared by refresh, load-more, the failure path and the broadcast
     * receiver.
     */
    private int pages = 1;
    /**
     * Filled from the "status" argument in initView and sent unchanged with every page request.
     */
    private int order_by = 0;
    /**
     * Stays 0 until a broadcast carries a TaskType, after which every request uses that category's
     * cid.
     */
    private int task_type = 0;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Reuses the first inflated view when this instance creates its view again, and binds the
        // views to it each time.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.fragment_task, container, false);
        }
        unbinder = ButterKnife.bind(this, rootView);
        return rootView;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initView();
        loadData();
        // The receiver is registered only after initView and loadData, so a broadcast cannot reach
        // loadData before mList and mAdapter exist.
        getActivity().registerReceiver(mReceiver, new IntentFilter("refresh_task_list"));
    }

    private void loadData() {
        ReqUtil.api_get_selected(pages, order_by, task_type, new HttpCallBack<TaskDetail>() {
            @Override
            public void success(TaskDetail result) {
                // The reply may come after onDestroy has unbound rv.
                if (rv == null) return;
                // Stops both the refresh and the load-more indicators, whichever one started this
                // request.
                rv.refreshComplete();
                rv.loadMoreComplete();
                if (result == null) return;
                // A page-1 reply replaces the list, which covers a refresh, the first load and a
                // broadcast-driven reload.
                if (pages == 1) mList.clear();
                // Unlike the other task lists there is no size check here, but an empty page still
                // appends nothing.
                if (result.getList() != null) mList.addAll(result.getList());
                mAdapter.notifyDataSetChanged();
            }

            @Override
            public boolean failure(int state, String msg) {
                // A toast is shown on each failure, in addition to what the base handler does.
                showToast("失败");
                // A failed load-more gives its page back, so the next one asks for it again.
                if (rv != null) {
                    // A failed load-more takes back its increment: pages goes from 3 to 2, and the
                    // next load-more requests page 3 again.
                    if (rv.isLoadingMore()) pages--;
                    rv.refreshComplete();
                    rv.loadMoreComplete();
                }
                return super.failure(state, msg);
            }
        });
    }

    private void initView() {
        // The "status" argument is used as the sort order here, not as a status filter; a missing
        // argument gives 0.
        order_by = getArguments().getInt("status");

        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
        layoutManager.setAutoMeasureEnabled(true);
        layoutManager.setOrientation(RecyclerView.VERTICAL);
        rv.setLayoutManager(layoutManager);
        mList = new ArrayList<>();
        pages = 1;
        mAdapter = new SelectedAdapter(getActivity(), mList);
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

        mAdapter.setOnItemClickListener(new SelectedAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int i) {
                // The row index maps directly into mList because SelectedAdapter draws from that
                // same list.
                NavigationHelper.getInstance().goTaskHallDetail(mList.get(i));
            }
        });
    }

    private BroadcastReceiver mReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Repeats the filter's own check on the action; an intent with no action would throw
            // here.
            if (intent.getAction().equals("refresh_task_list")) {
                // The category arrives as a Serializable extra; an intent without it is ignored
                // and leaves the current list as it is.
                TaskType taskType = (TaskType) intent.getSerializableExtra("taskType");
                if (taskType != null) {
                    // A new category starts again from page 1, replacing the list.
                    task_type = taskType.getCid();
                    pages = 1;
                    loadData();
                }
            }
        }
    };

    @Override
    public void onDestroy() {
        super.onDestroy();
        unbinder.unbind();
        // Unregisters from the same activity it registered with in onViewCreated.
        if (mReceiver != null) getActivity().unregisterReceiver(mReceiver);
    }
}
