// Stand-in for the WeChat payment service (billing): no WeChat app and no money, so a pay
// request is answered UNPAID: sendReq returns false and nothing is delivered to the app. The
// answer comes from the public hook `cashier`; only tests may replace it.
package com.tencent.mm.sdk.openapi;

import android.content.Context;

import com.tencent.mm.sdk.modelpay.PayReq;

public class WXAPIFactory {

    /** Answers a registered app's pay request: true means paid. */
    public interface Cashier {
        boolean pay(String registeredAppId, PayReq req);
    }

    public static volatile Cashier cashier = new Cashier() {
        @Override
        public boolean pay(String registeredAppId, PayReq req) {
            return false;
        }
    };

    public static IWXAPI createWXAPI(Context context, String appId, boolean checkSignature) {
        return new IWXAPI() {
            private String registered;

            @Override
            public boolean registerApp(String id) {
                registered = id;
                return id != null;
            }

            @Override
            public boolean sendReq(PayReq req) {
                return registered != null && req != null && cashier.pay(registered, req);
            }
        };
    }
}
