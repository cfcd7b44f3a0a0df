/*
 * Lists the partner levels that can be bought, remembers the one the user taps and, on the pay
 * button, opens payment for it. onCreate registers a receiver for the "close_page" broadcast and
 * onDestroy unregisters it, so the page finishes itself when that broadcast arrives. mGood is the
 * shared selection: the adapter's item listener sets it, each new list clears it, and the pay
 * button checks it.
 */
package com.norrenor.cc.module.activity.mine;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.norrenor.cc.R;
import com.norrenor.cc.bean.PartnerGood;
import com.norrenor.cc.helper.NavigationHelper;
import com.norrenor.cc.http.HttpCallBack;
import com.norrenor.cc.http.ReqUtil;
import com.norrenor.cc.module.activity.base.CommonActivity;
import com.norrenor.cc.module.adapter.PartnerGoodAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * 合伙人: the partner levels on sale; the checked one is paid for on PayCrownActivity, which sends
 * "close_page" after a successful payment.
 */
public class PartnerActivity extends CommonActivity {

    @BindView(R.id.lv)
    ListView lv;
    private List<PartnerGood> mList = new ArrayList<>();
    private PartnerGoodAdapter mAdapter;
    /**
     * The level the user last tapped, or null when none has been chosen.
     */
    private PartnerGood mGood;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_partner);
        ButterKnife.bind(this);
        enableTitleDelegate();
        getTitleDelegate().setTitle("合伙人");
        getTitleDelegate().enableLeftBtn("", R.mipmap.icon_back, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        initView();
        loadData();
        // Registered here and unregistered in onDestroy; the two calls must stay paired.
        registerReceiver(mBroadcast, new IntentFilter("close_page"));
    }

    private BroadcastReceiver mBroadcast = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            finish();
        }
    };

    @Override
    public void onDestroy() {
        super.onDestroy();
        unregisterReceiver(mBroadcast);
    }

    @Override
    public void initView() {
        mAdapter = new PartnerGoodAdapter(this, mList);
        lv.setAdapter(mAdapter);
        mAdapter.setOnItemClickListener(new PartnerGoodAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(PartnerGood good) {
                mGood = good;
            }
        });
    }

    private void loadData() {
        ReqUtil.api_get_good_partner(new HttpCallBack<List<PartnerGood>>() {
            @Override
            public void success(List<PartnerGood> result) {
                mList.clear();
                // The selection is dropped along with the old list, so after a reload the user
                // must tap a level again before paying.
                mGood = null;
                if (result != null) {
                    mList.addAll(result);
                }
                mAdapter.notifyDataSetChanged();
            }

            @Override
            public boolean failure(int state, String msg) {
                showToast(msg);
                return super.failure(state, msg);
            }
        });
    }

    @OnClick(R.id.btn_pay)
    public void onClick(View view) {
        // With nothing chosen, a toast asks the user to pick a level and no payment page opens.
        if (mGood == null) {
            showToast("请选择要开通的等级");
            return;
        }
        NavigationHelper.getInstance().goPay(mGood);
    }
}
