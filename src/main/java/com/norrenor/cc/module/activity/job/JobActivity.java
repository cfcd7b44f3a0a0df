/*
 * Edits one work-experience entry of a resume. initView reads the entry and resume id from the
 * intent and the user id from preferences. It pre-fills the form when an entry is given and shows
 * the delete button only when that entry has an id. Saving validates the five fields and posts
 * them with the entry id; deleting posts the user, resume and entry ids. Either success broadcasts
 * the "refresh_jili" action and closes the screen, and both date fields are filled together from
 * one reusable start-and-end date dialog.
 */
package com.norrenor.cc.module.activity.job;

import android.annotation.SuppressLint;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.fantasy.doubledatepicker.DoubleDateSelectDialog;
import com.norrenor.cc.R;
import com.norrenor.cc.bean.UserResumeData;
import com.norrenor.cc.component.DatePickerDialog;
import com.norrenor.cc.http.HttpCallBack;
import com.norrenor.cc.http.ReqUtil;
import com.norrenor.cc.module.activity.base.CommonActivity;
import com.norrenor.cc.utils.GFLog;
import com.norrenor.cc.utils.PreferencesHelper;
import com.norrenor.cc.utils.TimeUtil;

import java.util.Calendar;
import java.util.Date;

public class JobActivity extends CommonActivity {

    @BindView(R.id.tv_job_content)
    EditText tvJobContent;
    @BindView(R.id.tv_company_name)
    EditText tvCompanyName;
    @BindView(R.id.tv_your_job)
    EditText tvYourJob;
    @BindView(R.id.tv_complete_time)
    TextView tvCompleteTime;
    @BindView(R.id.tv_duty_time)
    TextView tvDutyTime;
    /**
     * Entry passed as the "data" extra; null when no entry is passed.
     */
    UserResumeData.Worklist worklist;
    @BindView(R.id.btn_delete_job)
    Button btnDeleteJob;

