/*
 * Stand-in for Huawei's HMS push SDK and the HMS service, which no reachable registry serves. It
 * does the service's work inside the app's process, answering its handlers on a worker thread:
 * connect checks the app's HMS app id, and Push issues and keeps this app's token and hands it to
 * the app's PushReceiver by a broadcast within the app.
 */
package com.huawei.android.hms.agent;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.text.TextUtils;

import com.huawei.android.hms.agent.common.handler.ConnectHandler;
import com.huawei.android.hms.agent.push.handler.GetTokenHandler;
import com.huawei.hms.support.api.push.PushReceiver;
import com.huawei.hms.support.api.push.TokenResult;

import java.util.UUID;

public final class HMSAgent {
  /** The code that connect answers when the app's com.huawei.hms.client.appid is not set. */
  public static final int ERROR_NO_APP_ID = -1005;

  private static Context context;

  public static void init(Application application) {
    context = application;
  }

  public static void connect(Activity activity, ConnectHandler handler) {
    context = activity.getApplicationContext();
    new Thread(() -> handler.onConnect(TextUtils.isEmpty(appId()) ? ERROR_NO_APP_ID : 0)).start();
  }

  private static String appId() {
    try {
      Bundle meta = context.getPackageManager().getApplicationInfo(context.getPackageName(),
          PackageManager.GET_META_DATA).metaData;
      return meta == null ? null : meta.getString("com.huawei.hms.client.appid");
    } catch (PackageManager.NameNotFoundException e) {
      return null;
    }
  }

  private static SharedPreferences prefs() {
    return context.getSharedPreferences("huawei_push", Context.MODE_PRIVATE);
  }

  public static final class Push {
    public static void getToken(GetTokenHandler handler) {
      new Thread(() -> {
        String token = prefs().getString("token", null);
        if (token == null) {
          token = UUID.randomUUID().toString();
          prefs().edit().putString("token", token).commit();
        }
        Bundle extras = new Bundle();
        extras.putString("belongId", appId());
        context.sendBroadcast(new Intent(PushReceiver.ACTION).setPackage(context.getPackageName())
            .putExtra("token", token).putExtra("extras", extras));
        handler.onResult(0, new TokenResult());
      }).start();
    }

    public static void deleteToken(String token) {
      if (token.equals(prefs().getString("token", null))) {
        prefs().edit().remove("token").commit();
      }
    }
  }
}
