/*
 * Shows a paged list of tasks for the current user from api_get_user_task_list, filtered by the
 * "status" fragment argument. initView reads the user id and status, builds the adapter over the
 * shared mList and wires refresh, load-more and item clicks; loadData then requests the page held
 * in pages. A reply for page 1 replaces the list and a reply for any later page appends to it. A
 * separate settings request fills tvWarn with a notice built from check_time, and that notice is
 * visible only when status is 2.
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
import com.norrenor.cc.module.adapter.TaskGetAdapter;
import com.norrenor.cc.module.fragment.base.CommonFragment;
import com.norrenor.cc.utils.PreferencesHelper;
import com.zhouyou.recyclerview.XRecyclerView;

import java.util.ArrayList;
import java.util.List;

public class TaskGetFragment extends CommonFragment {
    @BindView(R.id.rv)
    XRecyclerView rv;
    @BindView(R.id.tv_warn)
    TextView tvWarn;
    /**
     * The same list instance is held by TaskGetAdapter, so each change here followed by
     * notifyDataSetChanged updates the rows.
     */
    private List<TaskDetailData> mList;
    private TaskGetAdapter mAdapter;
    private Unbinder unbinder;
    private View rootView;
    private String uid;
    /**
     * Current one-based page; the loading listener and the failure path are the only places that
     * change it after initView.
     */
    private int pages = 1;
    private int status = 1;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Keeps the first inflated view so a later onCreateView on this instance reuses it instead
        // of inflating again.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.fragment_task, container, false);
        }
        unbinder = ButterKnife.bind(this, rootView);
        return rootView;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // initView sets the fields that loadData and its callback read, so it has to run first.
        initView();
        loadData();
    }

    private void loadData() {
        ReqUtil.api_get_user_task_list(uid, status, pages, new HttpCallBack<TaskDetail>() {
            @Override
            public void success(TaskDetail result) {
                // The reply may come after onDestroy has unbound rv.
                if (rv == null) return;
                // Ends whichever loading state XRecyclerView is in; calling both is harmless when
                // only one of them was running.
                rv.refreshComplete();
                rv.loadMoreComplete();
                if (result == null) return;
                // A page-1 reply comes from the first load or a refresh, so it replaces the
                // current rows.
                if (pages == 1) mList.clear();
                // A null or empty page adds nothing, but the adapter is still notified below.
                if (result.getList() != null && result.getList().size() > 0) mList.addAll(result.getList());
                mAdapter.notifyDataSetChanged();
            }

            @Override
            public boolean failure(int state, String msg) {
                // A failed load-more gives its page back, so the next one asks for it again.
                if (rv != null) {
                    // Undoes the increment from onLoadMore, e.g. pages 4 back to 3, so retrying
                    // asks for page 4 again rather than skipping it.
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
        // Missing arguments give status 0 through Bundle.getInt, which hides the notice; a null
        // Bundle from getArguments() would throw here.
        status = getArguments().getInt("status");
        // The settings request is sent for every status, although tvWarn is shown only for status
        // 2.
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
        mAdapter = new TaskGetAdapter(getActivity(), mList);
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

        mAdapter.setOnItemClickListener(new TaskGetAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // Opens the detail screen for the clicked row, taken by index from the list the
                // adapter draws.
                NavigationHelper.getInstance().goTaskGetDetail(mList.get(position));
            }
        });
    }

    private void loadWarnData() {
        // Reads the user id again instead of using the field, so the request does not depend on
        // when initView stores it.
        String uid = PreferencesHelper.find("key_userid", "");
        ReqUtil.api_get_task_setting(uid, new HttpCallBack<TaskSettingData>() {
            @Override
            public void success(TaskSettingData result) {
                // The reply may come after onDestroy has unbound tvWarn.
                if (tvWarn == null) return;
                // The notice embeds check_time once; it replaces the layout's text only when this
                // reply arrives while the view is still bound.
                tvWarn.setText("如果对方未在" + result.getCheck_time() + "小时内审核，系统将自动默认审核通过");
            }
        });
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Releases the ButterKnife binding, which sets rv and tvWarn to null so that late
        // callbacks return early.
        unbinder.unbind();
    }
}
