/*
 * Shows a paged list of tasks fetched from api_get_task_complete with status "2" in a
 * QuTaskAdapter; QuMainFragment shows it as the "已完成" tab. initView reads the user id from
 * preferences and wires pull to refresh and load more, and onViewCreated then requests page 1.
 * Each reply stops the refresh and load-more indicators and hands the rows to showUI.
 */
package com.norrenor.cc.module.fragment.task;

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
import com.norrenor.cc.bean.TaskDetailData;
import com.norrenor.cc.http.HttpCallBack;
import com.norrenor.cc.http.ReqUtil;
import com.norrenor.cc.module.adapter.QuTaskAdapter;
import com.norrenor.cc.module.fragment.base.CommonFragment;
import com.norrenor.cc.utils.PreferencesHelper;
import com.umeng.socialize.UMShareAPI;
import com.zhouyou.recyclerview.XRecyclerView;

import java.util.ArrayList;
import java.util.List;

public class CompleteTaskFragment extends CommonFragment {
    @BindView(R.id.rv)
    XRecyclerView rv;
    private int pages = 1;
    private String uid;
    private List<TaskDetailData> datas = new ArrayList<>();
    private QuTaskAdapter mAdapter;
    private View rootView;
    private Unbinder unbinder;
    /**
     * Sent with every request. The sibling fragments send "1" and "3" to the same endpoint.
     */
    private String status="2";

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The root view survives view recreation, so only the first call inflates, while binding
        // runs every time.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.fragment_task, container, false);
        }
        unbinder = ButterKnife.bind(this, rootView);
        return rootView;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // initView sets uid, pages and mAdapter, which loadData and its callback need, so it runs
        // first.
        initView();
        loadData();
    }

    /**
     * Page 1 replaces the list and later pages append to it. A null or empty result leaves the
     * rows already shown.
     */
    private void showUI(List<TaskDetailData> result) {
        if (result != null && result.size() > 0) {
            if (pages == 1) datas.clear();
            datas.addAll(result);
            mAdapter.notifyDataSetChanged();
        }
    }

    private void loadData() {
        ReqUtil.api_get_task_complete(uid, pages,status, new HttpCallBack<List<TaskDetailData>>() {
            @Override
            public void success(List<TaskDetailData> result) {
                // The reply may come after onDestroy has unbound rv.
                if (rv == null) return;
                // The indicators are stopped before the result is checked, so a null reply still
                // ends the spinner.
                if (rv.isRefreshing()) {
                    rv.refreshComplete();
                }
                if (rv.isLoadingMore()) {
                    rv.loadMoreComplete();
                }
                // A null reply changes nothing, and the rows already shown stay.
                if (result == null) {return;}
                showUI(result);
            }

            @Override
            public boolean failure(int state, String msg) {
                // A failed load-more gives its page back, so the next one asks for it again.
                if (rv != null) {
                    if (rv.isLoadingMore()) pages--;
                    rv.refreshComplete();
                    rv.loadMoreComplete();
                }
                // Whatever the base callback returns is passed back unchanged.
                return super.failure(state, msg);
            }
        });
    }

    private void initView() {

        uid = PreferencesHelper.find("key_userid","");
        // Each new view starts again at page 1, even if an earlier view had loaded more pages.
        pages = 1;
        LinearLayoutManager layoutManager =
                new LinearLayoutManager(getActivity());
        layoutManager.setAutoMeasureEnabled(true);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        rv.setLayoutManager(layoutManager);
        mAdapter = new QuTaskAdapter(getActivity(), datas);
        rv.setAdapter(mAdapter);
        rv.setLoadingListener(new XRecyclerView.LoadingListener() {
            @Override
            public void onRefresh() {
                pages = 1;
                loadData();
            }

            @Override
            public void onLoadMore() {
                // Advanced before the request, so page 2 becomes 3. If that request fails while
                // loading more, failure sets it back to 2.
                pages++;
                loadData();
            }
        });
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Clears the bound rv, which the callbacks check before touching it, then releases
        // UMShareAPI for the activity.
        unbinder.unbind();
        UMShareAPI.get(getActivity()).release();
    }
}
