/*
 * Shows the logged-in user's partner earnings: a total, separate invite, signup and task totals,
 * and a paged list of invited users. initView reads the user id and builds the list and adapter
 * before loadData sends the first request. The page counter pages is shared by pull-to-refresh,
 * load-more and the request callback. Tapping a category row opens its income detail screen, and
 * tapping a list row opens that invited user's detail.
 */
package com.norrenor.cc.module.activity.mine;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.norrenor.cc.R;
import com.norrenor.cc.bean.InviteUser;
import com.norrenor.cc.bean.ProfitData;
import com.norrenor.cc.helper.NavigationHelper;
import com.norrenor.cc.http.HttpCallBack;
import com.norrenor.cc.http.ReqUtil;
import com.norrenor.cc.module.activity.base.CommonActivity;
import com.norrenor.cc.module.adapter.InviteAdapter;
import com.norrenor.cc.utils.PreferencesHelper;
import com.norrenor.cc.utils.TextManager;
import com.zhouyou.recyclerview.XRecyclerView;

import java.util.ArrayList;
import java.util.List;

/**
 * 合伙人收益
 */
public class PartnerProfitActivity extends CommonActivity {

    @BindView(R.id.rv)
    XRecyclerView rv;
    @BindView(R.id.tv_total)
    TextView tvTotal;
    @BindView(R.id.tv_invite_profit)
    TextView tvInviteProfit;
    @BindView(R.id.tv_report_profit)
    TextView tvReportProfit;
    @BindView(R.id.tv_task_profit)
    TextView tvTaskProfit;
    /**
     * Read from preferences in initView with an empty-string default, and sent unchanged with
     * every request.
     */
    private String uid;

    /**
     * The same list instance is handed to the adapter, so it is changed in place and followed by
     * notifyDataSetChanged instead of being replaced.
     */
    private List<InviteUser> mList;
    private InviteAdapter adapter;

    /**
     * One-based page of the request in flight; onRefresh resets it to 1, onLoadMore increments it
     * before calling loadData.
     */
    private int pages = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_partner_profit);
        ButterKnife.bind(this);
        enableTitleDelegate();
        getTitleDelegate().setTitle("合伙人收益",R.color.colorWhite);
        getTitleDelegate().enableLeftBtn("", R.mipmap.icon_back_white, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // Must run before loadData, because the callback uses uid, mList and adapter, which
        // initView sets up.
        initView();
        loadData();
    }

    private void loadData() {
        ReqUtil.api_get_partner_profit(uid, pages, new HttpCallBack<ProfitData>() {
            @Override
            public void success(ProfitData result) {
                // Both completion calls run before the null check, so the refresh or load-more
                // spinner stops whichever one started the request.
                rv.refreshComplete();
                rv.loadMoreComplete();
                if (result == null) return;
                showUI(result);
            }

            @Override
            public boolean failure(int state, String msg) {
                PartnerProfitActivity.this.showToast(msg);
                rv.refreshComplete();
                rv.loadMoreComplete();
                // Undoes the increment from onLoadMore so the next scroll asks for the same page
                // again, e.g. page 2 fails, pages drops to 1, the next load-more asks for 2 again;
                // page 1 is never lowered.
                if (pages > 1) pages--;
                return super.failure(state, msg);
            }
        });
    }

    /**
     * The four totals are updated on every non-null response, even when the page carries no rows.
     */
    private void showUI(ProfitData result) {
        //设置总金额
        TextManager.setText(tvTotal, result.getTotal());
        //设置邀请收益
        TextManager.setText(tvInviteProfit, result.getInvite_total());
        //设置报名收益
        TextManager.setText(tvReportProfit, result.getApply_job_total());
        //设置任务收益
        TextManager.setText(tvTaskProfit, result.getTask_total());

        List<InviteUser> list = result.getList();
        // An empty or missing page returns before clearing, so a refresh that yields no rows keeps
        // the rows already shown, and after a load-more pages stays advanced.
        if (list == null || list.size() <= 0) return;
        // Page 1 replaces the shown rows; any later page is appended to them.
        if (pages == 1) mList.clear();
        mList.addAll(list);
        adapter.notifyDataSetChanged();
    }

    @Override
    public void initView() {
        uid = PreferencesHelper.find("key_userid", "");

        //设置RecyclerView显示
        LinearLayoutManager manager = new LinearLayoutManager(this);
        rv.setLayoutManager(manager);

        //创建list封装适配器
        mList = new ArrayList<>();
        adapter = new InviteAdapter(this, mList);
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

        adapter.setOnItemClickListner(new InviteAdapter.OnItemClickListner() {
            @Override
            public void onItemClick(View view, int position) {
                // Ignores taps while the list is empty; otherwise position indexes mList directly.
                if (mList == null || mList.size() <= 0) return;
                NavigationHelper.getInstance().goInviteDetail(mList.get(position));
            }
        });
    }

    @OnClick({R.id.ll_invite, R.id.ll_report, R.id.ll_task, R.id.ll_partner})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.ll_invite:
                // The number follows the 1=signup, 2=invite, 3=task scheme noted on
                // ProfitDetailActivity.type, and the string is passed along as that category's
                // title.
                NavigationHelper.getInstance().goProfitDetail(2, "邀请明细");
                break;
            case R.id.ll_report:
                NavigationHelper.getInstance().goProfitDetail(1, "报名明细");
                break;
            case R.id.ll_task:
                NavigationHelper.getInstance().goProfitDetail(3, "任务明细");
                break;
            case R.id.ll_partner:
                break;
        }
    }
}
