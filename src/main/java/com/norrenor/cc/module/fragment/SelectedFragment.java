/*
 * Shows the featured-jobs list as a vertical XRecyclerView that pages through
 * ReqUtil.api_getSelected. onViewCreated sets the title, adapter and pull listeners, then loads
 * page 1. Pull-to-refresh resets pages to 1 and load-more increments it, and both go through
 * loadData. Its callback rewrites mList and redraws the adapter, so the page counter and the list
 * are state shared between the listener and the callback.
 */
package com.norrenor.cc.module.fragment;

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
import com.norrenor.cc.module.adapter.SignInAdapter;
import com.norrenor.cc.module.fragment.base.CommonFragment;
import com.zhouyou.recyclerview.XRecyclerView;

import java.util.ArrayList;
import java.util.List;

/**
 * The "精选" tab: the featured jobs, paged; a tap opens the job (SignInAdapter does it).
 */
public class SelectedFragment extends CommonFragment {

    @BindView(R.id.rv_selected)
    XRecyclerView rvSelected;
    private View rootView;
    private Unbinder unbinder;
    /**
     * Page number sent with the next request; it starts at 1 and only the refresh listener resets
     * it.
     */
    private int pages = 1;
    /**
     * Rows handed to SignInAdapter; loadData only changes them in place (clear, addAll) and then
     * calls notifyDataSetChanged.
     */
    private List<Job> mList = new ArrayList<>();
    private SignInAdapter mAdapter;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The inflated view is kept across calls, so a second onCreateView returns the same root
        // and binds it again.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.fragment_selected, container, false);
        }
        unbinder = ButterKnife.bind(this, rootView);
        return rootView;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        enableTitleDelegate();
        getTitleDelegate().setTitle("精选职位");
        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        rvSelected.setLayoutManager(layoutManager);
        mAdapter = new SignInAdapter(getActivity(), mList);
        rvSelected.setAdapter(mAdapter);
        rvSelected.setLoadingListener(new XRecyclerView.LoadingListener() {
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
        loadData();
    }

    private void loadData() {
        ReqUtil.api_getSelected(pages, new HttpCallBack<List<Job>>() {
            @Override
            public void success(List<Job> result) {
                rvSelected.refreshComplete();
                // Page 1 replaces the list, so a refresh drops the old rows; later pages append.
                if (pages == 1) {
                    mList.clear();
                }
                // A null result counts as an empty page; on page 1 the list then stays cleared.
                if (null != result && result.size() > 0) {
                    mList.addAll(result);
                    rvSelected.loadMoreComplete();
                } else {
                    // An empty page is the last one: stop asking for more.
                    rvSelected.setNoMore(true);
                }
                mAdapter.notifyDataSetChanged();
            }

            @Override
            public boolean failure(int state, String msg) {
                // Both indicators are stopped because the failed request may have come from either
                // a refresh or a load-more.
                rvSelected.refreshComplete();
                rvSelected.loadMoreComplete();
                return super.failure(state, msg);
            }
        });
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (unbinder != null) {
            unbinder.unbind();
        }
    }
}
