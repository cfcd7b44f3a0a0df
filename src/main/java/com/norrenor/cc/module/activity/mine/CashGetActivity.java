/*
 * Shows the user's balance and withdrawal account, keeps the typed amount no larger than the
 * balance, and submits a withdrawal. onCreate reads the user id, then load_data fetches CashData.
 * Its success handler stores the result in the user field and calls showUI, which fills the views
 * and sets userInfo, userf and isReal; cashGet and onClick read those fields later. A
 * "refresh_bank" broadcast, registered in onCreate and unregistered in onDestroy, runs load_data
 * again. The confirm and Alipay buttons both go through cashGet, which checks its inputs in a
 * fixed order before sending the cash-out request.
 */
package com.norrenor.cc.module.activity.mine;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.norrenor.cc.R;
import com.norrenor.cc.bean.CashData;
import com.norrenor.cc.helper.NavigationHelper;
import com.norrenor.cc.http.HttpCallBack;
import com.norrenor.cc.http.ReqUtil;
import com.norrenor.cc.module.activity.base.CommonActivity;
import com.norrenor.cc.utils.GFLog;
import com.norrenor.cc.utils.PreferencesHelper;
import com.norrenor.cc.utils.TextManager;

public class CashGetActivity extends CommonActivity {
    @BindView(R.id.get_money)
    EditText get_money;

    @BindView(R.id.cash_alipay_select)
    LinearLayout cashAlipaySelect;
    @BindView(R.id.les_day)
    TextView les_day;
    @BindView(R.id.balance)
    TextView balance;
    /**
     * Filled by initView from the "key_userid" preference and sent with both the load request and
     * the cash-out request.
     */
    private String uid;

    @BindView(R.id.tv_account)
    TextView tvAccount;
    @BindView(R.id.ll_add)
    LinearLayout llAdd;
    @BindView(R.id.tv_bank)
    TextView tvBank;
    @BindView(R.id.tv_bank_card)
    TextView tvBankCard;
    @BindView(R.id.bank_name)
    TextView tvBankName;
    @BindView(R.id.tv_bohui)
    Button tvBohui;
    /**
     * Filled by cashGet from the loaded data just before the cash-out request, so they hold the
     * values of the last attempt that got that far.
     */
    private String realname;
    private String phone;
    private String bank_name;
    private String bank_no;


    private CashData.Usersf userf;
    private CashData.Userinfo userInfo;

    /**
     * Set by showUI to "未实名" when the user info's isreal flag is "1", and to an empty string
     * otherwise; cashGet checks it before anything else.
     */
    private String isReal;

