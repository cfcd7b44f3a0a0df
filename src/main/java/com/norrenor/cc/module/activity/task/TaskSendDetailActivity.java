/*
 * Shows one task's detail screen and lets the user stop, restart or finish that task, or open its
 * resubmission screen. initView must run before loadData: it reads the user id from preferences
 * and the task from the intent extra, and loadData needs both to request the detail. Each
 * successful response goes through showUI, which replaces mData, fills the labels, refills the
 * step list and shows or hides sections by status. The click handlers then read status and counts
 * from mData. After each successful action, loadData runs again so the screen and buttons reflect
 * the new state.
 */
package com.norrenor.cc.module.activity.task;

import android.content.ClipboardManager;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.norrenor.cc.R;
import com.norrenor.cc.bean.TaskDetailData;
import com.norrenor.cc.bean.TaskStepData;
import com.norrenor.cc.helper.NavigationHelper;
import com.norrenor.cc.http.HttpCallBack;
import com.norrenor.cc.http.ReqUtil;
import com.norrenor.cc.module.activity.base.CommonActivity;
import com.norrenor.cc.module.adapter.TaskStepDetailAdapter;
import com.norrenor.cc.utils.DialogUtils;
import com.norrenor.cc.utils.PreferencesHelper;
import com.norrenor.cc.utils.TextManager;
import com.zhouyou.recyclerview.XRecyclerView;

import java.util.ArrayList;
import java.util.List;

