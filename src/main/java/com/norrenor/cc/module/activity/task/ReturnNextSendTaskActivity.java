/*
 * Second step of republishing a task: it fills hints, the review time, tips and a default
 * submission time from the server's task settings, and shows the earlier task's count and price,
 * which only answer a click with a toast. On submit it checks the fields and the rule box in
 * order, then copies the previous screen's edits (the SendTaskData) into the earlier
 * TaskDetailData and posts that object. After a successful post it finishes
 * ReturnSendTaskActivity, opens the task list and closes itself.
 */
package com.norrenor.cc.module.activity.task;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.RadioButton;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.gson.reflect.TypeToken;
import com.norrenor.cc.R;
import com.norrenor.cc.bean.SendTaskData;
import com.norrenor.cc.bean.TaskDetailData;
import com.norrenor.cc.bean.TaskStepData;
import com.norrenor.cc.bean.TaskSettingData;
import com.norrenor.cc.helper.NavigationHelper;
import com.norrenor.cc.http.HttpCallBack;
import com.norrenor.cc.http.ReqUtil;
import com.norrenor.cc.module.activity.base.CommonActivity;
import com.norrenor.cc.utils.DialogUtils;
import com.norrenor.cc.utils.GsonUtil;
import com.norrenor.cc.utils.PreferencesHelper;
import com.norrenor.cc.utils.TextManager;

import java.util.List;

/**
 * 再次发布提交页面
 */
public class ReturnNextSendTaskActivity extends CommonActivity {
    @BindView(R.id.tv_tj_time)
    TextView tvTjTime;
    @BindView(R.id.et_count)
    TextView etCount;
    @BindView(R.id.et_price)
    TextView etPrice;
    @BindView(R.id.et_end_time)
    TextView etEndTime;
    @BindView(R.id.tv_apply_time)
    TextView tvApplyTime;
    @BindView(R.id.tv_info)
    TextView tvInfo;
    @BindView(R.id.rb)
    RadioButton rb;


    /**
     * Index of the chosen out_times entry, as the time dialog hands it back. An untouched choice is
     * sent as "0", the index of out_times[0] that tvTjTime shows on load.
     */
    private String mTime = "0";

