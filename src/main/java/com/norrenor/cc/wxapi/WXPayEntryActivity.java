/*
 * Receives the WeChat Pay result: onCreate hands the launching intent to the SDK, which calls back
 * onResp; that shows a toast, logs the outcome and finishes the activity, broadcasting an action
 * only on success.
 */
package com.norrenor.cc.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.norrenor.cc.utils.AppUtil;
import com.norrenor.cc.utils.GFLog;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

public class WXPayEntryActivity extends Activity implements IWXAPIEventHandler {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		IWXAPI api = WXAPIFactory.createWXAPI(this, "YOUR_WECHAT_APP_ID");

		// Dispatches the intent to onReq or onResp on this handler.
		api.handleIntent(getIntent(), this);
	}

	/**
	 * Requests are ignored, and this path does not call finish().
	 */
	@Override
	public void onReq(BaseReq req) {
	}

	@Override
	public void onResp(BaseResp resp) {
		// Codes follow BaseResp.ErrCode: 0 success, -1 error, -2 user cancel, -4 auth denied; any
		// other value is treated like -1.
		switch (resp.errCode) {
		case 0:
			AppUtil.showToast("支付成功");
			GFLog.getInstance().i("WXPayEntryActivity支付OK");
			// Only the success path broadcasts, so receivers of this action hear nothing on
			// failure or cancel.
			Intent intent = new Intent();
			intent.setAction("com.mp.bh.broadcast.PayBc");
			sendBroadcast(intent);
			finish();
			break;
		case -1:
			AppUtil.showToast("支付失败");
			GFLog.getInstance().i("WXPayEntryActivity支付失败");
			finish();
			break;
		case -2:
			AppUtil.showToast("已取消支付");
			GFLog.getInstance().i("WXPayEntryActivity支付取消");
			finish();
			break;
		case -4:
			AppUtil.showToast("已拒绝支付");
			GFLog.getInstance().i("WXPayEntryActivity支付拒绝");
			finish();
			break;

		default:
			AppUtil.showToast("支付失败");
			GFLog.getInstance().i("WXPayEntryActivity支付失败");
			finish();
		}
	}
}
