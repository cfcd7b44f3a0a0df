/*
 * Mutable holder of the parameters a WeChat payment call needs: app id, nonce, package, partner
 * id, prepay id, timestamp and signature. The package value is kept as packageX because package is
 * a Java keyword. Each field has a plain getter and setter.
 */
package com.norrenor.cc.bean;

/**
 * 类描述：微信支付参数（package 是关键字，存为 packageX）
 */
public class WeixinPayResultModel {

    private String appid;
    private String noncestr;
    private String packageX;
    private String partnerid;
    private String prepayid;
    /**
     * The only non-string field; as an int it holds values up to 2147483647.
     */
    private int timestamp;
    private String sign;

    public String getAppid() {
        return appid;
    }

    public void setAppid(String appid) {
        this.appid = appid;
    }

    public String getNoncestr() {
        return noncestr;
    }

    public void setNoncestr(String noncestr) {
        this.noncestr = noncestr;
    }

    public String getPackageX() {
        return packageX;
    }

    public void setPackageX(String packageX) {
        this.packageX = packageX;
    }

    public String getPartnerid() {
        return partnerid;
    }

    public void setPartnerid(String partnerid) {
        this.partnerid = partnerid;
    }

    public String getPrepayid() {
        return prepayid;
    }

    public void setPrepayid(String prepayid) {
        this.prepayid = prepayid;
    }

    public int getTimestamp() {
        return timestamp;
    }

    public void setTimestamp(int timestamp) {
        this.timestamp = timestamp;
    }

    public String getSign() {
        return sign;
    }

    public void setSign(String sign) {
        this.sign = sign;
    }
}
