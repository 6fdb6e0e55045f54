// Stand-in for the Getui push service: no network and no pushed messages. initialize() registers
// the app when its manifest names a PUSH_APPID meta-data (else it stays unregistered): it gives
// this install a client id (made once, kept in the private preferences file "getui_standin") and
// announces it by a broadcast to the app's own package with the action
// "com.igexin.sdk.action.<PUSH_APPID>" and the extras action=10002 (int), clientid=<id>.
// getClientid answers that id once registered, else null; feedback receipts are accepted then.
package com.igexin.sdk;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.os.Bundle;

import java.util.UUID;

public class PushManager {

    private static final PushManager INSTANCE = new PushManager();

    private volatile String clientId;

    public static PushManager getInstance() {
        return INSTANCE;
    }

    public void initialize(Context context) {
        Context app = context.getApplicationContext();
        String appId = null;
        try {
            Bundle meta = app.getPackageManager().getApplicationInfo(app.getPackageName(),
                    PackageManager.GET_META_DATA).metaData;
            appId = meta == null ? null : meta.getString("PUSH_APPID");
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        if (appId == null || appId.length() == 0) {
            return;
        }
        SharedPreferences prefs = app.getSharedPreferences("getui_standin", Context.MODE_PRIVATE);
        String id = prefs.getString("clientid", null);
        if (id == null) {
            id = UUID.randomUUID().toString().replace("-", "");
            prefs.edit().putString("clientid", id).commit();
        }
        clientId = id;
        Intent intent = new Intent("com.igexin.sdk.action." + appId);
        intent.setPackage(app.getPackageName());
        intent.putExtra("action", 10002);
        intent.putExtra("clientid", id);
        app.sendBroadcast(intent);
    }

    public String getClientid(Context context) {
        return clientId;
    }

    public boolean sendFeedbackMessage(Context context, String taskId, String messageId, int actionId) {
        return clientId != null;
    }
}
