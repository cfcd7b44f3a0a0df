/*
 * Copies two entries out of the given result map once, at construction, and returns them unchanged
 * afterwards.
 */
package com.norrenor.cc.bean;

import java.util.Map;

/**
 * 类描述：支付宝 PayTask.payV2 返回结果的解析（resultStatus 为 9000 表示支付成功）
 */
public class AliPayResult {

    private String resultStatus;
    private String result;

    /**
     * A key missing from rawResult leaves its field null, so callers should null-check before
     * comparing.
     */
    public AliPayResult(Map<String, String> rawResult) {
        resultStatus = rawResult.get("resultStatus");
        result = rawResult.get("result");
    }

    public String getResultStatus() {
        return resultStatus;
    }

    public String getResult() {
        return result;
    }
}
