package com.norrenor.cc.utils;

import com.norrenor.cc.app.PtjBaseApp;
import com.norrenor.cc.bean.WeixinPayResultModel;
import com.norrenor.cc.config.Settings;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Hands an order the server has prepared to WeChat Pay; the outcome comes back to
 * wxapi.WXPayEntryActivity.
 */
public class WXPayHelper {

    private static WXPayHelper instance;

    public static WXPayHelper getInstance() {
        if (instance == null) {
            instance = new WXPayHelper();
        }
        return instance;
    }

    /**
     * wechat is the order's pay parameters as the server's JSON text. A malformed payload is only
     * logged, with no toast.
     */
    public void genWXPay(String wechat) {
        try {
            JSONObject json = new JSONObject(wechat);
            WeixinPayResultModel model = new WeixinPayResultModel();
            model.setAppid(json.optString("appid"));
            model.setNoncestr(json.optString("noncestr"));
            model.setPackageX(json.optString("package"));
            model.setPartnerid(json.optString("partnerid"));
            model.setPrepayid(json.optString("prepayid"));
            model.setTimestamp(json.optInt("timestamp"));
            model.setSign(json.optString("sign"));
            GFLog.getInstance().i("wechat1=" + model);
            genWXPay(model);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public void genWXPay(WeixinPayResultModel model) {
        IWXAPI api = WXAPIFactory.createWXAPI(PtjBaseApp.mContext, Settings.WX_APPID, false);
        api.registerApp(Settings.WX_APPID);
        PayReq req = new PayReq();
        req.appId = model.getAppid();
        req.partnerId = model.getPartnerid();
        req.prepayId = model.getPrepayid();
        req.nonceStr = model.getNoncestr();
        req.timeStamp = String.valueOf(model.getTimestamp());
        req.packageValue = model.getPackageX();
        req.sign = model.getSign();
        if (!api.sendReq(req)) {
            AppUtil.showToast("无法调起微信支付");
        }
    }
}
