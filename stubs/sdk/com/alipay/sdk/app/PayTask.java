/* Stand-in for the Alipay SDK's PayTask (no registry serves com.alipay.sdk:alipaysdk-android): no Alipay
   cashier exists here, so every payment answers as cancelled by the user (resultStatus 6001), never
   paid. */
package com.alipay.sdk.app;

import android.app.Activity;

import java.util.HashMap;
import java.util.Map;

public class PayTask {

    public PayTask(Activity activity) {
    }

    public Map<String, String> payV2(String orderInfo, boolean showPayLoading) {
        Map<String, String> result = new HashMap<>();
        result.put("resultStatus", "6001");
        result.put("result", "");
        result.put("memo", "用户取消");
        return result;
    }
}
