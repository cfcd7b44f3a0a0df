/*
 * Lists the income records of one profit category, picked by the "status" int extra, with that
 * category's total above a paged list. initView reads the user id from preferences and type and
 * title from the intent, and builds the adapter, before loadData sends the first request. The page
 * counter pages is shared by pull-to-refresh, load-more and the request callback.
 */
package com.norrenor.cc.module.activity.mine;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.norrenor.cc.R;
import com.norrenor.cc.bean.ProfitDetail;
import com.norrenor.cc.bean.ProfitDetailData;
import com.norrenor.cc.http.HttpCallBack;
import com.norrenor.cc.http.ReqUtil;
import com.norrenor.cc.module.activity.base.CommonActivity;
import com.norrenor.cc.module.adapter.IncomeAdapter;
import com.norrenor.cc.utils.PreferencesHelper;
import com.norrenor.cc.utils.TextManager;
import com.zhouyou.recyclerview.XRecyclerView;

import java.util.ArrayList;
import java.util.List;

/**
 * 收益明细
 */
public class ProfitDetailActivity extends CommonActivity {

    @BindView(R.id.rv)
    XRecyclerView rv;
    @BindView(R.id.tv_total)
    TextView tvTotal;
    private String uid;
    /**
     * Defaults to 0 when the intent has no "status" extra, and is sent unchanged with every
     * request.
     */
    private int type = 0;//1=报名，2=邀请，3=任务
    private String title;

    private int pages = 1;
    private List<ProfitDetailData> mList;
    private IncomeAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_profit_detail);
        ButterKnife.bind(this);
        enableTitleDelegate();
        // Must precede loadData, which needs uid, type, mList and adapter set up here.
        initView();
        loadData();
    }

    private void loadData() {
        ReqUtil.api_get_partner_detail(uid, pages, type, new HttpCallBack<ProfitDetail>() {
            @Override
            public void success(ProfitDetail result) {
                rv.refreshComplete();
                rv.loadMoreComplete();
                if(result == null) return;
                // The total is updated on every non-null response, even when the page has no rows.
                TextManager.setText(tvTotal,result.getTotal());
                List<ProfitDetailData> list = result.getList();
                // An empty page returns before clearing, so a refresh with no rows keeps the old
                // rows and a load-more leaves pages advanced.
                if(list == null || list.size() <= 0) return;
                if(pages == 1)  mList.clear();
                mList.addAll(list);
                adapter.notifyDataSetChanged();
            }

            @Override
            public boolean failure(int state, String msg) {
                ProfitDetailActivity.this.showToast(msg);
                rv.refreshComplete();
                rv.loadMoreComplete();
                // Undoes the load-more increment, e.g. page 3 fails, pages returns to 2, and the
                // next scroll asks for 3 again.
                if (pages > 1) pages--;
                return super.failure(state, msg);
            }
        });
    }

    @Override
    public void initView() {
        uid = PreferencesHelper.find("key_userid", "");
        type = getIntent().getIntExtra("status",0);
        title = getIntent().getStringExtra("title");

        // getStringExtra returns null when no "title" extra was passed, and that null goes to
        // setTitle as is.
        getTitleDelegate().setTitle(title,R.color.colorWhite);
        getTitleDelegate().enableLeftBtn("", R.mipmap.icon_back_white, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        //设置RecyclerView显示
        LinearLayoutManager manager = new LinearLayoutManager(this);
        rv.setLayoutManager(manager);

        //创建list封装适配器
        mList = new ArrayList<>();
        adapter = new IncomeAdapter(this, mList);
        rv.setAdapter(adapter);

        //刷新监听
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
}
