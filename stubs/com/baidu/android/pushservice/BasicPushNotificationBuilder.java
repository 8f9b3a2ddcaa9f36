/*
 * Stand-in for Baidu's push SDK: how the service builds the app's notifications; PushManager
 * keeps the default one.
 */
package com.baidu.android.pushservice;

public class BasicPushNotificationBuilder {
  int notificationFlags;
  int notificationDefaults;
  int statusbarIcon;
  String notificationSound;

  public void setNotificationFlags(int flags) {
    notificationFlags = flags;
  }

  public void setNotificationDefaults(int defaults) {
    notificationDefaults = defaults;
  }

  public void setStatusbarIcon(int icon) {
    statusbarIcon = icon;
  }

  public void setNotificationSound(String sound) {
    notificationSound = sound;
  }
}
