/*
 * Receives igexin push SDK broadcasts and branches on the integer "action" extra. For code 10001
 * it sends a receipt to PushManager, parses the byte payload as a JSON object into five fields,
 * and saves them to the "pushreceiveropen" preferences. For code 10002 it stores the trimmed
 * client id in the "pushreceiver" preferences. The instance fields only carry values from the
 * parse step to the save step within one onReceive call.
 */
package com.evvarix.jldd.utils;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;

import com.igexin.sdk.PushManager;

import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;

/**
 * Description      : 个推会用到的广播接收器
 */
public class PushDemoReceiver extends BroadcastReceiver {

    /**
     * Set from the payload JSON and written out in the same call.
     */
    private String column_name;
    private int column_id;
    private int news_id;
    private int push_type;
    private int content_type;
    private int spareIntB, spareIntS, spareIntT, spareIntN;

    @Override
    public void onReceive(Context context, Intent intent) {
        Bundle bundle = intent.getExtras();
        // The action code chooses the branch. Any other code falls to default and does nothing.
        switch (bundle.getInt("action")) {

            case 10001: {
                // 获取透传数据
                byte[] payload = bundle.getByteArray("payload");

                // taskid and messageid identify the message that the receipt below acknowledges.
                String taskid = bundle.getString("taskid");
                String messageid = bundle.getString("messageid");

                // 第三方回执调用接口
                PushManager.getInstance().sendFeedbackMessage(
                        context, taskid, messageid, 90001);
                // The receipt has already been sent, so a null payload still gets acknowledged but
                // nothing is stored.
                if (payload != null) {
                    // The bytes are decoded with the platform default charset.
                    String data = new String(payload);
                    try {
                        JSONTokener jsonParser = new JSONTokener(data);
                        // Keys are read in order. A missing key throws and skips the remaining
                        // ones, and the save below is then skipped.
                        JSONObject json = (JSONObject) jsonParser.nextValue();
                        push_type = json.getInt("push_type");
                        column_name = json.getString("column_name");
                        column_id = json.getInt("column_id");
                        news_id = json.getInt("news_id");
                        content_type = json.getInt("content_type");
                    } catch (JSONException e) {
                        // break leaves the whole switch, so no save happens. Fields parsed before
                        // the failure keep their new values on this instance.
                        break;
                    } catch (ClassCastException e) {
                        // Thrown when the payload's top-level JSON value is not an object, for
                        // example an array or a number.
                        break;
                    }
                    // Saved to pushreceiveropen only when parsing succeeded.
                    SharedPreferences mySharedPreferences = context
                            .getSharedPreferences("pushreceiveropen",
                                    Context.MODE_PRIVATE);
                    // 实例化SharedPreferences.Editor对象
                    SharedPreferences.Editor editor = mySharedPreferences.edit();
                    // 保存数据
                    editor.putInt("pushpush_type", push_type);
                    // The preference keys are the JSON key names with a "push" prefix.
                    editor.putString("pushcolumn_name", column_name);
                    editor.putInt("pushcolumn_id", column_id);
                    editor.putInt("pushnews_id", news_id);
                    editor.putInt("pushcontent_type", content_type);
                    // 提交当前数据
                    editor.commit();
                }
                break;
            }

            // The SDK delivers the client id under this action.
            case 10002: {
                // 获取ClientID(CID)
                String cid = bundle.getString("clientid");
                // Each new client id overwrites the previous value stored under loginpushreceiver.
                SharedPreferences mySharedPreferences = context
                        .getSharedPreferences("pushreceiver",
                                Context.MODE_PRIVATE);
                // 实例化SharedPreferences.Editor对象
                SharedPreferences.Editor editor = mySharedPreferences.edit();
                // 用putString的方法保存数据
                editor.putString("loginpushreceiver", cid.trim());
                // 提交当前数据
                editor.commit();
                break;
            }

            default:
                break;
        }
    }
}
