/*
 * Stand-in for Huawei's HMS push SDK: the result of a token request; the token itself reaches the
 * app's PushReceiver.
 */
package com.huawei.hms.support.api.push;

public class TokenResult {
}
