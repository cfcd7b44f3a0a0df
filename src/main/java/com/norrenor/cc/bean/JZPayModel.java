/*
 * Two read-only Strings, one per payment channel; either is null if nothing filled it.
 */
package com.norrenor.cc.bean;

/**
 * 类描述：下单后返回的支付参数：支付宝订单串和微信支付参数（JSON 文本）
 */
public class JZPayModel {

    private String alipay;
    private String wechat;

    public String getAlipay() {
        return alipay;
    }

    public String getWechat() {
        return wechat;
    }
}
