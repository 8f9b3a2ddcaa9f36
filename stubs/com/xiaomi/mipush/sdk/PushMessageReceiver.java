/*
 * Stand-in for Xiaomi's push SDK: the base of the app's receiver. It decodes the stand-in
 * service's answers (see MiPushClient) into onReceiveRegisterResult; the other callbacks do nothing.
 */
package com.xiaomi.mipush.sdk;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public abstract class PushMessageReceiver extends BroadcastReceiver {
  /** The action of the service's answers, for which the app's manifest declares its receiver. */
  public static final String ACTION = "com.xiaomi.mipush.sdk.RESULT";

  @Override
  public void onReceive(Context context, Intent intent) {
    onReceiveRegisterResult(context, new MiPushCommandMessage(intent.getStringExtra("command"),
        intent.getLongExtra("result_code", 0L), intent.getStringArrayListExtra("arguments")));
  }

  public void onReceivePassThroughMessage(Context context, MiPushMessage message) {
  }

  public void onNotificationMessageClicked(Context context, MiPushMessage message) {
  }

  public void onNotificationMessageArrived(Context context, MiPushMessage message) {
  }

  public abstract void onReceiveRegisterResult(Context context, MiPushCommandMessage message);
}
