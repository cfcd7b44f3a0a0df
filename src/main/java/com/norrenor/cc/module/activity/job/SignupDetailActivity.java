/*
 * Shows one job application's details. initView copies the user id from preferences and the apply
 * id and status from the Job in the Intent, and loadData sends those three values to the server.
 * showUI then fills the title, pay, requirements, address, a four-step progress bar and a dated
 * timeline. A "refresh_job_sign" broadcast reruns initView and loadData with the Job it carries.
 * Tapping the sign-up label while the Job's status is "1" opens a dialog that can call cancelSign.
 * When that request succeeds, the screen broadcasts "refresh_sign_list" and closes.
 */
package com.norrenor.cc.module.activity.job;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.norrenor.cc.R;
import com.norrenor.cc.bean.Job;
import com.norrenor.cc.bean.SelectedData;
import com.norrenor.cc.component.CommonDialog;
import com.norrenor.cc.helper.NavigationHelper;
import com.norrenor.cc.http.HttpCallBack;
import com.norrenor.cc.http.ReqUtil;
import com.norrenor.cc.module.activity.base.CommonActivity;
import com.norrenor.cc.utils.PreferencesHelper;
import com.norrenor.cc.utils.StringTransUtils;
import com.norrenor.cc.utils.TimeUtil;

