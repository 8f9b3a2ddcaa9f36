/*
 * Drives the push plugin as the web page would, through a new CordovaJs for each test, and checks
 * what Cordova sends back to JavaScript and what lands in preferences, the package manager and
 * toasts. Messages use Cordova's bridge format: S or F for success or failure, then whether the
 * callback is kept (0 is closed), the status number, the callback id and the payload. A payload
 * that starts with s is a string and one that starts with { is a JSON object. S01 is therefore a
 * closed success with status OK.
 */
package com.renvovia.plugins.PushPlugin;

import static android.Manifest.permission.READ_PHONE_STATE;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Looper;
import android.preference.PreferenceManager;

import com.xiaomi.mipush.sdk.MiPushClient;

import java.util.Arrays;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowSystemProperties;
import org.robolectric.shadows.ShadowToast;

/** The plugin's jobs on a plain Android ROM, through MainActivity, Cordova and its JS bridge. */
@RunWith(RobolectricTestRunner.class)
public class PushNotificationTest {
  /**
   * Rebuilt before each test, so each test starts a new activity with READ_PHONE_STATE granted and
   * a new bridge secret.
   */
  private CordovaJs js;

  @Before
  public void startApp() {
    js = new CordovaJs();
  }

  @Test
  public void firstExecCreatesPluginThatEnablesReceiversAndSetsBaiduIcon() throws Exception {
    // These are the receivers the plugin switches on, whichever push service is later used.
    String[] receivers = {
        "com.baidu.android.pushservice.PushServiceReceiver",
        "com.baidu.android.pushservice.RegistrationReceiver",
        "com.renvovia.plugins.PushPlugin.PushNotification$BaiduPushMessageReceiver",
        "com.xiaomi.push.service.receivers.NetworkStatusReceiver",
        "com.xiaomi.push.service.receivers.PingReceiver",
        "com.renvovia.plugins.PushPlugin.PushNotification$MiPushMessageReceiver",
        "com.huawei.hms.support.api.push.PushEventReceiver",
        "com.renvovia.plugins.PushPlugin.PushNotification$HuaweiPushMessageReceiver",
        "com.renvovia.plugins.PushPlugin.PushNotification$MeizuPushMessageReceiver"
    };
    PackageManager pm = js.app.getPackageManager();
    ComponentName last = new ComponentName(js.app, receivers[receivers.length - 1]);
    // The last receiver is still at its manifest default before any exec, so the loop below sees
    // what the plugin itself changed.
    assertEquals(PackageManager.COMPONENT_ENABLED_STATE_DEFAULT, pm.getComponentEnabledSetting(last));
    js.exec("nosuch");
    for (String receiver : receivers) {
      assertEquals(receiver, PackageManager.COMPONENT_ENABLED_STATE_ENABLED,
          pm.getComponentEnabledSetting(new ComponentName(js.app, receiver)));
    }
    // The drawable must exist, since 0 would mean no such resource.
    int icon = js.app.getResources().getIdentifier("mipush_small_notification", "drawable",
        js.app.getPackageName());
    assertNotEquals(0, icon);
    assertEquals(icon, js.app.getSharedPreferences("baidu_push", 0).getInt("statusbar_icon", -1));
  }

  @Test
  public void unknownActionIsInvalidAction() throws Exception {
    String id = js.exec("nosuch");
    // F07 is a closed failure with status INVALID_ACTION. The space follows the id, ahead of the
    // payload.
    assertTrue(js.messages().contains("F07 " + id + " "));
  }

  @Test
  public void actionWaitsForReadPhoneStateThenRunsOrIsRefused() throws Exception {
    // The permission is denied before the exec, so the plugin must request it rather than run
    // registerbd.
    shadowOf(js.app).denyPermissions(READ_PHONE_STATE);
    String granted = js.exec("registerbd");
    ShadowActivity.PermissionsRequest request = shadowOf(js.activity).getLastRequestedPermission();
    assertArrayEquals(new String[] {READ_PHONE_STATE}, request.requestedPermissions);
    // No answer reaches the callback while the request is open.
    assertFalse(js.messages().contains(granted));
    shadowOf(js.app).grantPermissions(READ_PHONE_STATE);
    // Robolectric does not answer permission requests, so the result is handed to the activity
    // directly. Cordova passes it to the plugin, which then runs the waiting action.
    js.activity.onRequestPermissionsResult(request.requestCode, request.requestedPermissions,
        new int[] {PackageManager.PERMISSION_GRANTED});
    assertTrue(js.await("S01 " + granted).contains("S01 " + granted + " {"));

    js = new CordovaJs(); // the first activity still holds its request, answered by hand
    shadowOf(js.app).denyPermissions(READ_PHONE_STATE);
    String denied = js.exec("registerbd");
    request = shadowOf(js.activity).getLastRequestedPermission();
    js.activity.onRequestPermissionsResult(request.requestCode, request.requestedPermissions,
        new int[] {PackageManager.PERMISSION_DENIED});
    // A refused permission gives F03, Cordova's ILLEGAL_ACCESS_EXCEPTION status.
    assertTrue(js.messages().contains("F03 " + denied + " "));
  }

  @Test
  public void registerResultAfterDestroyReachesNoCallback() throws Exception {
    String id = js.exec("registerbd");
    // The activity is torn down before the main looper delivers the Baidu answer broadcast, so
    // that answer must find no callback to reach.
    js.controller.pause().stop().destroy();
    assertFalse(js.messages().contains("S01 " + id));
    // The registration itself still completes and is stored.
    assertEquals("bdpush", PreferenceManager.getDefaultSharedPreferences(js.app).getString("push_type", null));
  }

