/*
 * Stand-in for Meizu's push SDK: how the service builds the app's notifications.
 */
package com.meizu.cloud.pushsdk.notification;

public class PushNotificationBuilder {
  private int mStatusbarIcon;

  public void setmStatusbarIcon(int statusbarIcon) {
    mStatusbarIcon = statusbarIcon;
  }
}
