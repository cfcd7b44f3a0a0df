/*
 * Shows and submits the signed-in user's real-name verification. onCreate binds the views and
 * reads the stored user id in initView, then calls loadData to fetch the saved identity record.
 * showUI shows each field that already has a value and locks it, leaves empty fields editable, and
 * sets the button from the status code. Pressing the button sends the typed fields only when a
 * record has loaded with status "1". After a successful send, two refresh broadcasts go out and
 * the screen closes.
 */
package com.norrenor.cc.module.activity.mine;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.norrenor.cc.R;
import com.norrenor.cc.bean.IdentityData;
import com.norrenor.cc.http.HttpCallBack;
import com.norrenor.cc.http.ReqUtil;
import com.norrenor.cc.module.activity.base.CommonActivity;
import com.norrenor.cc.utils.EditextUtils;
import com.norrenor.cc.utils.PreferencesHelper;

/**
 * 名称：实名认证界面
 */

public class IdentityCardActivity extends CommonActivity {
    @BindView(R.id.et_name)
    EditText etName;
    @BindView(R.id.et_identity_num)
    EditText etIdentityNum;
    @BindView(R.id.et_card_number)
    EditText etCardNumber;
    @BindView(R.id.et_card_style)
    EditText etCardStyle;
    @BindView(R.id.et_open_bank)
    EditText etOpenBank;
    @BindView(R.id.et_phone)
    EditText etPhone;
    @BindView(R.id.btn_upload)
    Button btnUpload;
    /**
     * Read from preferences under "key_userid" in initView. When it is empty, loadData makes no
     * request, so mResult stays null and pressing the button does nothing.
     */
    private String uid;
    /**
     * The last record loaded; its status code decides whether onClick sends anything.
     */
    private IdentityData mResult;
    /**
     * These string fields hold copies of the inputs taken at the moment of submission and are
     * written only in onClick.
     */
    private String phone;
    private String icOpenbank;
    private String icCardStype;
    private String icCard;
    private String idCard;
    private String name;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_identity_card);
        ButterKnife.bind(this);
        enableTitleDelegate();
        getTitleDelegate().setTitle("实名认证");
        getTitleDelegate().enableLeftBtn("", R.mipmap.icon_back, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Leaving by the back button reports RESULT_OK to the caller, whereas the
                // successful submit path closes without setting a result.
                setResult(RESULT_OK);
                finish();
            }
        });
        // initView must run first, because loadData tests the user id that it stores.
        initView();
        loadData();
    }

    private void loadData() {
        if (!TextUtils.isEmpty(uid)) {
            ReqUtil.api_get_iden_data(uid, new HttpCallBack<IdentityData>() {
                @Override
                public void success(final IdentityData result) {
                    // A null body is ignored, which leaves every field empty and editable as laid
                    // out.
                    if (result != null) {
                        mResult = result;
                        showUI(mResult);
                    }
                }

                @Override
                public boolean failure(int code, String msg) {
                    return super.failure(code, msg);
                }
            });
        }
    }

    private void showUI(IdentityData result) {
        // The status is applied only when present; an empty status keeps the button's text and
        // background from the layout.
        if (!TextUtils.isEmpty(result.getIf_real())) {
            btnUploadShow(result.getIf_real());
        }
        // Each of the five fields below follows one rule: a stored value is shown and made
        // read-only through EditextUtils.isEdit(false, ...), and an empty one stays editable so
        // the user can fill it in. The phone field is never filled here.
        IdentityData.RealData realdata = result.getReal();
        //姓名
        if (!TextUtils.isEmpty(realdata.getRealname())) {
            etName.setText(realdata.getRealname());
            EditextUtils.isEdit(false, etName);
        } else {
            EditextUtils.isEdit(true, etName);
        }
        //银行卡号
        if (!TextUtils.isEmpty(realdata.getCard())) {
            etCardNumber.setText(realdata.getCard());
            EditextUtils.isEdit(false, etCardNumber);
        } else {
            EditextUtils.isEdit(true, etCardNumber);
        }
        //身份证号
        if (!TextUtils.isEmpty(realdata.getPassport())) {
            etIdentityNum.setText(realdata.getPassport());
            EditextUtils.isEdit(false, etIdentityNum);
        } else {
            EditextUtils.isEdit(true, etIdentityNum);
        }
        //银行卡类型
        if (!TextUtils.isEmpty(realdata.getBand())) {
            etCardStyle.setText(realdata.getBand());
            EditextUtils.isEdit(false, etCardStyle);
        } else {
            EditextUtils.isEdit(true, etCardStyle);
        }
        //开户行
        if (!TextUtils.isEmpty(realdata.getBandf())) {
            etOpenBank.setText(realdata.getBandf());
            EditextUtils.isEdit(false, etOpenBank);
        } else {
            EditextUtils.isEdit(true, etOpenBank);
        }

    }

    private void btnUploadShow(String if_real) {
        // Status "2" (verified) and "3" (awaiting review) both grey the button. Any other code,
        // such as "1", shows the green submit label, and only "1" lets onClick send.
        if (if_real.equals("2")) {
            btnUpload.setText("已实名");
            btnUpload.setBackgroundResource(R.drawable.btn_gray_bg);
        } else if (if_real.equals("3")) {
            btnUpload.setText("待审核");
            btnUpload.setBackgroundResource(R.drawable.btn_gray_bg);
        } else {
            btnUpload.setText("提交");
            btnUpload.setBackgroundResource(R.drawable.btn_green_bg);
        }

    }



    @Override
    public void initView() {
        // Empty string is the default when no id is stored.
        uid = PreferencesHelper.find("key_userid", "");

    }

    @OnClick(R.id.btn_upload)
    public void onClick() {
        // Data may not be loaded yet (or loading failed)
        if (mResult != null && "1".equals(mResult.getIf_real())) {
            // Only name and ID number are required below. Bank card number, card type, opening
            // bank and phone may be sent empty.
            name = etName.getText().toString();
            idCard = etIdentityNum.getText().toString();
            icCard = etCardNumber.getText().toString();
            icCardStype = etCardStyle.getText().toString();
            icOpenbank = etOpenBank.getText().toString();
            phone = etPhone.getText().toString();
            if (TextUtils.isEmpty(name)) {
                showToast("请输入真实姓名");
                return;
            } else if (TextUtils.isEmpty(idCard)) {
                showToast("请输入身份证号");
                return;
            }

            ReqUtil.api_post_realname(uid, name, idCard, icCard, icCardStype, icOpenbank, phone, new HttpCallBack<String>() {
                @Override
                public void success(String result) {
                    showToast("成功");
                    // Broadcasts with the actions "refresh_data" and "refresh_mydata" tell any
                    // receivers registered for them to reload before this screen finishes.
                    sendBroadcast(new Intent("refresh_data"));
                    sendBroadcast(new Intent("refresh_mydata"));
                    finish();
                }

                @Override
                public boolean failure(int code, String msg) {
                    // The server message is shown first, and the base callback still gets to
                    // handle the failure.
                    showToast(msg);
                    return super.failure(code, msg);
                }
            });
        }

    }
}