    /**
     * Each "refresh_bank" broadcast reloads the data, so the account shown here follows changes
     * sent from other screens while this one is open.
     */
    private BroadcastReceiver mReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            load_data();
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_cash_get1);
        ButterKnife.bind(this);
        enableTitleDelegate();
        getTitleDelegate().setTitle("提现", R.color.colorWhite);
        getTitleDelegate().enableLeftBtn("", R.mipmap.icon_back_white, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // initView must run before load_data, because load_data sends uid.
        initView();
        load_data();
        registerReceiver(mReceiver, new IntentFilter("refresh_bank"));
    }


    /**
     * The last non-null CashData from load_data; it stays null until the first request succeeds.
     */
    private CashData user;


    @Override
    public void onDestroy() {
        super.onDestroy();
        if (mReceiver != null) {
            unregisterReceiver(mReceiver);
        }
    }


    @Override
    public void initView() {
        uid = PreferencesHelper.find("key_userid", "");
    }

    private void load_data() {
        ReqUtil.api_get_cash(uid, new HttpCallBack<CashData>() {
            @Override
            public void success(CashData result) {
                // A null result leaves the previous data and views unchanged.
                if (result == null)
                    return;
                user = result;
                showUI(user);
            }

            @Override
            public boolean failure(int state, String msg) {
                showToast("失败");
                return super.failure(state, msg);
            }
        });
    }

    private void showUI(CashData user) {
        userInfo = user.getUserinfo();
        if (!TextUtils.isEmpty(userInfo.getBalance())) {
            balance.setText(userInfo.getBalance() + "元");
        }

        // When isreal is "1", the account section is hidden and userf is not read, so it keeps its
        // previous value.
        if (!TextUtils.isEmpty(userInfo.getIsreal()) && userInfo.getIsreal().equals("1")) {
            cashAlipaySelect.setVisibility(View.GONE);
            isReal = "未实名";
        } else {
            isReal = "";
            cashAlipaySelect.setVisibility(View.VISIBLE);
            userf = user.getUsersf();
            // An account counts as set when userf exists and has either a bank name or an Alipay
            // account; cashGet applies the same test before it allows a withdrawal.
            if (userf != null && (!TextUtils.isEmpty(userf.getBand()) || !TextUtils.isEmpty(userf.getAlipay_account()))) {
                llAdd.setVisibility(View.GONE);
                TextManager.setText(tvAccount, userf.getRealname());
                TextManager.setText(tvBankCard, userf.getCard());
                TextManager.setText(tvBank, userf.getBand() + " | " + userf.getBandf());
            } else {
                llAdd.setVisibility(View.VISIBLE);
            }
        }

        get_money.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                GFLog.getInstance().i("ffff1" + s);
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                GFLog.getInstance().i("ffff2" + s);
            }

            @Override
            public void afterTextChanged(Editable s) {
                GFLog.getInstance().i("ffff3" + s);
                // Clamps the typed amount to the balance. Example: balance "100.5", typed "150":
                // 150 > 100.5, so the text becomes "100.5". setText fires this method again, and
                // since 100.5 is not greater, it stops there. A whole balance such as "100" is
                // written back as "100.0".
                double orit = Double.parseDouble(userInfo.getBalance());
                String changet = s.toString();
                // Empty text is skipped, so clearing the field is allowed.
                if (!TextUtils.isEmpty(changet)) {
                    double ori;
                    try {
                        ori = Double.parseDouble(changet);
                    } catch (NumberFormatException e) {
                        // A lone "." is no amount yet.
                        return;
                    }
                    if (ori > orit) {
                        get_money.setText(orit + "");
                    }
                }
            }
        });
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    @OnClick({R.id.btn_confirm})
    void btn_confirm_click(View v) {
        cashGet();

    }

    private void cashGet() {
        // The real-name check comes first: such users get a toast and are sent to the identity
        // card screen with request code 1010, and no amount checks run.
        if (!TextUtils.isEmpty(isReal) && isReal.equals("未实名")) {
            showToast(isReal);
            NavigationHelper.getInstance().goIdentityCard(1010);
            return;
        }
        try {
            // Without a bank name or Alipay account, the user must add one first; this check runs
            // before the amount is read.
            if (userf == null || (TextUtils.isEmpty(userf.getBand()) && TextUtils.isEmpty(userf.getAlipay_account()))) {
                showToast("请先添加银行卡");
                return;
            }
            if (TextUtils.isEmpty(get_money.getText().toString())) {
                showToast("提现金额不能为空");
                return;
            }
            // Example: "0.5" parses to 0.5 and is refused below, while "1" passes. Text that is no
            // number throws here and ends in the catch.
            double money = Double.parseDouble(get_money.getText().toString());
            if (money < 1) {
                showToast("提现金额不能小于1");
                return;
            }
            // The name, bank and card number come from the loaded data, not from the screen. A
            // null nested object, like an amount that is no number, ends in the catch below.
            realname = user.getUsersf().getRealname();
            phone = user.getUserinfo().getPhone();
            bank_name = user.getUsersf().getBandf();
            bank_no = user.getUsersf().getCard();
            ReqUtil.api_cash_out(uid, money, realname, phone, bank_name, bank_no, new HttpCallBack<String>() {
                @Override
                public void success(String result) {
                    // On success, the screen broadcasts refresh_balance, refresh_data and
                    // refresh_mydata, returns RESULT_OK with "index" set to 1, and closes.
                    showToast("提现成功，请等待审核");
                    sendBroadcast(new Intent("refresh_balance"));
                    sendBroadcast(new Intent("refresh_data"));
                    sendBroadcast(new Intent("refresh_mydata"));
                    Intent intent = new Intent();
                    intent.putExtra("index", 1);
                    setResult(RESULT_OK, intent);
                    finish();
                }

                @Override
                public boolean failure(int state, String msg) {
                    showToast(msg);
                    return super.failure(state, msg);
                }
            });
        } catch (NullPointerException | NumberFormatException e) {
            showToast("提现失败,请检查");
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @OnClick({R.id.tv_all, R.id.btn_alipay, R.id.tv_card_account, R.id.tv_alipay_account})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tv_all:
                // userInfo is null until the first load succeeds, so this tap does nothing before
                // then.
                if (userInfo != null) {
                    get_money.setText(userInfo.getBalance());
                }
                break;
            // The Alipay button runs the same checks and request as the confirm button.
            case R.id.btn_alipay:
                cashGet();
                break;
            case R.id.tv_card_account:
                NavigationHelper.getInstance().goAddBankCard();
                break;
            case R.id.tv_alipay_account:
                NavigationHelper.getInstance().goAddAlippy();
                break;
        }
    }


}
