/*
 * Runs the second step of publishing a task. It takes the SendTaskData passed in the intent, adds
 * the count, unit price and submit-time choice after checking them against the server's task
 * settings, and opens a confirmation dialog. It then submits through api_send_task. The pay_type
 * on the data handed back by that dialog picks the branch: "1" starts WeChat Pay from the returned
 * JSON, "2" runs Alipay on a worker thread and reports back through the UI handler, and anything
 * else submits with no client payment. On success, each route opens the sent-task list, finishes
 * SendTaskActivity if it is alive, and finishes this screen. For WeChat, that success arrives as a
 * PAY_ACTION broadcast caught by payBc.
 */
package com.norrenor.cc.module.activity.task;

import android.content.BroadcastReceiver;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.alipay.sdk.app.PayTask;
import com.norrenor.cc.R;
import com.norrenor.cc.bean.AliPayResult;
import com.norrenor.cc.bean.JZPayModel;
import com.norrenor.cc.bean.SendTaskData;
import com.norrenor.cc.bean.TaskSettingData;
import com.norrenor.cc.bean.WeixinPayResultModel;
import com.norrenor.cc.helper.NavigationHelper;
import com.norrenor.cc.http.HttpCallBack;
import com.norrenor.cc.http.ReqUtil;
import com.norrenor.cc.http.UrlApi;
import com.norrenor.cc.module.activity.base.CommonActivity;
import com.norrenor.cc.utils.DialogUtils;
import com.norrenor.cc.utils.GFLog;
import com.norrenor.cc.utils.PayBc;
import com.norrenor.cc.utils.PreferencesHelper;
import com.norrenor.cc.utils.WXPayHelper;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class NextSendTaskActivity extends CommonActivity {
    @BindView(R.id.et_count)
    EditText etCount;
    @BindView(R.id.et_price)
    EditText etPrice;
    @BindView(R.id.tv_tj_time)
    TextView tvTjTime;
    @BindView(R.id.tv_apply_time)
    TextView tvApplyTime;
    @BindView(R.id.et_end_time)
    TextView etEndTime;
    @BindView(R.id.rb)
    RadioButton rb;

    @BindView(R.id.tv_info)
    TextView tvInfo;

    private String uid;

    /**
     * The task being built. It comes from the intent, initView sets its uid, and payTask fills in
     * count, price and time before it goes to the dialog and sendTask.
     */
    private SendTaskData data;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_next_send_task);
        ButterKnife.bind(this);
        enableTitleDelegate();
        getTitleDelegate().setTitle("发布任务", R.color.color_000000);
        getTitleDelegate().enableLeftBtn("", 0, R.mipmap.icon_back, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // Must come before loadSettingData, because initView is where uid is read and the settings
        // request sends it.
        initView();

        loadSettingData();

        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(PAY_ACTION);
        // Registered as not exported, so only broadcasts from this app reach it. onDestroy
        // unregisters it.
        ContextCompat.registerReceiver(this, payBc, intentFilter, ContextCompat.RECEIVER_NOT_EXPORTED);

    }

    /**
     * Same string as PayFillActivity.PAY_ACTION, so a broadcast sent under either constant reaches
     * whichever of the two receivers is registered at the time.
     */
    public static final String PAY_ACTION = "com.mp.bh.broadcast.PayBc";

    /**
     * handleMessage treats any message from PayBc as a finished payment and runs the same
     * navigation and finish steps as the Alipay and no-payment success paths.
     */
    private BroadcastReceiver payBc = new PayBc(new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            System.out.println("###########收到微信支付广播");
            NavigationHelper.getInstance().goSendTaskList(2);
            if (SendTaskActivity.mInstance != null)
                SendTaskActivity.mInstance.finish();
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
     * Starts as a freshly constructed TaskSettingData, so payTask compares against that object's
     * minimums until loadSettingData replaces it.
     */
    private TaskSettingData mSetting = new TaskSettingData();

    /**
     * Stores the settings for payTask's checks and shows the minimums in the hints. It also puts
     * out_times[0] in tvTjTime, which matches mTime's default index of "0".
     */
    private void loadSettingData() {
        ReqUtil.api_get_task_setting(uid, new HttpCallBack<TaskSettingData>() {
            @Override
            public void success(TaskSettingData result) {
                mSetting = result;
                etCount.setHint("输入任务数量，不得少于" + result.getTask_min_num() + "个");
                etPrice.setHint("输入任务价格，不得小于" + result.getTask_min_price() + "元");
                tvApplyTime.setText(result.getCheck_time() + "小时");
                tvInfo.setText(result.getText_tips());
                // If out_times is null or empty, tvTjTime keeps its layout text, and payTask's
                // empty-time check then decides whether sending can go on.
                if (result.getOut_times() != null && result.getOut_times().length > 0) {
                    tvTjTime.setText(result.getOut_times()[0]);
                }
            }
        });
    }

    @Override
    public void initView() {
        uid = PreferencesHelper.find("key_userid", "");
        // The caller must put a SendTaskData under "data"; without it, getSerializableExtra
        // returns null and the next line throws NullPointerException.
        data = (SendTaskData) getIntent().getSerializableExtra("data");
        data.setUid(uid);
    }

    @OnClick({R.id.tv_rules, R.id.tv_tj_time, R.id.rb, R.id.btn})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tv_rules:
                NavigationHelper.getInstance().goWeb("发布规则",
                        UrlApi.url_test + "task/Usertask/getTaskRules", "NORMAL", "");
                break;
            case R.id.tv_tj_time:
                loadTimeData();
                break;
            // No action here, because payTask reads the agreement state from rb.isChecked() when
            // the user sends.
            case R.id.rb:
                break;
            case R.id.btn:
                payTask();
                break;
        }
    }

    /**
     * Index of the chosen out_times entry, as the time dialog hands it back. "0" is out_times[0],
     * the entry tvTjTime shows on load, so a task sent without using the dialog gets that one.
     */
    private String mTime = "0";

    /**
     * Fetches the settings again on each tap, so the dialog lists the server's current out_times.
     * The listener only records the returned index in mTime.
     */
    private void loadTimeData() {
        ReqUtil.api_get_task_setting(uid, new HttpCallBack<TaskSettingData>() {
            @Override
            public void success(TaskSettingData result) {
                DialogUtils.getInstance().showChooseDialog(tvTjTime, "选择提交时间",
                        result.getOut_times(), new DialogUtils.OnShowTextListener() {
                            @Override
                            public void onShowText(String str) {
                                mTime = str;
                            }
                        });
            }
        });
    }

    /**
     * Checks run in a fixed order and stop at the first failure: count present, count at least the
     * minimum, price present, price at least the minimum, time text present, rules agreed.
     */
    private void payTask() {
        String count = etCount.getText().toString();
        String price = etPrice.getText().toString();
        // Read only for the empty check; the value sent is the index in mTime, not this display
        // text.
        String time = tvTjTime.getText().toString();
        if (TextUtils.isEmpty(count)) {
            showToast("请输入任务数量");
            return;
        }

        // The count is compared as a float, so with a minimum of 10, "10.5" passes. It is then
        // stored on the task as the raw string.
        if (Float.valueOf(count) < mSetting.getTask_min_num()) {
            showToast("任务数量不能少于" + mSetting.getTask_min_num());
            return;
        }

        if (TextUtils.isEmpty(price)) {
            showToast("请输入任务单价");
            return;
        }

        if (Float.valueOf(price) < mSetting.getTask_min_price()) {
            showToast("任务单价不能低于" + mSetting.getTask_min_price());
            return;
        }

        if (TextUtils.isEmpty(time)) {
            showToast("请选择提交时间");
            return;
        }

        if (!rb.isChecked()) {
            showToast("请同意发布规则");
            return;
        }

        // max_num keeps the typed string, while single_price is parsed to a float.
        data.setMax_num(count);
        data.setSingle_price(Float.parseFloat(price));
        data.setTask_time(mTime);
        // sendTask uses the SendTaskData the dialog passes back to payNow, so its pay_type decides
        // which branch runs.
        DialogUtils.getInstance().showBottomDialog(NextSendTaskActivity.this,
                data, new DialogUtils.OnBuyClickListener() {
                    @Override
                    public void payNow(SendTaskData data) {
                        sendTask(data);
                    }
                });
    }

    /**
     * All three branches send the same request; only the handling of a successful response
     * differs. A null or empty pay_type falls through to the last branch.
     */
    private void sendTask(SendTaskData data) {
        if (!TextUtils.isEmpty(data.getPay_type()) && data.getPay_type().equals("1")) {
            ReqUtil.api_send_task(data, new HttpCallBack<JZPayModel>() {
                @Override
                public void success(JZPayModel result) {
                    GFLog.getInstance().i("wechat1=" + result);
                    try {
                        // getWechat() holds the payment parameters as a JSON string. optString
                        // gives "" for a missing key and optInt gives 0. If the JSON does not
                        // parse, the stack trace is printed and no payment starts.
                        JSONObject object = new JSONObject(result.getWechat());
                        WeixinPayResultModel payResultModel = new WeixinPayResultModel();
                        payResultModel.setAppid(object.optString("appid"));
                        payResultModel.setNoncestr(object.optString("noncestr"));
                        payResultModel.setPackageX(object.optString("package"));
                        payResultModel.setPartnerid(object.optString("partnerid"));
                        payResultModel.setPrepayid(object.optString("prepayid"));
                        payResultModel.setTimestamp(object.optInt("timestamp"));
                        payResultModel.setSign(object.optString("sign"));

                        GFLog.getInstance().i("wechat1=" + payResultModel);
                        // The result of this payment does not come back to this callback;
                        // completion is expected through the PAY_ACTION broadcast handled by
                        // payBc.
                        WXPayHelper.getInstance().genWXPay(payResultModel);

                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }

                @Override
                public boolean failure(int code, String msg) {
                    // Shows the server's message, then leaves the return value to the base
                    // callback.
                    showToast(msg);
                    return super.failure(code, msg);
                }
            });
        } else if (!TextUtils.isEmpty(data.getPay_type()) && data.getPay_type().equals("2")) {
            ReqUtil.api_send_task(data, new HttpCallBack<JZPayModel>() {
                @Override
                public void success(JZPayModel result) {
                    GFLog.getInstance().i("alipay1=" + result);
                    // The Alipay order string from the response goes straight to the SDK.
                    aliPayNow(result.getAlipay());
                }

                @Override
                public boolean failure(int code, String msg) {
                    showToast(msg);
                    return super.failure(code, msg);
                }
            });
        } else {
            // No client payment step here, so a successful response means the task was submitted
            // and now waits for review.
            ReqUtil.api_send_task(data, new HttpCallBack<JZPayModel>() {
                @Override
                public void success(JZPayModel result) {
                    showToast("提交成功，请耐心等待审核");

                    if (SendTaskActivity.mInstance != null)
                        SendTaskActivity.mInstance.finish();

                    NavigationHelper.getInstance().goSendTaskList(2);
                    finish();
                }

                @Override
                public boolean failure(int code, String msg) {
                    showToast(msg);
                    return super.failure(code, msg);
                }
            });
        }
    }

    /**
     * payV2 blocks until the Alipay flow ends, so it runs on a new thread. The result map is then
     * handed to getUIHandler(), whose messages this class reads in onUIHandleMessage.
     */
    private void aliPayNow(final String signStr) {
        Runnable payRunnable = new Runnable() {
            @Override
            public void run() {
                PayTask alipay = new PayTask(NextSendTaskActivity.this);
                // The second argument asks the SDK to show its own loading view while paying.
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
        // Every message arriving here is read as an Alipay result map, whatever its what value.
        AliPayResult aliPayResult = new AliPayResult((Map<String, String>) message.obj);
        aliPayResult.getResult();
        String resultStatus = aliPayResult.getResultStatus();
        // 判断resultStatus 为9000则代表支付成功
        if (TextUtils.equals(resultStatus, "9000")) {
            showToast("发布成功");
            NavigationHelper.getInstance().goSendTaskList(2);
            if (SendTaskActivity.mInstance != null)
                SendTaskActivity.mInstance.finish();
            finish();
        } else {
            showToast("支付失败");
        }
    }

}
