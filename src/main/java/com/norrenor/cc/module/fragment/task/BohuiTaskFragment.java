/*
 * Shows a paged list of tasks fetched from api_get_task_complete with status "3" and fills it into
 * a QuTaskAdapter. initView reads the user id and wires pull to refresh and load more, and
 * onViewCreated then loads page 1. A "refresh_bohui" broadcast also reloads from page 1. A failed
 * request shows its message as a toast.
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

public class BohuiTaskFragment extends CommonFragment {
    @BindView(R.id.rv)
    XRecyclerView rv;
    private int pages = 1;
    private String uid;
    private List<TaskDetailData> datas = new ArrayList<>();
    private QuTaskAdapter mAdapter;
    private View rootView;
    private Unbinder unbinder;
    /**
     * Sent with every request. The sibling list fragments send "1" and "2" to the same endpoint.
     */
    private String status="3";

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.fragment_task, container, false);
        }
        unbinder = ButterKnife.bind(this, rootView);
        // mReceiver is set by a field initializer, so it already exists here even though it is
        // declared at the end of the class.
        getActivity().registerReceiver(mReceiver,new IntentFilter("refresh_bohui"));
        return rootView;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // initView must run first because it sets uid, pages and mAdapter, which loadData and its
        // callback use.
        initView();
        loadData();
    }

    private void showUI(List<TaskDetailData> result) {
        // Only appends. Clearing for page 1 happens in the success callback before this is called.
        if (result != null && result.size() > 0) {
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
                if (rv.isRefreshing()) {
                    rv.refreshComplete();
                }
                if (rv.isLoadingMore()) {
                    rv.loadMoreComplete();
                }
                // Page 1 empties the list before the null check. A null page-1 reply therefore
                // leaves the list empty, while a null later page keeps what is shown.
                if(pages==1){
                    datas.clear();
                    mAdapter.notifyDataSetChanged();
                }
                if (result == null) {
                    mAdapter.notifyDataSetChanged();
                    return;
                }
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
                // Runs even when rv has already been unbound.
                showToast(msg);
                return super.failure(state, msg);
            }
        });
    }

    private void initView() {

        uid = PreferencesHelper.find("key_userid","");
        // Each time the view is set up, the list starts again at page 1.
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
                // Advanced before the request. failure steps it back if load more was in progress.
                pages++;
                loadData();
            }
        });
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with the registration in onCreateView.
        if(mReceiver!=null){
            getActivity().unregisterReceiver(mReceiver);
        }
        unbinder.unbind();
        UMShareAPI.get(getActivity()).release();
    }

    /**
     * Any broadcast resets to page 1 and reloads, and the list is replaced when the reply comes.
     */
    private BroadcastReceiver mReceiver=new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
             pages = 1;
               loadData();
        }
    };
}