    /**
     * User id read from preferences in initView; both settings requests send it.
     */
    private String uid;
    /**
     * Edits from ReturnSendTaskActivity (title, cid, requirement, remark tips and steps as a JSON
     * string), passed under the "data" extra.
     */
    private SendTaskData data;
    /**
     * Earlier task passed under "mData"; payTask overwrites its fields and it becomes the request
     * body.
     */
    private TaskDetailData mData;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_next_send_task1);
        ButterKnife.bind(this);
        enableTitleDelegate();
        getTitleDelegate().setTitle("发布任务", R.color.color_000000);
        getTitleDelegate().enableLeftBtn("", 0, R.mipmap.icon_back, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // initView runs before loadSettingData because it sets uid, which the settings request
        // sends.
        initView();
        loadSettingData();
    }

    private void loadSettingData() {
        ReqUtil.api_get_task_setting(uid, new HttpCallBack<TaskSettingData>() {
            @Override
            public void success(TaskSettingData result) {
                // The minimums come from the server settings, so the hints always show its current
                // limits.
                etCount.setHint("输入任务数量，不得少于" + result.getTask_min_num() + "个");
                etPrice.setHint("输入任务价格，不得小于" + result.getTask_min_price() + "元");
                tvApplyTime.setText(result.getCheck_time() + "小时");
                tvInfo.setText(result.getText_tips());
                // With no out_times the submission time stays empty, and payTask then stops at the
                // time check unless the user picks one.
                if (result.getOut_times() != null && result.getOut_times().length > 0) {
                    tvTjTime.setText(result.getOut_times()[0]);
                }
            }
        });
    }

    @Override
    public void initView() {
        uid = PreferencesHelper.find("key_userid", "");
        data = (SendTaskData) getIntent().getSerializableExtra("data");
        mData = (TaskDetailData) getIntent().getSerializableExtra("mData");
        // The "data" extra must be present, because it is used without a null check.
        data.setUid(uid);

        // Without an earlier task, count and price stay empty and payTask stops at its first
        // check.
        if (mData != null) {
            TextManager.setText(etCount, mData.getMax_num());
            TextManager.setText(etPrice, mData.getSingle_price());
        }

        // Count and price are fixed for a republished task, so a click only explains this in a
        // toast.
        etCount.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showToast("重新发布的任务不能修改任务数量和任务价格，如需修改，请联系客服");
            }
        });
        etPrice.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showToast("重新发布的任务不能修改任务数量和任务价格，如需修改，请联系客服");
            }
        });
    }

    /**
     * 条件选择
     */
    @OnClick({R.id.tv_tj_time, R.id.tv_rules, R.id.rb, R.id.btn})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tv_tj_time:
                loadTimeData();
                break;
            case R.id.tv_rules:
                showToast("发布规则");
                break;
            // The radio button needs no click action; payTask reads its checked state.
            case R.id.rb:
                break;
            case R.id.btn:
                payTask();
                break;
        }
    }

    private void loadTimeData() {
        // Settings are fetched again on every click, so the dialog lists the server's current
        // out_times.
        ReqUtil.api_get_task_setting(uid, new HttpCallBack<TaskSettingData>() {
            @Override
            public void success(TaskSettingData result) {
                DialogUtils.getInstance().showChooseDialog(tvTjTime, "选择提交时间", result.getOut_times(), new DialogUtils.OnShowTextListener() {
                    @Override
                    public void onShowText(String s) {
                        // The listener's value goes to mTime, which is sent; tvTjTime is passed to
                        // the dialog helper separately.
                        mTime = s;
                    }
                });
            }
        });
    }

    private void payTask() {
        String count = etCount.getText().toString();
        String price = etPrice.getText().toString();
        String time = tvTjTime.getText().toString();
        // The checks run in this order and the first failure shows its toast and returns, so
        // nothing is sent.
        if (TextUtils.isEmpty(count)) {
            showToast("请输入任务数量");
            return;
        }
        if (TextUtils.isEmpty(price)) {
            showToast("请输入任务单价");
            return;
        }
        if (TextUtils.isEmpty(time)) {
            showToast("请选择提交时间");
            return;
        }
        if (!rb.isChecked()) {
            showToast("请同意发布规则");
            return;
        }
        // The earlier task object takes the edits from the previous screen and is sent as the
        // request body.
        mData.setTitle(data.getTitle());
        mData.setTask_type(data.getCid());
        mData.setTask_require(data.getTask_require());
        mData.setRemark_tips(data.getRemark_tips());
        // Steps travel between the screens as JSON and are parsed back into a step list here.
        mData.setSteps(GsonUtil.parseGson(data.getSteps(), new TypeToken<List<TaskStepData>>() { }.getType()));
        mData.setMax_num(count);
        mData.setSingle_price(price);
        // The request carries mTime, not the text shown in tvTjTime.
        mData.setTask_time(mTime);
        sendTask(mData);
    }

    private void sendTask(TaskDetailData data) {
        ReqUtil.api_return_send_task(data, new HttpCallBack<String>() {
            @Override
            public void success(String result) {
                showToast("提交成功，请耐心等待审核");
                // Closes ReturnSendTaskActivity through its static instance, if it is set, before
                // opening the task list on tab 2.
                if (ReturnSendTaskActivity.mInstance != null) {
                    ReturnSendTaskActivity.mInstance.finish();
                }
                NavigationHelper.getInstance().goSendTaskList(2);
                finish();
            }

            // A failed post shows the server message, then the base callback still handles the
            // failure.
            @Override
            public boolean failure(int state, String msg) {
                showToast(msg);
                return super.failure(state, msg);
            }
        });
    }

}
