/*
 * Stand-in for Huawei's HMS push SDK: the base of the app's receiver. It decodes the stand-in
 * service's token (see HMSAgent.Push) into onToken; the other callbacks do nothing.
 */
package com.huawei.hms.support.api.push;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

public abstract class PushReceiver extends BroadcastReceiver {
  /** The action of the service's answers, for which the app's manifest declares its receiver. */
  public static final String ACTION = "com.huawei.hms.support.api.push.RESULT";

  /** Events of the service, which the stand-in never sends. */
  public enum Event {
  }

  @Override
  public void onReceive(Context context, Intent intent) {
    onToken(context, intent.getStringExtra("token"), intent.getBundleExtra("extras"));
  }

  public abstract void onToken(Context context, String token, Bundle extras);

  public boolean onPushMsg(Context context, byte[] msg, Bundle bundle) {
    return false;
  }

  public void onPushState(Context context, boolean pushState) {
  }

  public void onEvent(Context context, Event event, Bundle extras) {
  }
}
