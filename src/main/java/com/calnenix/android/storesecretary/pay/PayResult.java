package com.calnenix.android.storesecretary.pay;

import java.util.Map;

/**
 * The answer of a payment (PayTask.payV2): its "resultStatus" ("9000" means paid) and "result"
 * (the signed text to check).
 */
public class PayResult {
    private String resultStatus;
    private String result;

    public PayResult(Map<String, String> rawResult) {
        // A null map leaves both fields null. Compare with "9000".equals(status) so that a missing
        // status does not throw.
        if (rawResult == null) {
            return;
        }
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
