/*
 * Lets the user file a complaint against the job passed in the intent. onCreate reads the job and
 * the stored user id, then loads complaint types from the server and turns each into a RadioButton
 * in rg. Tapping a button copies its text and id into complainType and complainId. The title bar's
 * complain button sends those two values with the user and job fields, and closes the screen on
 * success.
 */
package com.norrenor.cc.module.activity.job;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.norrenor.cc.R;
import com.norrenor.cc.bean.ComplainData;
import com.norrenor.cc.bean.Job;
import com.norrenor.cc.http.HttpCallBack;
import com.norrenor.cc.http.ReqUtil;
import com.norrenor.cc.module.activity.base.CommonActivity;
import com.norrenor.cc.utils.CalcUtils;
import com.norrenor.cc.utils.GFLog;
import com.norrenor.cc.utils.PreferencesHelper;

import java.util.List;

/**
 * 投诉
 */
public class ComplainActivity extends CommonActivity {

    /**
     * Selected type label and id sent with the complaint. They start preset rather than empty, and
     * checking the first loaded button in code does not run its click listener, so they change
     * only when a button is tapped.
     */
    private String complainType = "广告";
    private String complainId = "1";
    private String uid;
    private Job mData;

    @BindView(R.id.rg)
    RadioGroup rg;
    @BindView(R.id.et_other)
    EditText etOther;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_complain);
        ButterKnife.bind(this);
        enableTitleDelegate();
        getTitleDelegate().setTitle("投诉");
        getTitleDelegate().getmTitle().setTextColor(getResources().getColor(R.color.colorWhite));
        getTitleDelegate().enableLeftBtn("", R.mipmap.icon_back_white, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        getTitleDelegate().enableCancelBtn("投诉", 0, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                updateComplain();
            }
        });

        initView();
        loadData();
    }

    private void updateComplain() {
        if (TextUtils.isEmpty(complainType) || TextUtils.isEmpty(complainId)) {
            showToast("请选择投诉类型");
            return;
        }
        // A missing user id or job field ends the call silently, with no toast and no request.
        if (TextUtils.isEmpty(uid) || TextUtils.isEmpty(mData.getJid()) || TextUtils.isEmpty(mData.getCorp_name()) || TextUtils.isEmpty(mData.getCorp_id()))
            return;

        ReqUtil.api_complain(uid, complainId, complainType, mData.getJid(), mData.getCorp_name(), mData.getCorp_id(), new HttpCallBack<String>() {

            @Override
            public void success(String result) {
                showToast("投诉成功");
                finish();
            }

            @Override
            public boolean failure(int state, String msg) {
                showToast("失败");
                // Shows its own toast, then returns the base class's result so the default failure
                // handling still runs.
                return super.failure(state, msg);
            }
        });
    }

    private void loadData() {
        ReqUtil.api_get_complain_type(new HttpCallBack<List<ComplainData>>() {

            @Override
            public void success(List<ComplainData> result) {
                // A null list leaves rg with only its layout children.
                if (result == null)
                    return;
                for (int i = 0; i < result.size(); i++) {
                    RadioButton button = new RadioButton(ComplainActivity.this);
                    setRaidBtnAttribute(button, result.get(i).getCtname(), result.get(i).getCtid());
                    rg.addView(button);
                    // setRaidBtnAttribute already gave the button LinearLayout params before
                    // addView, so this cast holds; the 10dp right margin spaces the buttons apart.
                    LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) button.getLayoutParams();
                    layoutParams.setMargins(0, 0, CalcUtils.dp2px(ComplainActivity.this, 10), 0);
                    button.setLayoutParams(layoutParams);
                    // Only the first type starts checked; for example, three types yield one
                    // checked button and two unchecked ones.
                    if (i == 0) {
                        button.setChecked(true);
                    } else {
                        button.setChecked(false);
                    }
                }
            }

            @Override
            public boolean failure(int state, String msg) {
                showToast("失败");
                return super.failure(state, msg);
            }
        });
    }

    /**
     * radiobutton代码设置按钮属性
     *
     * @param codeBtn    要设置的按钮
     * @param btnContent 按钮文字
     * @param id         投诉类型id，用作按钮id
     */
    private void setRaidBtnAttribute(final RadioButton codeBtn, String btnContent, String id) {
        if (codeBtn == null) {
            return;
        }
        codeBtn.setTextColor(getResources().getColor(R.color.color_light_text));// 设置按钮文本颜色
        codeBtn.setTextSize(15);// 设置按钮文本大小
        codeBtn.setButtonDrawable(getResources().getDrawable(R.drawable.custome_radio_selctor));// 设置按钮背景
        // The type id becomes the view id, so ctid must parse as an integer or parseInt throws
        // NumberFormatException. The click listener later turns it back into the string sent as
        // complainId.
        codeBtn.setId(Integer.parseInt(id));
        codeBtn.setText(btnContent);
        codeBtn.setGravity(Gravity.CENTER);
        codeBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                GFLog.getInstance().i(codeBtn.getText().toString());
                complainType = codeBtn.getText().toString();
                complainId = String.valueOf(codeBtn.getId());
            }
        });

        // Adds 9dp padding on all sides, with content width and a fixed 41dp height.
        codeBtn.setPadding(CalcUtils.dp2px(this, 9), CalcUtils.dp2px(this, 9), CalcUtils.dp2px(this, 9), CalcUtils.dp2px(this, 9));
        LinearLayout.LayoutParams rlp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, CalcUtils.dp2px(this, 41));
        codeBtn.setLayoutParams(rlp);
    }

    @Override
    public void initView() {
        // Job to complain about and the stored user id; both are read before loadData and are used
        // only when the complain button is tapped.
        mData = (Job) getIntent().getSerializableExtra("data");
        uid = PreferencesHelper.find("key_userid", "");
    }
}
