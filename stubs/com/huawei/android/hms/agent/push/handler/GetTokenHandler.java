/*
 * Stand-in for Huawei's HMS push SDK: answers HMSAgent.Push.getToken with 0 or an error code.
 */
package com.huawei.android.hms.agent.push.handler;

import com.huawei.hms.support.api.push.TokenResult;

public interface GetTokenHandler {
  void onResult(int rtnCode, TokenResult tokenResult);
}
