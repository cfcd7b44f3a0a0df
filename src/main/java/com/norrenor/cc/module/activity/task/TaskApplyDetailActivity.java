/*
 * Shows one task application in detail and lets the viewer approve or reject it. The intent
 * supplies a serialized TaskDetailData. Its enroll id and the stored user id drive the detail
 * request, and the response then replaces mData and fills the header fields, the step list and the
 * reject-reason block. Approve and reject both read mData, so once the response has arrived they
 * act on the server's record, and they send a request only while its status is "2". On success
 * each one opens the task-apply screen with 3 (approve) or 4 (reject) and closes this screen.
 */
package com.norrenor.cc.module.activity.task;

import android.content.ClipboardManager;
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
import com.norrenor.cc.component.CircleImageView;
import com.norrenor.cc.helper.ImageHelper;
import com.norrenor.cc.helper.NavigationHelper;
import com.norrenor.cc.http.BaseApi;
import com.norrenor.cc.http.HttpCallBack;
import com.norrenor.cc.http.ReqUtil;
import com.norrenor.cc.module.activity.base.CommonActivity;
import com.norrenor.cc.module.adapter.TaskStepDetailAdapter;
import com.norrenor.cc.utils.DialogUtils;
import com.norrenor.cc.utils.PreferencesHelper;
import com.norrenor.cc.utils.TextManager;
import com.norrenor.cc.utils.TimeUtil;
import com.zhouyou.recyclerview.XRecyclerView;

import java.util.ArrayList;
import java.util.List;

public class TaskApplyDetailActivity extends CommonActivity {