  @Test
  public void registerbdThenUnregisterAnswerOnBindAndOnUnbind() throws Exception {
    String messages = js.assertRegisters("registerbd", "bdpush", "Baidu Push", "Android");
    String userId = PreferenceManager.getDefaultSharedPreferences(js.app).getString("bdpush_user_id", null);
    assertTrue(messages.contains(",\"user_id\":\"" + userId + "\"}"));
    // Baidu's unregister answers only once the onUnbind broadcast arrives, so the callback must
    // first stay open.
    String id = js.execKeptOpen("unregister");
    assertTrue(js.await("S01 " + id).contains("S01 " + id + " sOK"));
  }

  @Test
  public void registerOnPlainRomTakesTheBaiduPath() throws Exception {
    // With no EMUI, MIUI or Flyme marker set, register falls back to Baidu and reports rom_type
    // Android.
    js.assertRegisters("register", "bdpush", "Baidu Push", "Android");
  }

  @Test
  public void registermiThenUnregisterAnswerAtOnce() throws Exception {
    js.assertRegisters("registermi", "mipush", "Xiaomi Push", "Android");
    // Xiaomi's unregister answers without waiting for a broadcast, so a single messages() already
    // holds it.
    String id = js.exec("unregister");
    assertTrue(js.messages().contains("S01 " + id + " sOK"));
    assertNull(MiPushClient.getRegId(js.app));
  }

  @Test
  public void registermzThenUnregisterAnswerOnTheirStatus() throws Exception {
    js.assertRegisters("registermz", "mzpush", "Meizu Push", "Android");
    // Meizu answers only through onUnRegisterStatus, which comes by broadcast, so the callback
    // stays open until then.
    String id = js.execKeptOpen("unregister");
    assertTrue(js.await("S01 " + id).contains("S01 " + id + " sOK"));
  }

  @Test
  public void registerhwThenUnregisterAnswerOnTokenAndDeleteToken() throws Exception {
    js.assertRegisters("registerhw", "hwpush", "Huawei Push", "Android");
    String id = js.exec("unregister");
    assertTrue(js.await("S01 " + id).contains("S01 " + id + " sOK"));
    assertNull(js.app.getSharedPreferences("huawei_push", 0).getString("token", null));
  }

  @Test
  public void registerWithoutTheAppsCredentialsGivesEachServicesError() throws Exception {
    Bundle meta = shadowOf(js.app.getPackageManager())
        .getInternalMutablePackageInfo(js.app.getPackageName()).applicationInfo.metaData;
    meta.putString("bdpush_api_key", "");
    meta.putString("mipush_app_key", "");
    meta.putString("mzpush_app_id", "");
    meta.putString("com.huawei.hms.client.appid", "");
    String id = js.exec("registerbd");
    assertTrue(js.await("F09 " + id).contains("F09 " + id + " sBaidu Push onBind failed (error 30602): "
        + "Baidu Push(error 30602): the API key is missing"));
    id = js.exec("registermi");
    assertTrue(js.await("F09 " + id).contains("F09 " + id
        + " sXiaomi Push(error 70000002): the app id or app key was refused"));
    id = js.exec("registermz");
    assertTrue(js.await("F09 " + id).contains("F09 " + id
        + " sMeizu Push onRegisterStatus failed (error 400): app id or app key is empty"));

    id = js.exec("registerhw");
    for (int i = 0; i < 500 && ShadowToast.getTextOfLatestToast() == null; i++) {
      Thread.sleep(10);
      shadowOf(Looper.getMainLooper()).idle();
    }
    assertEquals("Huawei Push(error -1005): the HMS app id is missing", ShadowToast.getTextOfLatestToast());
    // The JavaScript callback for registerhw gets no answer at all.
    assertFalse(js.messages().contains(id));
    // The toast leaves the SDK's thread free: no thread stays inside the plugin's handler.
    boolean held = true;
    // Polls for up to five seconds until no other thread has a frame in PushNotification. The
    // prefix test also matches nested classes such as PushNotification$HuaweiPushMessageReceiver.
    for (int i = 0; i < 500 && held; i++) {
      Thread.sleep(10);
      held = Thread.getAllStackTraces().entrySet().stream()
          .anyMatch(e -> e.getKey() != Thread.currentThread() && Arrays.stream(e.getValue())
              .anyMatch(f -> f.getClassName().startsWith(PushNotification.class.getName())));
    }
    assertFalse(held);
  }

  @Test
  public void romTypeFollowsEmuiThenMiuiThenFlymeMarkers() {
    // The Flyme marker is matched case-sensitively: lower-case flyme still gives Android.
    ShadowSystemProperties.override("ro.build.display.id", "flyme 9");
    assertEquals(OSUtils.ROM_TYPE.Android, OSUtils.getRomType());
    ShadowSystemProperties.override("ro.build.display.id", "Flyme 9");
    assertEquals(OSUtils.ROM_TYPE.FLYME, OSUtils.getRomType());
    // Each override adds a marker while the earlier ones stay set, so these checks show the
    // precedence: MIUI wins over Flyme, then EMUI over both.
    ShadowSystemProperties.override("ro.miui.internal.storage", "/sdcard/");
    assertEquals(OSUtils.ROM_TYPE.MIUI, OSUtils.getRomType());
    ShadowSystemProperties.override("ro.confg.hw_systemversion", "T1-A21w");
    assertEquals(OSUtils.ROM_TYPE.EMUI, OSUtils.getRomType());
  }
}
