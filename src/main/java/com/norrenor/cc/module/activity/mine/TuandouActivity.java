/*
 * Shows the user's tuandou total and a paged list of records fetched with api_get_tuandou, and
 * sends the user to the exchange screen when the total is above zero. Pull to refresh resets pages
 * to 1 and replaces the list, while load more increments pages and appends. Both go through
 * loadData, which also runs once on open and whenever a "refresh_tuandou" broadcast arrives. datas
 * is shared with TuandouAdapter, and mResult keeps the last response so the exchange button can
 * read its total.
 */
package com.norrenor.cc.module.activity.mine;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.norrenor.cc.R;
import com.norrenor.cc.bean.TuandouData;
import com.norrenor.cc.helper.NavigationHelper;
import com.norrenor.cc.http.HttpCallBack;
import com.norrenor.cc.http.ReqUtil;
import com.norrenor.cc.module.activity.base.CommonActivity;
import com.norrenor.cc.module.adapter.TuandouAdapter;
import com.norrenor.cc.utils.PreferencesHelper;
import com.zhouyou.recyclerview.XRecyclerView;

import java.util.ArrayList;
import java.util.List;

public class TuandouActivity extends CommonActivity {
    @BindView(R.id.tv_tuandou)
    TextView tvTuandou;
    @BindView(R.id.rv)
    XRecyclerView rv;
    private String uid;
    private TuandouAdapter adapter;
    private List<TuandouData.Record> datas = new ArrayList<>();
    /**
     * Page that loadData requests next; on page 1 the list is cleared before the new records are
     * added.
     */
    private int pages = 1;
    private TuandouData mResult = new TuandouData();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_tuandou);
        ButterKnife.bind(this);
        enableTitleDelegate();
        getTitleDelegate().setTitle("");
        getTitleDelegate().enableLeftBtn("", R.mipmap.icon_back, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // initView must run before loadData, since it reads uid, which loadData requires, and
        // installs the adapter that the success callback notifies.
        initView();
        loadData();
        // The receiver is registered after the first load and unregistered in onDestroy; a
        // broadcast reloads whichever page pages currently holds.
        registerReceiver(mBroadcast, new IntentFilter("refresh_tuandou"));
    }

    private BroadcastReceiver mBroadcast = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            loadData();
        }
    };

    @Override
    public void onDestroy() {
       super.onDestroy();
        if(mBroadcast != null){
            unregisterReceiver(mBroadcast);
        }
    }

    private void loadData(){
        // Without a stored user id no request is made and the list stays empty.
        if(!TextUtils.isEmpty(uid)) {
            ReqUtil.api_get_tuandou(uid, pages, new HttpCallBack<TuandouData>() {
                @Override
                public void success(TuandouData result) {
                    // Both indicators are cleared first, so the list stops its loading animation
                    // whatever the response holds.
                    if (rv.isRefreshing()) {
                        rv.refreshComplete();
                    }
                    if (rv.isLoadingMore()) {
                        rv.loadMoreComplete();
                    }
                    if(result == null){
                        rv.loadMoreComplete();
                        return;
                    }
                    mResult = result;
                    if(!TextUtils.isEmpty(result.getTotal())){
                        tvTuandou.setText(result.getTotal());
                    }
                    // An empty page changes nothing: on page 1 the old records are kept, and on
                    // later pages nothing is appended.
                    if(result.getResunt() != null && result.getResunt().size() > 0) {
                        if(pages == 1){
                            datas.clear();
                        }
                        datas.addAll(result.getResunt());
                        adapter.notifyDataSetChanged();
                    }
                }

                @Override
                public boolean failure(int state, String msg) {
                    if (rv.isRefreshing()) {
                        rv.refreshComplete();
                    }
                    if (rv.isLoadingMore()) {
                        rv.loadMoreComplete();
                    }
                    showToast("失败");
                    return super.failure(state, msg);
                }
            });
        }
    }

    @Override
    public void initView() {
        uid = PreferencesHelper.find("key_userid", "");
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        linearLayoutManager.setAutoMeasureEnabled(true);
        rv.setLayoutManager(linearLayoutManager);
        adapter = new TuandouAdapter(this, datas);
        rv.setAdapter(adapter);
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
    }


    @OnClick(R.id.tv_tijiao)
    public void onClick() {
        if(!TextUtils.isEmpty(mResult.getTotal())){
            // The total is parsed as an integer; an empty total makes the button do nothing.
            int tuandou = Integer.valueOf(mResult.getTotal());
            if(tuandou > 0){
                NavigationHelper.getInstance().goTuandouChange();
            }else{
                showToast("团豆太少不可兑换");
            }
        }
    }
}