public class SignupDetailActivity extends CommonActivity {

    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.tv_price)
    TextView tvPrice;
    @BindView(R.id.tv_require)
    TextView tvRequire;
    @BindView(R.id.tv_sign_up)
    TextView tvSignUp;
    @BindView(R.id.tv_job_location)
    TextView tvLocation;
    @BindView(R.id.tv_signup_status)
    TextView tvSignupStatus;
    @BindView(R.id.tv_employ_status)
    TextView tvEmployStatus;
    @BindView(R.id.tv_duty_status)
    TextView tvDutyStatus;
    @BindView(R.id.tv_complete_status)
    TextView tvCompleteStatus;
    @BindView(R.id.sign_employ)
    View signEmploy;
    @BindView(R.id.employ_duty)
    View employDuty;
    @BindView(R.id.duty_complete)
    View dutyComplete;
    @BindView(R.id.ll_container)
    LinearLayout llContainer;

    /**
     * uid comes from preferences, while apply_id and status are copied from the current Job.
     * loadData skips the request if any of the three is empty.
     */
    private String uid, apply_id, status;
    /**
     * Holds the Job from the most recent Intent or broadcast. Both the detail navigation and the
     * status check in onClick read from it, not from the server's result.
     */
    private Job data;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_signup_detail);

        ButterKnife.bind(this);
        enableTitleDelegate();
        getTitleDelegate().setTitle("报名详情");
        getTitleDelegate().enableLeftBtn("", R.mipmap.icon_back, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        // initView must run first because loadData sends the field values that initView assigns.
        initView(getIntent());
        loadData();
        // Registered here and unregistered in onDestroy, so refreshes arrive only while this
        // screen exists.
        registerReceiver(mBroadcast, new IntentFilter("refresh_job_sign"));
    }

    /**
     * Treats the broadcast intent like a new launch intent: its "data" Job replaces the current
     * one, and then the detail is fetched again.
     */
    private BroadcastReceiver mBroadcast = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent != null) {
                initView(intent);
                loadData();
            }
        }
    };

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (mBroadcast != null) {
            unregisterReceiver(mBroadcast);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    /**
     * Touches no views. It only reloads uid, data, apply_id and status from the given intent, and
     * the next loadData call uses them.
     */
    public void initView(Intent intent) {
        // The default "" means a missing user id leaves uid empty, so loadData sends nothing.
        uid = PreferencesHelper.find("key_userid", "");
        data = (Job) intent.getSerializableExtra("data");
        apply_id = data.getApply_id();
        status = data.getStatus();
    }

    private void loadData() {
        // If any value is empty, no request is made and the views keep their layout defaults.
        if (!TextUtils.isEmpty(uid) && !TextUtils.isEmpty(apply_id) && !TextUtils.isEmpty(status)) {
            ReqUtil.api_signup_detail(uid, apply_id, status, new HttpCallBack<SelectedData>() {
                @Override
                public void success(SelectedData result) {
                    showUI(result);
                }

                @Override
                public boolean failure(int state, String msg) {
                    // Shows a fixed toast, then still delegates to the base callback so its
                    // default failure handling runs and decides the return value.
                    showToast("失败");
                    return super.failure(state, msg);
                }
            });
        }
    }

    /**
     * Runs on every successful load, including reloads triggered by the broadcast. The progress
     * bar is updated first from the server's status, then the text fields.
     */
    private void showUI(SelectedData result) {
        showSignStatus(result.getStatus());
        if (!TextUtils.isEmpty(result.getTitle())) tvTitle.setText(result.getTitle());
        // An amount of 150 gives "150" followed by the unit that StringTransUtils maps from
        // amount_type, e.g. "150元/天".
        tvPrice.setText(result.getAmount() + StringTransUtils.showType(this, result.getAmount_type()));
        // Builds settlement label, " | ", sex label, "|招", count and "人". For example,
        // recruiting_numbers 5 ends the text with "|招5人".
        tvRequire.setText(StringTransUtils.showJieSuan(this, result.getJiesuan()) + " | " + StringTransUtils.showSex(this, result.getSex_req()) + "|招" + result.getRecruiting_numbers() + "人");
        // An empty address hides the row with GONE, so it takes no space instead of leaving a
        // blank line.
        if (!TextUtils.isEmpty(result.getJobs_address())) {
            tvLocation.setVisibility(View.VISIBLE);
            tvLocation.setText(result.getJobs_address());
        } else {
            tvLocation.setVisibility(View.GONE);
        }
        if (!TextUtils.isEmpty(result.getTitle())) tvTitle.setText(result.getTitle());
        // Clearing is needed because showUI can run again on refresh. Without it, timeline rows
        // would be added twice.
        llContainer.removeAllViews();
        // Each non-empty time adds one row, always in the order create, offer, come, finish. The
        // row order follows the stage and is not sorted by the time values.
        if (!TextUtils.isEmpty(result.getCreate_time())) addView(result.getCreate_time(), "报名成功，请等待企业录用");
        if (!TextUtils.isEmpty(result.getOffer_time())) addView(result.getOffer_time(), "恭喜您被录用了！请尽快与企业联系哦！");
        if (!TextUtils.isEmpty(result.getCome_time())) addView(result.getCome_time(), "已到岗");
        if (!TextUtils.isEmpty(result.getFinish_time())) addView(result.getFinish_time(), "已完成");

        // StringTransUtils writes the button text or state for tvSignUp from the same server
        // status used for the progress bar.
        StringTransUtils.showStatus(this, tvSignUp, result.getStatus());
    }

    /**
     * Inflates one timeline row with no parent, so the root's layout_* attributes are ignored and
     * llContainer gives it default parameters when it is added.
     */
    private void addView(String time, String content) {
        View view = LayoutInflater.from(this).inflate(R.layout.sign_view, null);
        TextView tvTime = view.findViewById(R.id.tv_time);
        TextView tvName = view.findViewById(R.id.tv_name);
        // The time string is passed to TimeUtil as a timestamp and formatted with the detailed
        // date pattern.
        tvTime.setText(TimeUtil.getTimeStamptoString(time, TimeUtil.DATE_TO_STRING_DETAIAL_PATTERN));
        tvName.setText(content);
        llContainer.addView(view);
    }

    /**
     * The parameter shadows the status field, so the value passed in decides the display. First
     * all four steps and the three connectors are reset to grey, and then steps are lit
     * cumulatively.
     */
    private void showSignStatus(String status) {
        // The sign-up step uses icon_already_on in both the grey and the lit state. Only its text
        // colour marks progress.
        Drawable signupIcon = getResources().getDrawable(R.mipmap.icon_already_on);
        tvSignupStatus.setCompoundDrawablesWithIntrinsicBounds(null, signupIcon, null, null);
        tvSignupStatus.setTextColor(getResources().getColor(R.color.color_text_c));

        Drawable employIcon = getResources().getDrawable(R.mipmap.icon_employ_off);
        tvEmployStatus.setCompoundDrawablesWithIntrinsicBounds(null, employIcon, null, null);
        tvEmployStatus.setTextColor(getResources().getColor(R.color.color_text_c));

        Drawable dutyIcon = getResources().getDrawable(R.mipmap.icon_duty_off);
        tvDutyStatus.setCompoundDrawablesWithIntrinsicBounds(null, dutyIcon, null, null);
        tvDutyStatus.setTextColor(getResources().getColor(R.color.color_text_c));

        Drawable completeIcon = getResources().getDrawable(R.mipmap.icon_complete_off);
        tvCompleteStatus.setCompoundDrawablesWithIntrinsicBounds(null, completeIcon, null, null);
        tvCompleteStatus.setTextColor(getResources().getColor(R.color.color_text_c));
        signEmploy.setBackgroundResource(R.color.color_text_c);
        employDuty.setBackgroundResource(R.color.color_text_c);
        dutyComplete.setBackgroundResource(R.color.color_text_c);

        // "1" lights step one. "2" adds the employ step and the first connector. "3" adds the duty
        // step and the second connector. "5" lights all four steps and all three connectors. Any
        // other value, such as "0" or "4", leaves everything grey after the reset.
        if (status.equals("1")) {
            Drawable signupIconOn = getResources().getDrawable(R.mipmap.icon_already_on);
            tvSignupStatus.setCompoundDrawablesWithIntrinsicBounds(null, signupIconOn, null, null);
            tvSignupStatus.setTextColor(getResources().getColor(R.color.color_light_green));

        } else if (status.equals("2")) {
            Drawable signupIconOn = getResources().getDrawable(R.mipmap.icon_already_on);
            tvSignupStatus.setCompoundDrawablesWithIntrinsicBounds(null, signupIconOn, null, null);
            tvSignupStatus.setTextColor(getResources().getColor(R.color.color_light_green));
            Drawable employIconOn = getResources().getDrawable(R.mipmap.icon_employ_on);
            tvEmployStatus.setCompoundDrawablesWithIntrinsicBounds(null, employIconOn, null, null);
            tvEmployStatus.setTextColor(getResources().getColor(R.color.color_light_green));
            signEmploy.setBackgroundResource(R.color.color_light_green);

        } else if (status.equals("3")) {
            Drawable signupIconOn = getResources().getDrawable(R.mipmap.icon_already_on);
            tvSignupStatus.setCompoundDrawablesWithIntrinsicBounds(null, signupIconOn, null, null);
            tvSignupStatus.setTextColor(getResources().getColor(R.color.color_light_green));
            Drawable employIconOn = getResources().getDrawable(R.mipmap.icon_employ_on);
            tvEmployStatus.setCompoundDrawablesWithIntrinsicBounds(null, employIconOn, null, null);
            tvEmployStatus.setTextColor(getResources().getColor(R.color.color_light_green));
            Drawable dutyIconOn = getResources().getDrawable(R.mipmap.icon_duty_on);
            tvDutyStatus.setCompoundDrawablesWithIntrinsicBounds(null, dutyIconOn, null, null);
            tvDutyStatus.setTextColor(getResources().getColor(R.color.color_light_green));
            signEmploy.setBackgroundResource(R.color.color_light_green);
            employDuty.setBackgroundResource(R.color.color_light_green);

        } else if (status.equals("5")) {
            Drawable signupIconOn = getResources().getDrawable(R.mipmap.icon_already_on);
            tvSignupStatus.setCompoundDrawablesWithIntrinsicBounds(null, signupIconOn, null, null);
            tvSignupStatus.setTextColor(getResources().getColor(R.color.color_light_green));
            Drawable employIconOn = getResources().getDrawable(R.mipmap.icon_employ_on);
            tvEmployStatus.setCompoundDrawablesWithIntrinsicBounds(null, employIconOn, null, null);
            tvEmployStatus.setTextColor(getResources().getColor(R.color.color_light_green));
            Drawable dutyIconOn = getResources().getDrawable(R.mipmap.icon_duty_on);
            tvDutyStatus.setCompoundDrawablesWithIntrinsicBounds(null, dutyIconOn, null, null);
            tvDutyStatus.setTextColor(getResources().getColor(R.color.color_light_green));
            Drawable completeIconOn = getResources().getDrawable(R.mipmap.icon_complete_on);
            tvCompleteStatus.setCompoundDrawablesWithIntrinsicBounds(null, completeIconOn, null, null);
            tvCompleteStatus.setTextColor(getResources().getColor(R.color.color_light_green));
            signEmploy.setBackgroundResource(R.color.color_light_green);
            employDuty.setBackgroundResource(R.color.color_light_green);
            dutyComplete.setBackgroundResource(R.color.color_light_green);
        }
    }

    /**
     * tv_detail opens the job details for the current Job. tv_sign_up only acts when that Job's
     * status is "1".
     */
    @OnClick({R.id.tv_detail, R.id.tv_sign_up})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tv_detail:
                NavigationHelper.getInstance().goJobDetails(data);
                break;
            case R.id.tv_sign_up:
                // Checks the status from the Intent's Job, not the one returned by the server, so
                // a server status that differs does not change whether the dialog opens.
                if (!TextUtils.isEmpty(data.getStatus())) {
                    if (data.getStatus().equals("1")) {
                        CommonDialog dialog = new CommonDialog(this);
                        dialog.setTitle("取消报名");
                        dialog.setTvContent("是否确认取消报名");
                        // The button set through setCancel is labelled "确认" and performs the
                        // cancellation before dismissing. The one set through setSure, labelled
                        // "取消", only dismisses.
                        dialog.setCancel("确认", new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                cancelSign();
                                dialog.dismiss();
                            }
                        });
                        dialog.setSure("取消", new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                dialog.dismiss();
                            }
                        });
                        dialog.show();
                    }
                }
                break;
        }
    }

    /**
     * Passing "0" matches no lit branch, so every step turns grey at once, before the server
     * replies.
     */
    private void cancelSign() {
        showSignStatus("0");
        // Only uid and apply_id are needed here. If either is empty, no request is sent, but the
        // progress bar has already been greyed.
        if (!TextUtils.isEmpty(uid) && !TextUtils.isEmpty(apply_id)) {
            ReqUtil.api_cancel_apply(uid, apply_id, new HttpCallBack<String>() {
                @Override
                public void success(String result) {
                    showToast("取消成功");
                    tvSignUp.setText("已取消签到");
                    // Notifies any receiver registered for "refresh_sign_list" before this screen
                    // finishes.
                    sendBroadcast(new Intent("refresh_sign_list"));
                    finish();
                }

                @Override
                public boolean failure(int state, String msg) {
                    // Unlike the load failure, this shows the message returned by the server.
                    showToast(msg);
                    return super.failure(state, msg);
                }
            });
        }
    }
}
