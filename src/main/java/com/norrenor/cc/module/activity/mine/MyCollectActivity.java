/*
 * Pages the user's collected jobs into an XRecyclerView: each request asks for page pages of the
 * stored user id, and mList is the list CollectAdapter shows. Pull-to-refresh returns to page 1
 * and the response replaces the list; load-more raises the page and the response appends to it.
 */
package com.norrenor.cc.module.activity.mine;

import android.os.Bundle;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.norrenor.cc.R;
import com.norrenor.cc.bean.Job;
import com.norrenor.cc.http.HttpCallBack;
import com.norrenor.cc.http.ReqUtil;
import com.norrenor.cc.module.activity.base.CommonActivity;
import com.norrenor.cc.module.adapter.CollectAdapter;
import com.norrenor.cc.utils.PreferencesHelper;
import com.zhouyou.recyclerview.XRecyclerView;

import java.util.ArrayList;
import java.util.List;

/**
 * 我的收藏: the user's collected jobs, paged; a tap opens the job (CollectAdapter does it).
 */
public class MyCollectActivity extends CommonActivity {

    @BindView(R.id.rv)
    XRecyclerView rv;
    /**
     * Filled from preferences in initView, which runs before the first loadData so that request
     * carries the user id.
     */
    private String uid = "";
    /**
     * The page number starts at 1, and the callback checks it to decide between replacing and
     * appending.
     */
    private int pages = 1;
    private List<Job> mList = new ArrayList<>();
    private CollectAdapter mAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_collect);
        ButterKnife.bind(this);
        enableTitleDelegate();
        getTitleDelegate().setBackground(R.color.colorWhite);
        getTitleDelegate().setTitle("我的收藏");
        getTitleDelegate().enableLeftBtn("", R.mipmap.icon_back, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        initView();
        loadData();
    }

    @Override
    public void initView() {
        uid = PreferencesHelper.find("key_userid", "");
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        rv.setLayoutManager(layoutManager);
        mAdapter = new CollectAdapter(this, mList);
        rv.setAdapter(mAdapter);
        rv.setLoadingListener(new XRecyclerView.LoadingListener() {
            @Override
            public void onRefresh() {
                pages = 1;
                loadData();
            }

            @Override
            public void onLoadMore() {
                // The page is raised before the request, so the callback sees the page that was
                // asked for.
                pages++;
                loadData();
            }
        });
    }

    private void loadData() {
        ReqUtil.api_my_collect(uid, pages, new HttpCallBack<List<Job>>() {
            @Override
            public void success(List<Job> result) {
                // Ending the refresh on every response, and ending the load-more on failure too,
                // keeps neither the header nor the footer spinning.
                rv.refreshComplete();
                if (pages == 1) {
                    // Only page 1 clears the list, so a refresh replaces the old rows while later
                    // pages add to them.
                    mList.clear();
                }
                if (null != result && result.size() > 0) {
                    mList.addAll(result);
                    rv.loadMoreComplete();
                } else {
                    // An empty page is the last one: stop asking for more.
                    rv.setNoMore(true);
                }
                // mList is the same list the adapter was given, so notifying it is enough to show
                // the changes.
                mAdapter.notifyDataSetChanged();
            }

            @Override
            public boolean failure(int state, String msg) {
                rv.refreshComplete();
                rv.loadMoreComplete();
                // After both indicators stop, the base callback's handling runs and its result is
                // returned.
                return super.failure(state, msg);
            }
        });
    }
}
