/*
 * Shows one task's payment summary above its list of payment records. initView reads the
 * TaskDetailData passed as "data" and sets up the list. loadDetailData and loadData both use that
 * object's task_id, so initView must run before them. The summary fills from
 * api_get_pay_task_detail, and the list from api_get_pay_task_list, whose rows replace mList on
 * each non-empty response.
 */
package com.norrenor.cc.module.activity.task;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.norrenor.cc.R;
import com.norrenor.cc.bean.TaskDetail;
import com.norrenor.cc.bean.TaskDetailData;
import com.norrenor.cc.http.HttpCallBack;
import com.norrenor.cc.http.ReqUtil;
import com.norrenor.cc.module.activity.base.CommonActivity;
import com.norrenor.cc.module.adapter.PayManagerDetailAdapter;
import com.norrenor.cc.utils.TextManager;
import com.norrenor.cc.utils.TimeUtil;
import com.zhouyou.recyclerview.XRecyclerView;

import java.util.ArrayList;
import java.util.List;

public class PayManagerDetailActivity extends CommonActivity {
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.tv_price)
    TextView tvPrice;
    @BindView(R.id.tv_advance)
    TextView tvAdvance;
    @BindView(R.id.tv_already)
    TextView tvAlready;
    @BindView(R.id.tv_surplus)
    TextView tvSurplus;
    @BindView(R.id.tv_surplus_text)
    TextView tvSurplusText;

    @BindView(R.id.tv_time)
    TextView tvTime;
    @BindView(R.id.rv)
    XRecyclerView rv;

    private TaskDetailData mData;

    private int pages = 1;

    private List<TaskDetailData> mList;
    private PayManagerDetailAdapter mAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pay_manager_detail);
        ButterKnife.bind(this);
        enableTitleDelegate();
        getTitleDelegate().setBackground(R.color.colorWhite);
        getTitleDelegate().setTitle("任务支付明细");
        getTitleDelegate().enableLeftBtn("", 0, R.mipmap.icon_back, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        initView();
        loadDetailData();
        loadData();
    }

    private void loadDetailData() {
        ReqUtil.api_get_pay_task_detail(mData.getTask_id(), new HttpCallBack<TaskDetailData>() {
            @Override
            public void success(TaskDetailData result) {
                // A null result leaves every summary view as the layout set it.
                if (result == null)
                    return;
                TextManager.setText(tvTitle, result.getTitle());
                TextManager.setText(tvPrice, "￥", result.getSingle_price());
                TextManager.setText(tvAdvance, result.getTotal_amount());
                TextManager.setText(tvAlready, result.getPayed_amount());
                // Status "5" relabels the amount as refunded; both labels show left_amount. If
                // status is empty, the label keeps its layout text and tvSurplus is not set.
                if (!TextUtils.isEmpty(result.getStatus())) {
                    if (result.getStatus().equals("5")) {
                        tvSurplusText.setText("已退金额");
                        TextManager.setText(tvSurplus, result.getLeft_amount());
                    } else {
                        tvSurplusText.setText("剩余金额");
                        TextManager.setText(tvSurplus, result.getLeft_amount());
                    }
                }

                // create_time is formatted by TimeUtil with the pattern year.month.day
                // hour:minute.
                TextManager.setText(tvTime, TimeUtil.getTimeStamptoString(result.getCreate_time(),
                        "yyyy.MM.dd HH:mm"));
            }
        });
    }

    private void loadData() {
        ReqUtil.api_get_pay_task_list(mData.getTask_id(), new HttpCallBack<TaskDetail>() {
            @Override
            public void success(TaskDetail result) {
                // Both pull indicators are stopped before the null and empty checks, so they end
                // even when nothing is shown.
                rv.refreshComplete();
                rv.loadMoreComplete();
                if (result == null)
                    return;
                // An empty or missing list keeps the current rows. Otherwise the rows are
                // replaced, not appended, on both refresh and load-more.
                if (result.getList() != null && result.getList().size() > 0) {
                    mList.clear();
                    mList.addAll(result.getList());
                    mAdapter.notifyDataSetChanged();
                }
            }
        });

    }

    @Override
    public void initView() {
        // Must be present: loadDetailData and loadData call getTask_id on it right after initView.
        mData = (TaskDetailData) getIntent().getSerializableExtra("data");

        LinearLayoutManager manager = new LinearLayoutManager(this);
        manager.setAutoMeasureEnabled(true);
        manager.setOrientation(LinearLayoutManager.VERTICAL);
        rv.setLayoutManager(manager);
        mList = new ArrayList<>();
        // The adapter holds this same list object, and loadData changes it in place and notifies,
        // so mList must not be reassigned.
        mAdapter = new PayManagerDetailAdapter(this, mList);
        rv.setAdapter(mAdapter);

        // Refresh and load-more both call loadData, and each successful non-empty response
        // replaces the whole list.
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
        mAdapter.setOnItemClickListener(new PayManagerDetailAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {

            }
        });
    }

}
