/*
 * Collects the deposit (the assure amount from the task settings) through WeChat, Alipay or
 * balance, picked with three radio buttons that the click handler keeps exclusive. payNow sends
 * uid and payType to api_pay_assure. A response with neither an Alipay nor a WeChat payload is
 * handled like a finished payment: it is rebroadcast as PAY_ACTION, and payBc opens the send-task
 * screen and finishes this one. Alipay runs on a worker thread and its result comes back through
 * onUIHandleMessage.
 */
package com.norrenor.cc.module.activity.task;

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

import androidx.core.content.ContextCompat;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.alipay.sdk.app.PayTask;
import com.norrenor.cc.R;
import com.norrenor.cc.bean.AliPayResult;
import com.norrenor.cc.bean.JZPayModel;
import com.norrenor.cc.bean.TaskSettingData;
import com.norrenor.cc.bean.WeixinPayResultModel;
import com.norrenor.cc.http.HttpCallBack;
import com.norrenor.cc.http.ReqUtil;
import com.norrenor.cc.helper.NavigationHelper;
import com.norrenor.cc.module.activity.base.CommonActivity;
import com.norrenor.cc.utils.GFLog;
import com.norrenor.cc.utils.PayBc;
import com.norrenor.cc.utils.PreferencesHelper;
import com.norrenor.cc.utils.WXPayHelper;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class PayFillActivity extends CommonActivity {

    @BindView(R.id.tv_price)
    TextView tvPrice;
    @BindView(R.id.pay_wechat)
    RadioButton payWechat;
    @BindView(R.id.pay_alipay)
    RadioButton payAlipay;
    @BindView(R.id.pay_balance)
    RadioButton payBalance;
    @BindView(R.id.et_require)
    TextView etRequire;

    @BindView(R.id.rg_1)
    RadioGroup rg1;

    private String uid;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pay_fill);
        ButterKnife.bind(this);
        enableTitleDelegate();
        getTitleDelegate().setTitle("支付保证金", R.color.color_000000);
        getTitleDelegate().enableLeftBtn("", 0, R.mipmap.icon_back, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // Opens the user's deposit list.
        getTitleDelegate().enableMoreBtn("我的保证金", 0, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NavigationHelper.getInstance().goTaskFill();
            }
        });

        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(PAY_ACTION);
        // Registered before the settings request so a broadcast sent from payNow always finds a
        // receiver. onDestroy unregisters it.
        ContextCompat.registerReceiver(this, payBc, intentFilter, ContextCompat.RECEIVER_NOT_EXPORTED);

        uid = PreferencesHelper.find("key_userid", "");
        ReqUtil.api_get_task_setting(uid, new HttpCallBack<TaskSettingData>() {
            @Override
            public void success(TaskSettingData result) {
                tvPrice.setText(result.getAssure_amount());
            }
        });
    }

    /**
     * Same value as NextSendTaskActivity.PAY_ACTION.
     */
    public static final String PAY_ACTION = "com.mp.bh.broadcast.PayBc";

    /**
     * Any message is treated as a finished deposit payment: it opens the send-task screen and
     * closes this one.
     */
    private BroadcastReceiver payBc = new PayBc(new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            System.out.println("###########收到微信支付广播");
            NavigationHelper.getInstance().goSendTask();
            finish();
        }
    });

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (payBc != null)
            unregisterReceiver(payBc);
    }

    /**
     * Each method can be picked by its radio button or by its surrounding area. The other two
     * buttons are unchecked by hand so only one shows as selected.
     */
    @OnClick({R.id.btn, R.id.pay_wechat, R.id.pay_wechat_area, R.id.pay_alipay, R.id.pay_alipay_area,
            R.id.pay_balance, R.id.pay_balance_area})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.pay_wechat:
            case R.id.pay_wechat_area:
                payType = "Wechat";
                payAlipay.setChecked(false);
                payBalance.setChecked(false);
                break;
            case R.id.pay_alipay:
            case R.id.pay_alipay_area:
                payType = "Alipay";
                payWechat.setChecked(false);
                payBalance.setChecked(false);
                break;
            case R.id.pay_balance:
            case R.id.pay_balance_area:
                payType = "Balance";
                payWechat.setChecked(false);
                payAlipay.setChecked(false);
                break;
            case R.id.btn:
                payNow();
                break;
        }
    }

    /**
     * Default choice, so pressing btn before touching any method sends "Wechat".
     */
    private String payType = "Wechat";

    private void payNow() {
        ReqUtil.api_pay_assure(uid, payType, new HttpCallBack<JZPayModel>() {
            @Override
            public void success(JZPayModel result) {
                // Paid from the balance, or paid before: nothing is left to pay.
                if (TextUtils.isEmpty(result.getAlipay()) && TextUtils.isEmpty(result.getWechat())) {
                    // Reuses the WeChat completion route, so this path also opens the send-task
                    // screen through payBc.
                    sendBroadcast(new Intent(PAY_ACTION));
                } else if (!TextUtils.isEmpty(payType) && payType.equals("Alipay")) {
                    showToast("支付宝支付");
                    aliPayNow(result.getAlipay());
                } else {
                    showToast("微信支付");
                    try {
                        // Same field copy as in NextSendTaskActivity: missing keys become "" or 0,
                        // and a parse failure only prints the stack trace.
                        JSONObject json = new JSONObject(result.getWechat());
                        WeixinPayResultModel model = new WeixinPayResultModel();
                        model.setAppid(json.optString("appid"));
                        model.setNoncestr(json.optString("noncestr"));
                        model.setPackageX(json.optString("package"));
                        model.setPartnerid(json.optString("partnerid"));
                        model.setPrepayid(json.optString("prepayid"));
                        model.setTimestamp(json.optInt("timestamp"));
                        model.setSign(json.optString("sign"));
                        WXPayHelper.getInstance().genWXPay(model);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }

            @Override
            public boolean failure(int state, String msg) {
                showToast(msg);
                return super.failure(state, msg);
            }
        });
    }

    /**
     * Runs the blocking payV2 call on a new thread and passes the result map to the UI handler,
     * where onUIHandleMessage reads it.
     */
    private void aliPayNow(final String signStr) {
        Runnable payRunnable = new Runnable() {
            @Override
            public void run() {
                PayTask alipay = new PayTask(PayFillActivity.this);
                Map<String, String> result = alipay.payV2(signStr, true);

                GFLog.getInstance().i("msp", result.toString());

                sendHandler(getUIHandler(), 1, result);
            }
        };

        Thread payThread = new Thread(payRunnable);
        payThread.start();
    }

    @Override
    public void onUIHandleMessage(Message message) {
        super.onUIHandleMessage(message);
        AliPayResult aliPayResult = new AliPayResult((Map<String, String>) message.obj);
        aliPayResult.getResult();
        String resultStatus = aliPayResult.getResultStatus();
        // 判断resultStatus 为9000则代表支付成功
        if (TextUtils.equals(resultStatus, "9000")) {
            showToast("支付成功");
            NavigationHelper.getInstance().goSendTask();
            finish();
        } else {
            showToast("支付失败");
        }
    }

}
