/*
 * Wraps a result map and extracts resultStatus only when parse is called. Before that call, or for
 * a null map, getResultStatus returns null.
 */
package com.tallerel.sdk.common.pay.entity;

import java.util.Map;

/**
 * The result map of Alipay's PayTask.payV2; resultStatus "9000" is success, "6001" cancel.
 */
public class PayResult {
    private Map<String, String> rawResult;
    private String resultStatus;

    public PayResult(Map<String, String> rawResult) {
        this.rawResult = rawResult;
    }

    public void parse() {
        if (rawResult != null) {
            resultStatus = rawResult.get("resultStatus");
        }
    }

    public String getResultStatus() {
        return resultStatus;
    }
}
