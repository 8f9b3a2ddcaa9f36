/*
 * Stand-in for Baidu's push SDK: the base of the app's receiver. It decodes the stand-in
 * service's answers (see PushManager) into onBind and onUnbind; the other callbacks do nothing.
 */
package com.baidu.android.pushservice;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import java.util.List;

public abstract class PushMessageReceiver extends BroadcastReceiver {
  /** The action of the service's answers, for which the app's manifest declares its receiver. */
  public static final String ACTION = "com.baidu.android.pushservice.RESULT";

  @Override
  public void onReceive(Context context, Intent intent) {
    int errorCode = intent.getIntExtra("error_code", 0);
    String requestId = intent.getStringExtra("request_id");
    if ("bind".equals(intent.getStringExtra("method"))) {
      onBind(context, errorCode, intent.getStringExtra("app_id"), intent.getStringExtra("user_id"),
          intent.getStringExtra("channel_id"), requestId);
    } else {
      onUnbind(context, errorCode, requestId);
    }
  }

  public abstract void onBind(Context context, int errorCode, String appId, String userId,
                              String channelId, String requestId);

  public abstract void onUnbind(Context context, int errorCode, String requestId);

  public void onMessage(Context context, String message, String customContentString) {
  }

  public void onNotificationClicked(Context context, String title, String description,
                                    String customContentString) {
  }

  public void onSetTags(Context context, int errorCode, List<String> successTags,
                        List<String> failTags, String requestId) {
  }

  public void onDelTags(Context context, int errorCode, List<String> successTags,
                        List<String> failTags, String requestId) {
  }

  public void onListTags(Context context, int errorCode, List<String> tags, String requestId) {
  }

  public void onNotificationArrived(Context context, String title, String description,
                                    String customContentString) {
  }
}
