// Stand-in for the Alipay payment service (billing): no money moves, so pay() answers UNPAID, a
// result string "resultStatus={6001};memo={...};result={}" whose status is not success. The
// answer comes from the public hook `cashier`; only tests may replace it.
package com.alipay.sdk.app;

import android.app.Activity;

public class PayTask {

    /** Answers a pay request: the order string in, the result string out. */
    public interface Cashier {
        String pay(String orderInfo);
    }

    public static volatile Cashier cashier = new Cashier() {
        @Override
        public String pay(String orderInfo) {
            return "resultStatus={6001};memo={unpaid: no payment service};result={}";
        }
    };

    public PayTask(Activity activity) {
    }

    /** Blocking in the real service, so callers run it on a worker thread. */
    public String pay(String orderInfo) {
        return cashier.pay(orderInfo);
    }
}