public class TaskSendDetailActivity extends CommonActivity {
    /**
     * Read from preferences in initView, falling back to an empty string when no id is stored;
     * every request sends it.
     */
    private String uid;
    /**
     * Starts as the intent's serialized task and is used only for its task id in the first
     * request; showUI replaces it with the server result. If a button is tapped before that
     * response arrives, status and counts come from the intent's copy.
     */
    private TaskDetailData mData;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.tv_status)
    TextView tvStatus;
    @BindView(R.id.tv_price)
    TextView tvPrice;
    @BindView(R.id.tv_advance)
    TextView tvAdvance;
    @BindView(R.id.tv_already)
    TextView tvAlready;
    @BindView(R.id.tv_surplus)
    TextView tvSurplus;
    @BindView(R.id.tv_data)
    TextView tvData;
    @BindView(R.id.tv_applying)
    TextView tvApplying;
    @BindView(R.id.tv_pass)
    TextView tvPass;
    @BindView(R.id.tv_fail)
    TextView tvFail;
    @BindView(R.id.tv_count)
    TextView tvCount;
    @BindView(R.id.tv_doing)
    TextView tvDoing;
    @BindView(R.id.tv_reject)
    TextView tvReject;
    @BindView(R.id.rv)
    XRecyclerView rv;
    @BindView(R.id.tv1)
    TextView tv1;
    @BindView(R.id.tv2)
    TextView tv2;
    private TaskStepDetailAdapter adapter;
    /**
     * showUI clears and refills this same list object, which was handed to the adapter, rather
     * than assigning a new one.
     */
    private List<TaskStepData> mList;
    @BindView(R.id.ll_task_require)
    LinearLayout llTaskRequire;
    @BindView(R.id.tv_require)
    TextView tvRequire;
    @BindView(R.id.ll_reject)
    LinearLayout llReject;
    @BindView(R.id.tv_reject_reason)
    TextView tvRejectReason;
    @BindView(R.id.ll_job_data)
    LinearLayout llJobData;
    @BindView(R.id.ll_reject_data)
    LinearLayout llRejectData;
    @BindView(R.id.ll_doing)
    LinearLayout llDoing;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_task_send_detail);
        ButterKnife.bind(this);
        enableTitleDelegate();
        getTitleDelegate().setBackground(R.color.colorWhite);
        getTitleDelegate().setTitle("任务详情");
        getTitleDelegate().enableLeftBtn("", 0,
                R.mipmap.icon_back, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        finish();
                    }
                });
        // The order matters: loadData reads uid and calls mData.getTask_id(), and both are set
        // only inside initView.
        initView();
        loadData();
    }

    private void loadData() {
        ReqUtil.api_get_task_detail(uid, mData.getTask_id(), new HttpCallBack<TaskDetailData>() {
            @Override
            public void success(TaskDetailData result) {
                // A null result returns early, so the screen keeps whatever it showed before.
                if (null == result) {
                    return;
                }
                showUI(result);
            }
        });
    }

    @Override
    public void initView() {
        uid = PreferencesHelper.find("key_userid", "");
        // loadData calls getTask_id() on this value, so the extra "data" must be present.
        mData = (TaskDetailData) getIntent().getSerializableExtra("data");
        LinearLayoutManager manager = new LinearLayoutManager(this);
        // Pull-to-refresh and load-more are off, since the whole step list arrives in one detail
        // response.
        rv.setPullRefreshEnabled(false);
        rv.setLoadingMoreEnabled(false);
        rv.setLayoutManager(manager);
        mList = new ArrayList<>();
        adapter = new TaskStepDetailAdapter(this, mList, R.layout.view_send_detail);
        rv.setAdapter(adapter);
        adapter.setOnItemClickListener(new TaskStepDetailAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(ImageView view, int position) {
                // The position indexes mList directly, so the list must already hold that row; an
                // empty list does nothing.
                if (mList != null && mList.size() > 0) {
                    ArrayList<String> urls = new ArrayList<>();
                    // Only the tapped step's thumbnail is previewed, as a one-item list opened at
                    // index 0.
                    urls.add(mList.get(position).getThumb());
                    NavigationHelper.getInstance().goImagePreview(urls, 0);
                }
            }

            @Override
            public void onProofClick(ImageView view, int position) {
                if (mList != null && mList.size() > 0) {
                    // The step's content string is used as the proof image URL; an empty one opens
                    // nothing.
                    if (!TextUtils.isEmpty(mList.get(position).getContent())) {
                        ArrayList<String> urls = new ArrayList<>();
                        urls.add(mList.get(position).getContent());
                        NavigationHelper.getInstance().goImagePreview(urls, 0);
                    }
                }
            }

            @Override
            public void onItemDelete(View v, int position) {

            }

            @Override
            public void onCopy(View v, String text) {
                ClipboardManager cm = (ClipboardManager) getSystemService(Context
                        .CLIPBOARD_SERVICE);
                cm.setText(text);
                showToast("复制成功");
            }
        });
    }

    private void showUI(TaskDetailData result) {
        // Stored so onClick and finishTask act on the latest status and counts, not the intent's.
        mData = result;
        TextManager.setText(tvTitle, result.getTitle());
        TextManager.setText(tvStatus, result.getType_name());
        TextManager.setText(tvPrice, "￥", result.getSingle_price());
        TextManager.setText(tvAdvance, result.getLeft_num());
        TextManager.setText(tvAlready, result.getTask_time_name());
        TextManager.setText(tvSurplus, result.getCheck_time_text());
        TextManager.setText(tvData, result.getRemark_tips());
        TextManager.setText(tvApplying, result.getCheck_num());
        TextManager.setText(tvPass, result.getFinish_num());
        TextManager.setText(tvFail, result.getFail_num());
        TextManager.setText(tvCount, result.getMax_num());
        TextManager.setText(tvDoing, result.getEnroll_num());
        TextManager.setText(tvReject, result.getRefuse_num());
        // A null or empty step list leaves the previous rows in place rather than clearing them.
        if (result.getSteps() != null && result.getSteps().size() > 0) {
            mList.clear();
            mList.addAll(result.getSteps());
            adapter.notifyDataSetChanged();
        }
        // The requirement block appears only when the text is non-empty.
        if (!TextUtils.isEmpty(result.getTask_require())) {
            llTaskRequire.setVisibility(View.VISIBLE);
            TextManager.setText(tvRequire, result.getTask_require());
        } else {
            llTaskRequire.setVisibility(View.GONE);
        }
        // Status "2" or "3" shows the rejection block with its reason and hides the job data. Any
        // other status, including null or empty, does the reverse.
        if (!TextUtils.isEmpty(result.getStatus())
                && (result.getStatus().equals("3") || result.getStatus().equals("2"))) {
            llReject.setVisibility(View.VISIBLE);
            llJobData.setVisibility(View.GONE);
            TextManager.setText(tvRejectReason, result.getRefuse_reason());
        } else {
            llReject.setVisibility(View.GONE);
            llJobData.setVisibility(View.VISIBLE);
        }
        // Both buttons are configured from status here. onClick still checks the status itself and
        // ignores any value it does not handle.
        TextManager.btnStatus(tv1, tv2, result.getStatus());
    }

    @OnClick({R.id.tv1, R.id.tv2})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tv1:
                // tv1 finishes the task only for status "1" or "4"; other statuses make the tap a
                // no-op.
                if (!TextUtils.isEmpty(mData.getStatus())) {
                    if (mData.getStatus().equals("1") || mData.getStatus().equals("4")) {
                        finishTask();
                    }
                }
                break;
            case R.id.tv2:
                // tv2 dispatches on status: "3" opens the resubmission screen with the current
                // mData, "1" stops the task and "4" restarts it. For example, status "2" does
                // nothing.
                if (!TextUtils.isEmpty(mData.getStatus())) {
                    if (mData.getStatus().equals("3")) {
                        NavigationHelper.getInstance().goReturnSendTask(mData);
                    } else if (mData.getStatus().equals("1")) {
                        stopTask();
                    } else if (mData.getStatus().equals("4")) {
                        restartTask();
                    }
                }
                break;
        }
    }

    private void restartTask() {
        // The task id comes first and the user id second here, the reverse of the detail request's
        // argument order.
        ReqUtil.api_restart_task(mData.getTask_id(), uid, new HttpCallBack<String>() {
            @Override
            public void success(String result) {
                showToast("任务已重新开始");
                // Reloading pulls the new status, so the buttons and the sections switch to match.
                loadData();
            }
        });
    }

    private void stopTask() {
        ReqUtil.api_stop_task(mData.getTask_id(), uid, new HttpCallBack<String>() {
            @Override
            public void success(String result) {
                showToast("任务已暂停");
                // After pausing, the reload should bring a status that makes tv2 call restartTask
                // on its next tap.
                loadData();
            }
        });
    }

    private void finishTask() {
        // Nothing pending review and nobody working on it: plain confirmation; otherwise warn first
        if (!TextUtils.isEmpty(mData.getCheck_num()) && mData.getCheck_num().equals("0")
                && !TextUtils.isEmpty(mData.getEnroll_num()) && mData.getEnroll_num().equals("0")) {
            // The left button ("是的") confirms and sends the finish request; the right button
            // cancels and does nothing.
            DialogUtils.getInstance().showTestDialog(this, "", "是否确定结束任务？", "是的", "取消", new DialogUtils.OnDialogListener() {
                @Override
                public void onLeft(String s) {
                    ReqUtil.api_finish_task(mData.getTask_id(), uid, new HttpCallBack<String>() {
                        @Override
                        public void success(String result) {
                            // On success, a one-button notice opens. loadData runs only when the
                            // user presses it, so the refresh waits until the dialog is dismissed.
                            DialogUtils.getInstance().showTestDialog(TaskSendDetailActivity.this,
                                    "", "任务已结束,剩余预付金额将在2个小时工作内核实无误后退回账户余额，请留意通知!",
                                    "确定", "", new DialogUtils.OnDialogListener() {
                                        @Override
                                        public void onLeft(String s) {
                                            loadData();
                                        }

                                        @Override
                                        public void onRight(String s) {

                                        }
                                    });
                        }
                    });
                }

                @Override
                public void onRight(String s) {

                }
            });
        } else {
            // The warning's left button ("不了我想结束") still goes ahead with finishing, and the right
            // button cancels. Only the wording differs from the plain confirmation branch.
            DialogUtils.getInstance().showTestDialog(this, "", "建议先暂停任务，等进行中、待审核的任务数量为0时再结束任务，如强制结束、系统将自动通过此任务中所有进行中、待审核的任务，请谨慎操作", "不了我想结束", "取消", new DialogUtils.OnDialogListener() {
                @Override
                public void onLeft(String s) {
                    // This is the same finish request and follow-up notice as the confirmation
                    // branch, so both paths end in the same refresh.
                    ReqUtil.api_finish_task(mData.getTask_id(), uid, new HttpCallBack<String>() {
                        @Override
                        public void success(String result) {
                            DialogUtils.getInstance().showTestDialog(TaskSendDetailActivity.this,
                                    "", "任务已结束,剩余预付金额将在2个小时工作内核实无误后退回账户余额，请留意通知!",
                                    "确定", "", new DialogUtils.OnDialogListener() {
                                        @Override
                                        public void onLeft(String s) {
                                            loadData();
                                        }

                                        @Override
                                        public void onRight(String s) {

                                        }
                                    });
                        }
                    });
                }

                @Override
                public void onRight(String s) {

                }
            });
        }

    }
}
