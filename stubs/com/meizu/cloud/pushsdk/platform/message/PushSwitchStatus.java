/*
 * Stand-in for Meizu's push SDK: a status that the stand-in service never sends.
 */
package com.meizu.cloud.pushsdk.platform.message;

public class PushSwitchStatus {
}
