package com.renvovia.plugins.PushPlugin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.SharedPreferences;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.webkit.JsPromptResult;
import android.webkit.WebView;

import com.pelvatix.mesapp.MainActivity;

import org.apache.cordova.ExposedJsApi;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

/**
 * Starts MainActivity and plays the app's JavaScript side as cordova.js does: it sets up the
 * bridge secret with gap_init and talks to Cordova through the WebView's _cordovaNative interface.
 */
class CordovaJs {
  final Application app = RuntimeEnvironment.getApplication();
  final ActivityController<MainActivity> controller;
  final MainActivity activity;
  private final ExposedJsApi bridge;
  private final int secret;
  private final StringBuilder messages = new StringBuilder();
  private int callbacks;

  CordovaJs() {
    shadowOf(app).grantPermissions(Manifest.permission.READ_PHONE_STATE);
    controller = Robolectric.buildActivity(MainActivity.class).setup();
    activity = controller.get();
    WebView webView = activity.findViewById(100);
    shadowOf(webView).performSuccessfulPageLoadClientCallbacks();
    shadowOf(Looper.getMainLooper()).idle();
    JsPromptResult prompt = new JsPromptResult(result -> { });
    shadowOf(webView).getWebChromeClient().onJsPrompt(webView,
        "file:///android_asset/www/index.html", "", "gap_init:0", prompt);
    secret = Integer.parseInt(prompt.getStringResult());
    bridge = (ExposedJsApi) shadowOf(webView).getJavascriptInterface("_cordovaNative");
  }

  /** Calls cordova.exec(ok, fail, "PushNotification", action, []); returns the callback id. */
  String exec(String action) throws Exception {
    String callbackId = "PushNotification" + ++callbacks;
    append(bridge.exec(secret, "PushNotification", action, callbackId, "[]"));
    return callbackId;
  }

  /**
   * Calls exec and checks that the callback was kept open: Cordova sends JavaScript nothing for a
   * NO_RESULT that keeps it. Returns the callback id.
   */
  String execKeptOpen(String action) throws Exception {
    String callbackId = exec(action);
    assertFalse(messages.toString(), messages.toString().contains(callbackId));
    return callbackId;
  }

  /**
   * All that JavaScript has been sent, once the main looper ran what was posted to it. Like
   * cordova.js, it polls after each task, before a later one can reset the bridge.
   */
  String messages() throws Exception {
    ShadowLooper looper = shadowOf(Looper.getMainLooper());
    poll();
    while (!looper.isIdle()) {
      looper.runOneTask();
      poll();
    }
    return messages.toString();
  }

  /** messages(), once they hold text or five seconds have passed. */
  String await(String text) throws Exception {
    for (int i = 0; i < 500 && !messages().contains(text); i++) {
      Thread.sleep(10);
    }
    return messages();
  }

  /**
   * Runs action and checks that JavaScript's callback was kept open, then closed by the
   * registration of pushType (shown as name) on romType, and that it is stored. Returns all the
   * messages.
   */
  String assertRegisters(String action, String pushType, String name, String romType) throws Exception {
    String id = execKeptOpen(action);
    String all = await("S01 " + id);
    SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(app);
    assertEquals(pushType, sp.getString("push_type", null));
    assertTrue(all, all.contains("S01 " + id + " {\"push_type\":\"" + name + "\",\"rom_type\":\""
        + romType + "\",\"channel_id\":\"" + sp.getString(pushType + "_channel_id", null) + "\""));
    return all;
  }

  private void poll() throws Exception {
    String popped;
    while ((popped = bridge.retrieveJsMessages(secret, false)) != null && !popped.isEmpty()) {
      append(popped);
    }
  }

  private void append(String popped) {
    if (popped != null) {
      messages.append(popped).append('\n');
    }
  }
}
