/*
 * Confirms and pays for a crown purchase: shows the price of the PartnerGood passed in the intent,
 * lets the user choose WeChat or Alipay, asks the server for a signed order and hands it to the
 * matching payment SDK. The WeChat result comes back as a broadcast on PAY_ACTION through the
 * receiver registered in onCreate and removed in onDestroy. The Alipay result comes from a worker
 * thread through the UI handler into onUIHandleMessage. On success both paths broadcast close_page
 * and refresh_mydata, then finish the screen.
 */
package com.norrenor.cc.module.activity.mine;

import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.alipay.sdk.app.PayTask;
import com.norrenor.cc.R;
import com.norrenor.cc.bean.AliPayResult;
import com.norrenor.cc.bean.JZPayModel;
import com.norrenor.cc.bean.PartnerGood;
import com.norrenor.cc.bean.WeixinPayResultModel;
import com.norrenor.cc.http.HttpCallBack;
import com.norrenor.cc.http.ReqUtil;
import com.norrenor.cc.module.activity.base.CommonActivity;
import com.norrenor.cc.utils.GFLog;
import com.norrenor.cc.utils.PayBc;
import com.norrenor.cc.utils.PreferencesHelper;
import com.norrenor.cc.utils.WXPayHelper;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 开通皇冠
 */
public class PayCrownActivity extends CommonActivity {

    @BindView(R.id.pay_wechat)
    RadioButton pay_wechat;
    @BindView(R.id.pay_alipay)
    RadioButton pay_alipay;
    @BindView(R.id.rg_1)
    RadioGroup rg_1;
    @BindView(R.id.total_price_money)
    TextView total_price_money;

    private String uid;
    /**
     * The empty default is replaced in onCreate by the "data" extra, so initView shows the passed
     * good's price, not this one.
     */
    private PartnerGood mPayModel = new PartnerGood();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.jz_up_location);
        ButterKnife.bind(this);

        enableTitleDelegate();
        getTitleDelegate().enableLeftBtn("", R.mipmap.icon_back, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        getTitleDelegate().setTitle("确认支付");


        // Must come before initView, which reads the price from this object.
        mPayModel = (PartnerGood) getSerializableExtra("data");
        uid = PreferencesHelper.find("key_userid", "");

        initView();//初始化控件

        IntentFilter filter = new IntentFilter();
        filter.addAction(PAY_ACTION);
        // Paired with unregisterReceiver in onDestroy; the two must stay balanced, since Android
        // throws IllegalArgumentException when unregistering a receiver that is not registered.
        registerReceiver(payBc, filter);
    }

    @Override
    public void initView() {
        total_price_money.setText(mPayModel.getPrice());
    }



    @Override
    public void onDestroy() {
        super.onDestroy();
        unregisterReceiver(payBc);
    }

    @OnClick({R.id.pay_wechat, R.id.pay_alipay, R.id.btn_confirm})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.pay_wechat:
                // Each choice unchecks the other button by hand so only one method looks selected,
                // and payType records the choice for payNow.
                payType = "Wechat";
                pay_alipay.setChecked(false);
                break;
            case R.id.pay_alipay:
                payType = "Alipay";
                pay_wechat.setChecked(false);
                break;
            case R.id.btn_confirm:
                payNow();
                break;
        }
    }

    /**
     * Any value other than "Alipay", including empty, falls into the WeChat branch of payNow.
     */
    private String payType = "Wechat";//默认为微信支付

    private void payNow() {
        if (!TextUtils.isEmpty(payType) && payType.equals("Alipay")) {
            showToast("支付宝支付");
            // Both branches send the same request, differing only in payType; here the response's
            // alipay field holds the order string passed to the Alipay SDK.
            ReqUtil.api_pay(uid, payType, mPayModel.getId(), "App", new HttpCallBack<JZPayModel>() {
                @Override
                public void success(JZPayModel result) {
                    GFLog.getInstance().i("alipay1=" + result.getAlipay());
                    aliPayNow(result.getAlipay());
                }
            });
        } else {
            showToast("微信支付");
            ReqUtil.api_pay(uid, payType, mPayModel.getId(), "App", new HttpCallBack<JZPayModel>() {
                @Override
                public void success(JZPayModel result) {
                    GFLog.getInstance().i("wechat1=" + result.getWechat());
                    try {
                        // The wechat field is a JSON string; optString yields "" and optInt 0 for
                        // absent keys, so missing fields do not throw, and only malformed JSON
                        // reaches the catch, which just prints the trace.
                        JSONObject json = new JSONObject(result.getWechat());

                        WeixinPayResultModel model = new WeixinPayResultModel();
                        model.setAppid(json.optString("appid"));
                        model.setNoncestr(json.optString("noncestr"));
                        // The JSON key is "package", stored through setPackageX.
                        model.setPackageX(json.optString("package"));
                        model.setPartnerid(json.optString("partnerid"));
                        model.setPrepayid(json.optString("prepayid"));
                        model.setTimestamp(json.optInt("timestamp"));
                        model.setSign(json.optString("sign"));
                        GFLog.getInstance().i("wechat1=" + model);
                        WXPayHelper.getInstance().genWXPay(model);

                    } catch (JSONException e) {
                        e.printStackTrace();
                    }

                }
            });
        }

    }

    /**
     * Action the receiver below is registered for in onCreate to hear the WeChat payment result.
     */
    public static final String PAY_ACTION = "com.mp.bh.broadcast.PayBc";//监听微信支付结果广播
    private BroadcastReceiver payBc = new PayBc(new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            System.out.println("###########收到微信支付广播");
            sendBroadcast(new Intent("close_page"));
            sendBroadcast(new Intent("refresh_mydata"));
            finish();
        }
    });

    /**
     * 支付宝
     *
     * @param signStr
     */
    private void aliPayNow(String signStr) {
        final String orderInfo = signStr; //需要服务器获取


        Runnable payRunnable = new Runnable() {

            @Override
            public void run() {
                PayTask alipay = new PayTask(PayCrownActivity.this);
                // payV2 blocks until the user finishes the Alipay flow, which is why it runs on a
                // separate thread; its result map is then posted to the UI handler with what set
                // to 1.
                Map<String, String> result = alipay.payV2(orderInfo, true);
                GFLog.getInstance().i("msp", result.toString());

                sendHandler(getUIHandler(), 1, result);
            }
        };
        // 必须异步调用
        Thread payThread = new Thread(payRunnable);
        payThread.start();
    }

    @Override
    public void onUIHandleMessage(Message msg) {
        super.onUIHandleMessage(msg);
        // Assumes msg.obj is the result map posted by aliPayNow.
        AliPayResult payResult = new AliPayResult((Map<String, String>) msg.obj);
        // 支付宝返回此次支付结果及加签
        String resultInfo = payResult.getResult();

        String resultStatus = payResult.getResultStatus();
        // 判断resultStatus 为9000则代表支付成功
        if (TextUtils.equals(resultStatus, "9000")) {
            showToast("支付成功");
            sendBroadcast(new Intent("close_page"));
            sendBroadcast(new Intent("refresh_mydata"));
            finish();
        } else {
            showToast("支付失败");
        }
    }
}
