/*
 * Shows the stored user's signup entries (Job items) in an XRecyclerView with pull-to-refresh and
 * load-more, fetched through ReqUtil.api_get_signup with status 0. onCreateView reads the user id
 * and starts the first load, and onViewCreated sets up the list, the adapter and the listeners.
 * Refresh, load-more and the refresh_sign_list broadcast all call loadData, which uses the shared
 * pages counter to choose between replacing and extending resultList. onDestroy unregisters the
 * receiver and releases the view bindings.
 */
package com.norrenor.cc.module.fragment.mysignup;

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
import com.norrenor.cc.bean.Job;
import com.norrenor.cc.helper.NavigationHelper;
import com.norrenor.cc.http.HttpCallBack;
import com.norrenor.cc.http.ReqUtil;
import com.norrenor.cc.module.adapter.SignupAdapter;
import com.norrenor.cc.module.fragment.base.CommonFragment;
import com.norrenor.cc.utils.PreferencesHelper;
import com.zhouyou.recyclerview.XRecyclerView;

import java.util.ArrayList;
import java.util.List;

public class AllFragment extends CommonFragment {

    @BindView(R.id.el_data)
    XRecyclerView elData;
    private Unbinder unbinder;
    /**
     * Inflated only once and kept, so a later onCreateView returns the same view instead of
     * inflating a new one.
     */
    private View rootView;
    private String uid = "";
    /**
     * 1-based page number sent with each request; refresh and the broadcast reset it to 1,
     * load-more adds one.
     */
    private int pages = 1;
    private int status = 0;
    private SignupAdapter mAdapter;
    private List<Job> resultList = new ArrayList<>();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (null == rootView) {
            rootView = inflater.inflate(R.layout.fragment_recommend,
                    container, false);
        }
        this.unbinder = ButterKnife.bind(this, rootView);
        // An absent key gives the empty default, and with an empty uid loadData sends no request
        // at all.
        uid = PreferencesHelper.find("key_userid", "");
        loadData();
        return rootView;
    }

    private void loadData() {
        if (!TextUtils.isEmpty(uid)) {
            ReqUtil.api_get_signup(uid, pages, status, new HttpCallBack<List<Job>>() {
                @Override
                public void success(List<Job> result) {
                    elData.refreshComplete();
                    if (null != result && result.size() > 0) {
                        // Page 1 replaces the list; later pages append and end load-more.
                        if (pages == 1) {
                            resultList.clear();
                        }
                        resultList.addAll(result);
                        mAdapter.notifyDataSetChanged();
                        elData.loadMoreComplete();
                    } else {
                        elData.loadMoreComplete();
                        if (pages == 1) {
                            resultList.clear();
                            mAdapter.notifyDataSetChanged();
                        }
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
        // The adapter is handed resultList, the list loadData changes before calling
        // notifyDataSetChanged.
        mAdapter = new SignupAdapter(getActivity(), resultList);
        elData.setAdapter(mAdapter);
        elData.setLoadingListener(new XRecyclerView.LoadingListener() {
            @Override
            public void onRefresh() {
                pages = 1;
                loadData();
            }

            @Override
            public void onLoadMore() {
                // Asks for the following page; from pages 2 the next request is for page 3, whose
                // rows loadData appends.
                pages++;
                loadData();
            }
        });
        mAdapter.setOnItemClickListener(new SignupAdapter.OnClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // The clicked position is used directly as an index into resultList to pick the
                // job whose detail opens.
                NavigationHelper.getInstance().goSignupDetail(resultList.get(position));
            }
        });
        // Registered on the host activity, so any refresh_sign_list broadcast reloads page 1;
        // onDestroy removes it.
        getActivity().registerReceiver(mBroadcast, new IntentFilter("refresh_sign_list"));
    }


    private BroadcastReceiver mBroadcast = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            pages = 1;
            loadData();
        }
    };

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (null != mBroadcast) {
            getActivity().unregisterReceiver(mBroadcast);
        }
        // Clears elData through the binding; unbinder is null only if onCreateView never ran.
        if (null != unbinder) {
            unbinder.unbind();
        }
    }
}
