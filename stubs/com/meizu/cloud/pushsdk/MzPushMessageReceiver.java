/*
 * Stand-in for Meizu's push SDK: the base of the app's receiver. It decodes the stand-in
 * service's answers (see PushManager) into onRegisterStatus and onUnRegisterStatus; the other
 * callbacks do nothing.
 */
package com.meizu.cloud.pushsdk;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.meizu.cloud.pushsdk.handler.MzPushMessage;
import com.meizu.cloud.pushsdk.notification.PushNotificationBuilder;
import com.meizu.cloud.pushsdk.platform.message.PushSwitchStatus;
import com.meizu.cloud.pushsdk.platform.message.RegisterStatus;
import com.meizu.cloud.pushsdk.platform.message.SubAliasStatus;
import com.meizu.cloud.pushsdk.platform.message.SubTagsStatus;
import com.meizu.cloud.pushsdk.platform.message.UnRegisterStatus;

public abstract class MzPushMessageReceiver extends BroadcastReceiver {
  /** The action of the service's answers, for which the app's manifest declares its receiver. */
  public static final String ACTION = "com.meizu.cloud.pushsdk.RESULT";

  @Override
  public void onReceive(Context context, Intent intent) {
    String code = intent.getStringExtra("code");
    String message = intent.getStringExtra("message");
    if ("register".equals(intent.getStringExtra("method"))) {
      onRegisterStatus(context, new RegisterStatus(code, message, intent.getStringExtra("push_id")));
    } else {
      onUnRegisterStatus(context, new UnRegisterStatus(code, message));
    }
  }

  public abstract void onRegisterStatus(Context context, RegisterStatus registerStatus);

  public abstract void onUnRegisterStatus(Context context, UnRegisterStatus unRegisterStatus);

  public void onMessage(Context context, String message) {
  }

  public void onRegister(Context context, String pushId) {
  }

  public void onUnRegister(Context context, boolean success) {
  }

  public void onUpdateNotificationBuilder(PushNotificationBuilder builder) {
  }

  public void onPushStatus(Context context, PushSwitchStatus pushSwitchStatus) {
  }

  public void onSubTagsStatus(Context context, SubTagsStatus subTagsStatus) {
  }

  public void onSubAliasStatus(Context context, SubAliasStatus subAliasStatus) {
  }

  public void onNotificationArrived(Context context, MzPushMessage message) {
  }

  public void onNotificationClicked(Context context, MzPushMessage message) {
  }

  public void onNotificationDeleted(Context context, MzPushMessage message) {
  }
}
