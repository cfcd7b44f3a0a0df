/*
 * Lets the user bind a bank card to the account. onCreate calls initView, which reads the user id
 * from preferences, and then loadData, which fetches the identity record for that id. showUI
 * copies any stored name, card number, card type and opening bank into the fields, locks the
 * filled ones, leaves the empty ones editable, and labels the submit button by verification state.
 * Pressing the button runs bandCard, which checks the four fields, posts them, broadcasts
 * "refresh_bank" and closes the screen on success.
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

public class AddBankCardActivity extends CommonActivity {

    @BindView(R.id.et_name)
    EditText etName;
    @BindView(R.id.et_card_number)
    EditText etCardNumber;
    @BindView(R.id.et_card_style)
    EditText etCardStyle;
    @BindView(R.id.et_open_bank)
    EditText etOpenBank;
    @BindView(R.id.btn_upload)
    Button btnUpload;

    /**
     * User id read from preferences, empty when none is stored; both requests send it.
     */
    private String uid;
    private IdentityData mResult;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_bank_card);
        ButterKnife.bind(this);
        enableTitleDelegate();
        getTitleDelegate().setTitle("添加银行卡");
        getTitleDelegate().enableLeftBtn("", R.mipmap.icon_back, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        // initView must run before loadData, because loadData skips the request while uid is still
        // empty.
        initView();

        loadData();

    }


    private void loadData() {
        if (!TextUtils.isEmpty(uid)) {
            ReqUtil.api_get_iden_data(uid, new HttpCallBack<IdentityData>() {
                @Override
                public void success(IdentityData result) {
                    if (result != null) {
                        mResult = result;
                        showUI(mResult);
                    }
                }

                @Override
                public boolean failure(int state, String msg) {
                    return super.failure(state, msg);
                }
            });
        }
    }

    private void showUI(IdentityData result) {
        // With an empty status the button keeps its layout text and background.
        if (!TextUtils.isEmpty(result.getIf_real())) {
            btnUploadShow(result.getIf_real());
        }
        IdentityData.RealData real = result.getReal();
        // Each of the four fields follows the same rule: a stored value is shown and made
        // read-only through EditextUtils.isEdit(false, ...), while an empty one stays editable so
        // the user can fill it in.
        if (!TextUtils.isEmpty(real.getRealname())) {
            etName.setText(real.getRealname());
            EditextUtils.isEdit(false, etName);
        } else {
            EditextUtils.isEdit(true, etName);
        }
        if (!TextUtils.isEmpty(real.getCard())) {
            etCardNumber.setText(real.getCard());
            EditextUtils.isEdit(false, etCardNumber);
        } else {
            EditextUtils.isEdit(true, etCardNumber);
        }
        if (!TextUtils.isEmpty(real.getBand())) {
            etCardStyle.setText(real.getBand());
            EditextUtils.isEdit(false, etCardStyle);
        } else {
            EditextUtils.isEdit(true, etCardStyle);
        }
        if (!TextUtils.isEmpty(real.getBandf())) {
            etOpenBank.setText(real.getBandf());
            EditextUtils.isEdit(false, etOpenBank);
        } else {
            EditextUtils.isEdit(true, etOpenBank);
        }
    }

    private void btnUploadShow(String if_real) {
        // The caller has already checked that if_real is non-empty. "2" shows the verified label
        // and "3" the pending-review label, both on a gray background; any other value, for
        // example "1", shows the green submit label. Only the text and background change, so a
        // click still reaches bandCard.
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
        uid = PreferencesHelper.find("key_userid", "");

    }

    @OnClick(R.id.btn_upload)
    public void onClick(View view) {
        // The annotation binds only btn_upload, so this id check always holds for clicks routed
        // here.
        int i = view.getId();
        if (i == R.id.btn_upload) {
            bandCard();
        }

    }

    private void bandCard() {
        final String name = etName.getText().toString();
        final String card = etCardNumber.getText().toString();
        final String cardtype = etCardStyle.getText().toString();
        final String cardf = etOpenBank.getText().toString();
        // Fields are checked in screen order and only the first empty one is reported: with the
        // name filled and the card number empty, the user sees the card-number prompt and nothing
        // is sent.
        if (TextUtils.isEmpty(name)) {
            showToast("请输入姓名");
            return;
        }
        if (TextUtils.isEmpty(card)) {
            showToast("请输入银行卡号");
            return;
        }
        if (TextUtils.isEmpty(cardtype)) {
            showToast("请输入银行卡类型");
            return;
        }
        if (TextUtils.isEmpty(cardf)) {
            showToast("请输入开户行");
            return;
        }
        ReqUtil.api_band_bank(uid, name, card, cardtype, cardf, new HttpCallBack<String>() {
            @Override
            public void success(String result) {
                showToast("绑定成功");
                // Any receiver registered for the "refresh_bank" action gets this notice before
                // the screen closes.
                sendBroadcast(new Intent("refresh_bank"));
                finish();

            }
        });
    }
}
