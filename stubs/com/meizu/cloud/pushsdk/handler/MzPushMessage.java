/*
 * Stand-in for Meizu's push SDK: a pushed notification, which the stand-in service never sends.
 */
package com.meizu.cloud.pushsdk.handler;

public class MzPushMessage {
  private String title;
  private String content;
  private String selfDefineContentString;

  public String getTitle() {
    return title;
  }

  public String getContent() {
    return content;
  }

  public String getSelfDefineContentString() {
    return selfDefineContentString;
  }
}
