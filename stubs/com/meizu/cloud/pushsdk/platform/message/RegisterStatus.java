/*
 * Stand-in for Meizu's push SDK: the service's answer to a register; a push id only on success.
 */
package com.meizu.cloud.pushsdk.platform.message;

public class RegisterStatus {
  private final String code;
  private final String message;
  private final String pushId;

  public RegisterStatus(String code, String message, String pushId) {
    this.code = code;
    this.message = message;
    this.pushId = pushId;
  }

  public String getCode() {
    return code;
  }

  public String getMessage() {
    return message;
  }

  public String getPushId() {
    return pushId;
  }

  @Override
  public String toString() {
    return "RegisterStatus{code=" + code + ", message=" + message + ", pushId=" + pushId + "}";
  }
}
