/*
 * Shows a two-row group list built from a single server record that carries two sets of name, wx
 * and thumb values. onCreate sets up the title bar, then initView creates the shared mList and
 * adapter and wires the list, and loadData fetches the record. Pull-to-refresh and load-more both
 * rerun the same fetch, which replaces the rows rather than appending to them. initView must run
 * before loadData because the callback writes into mList and notifies adapter, and both are
 * created there.
 */
package com.norrenor.cc.module.activity.job;

import android.os.Bundle;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.norrenor.cc.R;
import com.norrenor.cc.bean.GroupData;
import com.norrenor.cc.http.HttpCallBack;
import com.norrenor.cc.http.ReqUtil;
import com.norrenor.cc.module.activity.base.CommonActivity;
import com.norrenor.cc.module.adapter.GroupAdapter;
import com.zhouyou.recyclerview.XRecyclerView;

import java.util.ArrayList;
import java.util.List;

public class AddGroupActivity extends CommonActivity {

    @BindView(R.id.rv)
    XRecyclerView rv;
    /**
     * Backing list shared with GroupAdapter by reference. It is cleared and refilled in place, and
     * the adapter sees the new rows after notifyDataSetChanged.
     */
    private List<GroupData> mList;
    private GroupAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_group);
        ButterKnife.bind(this);

        enableTitleDelegate();
        getTitleDelegate().enableLeftBtn("", R.mipmap.icon_back_white, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        getTitleDelegate().setTitle("加入社群", R.color.colorWhite);
        initView();
        loadData();
    }

    private void loadData() {
        ReqUtil.api_get_group(new HttpCallBack<GroupData>() {
            @Override
            public void success(GroupData result) {
                // Both spinners are stopped before the null check, so a null result still ends the
                // refresh and load-more indicators.
                rv.refreshComplete();
                rv.loadMoreComplete();
                if (result == null) {
                    return;
                }

                // Clearing first keeps the list at exactly two rows, however many times refresh or
                // load-more fire.
                mList.clear();

                GroupData d = new GroupData();
                d.setId(result.getId());
                d.setName_1(result.getName_1());
                d.setWx_1(result.getWx_1());
                d.setThumb_1(result.getThumb_1());
                mList.add(d);

                // The second row stores the *_2 values through the *_1 setters, so both rows carry
                // their data in the same fields. Both rows share the record's id.
                d = new GroupData();
                d.setId(result.getId());
                d.setName_1(result.getName_2());
                d.setWx_1(result.getWx_2());
                d.setThumb_1(result.getThumb_2());
                mList.add(d);
                adapter.notifyDataSetChanged();
            }

            @Override
            public boolean failure(int state, String msg) {
                // The server message is shown first, then the base handling runs and its return
                // value is passed back unchanged.
                showToast(msg);
                return super.failure(state, msg);
            }
        });
    }

    @Override
    public void initView() {
        LinearLayoutManager manager = new LinearLayoutManager(this);
        rv.setLayoutManager(manager);
        mList = new ArrayList<>();
        adapter = new GroupAdapter(this, mList);
        rv.setAdapter(adapter);
        // Both gestures call loadData, so a load-more returns the same two rows rather than a
        // further page.
        rv.setLoadingListener(new XRecyclerView.LoadingListener() {
            @Override
            public void onRefresh() {
                loadData();
            }

            @Override
            public void onLoadMore() {
                loadData();
            }
        });
    }
}
