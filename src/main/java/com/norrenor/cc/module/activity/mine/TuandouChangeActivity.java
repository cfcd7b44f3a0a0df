/*
 * Converts the user's tuandou into account balance. Loading the screen requests the current amount
 * and exchange rate for the stored user id and keeps the reply in mResult, which the text watcher
 * and the click handler both read. Until that reply arrives, typing shows no preview and the
 * fill-all button does nothing. Each edit previews money as amount × rate, capped at the
 * whole-number part of the available amount. Submitting requires at least 100, posts the exchange,
 * broadcasts three refresh actions and closes the screen.
 */
package com.norrenor.cc.module.activity.mine;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.norrenor.cc.R;
import com.norrenor.cc.bean.CurrentTuandouData;
import com.norrenor.cc.component.editext.DecimalEditText;
import com.norrenor.cc.http.HttpCallBack;
import com.norrenor.cc.http.ReqUtil;
import com.norrenor.cc.module.activity.base.CommonActivity;
import com.norrenor.cc.utils.GFLog;
import com.norrenor.cc.utils.PreferencesHelper;

import java.text.DecimalFormat;

public class TuandouChangeActivity extends CommonActivity {

    @BindView(R.id.tv_current_tuandou)
    TextView tvCurrentTuandou;
    @BindView(R.id.tv_all)
    TextView tvAll;
    @BindView(R.id.et_get_num)
    DecimalEditText etGetNum;
    @BindView(R.id.tv_money)
    TextView tvMoney;
    /**
     * Null until loadData's request succeeds with a non-null result; holds the available amount
     * (getMass) and rate (getMassexchange) as strings.
     */
    private CurrentTuandouData mResult;
    /**
     * Set by loadData and reused by the exchange request, so the submitted user id is the one read
     * when the screen opened.
     */
    private String uid;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_tuandou_change);
        ButterKnife.bind(this);
        enableTitleDelegate();
        getTitleDelegate().setTitle("兑换余额");
        getTitleDelegate().enableLeftBtn("", R.mipmap.icon_back, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        initView();
        loadData();
    }

    @Override
    public void initView() {
        // The three log calls only trace each editing stage; afterTextChanged does the preview
        // work.
        etGetNum.addTextChangedListener(new TextWatcher() {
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
                // Until the response from loadData arrives, or while it names no available
                // amount, typing gives no preview.
                if (mResult == null || TextUtils.isEmpty(mResult.getMass())) {
                    return;
                }
                // The available amount is re-read on every edit, cut to a whole number.
                int orit = (int) Float.parseFloat(mResult.getMass());

                // With no rate in the reply, the input is neither clamped nor previewed.
                if (!TextUtils.isEmpty(mResult.getMassexchange())) {
                    float change = Float.parseFloat(mResult.getMassexchange());
                    String changet = s.toString();
                    if (!TextUtils.isEmpty(changet)) {
                        float ori = Float.parseFloat(changet);
                        // Clamp the input to the available amount
                        if (ori>orit){
                            ori = orit;
                            // Setting the text runs this watcher again with the capped value,
                            // which no longer exceeds orit, so it stops after one extra pass.
                            // Example: mass "250.7" gives orit 250, and typing 300 rewrites the
                            // field to "250".
                            etGetNum.setText(orit+"");
                        }
                        float nowNum = ori * change;
                        // Example: input 250 with rate "0.01" gives 2.5, shown as "2.50" because
                        // the pattern keeps two decimals.
                        tvMoney.setText("" + new DecimalFormat("0.00").format(nowNum));
                    }


                }
            }
        });
    }

    private void loadData() {
        // With no stored user id no request is sent, so mResult stays null.
        uid = PreferencesHelper.find("key_userid", "");
        if (!TextUtils.isEmpty(uid)) {
            ReqUtil.api_get_current_tuandou(uid, new HttpCallBack<CurrentTuandouData>() {
                @Override
                public void success(CurrentTuandouData result) {
                    if (result == null) {
                        return;
                    }
                    mResult = result;
                    // Only the label is skipped when mass is empty; mResult is still stored.
                    if (!TextUtils.isEmpty(result.getMass())){
                        tvCurrentTuandou.setText(result.getMass());
                    }
                }
            });
        }
    }

    @OnClick({R.id.btn_change, R.id.tv_all})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tv_all:
                if (mResult == null) {
                    break;
                }
                String mass1 = mResult.getMass();
                if (!TextUtils.isEmpty(mass1)) {
                    // Puts in the raw amount, which may have decimals; the watcher then caps it,
                    // so "250.7" becomes "250".
                    etGetNum.setText(mass1);
                }
                break;
            case R.id.btn_change:
                String mass = etGetNum.getText().toString();
                if (TextUtils.isEmpty(mass)) {
                    showToast("请先输入需要兑换的团豆数量");
                    return;
                }
                // The minimum is checked on the whole-number value of the text: 99 is refused and
                // 100 passes.
                if (Integer.valueOf(mass)<100){
                    showToast("兑换团豆数不得小于100");
                    return;
                }

                // The amount goes to the server as the typed string, not as the parsed number.
                ReqUtil.api_change_balance(uid, mass, new HttpCallBack<String>() {
                    @Override
                    public void success(String result) {
                        showToast("成功");
                        // Receivers registered for these three actions are told to reload before
                        // this screen closes.
                        sendBroadcast(new Intent("refresh_tuandou"));
                        sendBroadcast(new Intent("refresh_data"));
                        sendBroadcast(new Intent("refresh_mydata"));
                        finish();
                    }

                    @Override
                    public boolean failure(int state, String msg) {
                        showToast("失败" + msg);
                        // After the toast, the base callback's own failure handling runs and
                        // decides the return value.
                        return super.failure(state, msg);
                    }
                });
                break;
        }
    }
}
