/*
 * Builds a WeChat PayReq from the prepay data in a WeixinPayResultModel and sends it through the
 * WeChat SDK, using a lazily created shared instance.
 */
package com.norrenor.cc.utils;

import com.norrenor.cc.app.PtjBaseApp;
import com.norrenor.cc.bean.WeixinPayResultModel;
import com.norrenor.cc.config.Settings;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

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

    public void genWXPay(WeixinPayResultModel model) {
        // A new IWXAPI is created and registered with the app id on every call; the request's own
        // appId still comes from the server model.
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
        // sendReq returns false when the request could not be handed to WeChat, and only then is
        // the user told.
        if (!api.sendReq(req)) {
            AppUtil.showToast("无法调起微信支付");
        }
    }
}
