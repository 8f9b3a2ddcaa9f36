/*
 * Stand-in for Xiaomi's push SDK and its push service, which no reachable registry serves. It does
 * the service's work inside the app's process: it checks the app id and key, issues and keeps this
 * app's registration id, and answers the app's PushMessageReceiver by a broadcast within the app.
 */
package com.xiaomi.mipush.sdk;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.UUID;

public class MiPushClient {
  public static final String COMMAND_REGISTER = "register";
  /** The result code of a register whose app id or app key is missing. */
  public static final long ERROR_AUTHENTICATION = 70000002L;

  public static void registerPush(Context context, String appId, String appKey) {
    Intent answer = new Intent(PushMessageReceiver.ACTION).setPackage(context.getPackageName())
        .putExtra("command", COMMAND_REGISTER);
    if (TextUtils.isEmpty(appId) || TextUtils.isEmpty(appKey)) {
      answer.putExtra("result_code", ERROR_AUTHENTICATION);
    } else {
      String regId = getRegId(context);
      if (regId == null) {
        regId = UUID.randomUUID().toString();
        prefs(context).edit().putString("reg_id", regId).commit();
      }
      ArrayList<String> arguments = new ArrayList<>();
      arguments.add(regId);
      answer.putExtra("result_code", 0L).putStringArrayListExtra("arguments", arguments);
    }
    context.sendBroadcast(answer);
  }

  public static String getRegId(Context context) {
    return prefs(context).getString("reg_id", null);
  }

  public static void unregisterPush(Context context) {
    prefs(context).edit().remove("reg_id").commit();
  }

  private static SharedPreferences prefs(Context context) {
    return context.getSharedPreferences("xiaomi_push", Context.MODE_PRIVATE);
  }
}