    private String rid;
    private String uid;
    /**
     * Entry id taken from worklist; it stays null without an entry and is sent as-is by saveJob.
     */
    private String wid;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_job);
        ButterKnife.bind(this);
        enableTitleDelegate();
        getTitleDelegate().setTitle("工作经历");
        getTitleDelegate().enableLeftBtn("", R.mipmap.icon_back, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        getTitleDelegate().enableMoreBtn("保存",R.mipmap.icon_save_info, new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                saveJob();
            }
        });
        initView();
    }

    @Override
    public void initView() {
        worklist = (UserResumeData.Worklist) getIntent().getSerializableExtra("data");
        rid = getIntent().getStringExtra("rid");
        uid = PreferencesHelper.find("key_userid", "");
        if (worklist != null) {
            wid = worklist.getWid();
            if (!TextUtils.isEmpty(worklist.getCompany()))
                tvCompanyName.setText(worklist.getCompany());
            // Stored dates are converted by TimeUtil for display; saveJob converts the shown text
            // back to a long with getDateToLongTime.
            if (!TextUtils.isEmpty(worklist.getDates_end()))
                tvCompleteTime.setText(TimeUtil.getTimeStamptoStringNT(worklist.getDates_end()));
            if (!TextUtils.isEmpty(worklist.getDates_start()))
                tvDutyTime.setText(TimeUtil.getTimeStamptoStringNT(worklist.getDates_start()));
            if (!TextUtils.isEmpty(worklist.getWork_content()))
                tvJobContent.setText(worklist.getWork_content());
            if (!TextUtils.isEmpty(worklist.getPosition()))
                tvYourJob.setText(worklist.getPosition());
            // Delete is offered only for an entry that already has an id.
            if (!TextUtils.isEmpty(wid))
                btnDeleteJob.setVisibility(View.VISIBLE);
            else
                btnDeleteJob.setVisibility(View.GONE);
        } else {
            btnDeleteJob.setVisibility(View.GONE);
        }

        btnDeleteJob.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The button is visible only when worklist has a non-empty wid, so worklist is
                // non-null here. uid and rid are still checked, and an empty one ends the tap
                // silently.
                if (TextUtils.isEmpty(uid) || TextUtils.isEmpty(rid) || TextUtils.isEmpty(worklist.getWid()))
                    return;
                ReqUtil.api_delete_job(uid, rid, worklist.getWid(), new HttpCallBack<String>() {

                    @Override
                    public void success(String result) {
                        showToast("成功");
                        // Broadcasts the "refresh_jili" action before closing, the same as after a
                        // save.
                        sendBroadcast(new Intent("refresh_jili"));
                        finish();
                    }

                    @Override
                    public boolean failure(int state, String msg) {
                        showToast("失败" + msg);
                        return super.failure(state, msg);
                    }
                });
            }
        });
    }

    private void saveJob() {
        String company = tvCompanyName.getText().toString();
        // Both dates are converted to long before validation, so the conversion also runs on empty
        // text; the checks below test the shown text, not these values.
        String dates_start = String.valueOf(TimeUtil.getDateToLongTime(tvDutyTime.getText().toString()));
        String dates_end = String.valueOf(TimeUtil.getDateToLongTime(tvCompleteTime.getText().toString()));
        String work_content = tvJobContent.getText().toString();
        String position = tvYourJob.getText().toString();
        // Checks run in form order and stop at the first empty field, each with its own toast.
        if (TextUtils.isEmpty(company)) {
            showToast("请填写公司名称");
            return;
        }
        if (TextUtils.isEmpty(tvDutyTime.getText())) {
            showToast("请填写入职时间");
            return;
        }
        if (TextUtils.isEmpty(tvCompleteTime.getText())) {
            showToast("请填写离职时间");
            return;
        }
        if (TextUtils.isEmpty(work_content)) {
            showToast("请填写工作内容");
            return;
        }
        if (TextUtils.isEmpty(position)) {
            showToast("请填写你的职位");
            return;
        }

        // wid is null for a new entry and the existing id for an edit; uid and rid are sent
        // without an emptiness check here.
        ReqUtil.api_postSelfwork(uid, rid, wid, company, dates_start, dates_end, work_content, position, new HttpCallBack<String>() {

            @Override
            public void success(String result) {
                showToast("成功");
                sendBroadcast(new Intent("refresh_jili"));
                finish();
            }

            @Override
            public boolean failure(int state, String msg) {
                showToast("失败");
                return super.failure(state, msg);
            }
        });
    }

    @SuppressLint("NonConstantResourceId")
    @OnClick({R.id.tv_duty_time, R.id.tv_complete_time})
    public void onClick(View view) {
        // Both fields open the same dialog because it sets start and end together.
        switch (view.getId()) {
            case R.id.tv_complete_time:
                showCustomTimePicker();
                break;
            case R.id.tv_duty_time:
                showCustomTimePicker();
                break;
        }
    }

    /**
     * Single-date picker that opens on today. It writes the picked date into the given TextView
     * without zero padding, so a single-digit month or day stays one digit.
     */
    private void showTimeChoose(final TextView textView) {
        Calendar c = Calendar.getInstance();
        DatePickerDialog dpd = new DatePickerDialog(this, 0, new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePicker datePicker, int year, int month, int day) {
                // 这里的month变量传进来的值是从0-11,所以要在此基础上+1再赋值给textview
                String myCalendar = String.format("%d-%d-%d", year, month + 1, day);
                GFLog.getInstance().d("ttttttt" + String.valueOf(TimeUtil.getDateToLongTime(myCalendar)));
                // 将选择的日期显示到TextView中
                textView.setText(myCalendar);
            }
        }, c.get(Calendar.YEAR), c.get(Calendar.MONTH), c.get(Calendar.DAY_OF_MONTH));
        dpd.show();
    }

    private DoubleDateSelectDialog mDoubleTimeSelectDialog;

    /**
     * The range starts at a fixed lower bound, ends today and opens on today. End and initial
     * values are recomputed on every call, but they are passed in only when the dialog is first
     * created; after that the same instance is reused.
     */
    public void showCustomTimePicker() {
        String startTime = "1900-01-01";
        String endTime = TimeUtil.getTimeStamptoString(new Date().getTime(),"yyyy-MM-dd");
        String initTime = TimeUtil.getTimeStamptoString(new Date().getTime(),"yyyy-MM-dd");

        if (null == mDoubleTimeSelectDialog) {
            mDoubleTimeSelectDialog = new DoubleDateSelectDialog(this, startTime, endTime, initTime);
            mDoubleTimeSelectDialog.setOnDateSelectFinished(new DoubleDateSelectDialog.OnDateSelectFinished() {
                @Override
                public void onSelectFinished(String startTime, String endTime) {
                    // Start goes to the duty-time field and end goes to the completion field.
                    tvDutyTime.setText(startTime.replace("-", "-"));
                    tvCompleteTime.setText(endTime.replace("-", "-"));
                }
            });
            mDoubleTimeSelectDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialog) {

                }
            });
        }

        // Skips show while the dialog is already visible, so a second tap does not show it again.
        if (!mDoubleTimeSelectDialog.isShowing()) {
            mDoubleTimeSelectDialog.show();
        }
    }
}
