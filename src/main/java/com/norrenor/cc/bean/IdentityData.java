/*
 * Holds an if_real value as a String, with the identity and card values nested in RealData.
 */
package com.norrenor.cc.bean;

/**
 * 类描述：实名认证信息的数据解析
 */
public class IdentityData {

    private String if_real;
    /**
     * Stays null when nothing fills it, so check it before reading any RealData field.
     */
    private RealData real;

    public String getIf_real() {
        return if_real;
    }

    public RealData getReal() {
        return real;
    }

    /**
     * 实名信息和银行卡
     */
    public static class RealData {

        /**
         * realname, passport, card, band and bandf are plain Strings with getters only and no
         * checks on their format.
         */
        private String realname;
        private String passport;
        private String card;
        private String band;
        private String bandf;

        public String getRealname() {
            return realname;
        }

        public String getPassport() {
            return passport;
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
    }
}
