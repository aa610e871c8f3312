// Stand-in for the Alipay SDK (com.alipay.sdk.app), which no registry serves. It takes no payment:
// every order is answered as not paid, in the map form the app parses ("resultStatus", "result",
// "memo"; "9000" would mean paid). Only a test's own call of setNextResultForTest changes the next
// answer.
package com.alipay.sdk.app;

import android.app.Activity;

import java.util.HashMap;
import java.util.Map;

public class PayTask {

    private static final String NOT_PAID = "6001";

    private static Map<String, String> nextResultForTest;

    public PayTask(Activity activity) {
    }

    public Map<String, String> payV2(String orderInfo, boolean showLoading) {
        Map<String, String> forTest = takeResultForTest();
        if (forTest != null) {
            return forTest;
        }
        Map<String, String> result = new HashMap<>();
        result.put("resultStatus", NOT_PAID);
        result.put("result", "");
        result.put("memo", "not paid: this device has no payment service");
        return result;
    }

    /** For tests only: the answer of the next payV2 call, used once. */
    public static synchronized void setNextResultForTest(Map<String, String> result) {
        nextResultForTest = result == null ? null : new HashMap<>(result);
    }

    private static synchronized Map<String, String> takeResultForTest() {
        Map<String, String> result = nextResultForTest;
        nextResultForTest = null;
        return result;
    }
}
