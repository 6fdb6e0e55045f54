// Stand-in for the WeChat payment service (billing): the API handle WXAPIFactory gives.
package com.tencent.mm.sdk.openapi;

import com.tencent.mm.sdk.modelpay.PayReq;

public interface IWXAPI {

    boolean registerApp(String appId);

    /** True only when the request was paid; this stand-in answers unpaid (see WXAPIFactory). */
    boolean sendReq(PayReq req);
}
