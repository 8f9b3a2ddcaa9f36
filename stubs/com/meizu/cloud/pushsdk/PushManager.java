/*
 * Stand-in for Meizu's push SDK and its push service, which no reachable registry serves. It does
 * the service's work inside the app's process: it checks the app id and key, issues and keeps this
 * app's push id, and answers the app's MzPushMessageReceiver by a broadcast within the app.
 */
package com.meizu.cloud.pushsdk;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.text.TextUtils;

import java.util.UUID;

public class PushManager {
  public static final String CODE_SUCCESS = "200";
  public static final String CODE_NO_APP_KEY = "400";
  public static final String CODE_NOT_REGISTERED = "404";

  public static void register(Context context, String appId, String appKey) {
    Intent answer = answer(context, "register");
    if (TextUtils.isEmpty(appId) || TextUtils.isEmpty(appKey)) {
      answer.putExtra("code", CODE_NO_APP_KEY).putExtra("message", "app id or app key is empty");
    } else {
      SharedPreferences sp = prefs(context);
      String pushId = sp.getString("push_id", null);
      if (pushId == null) {
        pushId = UUID.randomUUID().toString();
        sp.edit().putString("push_id", pushId).commit();
      }
      answer.putExtra("code", CODE_SUCCESS).putExtra("message", "registered").putExtra("push_id", pushId);
    }
    context.sendBroadcast(answer);
  }

  public static void unRegister(Context context, String appId, String appKey) {
    SharedPreferences sp = prefs(context);
    boolean registered = sp.contains("push_id");
    sp.edit().remove("push_id").commit();
    context.sendBroadcast(answer(context, "unregister")
        .putExtra("code", registered ? CODE_SUCCESS : CODE_NOT_REGISTERED)
        .putExtra("message", registered ? "unregistered" : "the app is not registered"));
  }

  private static Intent answer(Context context, String method) {
    return new Intent(MzPushMessageReceiver.ACTION).setPackage(context.getPackageName())
        .putExtra("method", method);
  }

  private static SharedPreferences prefs(Context context) {
    return context.getSharedPreferences("meizu_push", Context.MODE_PRIVATE);
  }
}
