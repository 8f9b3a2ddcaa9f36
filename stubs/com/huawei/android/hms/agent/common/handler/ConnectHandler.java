/*
 * Stand-in for Huawei's HMS push SDK: answers HMSAgent.connect with 0 or an error code.
 */
package com.huawei.android.hms.agent.common.handler;

public interface ConnectHandler {
  void onConnect(int rst);
}
