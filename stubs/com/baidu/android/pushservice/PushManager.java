/*
 * Stand-in for Baidu's push SDK and its push service, which no reachable registry serves. It does
 * the service's work inside the app's process: it checks the API key, issues and keeps this app's
 * ids, and answers the app's PushMessageReceiver by a broadcast within the app.
 */
package com.baidu.android.pushservice;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.text.TextUtils;

import java.util.UUID;

public class PushManager {
  /** The error code of a bind without an API key. */
  public static final int ERROR_NO_API_KEY = 30602;

  public static void startWork(Context context, int loginType, String apiKey) {
    Intent answer = answer(context, "bind");
    if (TextUtils.isEmpty(apiKey)) {
      answer.putExtra("error_code", ERROR_NO_API_KEY);
    } else {
      SharedPreferences sp = prefs(context);
      answer.putExtra("app_id", issued(sp, "app_id"))
          .putExtra("user_id", issued(sp, "user_id"))
          .putExtra("channel_id", issued(sp, "channel_id"));
      sp.edit().putBoolean("enabled", true).commit();
    }
    context.sendBroadcast(answer);
  }

  public static void stopWork(Context context) {
    prefs(context).edit().putBoolean("enabled", false).commit();
    context.sendBroadcast(answer(context, "unbind"));
  }

  public static boolean isPushEnabled(Context context) {
    return prefs(context).getBoolean("enabled", false);
  }

  /** Kept where the service builds the app's notifications from. */
  public static void setDefaultNotificationBuilder(Context context, BasicPushNotificationBuilder builder) {
    prefs(context).edit()
        .putInt("notification_flags", builder.notificationFlags)
        .putInt("notification_defaults", builder.notificationDefaults)
        .putInt("statusbar_icon", builder.statusbarIcon)
        .putString("notification_sound", builder.notificationSound)
        .commit();
  }

  private static Intent answer(Context context, String method) {
    return new Intent(PushMessageReceiver.ACTION).setPackage(context.getPackageName())
        .putExtra("method", method)
        .putExtra("request_id", UUID.randomUUID().toString());
  }

  private static SharedPreferences prefs(Context context) {
    return context.getSharedPreferences("baidu_push", Context.MODE_PRIVATE);
  }

  private static String issued(SharedPreferences sp, String key) {
    String id = sp.getString(key, null);
    if (id == null) {
      id = UUID.randomUUID().toString();
      sp.edit().putString(key, id).commit();
    }
    return id;
  }
}
