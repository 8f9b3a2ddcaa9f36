/*
 * Stand-in for Xiaomi's push SDK: a pushed message, which the stand-in service never sends.
 */
package com.xiaomi.mipush.sdk;

public class MiPushMessage {
}
