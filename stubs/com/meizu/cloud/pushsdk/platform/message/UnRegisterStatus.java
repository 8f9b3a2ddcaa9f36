/*
 * Stand-in for Meizu's push SDK: the service's answer to an unregister.
 */
package com.meizu.cloud.pushsdk.platform.message;

import com.meizu.cloud.pushsdk.PushManager;

public class UnRegisterStatus {
  private final String code;
  private final String message;

  public UnRegisterStatus(String code, String message) {
    this.code = code;
    this.message = message;
  }

  public boolean isUnRegisterSuccess() {
    return PushManager.CODE_SUCCESS.equals(code);
  }

  public String getCode() {
    return code;
  }

  public String getMessage() {
    return message;
  }
}
