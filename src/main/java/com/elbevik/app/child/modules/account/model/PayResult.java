/*
 * Copies the resultStatus, result and memo entries of a raw pay-result map into three read-only
 * fields, with no parsing or checking.
 */
package com.elbevik.app.child.modules.account.model;

import java.util.Map;

/**
 * 支付宝 payV2 返回的结果：resultStatus（9000 成功）、result（订单串）、memo（说明）。
 */
public class PayResult {
    private String resultStatus;
    private String result;
    private String memo;

    public PayResult(Map<String, String> rawResult) {
        // A null map leaves all three fields null instead of throwing, so every getter can return
        // null.
        if (rawResult == null) {
            return;
        }
        resultStatus = rawResult.get("resultStatus");
        result = rawResult.get("result");
        memo = rawResult.get("memo");
    }

    public String getResultStatus() {
        return resultStatus;
    }

    public String getResult() {
        return result;
    }

    public String getMemo() {
        return memo;
    }
}
