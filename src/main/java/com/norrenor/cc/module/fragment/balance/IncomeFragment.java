/*
 * Shows the signed-in user's income records as a paged list with pull-to-refresh and load-more.
 * Each load reads the user id from preferences and asks ReqUtil for one page. The callback then
 * either replaces or extends resultList, which the adapter shares, and updates the list.
 * onCreateView binds the view and starts the first load, onViewCreated sets up the list and
 * registers a receiver, and onDestroy undoes both. A refresh_balance broadcast, a pull-down or a
 * scroll to the end all go through loadData, each with a different page number.
 */
package com.norrenor.cc.module.fragment.balance;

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

import com.norrenor.cc.R;
import com.norrenor.cc.bean.IncomeData;
import com.norrenor.cc.http.HttpCallBack;
import com.norrenor.cc.http.ReqUtil;
import com.norrenor.cc.module.adapter.BalanceAdapter;
import com.norrenor.cc.module.fragment.base.CommonFragment;
import com.norrenor.cc.utils.PreferencesHelper;
import com.zhouyou.recyclerview.XRecyclerView;

import java.util.ArrayList;
import java.util.List;

public class IncomeFragment extends CommonFragment {
    @BindView(R.id.el_data)
    XRecyclerView elData;
    private View rootView;
    private BalanceAdapter mAdapter;
    private Unbinder unbinder;
    private String uid;
    /**
     * Handed by reference to BalanceAdapter, so it is changed in place and never reassigned; the
     * adapter sees every clear and addAll.
     */
    private List<IncomeData> resultList = new ArrayList<>();
    /**
     * One-based page for the next request: refresh and the broadcast set 1, and load-more adds
     * one, e.g. 1 → 2 → 3 as the user keeps scrolling.
     */
    private int pages = 1;
    private BroadcastReceiver mBroadcast = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            pages = 1;
            loadData();
        }
    };

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Keeps the first inflated layout, so a re-created view reuses it instead of inflating
        // again.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.fragment_recommend, container, false);
        }
        unbinder = ButterKnife.bind(this, rootView);
        uid = PreferencesHelper.find("key_userid", "");
        loadData();
        return rootView;
    }

    private void loadData() {
        uid = PreferencesHelper.find("key_userid", "");
        if (!TextUtils.isEmpty(uid)) {
            ReqUtil.api_get_income_detail(uid, pages, new HttpCallBack<List<IncomeData>>() {
                @Override
                public void success(List<IncomeData> result) {
                    if (elData.isRefreshing()) {
                        elData.refreshComplete();
                    }
                    if (elData.isLoadingMore()) {
                        elData.loadMoreComplete();
                    }
                    // On page 1 the old rows are dropped before adding, while later pages append,
                    // so page 2's rows follow page 1's. A null or empty reply leaves the list as
                    // it was and only ends the load-more state.
                    if (result != null && result.size() > 0) {
                        if (pages == 1) {
                            resultList.clear();
                        }
                        resultList.addAll(result);
                        mAdapter.notifyDataSetChanged();
                    } else {
                        elData.loadMoreComplete();
                    }
                }
            });
        }
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
        layoutManager.setAutoMeasureEnabled(true);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        elData.setLayoutManager(layoutManager);

        mAdapter = new BalanceAdapter(getActivity(), resultList);
        elData.setAdapter(mAdapter);
        elData.setLoadingListener(new XRecyclerView.LoadingListener() {

            @Override
            public void onRefresh() {
                pages = 1;
                loadData();
            }

            @Override
            public void onLoadMore() {
                pages = pages + 1;
                loadData();
            }
        });
        // Registered on the activity, which is why onDestroy unregisters through getActivity as
        // well.
        getActivity().registerReceiver(mBroadcast, new IntentFilter("refresh_balance"));
    }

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
}