    @BindView(R.id.user_head)
    CircleImageView userHead;
    @BindView(R.id.tv_id)
    TextView tvId;
    @BindView(R.id.tv_company_name)
    TextView tvCompanyName;
    @BindView(R.id.tv_status)
    TextView tvStatus;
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
    @BindView(R.id.tv_data)
    TextView tvData;
    @BindView(R.id.tv_time)
    TextView tvTime;
    @BindView(R.id.tv_reject_reason)
    TextView tvRejectReason;
    @BindView(R.id.ll_reject)
    LinearLayout llReject;
    @BindView(R.id.rv)
    XRecyclerView rv;
    @BindView(R.id.tv_reject)
    TextView tvReject;
    @BindView(R.id.tv_adopt)
    TextView tvAdopt;
    /**
     * Renders mList by reference, so adding to mList and then calling notifyDataSetChanged is how
     * the step rows get updated.
     */
    private TaskStepDetailAdapter adapter;
    private List<TaskStepData> mList;
    /**
     * Starts as the intent extra and is replaced by the server result in showUI; the approve and
     * reject requests take their status and enroll id from it.
     */
    private TaskDetailData mData;
    @BindView(R.id.ll_task_require)
    LinearLayout llTaskRequire;
    @BindView(R.id.tv_require)
    TextView tvRequire;
    /**
     * Stored user id, or "" when none is saved; it is sent with every request on this screen.
     */
    private String uid;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_task_apply_detail);
        ButterKnife.bind(this);
        enableTitleDelegate();
        getTitleDelegate().setBackground(R.color.colorWhite);
        getTitleDelegate().setTitle("任务详情");
        getTitleDelegate().enableLeftBtn("", 0, R.mipmap.icon_back, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // initView must run first because loadData reads uid and mData, which initView sets.
        initView();
        loadData();
    }

    @Override
    public void initView() {
        uid = PreferencesHelper.find("key_userid","");
        // The caller must put a TaskDetailData under "data"; without it this is null and loadData
        // fails when it reads the enroll id.
        mData = (TaskDetailData) getIntent().getSerializableExtra("data");
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        // Refresh and load-more are off because the list is filled once, from the single detail
        // response.
        rv.setPullRefreshEnabled(false);
        rv.setLoadingMoreEnabled(false);
        rv.setLayoutManager(layoutManager);
        mList = new ArrayList<>();
        adapter = new TaskStepDetailAdapter(this, mList, R.layout.view_send_detail);
        rv.setAdapter(adapter);

        adapter.setOnItemClickListener(new TaskStepDetailAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(ImageView view, int position) {
                // The tapped position indexes mList directly, and the preview gets a one-element
                // list opened at index 0, so only that step's thumb is shown.
                if (null != mList && mList.size() > 0) {
                    ArrayList<String> list = new ArrayList<>();
                    list.add(mList.get(position).getThumb());
                    NavigationHelper.getInstance().goImagePreview(list, 0);
                }
            }

            @Override
            public void onProofClick(ImageView view, int position) {
                // Proof taps preview the step's content string as the single image, and do nothing
                // when that content is empty.
                if (null != mList && mList.size() > 0 && !TextUtils.isEmpty(mList.get(position).getContent())) {
                    ArrayList<String> list = new ArrayList<>();
                    list.add(mList.get(position).getContent());
                    NavigationHelper.getInstance().goImagePreview(list, 0);
                }
            }

            @Override
            public void onItemDelete(View view, int position) {

            }


            @Override
            public void onCopy(View view, String text) {
                ClipboardManager cm = (ClipboardManager) getSystemService(CLIPBOARD_SERVICE);
                // 将文本内容放到系统剪贴板里。
                cm.setText(text);
                showToast("复制成功");
            }
        });
    }

    private void loadData() {
        // A null result returns early, so the views keep their layout defaults and mData stays the
        // intent copy.
        ReqUtil.api_get_apply_detail(uid,mData.getEnroll_id(), new HttpCallBack<TaskDetailData>() {
            @Override
            public void success(TaskDetailData result) {
                if (result == null) {
                    return;
                }
                showUI(result);
            }
        });
    }

    private void showUI(TaskDetailData result) {
        // Keeping the server copy here means later approve and reject checks use the fresh status,
        // not the one passed in the intent.
        mData = result;
        ImageHelper.getInstance().displayAvatar(userHead, BaseApi.getImageService(result.getAvatar()));
        TextManager.setText(tvCompanyName, result.getUsername());
        TextManager.setText(tvId,"ID:", result.getUid());
        TextManager.setText(tvTitle, result.getTitle());
        TextManager.setText(tvStatus, result.getType_name());
        TextManager.setText(tvPrice,"￥", result.getSingle_price());
        TextManager.setText(tvAdvance, result.getLeft_num());
        TextManager.setText(tvAlready, result.getFinish_num());
        TextManager.setText(tvSurplus, result.getCheck_time_text());
        TextManager.setText(tvData, result.getRequire_data());
        // tvRequire first gets the require data; it is overwritten below when a task requirement
        // exists, and otherwise its block is hidden.
        TextManager.setText(tvRequire, result.getRequire_data());

        // The update time is formatted with the pattern year.month.day hour:minute and shown after
        // the submit-time label.
        TextManager.setText(tvTime,"提交时间：", TimeUtil.getTimeStamptoString(result.getUpdate_time(),"yyyy.MM.dd HH:mm"));

        // Steps are appended without clearing mList; in this class showUI is reached only through
        // the one loadData call in onCreate.
        if (null != result.getSteps() && result.getSteps().size() > 0) {
            mList.addAll(result.getSteps());
            adapter.notifyDataSetChanged();
        }

        if (!TextUtils.isEmpty(result.getTask_require())) {
            llTaskRequire.setVisibility(View.VISIBLE);
            TextManager.setText(tvRequire, result.getTask_require());
        } else {
            llTaskRequire.setVisibility(View.GONE);
        }

        // The reject reason is shown only for status "3" or "5"; any other status, including an
        // empty one, hides the block.
        if (!TextUtils.isEmpty(result.getStatus()) && (result.getStatus().equals("3") || result.getStatus().equals("5"))) {
            llReject.setVisibility(View.VISIBLE);
            TextManager.setText(tvRejectReason,result.getRefuse_reason());
        }else {
            llReject.setVisibility(View.GONE);
        }
        // The approve and reject buttons are given to TextManager together with the status string.
        TextManager.btnApplyStatus(tvAdopt,tvReject,result.getStatus());
    }

    @OnClick({R.id.tv_reject, R.id.tv_adopt})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tv_adopt:
                adoptTask();
                break;
            case R.id.tv_reject:
                // The text entered in the reject-reason dialog is handed to rejectTask when the
                // confirm button is used.
                DialogUtils.getInstance().showEditextname(this, "输入驳回原因", "请输入驳回原因", "取消", "驳回", new DialogUtils.OnShowTextListener() {
                    @Override
                    public void onShowText(String s) {
                        rejectTask(s);
                    }
                });
                break;
        }
    }

    private void rejectTask(String refuse_reason) {
        // An empty reason sends nothing and gives no message.
        if (TextUtils.isEmpty(refuse_reason)) {
            return;
        }
        // Only an application in status "2" can be rejected; for any other status the tap is
        // silently ignored.
        if (!TextUtils.isEmpty(mData.getStatus()) && mData.getStatus().equals("2")) {
            ReqUtil.api_refuse_task(uid,mData.getEnroll_id(), refuse_reason, new HttpCallBack<String>() {
                @Override
                public void success(String result) {
                    showToast("任务已驳回");
                    NavigationHelper.getInstance().goTaskApply(4);
                    finish();
                }
            });
        }
    }

    private void adoptTask() {
        // Same status "2" gate as reject; approving needs no extra input beyond the enroll id.
        if (!TextUtils.isEmpty(mData.getStatus()) && mData.getStatus().equals("2")) {
            ReqUtil.api_apply_task(uid, mData.getEnroll_id(),  new HttpCallBack<String>() {
                @Override
                public void success(String result) {
                    showToast("支付成功");
                    NavigationHelper.getInstance().goTaskApply(3);
                    finish();
                }
            });
        }
    }
}
