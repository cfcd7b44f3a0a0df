/*
 * Shows the user's balance with income and payout detail tabs, and starts withdrawal. onCreate
 * builds a two-page ViewPager; initView then reads the user id and fetches the balance figures,
 * and loadIdenData fetches the identity record that decides whether withdrawal is allowed. The
 * radio group and the pager keep each other in step: choosing a button moves the pager, and a page
 * change recolors and checks the buttons. A "refresh_balance" broadcast or a return from the
 * identity flow (request 1010) reruns both requests, and a return from the cash-out screen
 * (request 1210) can switch the shown page.
 */
package com.norrenor.cc.module.activity.mine;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.norrenor.cc.R;
import com.norrenor.cc.bean.BalanceData;
import com.norrenor.cc.bean.IdentityData;
import com.norrenor.cc.helper.NavigationHelper;
import com.norrenor.cc.http.HttpCallBack;
import com.norrenor.cc.http.ReqUtil;
import com.norrenor.cc.module.activity.base.CommonActivity;
import com.norrenor.cc.module.adapter.PageAdapter;
import com.norrenor.cc.module.fragment.balance.IncomeFragment;
import com.norrenor.cc.module.fragment.balance.PayFragment;
import com.norrenor.cc.module.fragment.base.CommonFragment;
import com.norrenor.cc.utils.CalcUtils;
import com.norrenor.cc.utils.PreferencesHelper;

import java.util.ArrayList;
import java.util.List;

public class BalanceActivity extends CommonActivity {


    @BindView(R.id.tv_total)
    TextView tvTotal;
    @BindView(R.id.tv_new_total)
    TextView tvNewTotal;
    @BindView(R.id.tv_already)
    TextView tvAlready;
    @BindView(R.id.tv_balance)
    TextView tvBalance;
    @BindView(R.id.rg)
    RadioGroup rg;
    @BindView(R.id.rb_income_detail)
    RadioButton rbIncomeDetail;
    @BindView(R.id.rb_withdrawal_detail)
    RadioButton rbWithdrawalDetail;
    @BindView(R.id.vp)
    ViewPager vp;

    private int currIndex = 0;//当前fragment页数
    /**
     * Tab chosen through the radio group, 0 for income and 1 for payouts; an unmatched id leaves
     * the previous value in place.
     */
    private int position = 0;
    private List<CommonFragment> list;
    private String uid;
    /**
     * Identity record from the latest successful request; it stays null until one arrives, and
     * while it is null the withdraw button does nothing.
     */
    private IdentityData mResult;
    private PageAdapter vpAdapter;
    /**
     * Balance text as returned by the server; the withdraw check parses it, and it is only set
     * from a non-empty value.
     */
    private String mBalance;

