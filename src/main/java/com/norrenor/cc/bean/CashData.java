/*
 * Holds the withdrawal screen's data as two nested read-only objects: one with balance, isreal and
 * phone, the other with identity and payout account values. Each outer getter returns null when
 * that object was never filled in.
 */
package com.norrenor.cc.bean;

/**
 * 类描述：提现页面的数据解析：用户余额信息和收款账户信息
 */
public class CashData {

    private Userinfo userinfo;
    private Usersf usersf;

    public Userinfo getUserinfo() {
        return userinfo;
    }

    public Usersf getUsersf() {
        return usersf;
    }

    /**
     * 用户余额、实名状态和手机号
     */
    public static class Userinfo {

        /**
         * balance is kept as a String, so any arithmetic on it needs parsing by the caller first.
         */
        private String balance;
        private String isreal;
        private String phone;

        public String getBalance() {
            return balance;
        }

        public String getIsreal() {
            return isreal;
        }

        public String getPhone() {
            return phone;
        }
    }

    /**
     * 实名信息和收款账户
     */
    public static class Usersf {

        /**
         * realname, card, band, bandf and alipay_account are stored and returned unchanged; no
         * formatting or masking happens here.
         */
        private String realname;
        private String card;
        private String band;
        private String bandf;
        private String alipay_account;

        public String getRealname() {
            return realname;
        }

        public String getCard() {
            return card;
        }

        public String getBand() {
            return band;
        }

        public String getBandf() {
            return bandf;
        }

        public String getAlipay_account() {
            return alipay_account;
        }
    }
}
