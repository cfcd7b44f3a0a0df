/*
 * Shows a paged list of tasks the current user sent, from api_get_send_task_list, filtered by the
 * "status" fragment argument. initView reads the user id and status and sets up TaskSendAdapter
 * over the shared mList, paging and clicks; only then does loadData request the first page. pages
 * is the only paging state: a refresh resets it to 1, load-more increments it, and a failed
 * load-more decrements it. Replies for page 1 replace the list and later pages append to it.
 */
package com.norrenor.cc.module.fragment.task;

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
import com.norrenor.cc.helper.NavigationHelper;
import com.norrenor.cc.http.HttpCallBack;
import com.norrenor.cc.http.ReqUtil;
import com.norrenor.cc.module.adapter.TaskSendAdapter;
import com.norrenor.cc.module.fragment.base.CommonFragment;
import com.norrenor.cc.utils.PreferencesHelper;
import com.zhouyou.recyclerview.XRecyclerView;

import java.util.ArrayList;
import java.util.List;

public class TaskSendFragment extends CommonFragment {
    @BindView(R.id.rv)
    XRecyclerView rv;
    /**
     * The adapter holds this same list instance, so each change here is shown after
     * notifyDataSetChanged.
     */
    private List<TaskDetailData> mList;
    private TaskSendAdapter mAdapter;
    private Unbinder unbinder;
    private View rootView;
    private String uid;
    /**
     * One-based page number; a reply for page 1 replaces the list instead of extending it.
     */
    private int pages = 1;
    private int status = 1;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Keeps the first inflated view so that a later onCreateView on this instance reuses it.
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
        // loadData depends on the fields initView sets, so the two calls must stay in this order.
        loadData();
    }

    private void loadData() {
        ReqUtil.api_get_send_task_list(uid, status, pages, new HttpCallBack<TaskDetail>() {
            @Override
            public void success(TaskDetail result) {
                // The reply may come after onDestroy has unbound rv.
                if (rv == null) return;
                // Ends both the refresh and the load-more states so whichever indicator is running
                // stops.
                rv.refreshComplete();
                rv.loadMoreComplete();
                if (result == null) return;
                // Page 1 comes from the first load or a refresh, so existing rows are dropped
                // before the new ones are added.
                if (pages == 1) mList.clear();
                if (result.getList() != null && result.getList().size() > 0) mList.addAll(result.getList());
                mAdapter.notifyDataSetChanged();
            }

            @Override
            public boolean failure(int state, String msg) {
                // A failed load-more gives its page back, so the next one asks for it again.
                if (rv != null) {
                    // A failed request for page 3 sets pages back to 2, so the next load-more asks
                    // for page 3 again.
                    if (rv.isLoadingMore()) pages--;
                    rv.refreshComplete();
                    rv.loadMoreComplete();
                }
                return super.failure(state, msg);
            }
        });
    }

    private void initView() {
        uid = PreferencesHelper.find("key_userid", "");
        // A missing "status" argument yields 0 from Bundle.getInt, and that value is sent as the
        // filter.
        status = getArguments().getInt("status");
        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
        layoutManager.setAutoMeasureEnabled(true);
        layoutManager.setOrientation(RecyclerView.VERTICAL);
        rv.setLayoutManager(layoutManager);
        mList = new ArrayList<>();
        pages = 1;
        mAdapter = new TaskSendAdapter(getActivity(), mList);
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

        mAdapter.setOnItemClickListener(new TaskSendAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // The index goes straight into mList, the list the adapter draws, to pick the task
                // to open.
                NavigationHelper.getInstance().goSendTaskDetail(mList.get(position));
            }
        });
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Unbinding sets rv to null, so a reply that arrives after this returns early.
        unbinder.unbind();
    }
}