    private BroadcastReceiver mBroadcast = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // initView runs first, so the balance request and then the identity request both use
            // the freshly read uid.
            initView();
            loadIdenData();
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_balance);
        ButterKnife.bind(this);
        enableTitleDelegate();
        getTitleDelegate().setTitle("余额");
        getTitleDelegate().getmTitle().setTextColor(getResources().getColor(R.color.colorWhite));
        getTitleDelegate().enableLeftBtn("", R.mipmap.icon_back_white, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        initViewPager();
        initView();
        // Must follow initView, because initView sets the uid this request depends on.
        loadIdenData();

        // Registration here is paired with the unregister call in onDestroy.
        registerReceiver(mBroadcast, new IntentFilter("refresh_balance"));
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        if (mBroadcast != null) {
            unregisterReceiver(mBroadcast);
        }
    }

    private void loadIdenData() {
        if (!TextUtils.isEmpty(uid)) {

            ReqUtil.api_get_iden_data(uid, new HttpCallBack<IdentityData>() {
                @Override
                public void success(IdentityData result) {
                    if (result != null) {
                        mResult = result;
                    }
                }

                @Override
                public boolean failure(int state, String msg) {
                    return super.failure(state, msg);
                }
            });
        }
    }

    @Override
    public void initView() {
        uid = PreferencesHelper.find("key_userid", "");

        ReqUtil.api_get_balance(uid, new HttpCallBack<BalanceData>() {
            @Override
            public void success(BalanceData result) {
                if (result == null) {
                    return;
                }
                if (!TextUtils.isEmpty(result.getAllmoney())) {
                    tvTotal.setText(result.getAllmoney());
                }
                if (!TextUtils.isEmpty(result.getNewtotal())) {
                    tvNewTotal.setText(result.getNewtotal());
                }
                if (!TextUtils.isEmpty(result.getMoney_minus())) {
                    // Strips minus signs, so a withdrawn total of "-120.50" appears as "120.50".
                    tvAlready.setText("" + result.getMoney_minus().replace("-", ""));
                }
                if (!TextUtils.isEmpty(result.getSummoney())) {
                    tvBalance.setText("" + result.getSummoney());
                    mBalance = result.getSummoney();
                }
            }

            @Override
            public boolean failure(int state, String msg) {
                showToast("失败");
                return super.failure(state, msg);
            }
        });
    }


    private void initViewPager() {
        list = new ArrayList<>();

        IncomeFragment fragment_Detail = new IncomeFragment();  //收益明细
        PayFragment fragment_Withdrawal = new PayFragment();//支出明细

        list.add(fragment_Detail);
        list.add(fragment_Withdrawal);

        vpAdapter = new PageAdapter(getSupportFragmentManager(), list);
        vp.setAdapter(vpAdapter);

        vp.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Every child of rg is cast to RadioButton, so the group must hold only radio
                // buttons; all of them are reset to the light color before the selected one turns
                // green.
                for (int i = 0; i < rg.getChildCount(); i++) {
                    ((RadioButton) rg.getChildAt(i)).setTextColor(getResources().getColor(R.color.color_light_text));
                }
                switch (position) {
                    case 0://收益明细
                        rbIncomeDetail.setTextColor(getResources().getColor(R.color.color_light_green));
                        break;
                    case 1://支出明细
                        rbWithdrawalDetail.setTextColor(getResources().getColor(R.color.color_light_green));
                        break;
                }
                currIndex = position;


                Drawable under_line = getResources().getDrawable(R.mipmap.icon_under_line);
                // setCompoundDrawables draws with the drawable's own bounds, so they are set here
                // to 64dp by 2dp; without bounds the underline would not be drawn.
                under_line.setBounds(0, 0, CalcUtils.dp2px(BalanceActivity.this, 64), CalcUtils.dp2px(BalanceActivity.this, 2));
                for (int i = 0; i < rg.getChildCount(); i++) {
                    // Checking a button fires onCheckedChanged, which calls setCurrentItem for the
                    // page already shown; ViewPager returns early for an unchanged item, so the
                    // page is not selected again.
                    if (i == position) {
                        ((RadioButton) rg.getChildAt(i)).setChecked(true);
                        ((RadioButton) rg.getChildAt(i)).setCompoundDrawables(null, null, null, under_line);
                    } else {
                        ((RadioButton) rg.getChildAt(i)).setChecked(false);
                        ((RadioButton) rg.getChildAt(i)).setCompoundDrawables(null, null, null, null);
                    }
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });

        //按钮选择事件
        rg.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                switch (checkedId) {
                    case R.id.rb_income_detail://收益明细
                        position = 0;
                        break;
                    case R.id.rb_withdrawal_detail://支出明细
                        position = 1;
                        break;
                }
                vp.setCurrentItem(position);
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 1210) {
            if (data != null) {
                // The cash-out screen may return an "index" extra naming the page to show; if the
                // extra is missing, the value falls back to 0, the income tab.
                int index = data.getIntExtra("index", 0);
                vp.setCurrentItem(index);
            }
        }
        // Reloads after the identity flow whatever its result code, so a newly finished
        // verification is picked up.
        if (requestCode == 1010) {
            initView();
            loadIdenData();
        }
    }

    @OnClick(R.id.btn_withdraw)
    public void onClick() {
        if (mResult == null) {
            return;
        }
        // Only status "2", the value AddBankCardActivity labels as verified, allows withdrawal;
        // any other status shows a notice and opens identity verification with request code 1010.
        if (!TextUtils.isEmpty(mResult.getIf_real()) && mResult.getIf_real().equals("2")) {
            if (!TextUtils.isEmpty(mBalance)) {
                // The balance must parse to more than zero: "0.00" gives the too-low notice, while
                // "12.5" opens the cash-out screen with request code 1210.
                if (Float.valueOf(mBalance) > 0) {
                    NavigationHelper.getInstance().goCashGet(1210);
                } else {
                    showToast("余额太少不可提现");
                }
            }
        } else {
            showToast("未完成实名认证不可提现");
            NavigationHelper.getInstance().goIdentityCard(1010);
        }
    }
}
