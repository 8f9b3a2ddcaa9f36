/*
 * Registers the app with one of four vendor push services (Baidu, Xiaomi, Meizu, Huawei) and
 * reports the outcome to JavaScript through Cordova callbacks. execute first checks the
 * READ_PHONE_STATE permission and then dispatches; if the permission is still needed,
 * onRequestPermissionResult replays the stored action once it is granted. Each register method
 * starts the vendor SDK and sends NO_RESULT with keepCallback, which leaves the JavaScript
 * callback open. A nested receiver class later completes it through the shared static
 * registerCallbackContext or unregisterCallbackContext. Successful receivers save the chosen
 * push_type and channel id in the default SharedPreferences, and unregister reads them to pick
 * which service to stop. initialize must run first because the receivers use the static activity
 * and appContext it sets.
 */
package com.renvovia.plugins.PushPlugin;

import android.Manifest;
import android.app.Activity;
import android.app.Notification;
import android.content.ComponentName;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.net.Uri;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.Log;
import android.widget.Toast;

import com.baidu.android.pushservice.BasicPushNotificationBuilder;
import com.baidu.android.pushservice.PushManager;
import com.huawei.android.hms.agent.HMSAgent;
import com.huawei.android.hms.agent.common.handler.ConnectHandler;
import com.huawei.android.hms.agent.push.handler.GetTokenHandler;
import com.huawei.hms.support.api.push.PushReceiver;
import com.huawei.hms.support.api.push.TokenResult;
import com.meizu.cloud.pushinternal.DebugLogger;
import com.meizu.cloud.pushsdk.MzPushMessageReceiver;
import com.meizu.cloud.pushsdk.handler.MzPushMessage;
import com.meizu.cloud.pushsdk.notification.PushNotificationBuilder;
import com.meizu.cloud.pushsdk.platform.message.PushSwitchStatus;
import com.meizu.cloud.pushsdk.platform.message.RegisterStatus;
import com.meizu.cloud.pushsdk.platform.message.SubAliasStatus;
import com.meizu.cloud.pushsdk.platform.message.SubTagsStatus;
import com.meizu.cloud.pushsdk.platform.message.UnRegisterStatus;
import com.xiaomi.mipush.sdk.MiPushClient;
import com.xiaomi.mipush.sdk.MiPushCommandMessage;
import com.xiaomi.mipush.sdk.MiPushMessage;
import com.xiaomi.mipush.sdk.PushMessageReceiver;

import java.util.List;

import org.apache.cordova.CallbackContext;
import org.apache.cordova.CordovaInterface;
import org.apache.cordova.CordovaPlugin;
import org.apache.cordova.CordovaWebView;
import org.apache.cordova.LOG;
import org.apache.cordova.PluginResult;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class PushNotification extends CordovaPlugin {

  /**
   * Besides naming the services, these values are saved under "push_type" and serve as key
   * prefixes such as "bdpush_channel_id". Each is also passed to Utils.getString to build display
   * text.
   */
  public final static class PUSH_TYPE {
    public static String BDPUSH = "bdpush";
    public static String MIPUSH = "mipush";
    public static String MZPUSH = "mzpush";
    public static String HWPUSH = "hwpush";
  }

  public static final String TAG = PushNotification.class.getSimpleName();
  /**
   * Request code passed to cordova.requestPermissions; onRequestPermissionResult replays the
   * pending action only when it sees this code.
   */
  public static final int REQUEST_READ_PHONE_STATE = 1;
  /**
   * Permissions that hasPermisssion checks and requestPermissions asks for, as one batch.
   */
  private static final String[] permissions = {
      Manifest.permission.READ_PHONE_STATE,
  };
  /**
   * Computed once, when the class loads. It decides which service register prefers and is reported
   * to JavaScript as "rom_type".
   */
  public static final OSUtils.ROM_TYPE romType = OSUtils.getRomType();
  /**
   * Static so the permission callback can replay the last action. The nested receivers are static
   * classes created by Android, so they can reach plugin state only through static fields like
   * these.
   */
  private static String action = null;
  private static CallbackContext callbackContext = null;
  /**
   * Pending register call: filled by a register method and completed once by whichever receiver
   * reports the bind, then set back to null so later callbacks send nothing.
   */
  private static CallbackContext registerCallbackContext = null;
  /**
   * Pending unregister call, used only by the Baidu and Meizu paths; cleared after one result is
   * sent.
   */
  private static CallbackContext unregisterCallbackContext = null;

  /**
   * Keys of application metadata values read through Utils.getMetaValue. register also uses an
   * empty value to mean that service is not configured.
   */
  private final String KEY_BDPUSH_API_KEY = "bdpush_api_key";
  private final String KEY_MIPUSH_APP_ID = "mipush_app_id";
  private final String KEY_MIPUSH_APP_KEY = "mipush_app_key";
  private final String KEY_MZPUSH_APP_ID = "mzpush_app_id";
  private final String KEY_MZPUSH_APP_KEY = "mzpush_app_key";
  private final String KEY_HWPUSH_APP_ID = "com.huawei.hms.client.appid";

  /**
   * Set in initialize and read by the receivers for SharedPreferences and string lookups.
   * Receivers therefore depend on initialize having run in the same process.
   */
  private static Activity activity = null;
  private static Context appContext = null;
  /**
   * -1 means initialize has not looked up the drawable yet. After the lookup it holds whatever
   * getIdentifier returned, which is 0 when no drawable has that name.
   */
  private static int small_icon_id = -1;

  @Override
  public void initialize(CordovaInterface cordova, CordovaWebView webView) {
    // Enables the listed vendor and plugin receivers at runtime without killing the app. The whole
    // loop sits in one try, so an exception on one entry skips all entries after it.
    super.initialize(cordova, webView);
    activity = cordova.getActivity();
    appContext = activity.getApplicationContext();
    PackageManager pm = activity.getPackageManager();
    try {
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
      for (String str : receivers) {
        ComponentName receiver = new ComponentName(appContext, str);
        pm.setComponentEnabledSetting(receiver,
                PackageManager.COMPONENT_ENABLED_STATE_ENABLED,
                PackageManager.DONT_KILL_APP);
      }
    } catch (Exception ex) {
      Log.v(TAG, ex.getMessage());
    }

    Resources resource = appContext.getResources();
    String pkgName = appContext.getPackageName();
    // Resolved by name at runtime, so the icon can be supplied by the app's own resources. The
    // same id is used for Baidu's builder here and for Meizu's in onUpdateNotificationBuilder.
    small_icon_id = resource.getIdentifier("mipush_small_notification", "drawable", pkgName);

    // Default look of Baidu notifications: auto-cancel on tap, default vibration, the looked-up
    // status bar icon, and a sound URI formed by appending "6" to the internal audio content URI.
    BasicPushNotificationBuilder builder = new BasicPushNotificationBuilder();
    builder.setNotificationFlags(Notification.FLAG_AUTO_CANCEL);
    builder.setNotificationDefaults(Notification.DEFAULT_VIBRATE);
    builder.setStatusbarIcon(small_icon_id);
    builder.setNotificationSound(Uri.withAppendedPath(MediaStore.Audio.Media.INTERNAL_CONTENT_URI, "6").toString());
    PushManager.setDefaultNotificationBuilder(appContext, builder);

    // The HMS agent is set up only on EMUI, the only ROM on which register chooses Huawei.
    if (romType.equals(OSUtils.ROM_TYPE.EMUI)) {
      HMSAgent.init(activity.getApplication());
    }
  }

  @Override
  public void onDestroy() {
    // Clearing the statics means receiver callbacks that arrive after the plugin is destroyed find
    // null contexts and send nothing.
    super.onDestroy();
    action = null;
    callbackContext = null;
    registerCallbackContext = null;
    unregisterCallbackContext = null;
  }

  @Override
  public boolean execute(String action, JSONArray args, CallbackContext callbackContext) throws JSONException {
    // action and callbackContext are stored before the permission check because a permission
    // request is asynchronous, and onRequestPermissionResult needs them to replay the call. While
    // a request is pending this returns true even for an unknown action; the replay's false is
    // then ignored.
    boolean result = true;
    this.action = action;
    this.callbackContext = callbackContext;
    if (!hasPermisssion()) {
      requestPermissions(REQUEST_READ_PHONE_STATE);
    } else {
      result = execute(action, callbackContext);
    }
    return result;
  }

  /**
   * Returns false for an unknown action, which Cordova reports to JavaScript as an invalid action.
   * Every known action returns true, even if the chosen method later sends no result.
   */
  private boolean execute(String action, CallbackContext callbackContext) {
    if (action.equals("register")) {
      register(callbackContext);
    } else if (action.equals("registerbd")) {
      registerBdpush(callbackContext);
    } else if (action.equals("registermi")) {
      registerMipush(callbackContext);
    } else if (action.equals("registermz")) {
      registerMzpush(callbackContext);
    } else if (action.equals("registerhw")) {
      registerHwpush(callbackContext);
    } else if (action.equals("unregister")) {
      unregister(callbackContext);
    } else {
      return false;
    }
    return true;
  }

  /**
   * If any entry in grantResults is denied, an ILLEGAL_ACCESS_EXCEPTION result goes to the stored
   * callback and nothing else runs. Otherwise the stored action is replayed. With no stored
   * callback, for example after onDestroy, the grant is ignored.
   */
  public void onRequestPermissionResult(int requestCode, String[] permissions, int[] grantResults) throws JSONException {
    if (this.callbackContext != null) {
      for (int r : grantResults) {
        if (r == PackageManager.PERMISSION_DENIED) {
          LOG.d(TAG, "Permission Denied!");
          PluginResult result = new PluginResult(PluginResult.Status.ILLEGAL_ACCESS_EXCEPTION);
          this.callbackContext.sendPluginResult(result);
          return;
        }
      }
      switch (requestCode) {
        case REQUEST_READ_PHONE_STATE:
          execute(this.action, this.callbackContext);
          break;
      }
    }
  }

  /**
   * True only when every listed permission is already granted; returns false at the first missing
   * one.
   */
  public boolean hasPermisssion() {
    for (String p : permissions) {
      if (!cordova.hasPermission(p)) {
        return false;
      }
    }
    return true;
  }

  public void requestPermissions(int requestCode) {
    cordova.requestPermissions(this, requestCode, permissions);
  }

  /**
   * Starts Baidu push using the metadata API key. The kept NO_RESULT leaves the JavaScript
   * callback open until BaiduPushMessageReceiver.onBind sends the final result.
   */
  private void registerBdpush(CallbackContext callbackContext) {
    Log.i(TAG, "registerBdpush");
    this.registerCallbackContext = callbackContext;
    try {
      PushManager.startWork(appContext, 0, Utils.getMetaValue(appContext, KEY_BDPUSH_API_KEY));
      PluginResult pluginResult = new PluginResult(PluginResult.Status.NO_RESULT);
      pluginResult.setKeepCallback(true);
      callbackContext.sendPluginResult(pluginResult);
    } catch (Exception e) {
      e.printStackTrace();
      callbackContext.error(Utils.getString(appContext, PUSH_TYPE.BDPUSH) + " startWork error: " + e.toString());
    }
  }

  /**
   * Acts only when Baidu reports push as enabled; otherwise no result is sent to callbackContext.
   * On success the final result comes from BaiduPushMessageReceiver.onUnbind.
   */
  private void unregisterBdpush(CallbackContext callbackContext) {
    Log.i(TAG, "unregisterBdpush");
    this.unregisterCallbackContext = callbackContext;
    if (PushManager.isPushEnabled(appContext)) {
      try {
        PushManager.stopWork(appContext);
        PluginResult pluginResult = new PluginResult(PluginResult.Status.NO_RESULT);
        pluginResult.setKeepCallback(true);
        callbackContext.sendPluginResult(pluginResult);
      } catch (Exception e) {
        e.printStackTrace();
        callbackContext.error(Utils.getString(appContext, PUSH_TYPE.BDPUSH) + " stopWork error: " + e.toString());
      }
    }
  }

  /**
   * Registers with Xiaomi using the metadata app id and key.
   * MiPushMessageReceiver.onReceiveRegisterResult later completes the stored callback.
   */
  private void registerMipush(CallbackContext callbackContext) {
    Log.i(TAG, "registerMipush");
    this.registerCallbackContext = callbackContext;
    try {
      MiPushClient.registerPush(appContext, Utils.getMetaValue(appContext, KEY_MIPUSH_APP_ID), Utils.getMetaValue(appContext, KEY_MIPUSH_APP_KEY));
      PluginResult pluginResult = new PluginResult(PluginResult.Status.NO_RESULT);
      pluginResult.setKeepCallback(true);
      callbackContext.sendPluginResult(pluginResult);
    } catch (Exception e) {
      e.printStackTrace();
      callbackContext.error(Utils.getString(appContext, PUSH_TYPE.MIPUSH) + " registerPush error: " + e.toString());
    }
  }

  /**
   * Unlike Baidu and Meizu, this completes synchronously and does not use
   * unregisterCallbackContext. It acts only when a registration id exists; otherwise nothing is
   * sent.
   */
  private void unregisterMipush(CallbackContext callbackContext) {
    Log.i(TAG, "unregisterMipush");
    String mRegId = MiPushClient.getRegId(appContext);
    if (!TextUtils.isEmpty(mRegId)) {
      try {
        MiPushClient.unregisterPush(appContext);
        Utils.setBind(appContext, false);
        callbackContext.success();
      } catch (Exception e) {
        e.printStackTrace();
        callbackContext.error(Utils.getString(appContext, PUSH_TYPE.MIPUSH) + " unregisterPush error: " + e.toString());
      }
    }
  }

  /**
   * Meizu registration; the final result arrives in MeizuPushMessageReceiver.onRegisterStatus.
   */
  private void registerMzpush(CallbackContext callbackContext) {
    Log.i(TAG, "registerMzpush");
    this.registerCallbackContext = callbackContext;
    try {
      com.meizu.cloud.pushsdk.PushManager.register(appContext, Utils.getMetaValue(appContext, KEY_MZPUSH_APP_ID), Utils.getMetaValue(appContext, KEY_MZPUSH_APP_KEY));
      PluginResult pluginResult = new PluginResult(PluginResult.Status.NO_RESULT);
      pluginResult.setKeepCallback(true);
      callbackContext.sendPluginResult(pluginResult);
    } catch (Exception e) {
      e.printStackTrace();
      callbackContext.error(Utils.getString(appContext, PUSH_TYPE.MZPUSH) + " register error: " + e.toString());
    }
  }

  /**
   * The final result arrives in MeizuPushMessageReceiver.onUnRegisterStatus, which reads
   * unregisterCallbackContext.
   */
  private void unregisterMzpush(CallbackContext callbackContext) {
    Log.i(TAG, "unregisterMzpush");
    this.unregisterCallbackContext = callbackContext;
    try {
      com.meizu.cloud.pushsdk.PushManager.unRegister(appContext, Utils.getMetaValue(appContext, KEY_MZPUSH_APP_ID), Utils.getMetaValue(appContext, KEY_MZPUSH_APP_KEY));
      PluginResult pluginResult = new PluginResult(PluginResult.Status.NO_RESULT);
      pluginResult.setKeepCallback(true);
      callbackContext.sendPluginResult(pluginResult);
    } catch (Exception e) {
      e.printStackTrace();
      callbackContext.error(Utils.getString(appContext, PUSH_TYPE.MZPUSH) + " unregister error: " + e.toString());
    }
  }

  /**
   * Negative codes have their minus sign replaced so the text can form a lookup key. For example,
   * -3 becomes "_3", and the message text is looked up with "hwpush_HMS_ERROR__3".
   */
  private String getHMSErrorMessage(int code) {
    String key = ("" + code).replace('-', '_');
    return Utils.getString(appContext, PUSH_TYPE.HWPUSH) + "(error " + code + "): " +
        Utils.getString(appContext, "hwpush_HMS_ERROR_" + key);
  }

  /**
   * Connects the HMS agent and, once connected, requests a token. The token itself is delivered to
   * HuaweiPushMessageReceiver.onToken, which completes registerCallbackContext. Connect or
   * getToken failures only log and show a toast, so the JavaScript callback stays open.
   */
  private void registerHwpush(CallbackContext callbackContext) {
    Log.i(TAG, "registerHwpush");
    this.registerCallbackContext = callbackContext;
    try {
      HMSAgent.connect(this.cordova.getActivity(), new ConnectHandler() {
        @Override
        public void onConnect(int rst) {
          if (rst != 0) {
            final String errMsg = getHMSErrorMessage(rst);
            Log.i(TAG, errMsg);
            // The toast is posted to the UI thread, whichever thread delivers the HMS callback.
            cordova.getActivity().runOnUiThread(new Runnable() {
              @Override
              public void run() {
                Toast.makeText(appContext, errMsg, Toast.LENGTH_SHORT).show();
              }
            });
          } else {
            Log.i(TAG, "HMS connected");
            Log.i(TAG, "HMS get token: begin");
            // This handler only reacts to failure; on success it only logs, because the token
            // arrives separately through onToken.
            HMSAgent.Push.getToken(new GetTokenHandler() {
              @Override
              public void onResult(int rtnCode, TokenResult tokenResult) {
                Log.i(TAG, "HMS get token: end" + ": " + rtnCode);
                if (rtnCode != 0) {
                  final String errMsg = getHMSErrorMessage(rtnCode);
                  Log.i(TAG, errMsg);
                  cordova.getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                      Toast.makeText(appContext, errMsg, Toast.LENGTH_SHORT).show();
                    }
                  });
                }
              }
            });
          }
        }
      });

      // Sent right after connect is requested, whenever onConnect runs, so JavaScript keeps
      // waiting for onToken.
      PluginResult pluginResult = new PluginResult(PluginResult.Status.NO_RESULT);
      pluginResult.setKeepCallback(true);
      callbackContext.sendPluginResult(pluginResult);
    } catch (Exception e) {
      e.printStackTrace();
      callbackContext.error(Utils.getString(appContext, PUSH_TYPE.HWPUSH) + " connect error: " + e.toString());
    }
  }

  /**
   * Runs on a new thread, so the callback is completed from that thread. The token to delete is
   * the one HuaweiPushMessageReceiver.onToken saved under "hwpush_channel_id"; if none was saved,
   * no result is sent.
   */
  private void unregisterHwpush(CallbackContext callbackContext) {
    Log.i(TAG, "unregisterHwpush");
    new Thread() {
      @Override
      public void run() {
        SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(activity);
        String deltoken = sp.getString(PUSH_TYPE.HWPUSH + "_channel_id", "");
        if (!TextUtils.isEmpty(deltoken)) {
          try {
            HMSAgent.Push.deleteToken(deltoken);
            Utils.setBind(appContext, false);
            callbackContext.success();
          } catch (Exception e) {
            e.printStackTrace();
            callbackContext.error(Utils.getString(appContext, PUSH_TYPE.HWPUSH) + " deleteToken error: " + e.toString());
          }
        }
      }
    }.start();
  }

  /**
   * Prefers the vendor service that matches the ROM, but only if its metadata key is present.
   * Otherwise it falls back to Baidu if the Baidu API key is set. Example: on MIUI with an empty
   * mipush_app_key, the Flyme and EMUI checks fail on rom type, so Baidu is used if configured. If
   * nothing matches, no result is sent.
   */
  private void register(CallbackContext callbackContext) {
    Log.i(TAG, "register");
    if (romType.equals(OSUtils.ROM_TYPE.MIUI) && !TextUtils.isEmpty(Utils.getMetaValue(appContext, KEY_MIPUSH_APP_KEY))) {
      registerMipush(callbackContext);
    } else if (romType.equals(OSUtils.ROM_TYPE.FLYME) && !TextUtils.isEmpty(Utils.getMetaValue(appContext, KEY_MZPUSH_APP_KEY))) {
      registerMzpush(callbackContext);
    } else if (romType.equals(OSUtils.ROM_TYPE.EMUI) && !TextUtils.isEmpty(Utils.getMetaValue(appContext, KEY_HWPUSH_APP_ID))) {
      registerHwpush(callbackContext);
    } else if (!TextUtils.isEmpty(Utils.getMetaValue(appContext, KEY_BDPUSH_API_KEY))) {
      registerBdpush(callbackContext);
    }
  }

  /**
   * Chooses the service recorded by the last successful receiver and defaults to Baidu when
   * nothing is saved. A push_type matching none of the four sends no result.
   */
  private void unregister(CallbackContext callbackContext) {
    SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(activity);
    String push_type = sp.getString("push_type", PUSH_TYPE.BDPUSH);
    Log.i(TAG, "unregister: " + push_type);
    if (push_type.equals(PUSH_TYPE.BDPUSH)) {
      unregisterBdpush(callbackContext);
    } else if (push_type.equals(PUSH_TYPE.MIPUSH)) {
      unregisterMipush(callbackContext);
    } else if (push_type.equals(PUSH_TYPE.MZPUSH)) {
      unregisterMzpush(callbackContext);
    } else if (push_type.equals(PUSH_TYPE.HWPUSH)) {
      unregisterHwpush(callbackContext);
    }
  }

  /**
   * 接收 “百度推送” 的消息的Receiver
   *
   */
  public static class BaiduPushMessageReceiver extends com.baidu.android.pushservice.PushMessageReceiver {
    public static final String TAG = BaiduPushMessageReceiver.class.getSimpleName();
    /**
     * Shared by the saved preference value, the key prefixes and the display text, so all stay
     * consistent with unregister.
     */
    private static final String push_type = PUSH_TYPE.BDPUSH;

    /**
     * errorCode 0 is success. The bind flag, push_type, channel id and user id are then persisted,
     * and JSON with push_type, rom_type, channel_id and user_id completes the pending register
     * call. Any other code completes it with an error built from getErrorMessage.
     */
    @Override
    public void onBind(Context context, int errorCode, String appId,
                       String userId, String channelId, String requestId) {
      Log.e(TAG, "onBind");
      String responseString;
      if (errorCode == 0) {
        responseString = push_type + " onBind succeed" + " appId=" + appId
                + " userId=" + userId + " channelId=" + channelId + " requestId="
                + requestId;
        Log.d(TAG, responseString);

        Utils.setBind(context, true);

        // Uses the same default preferences file that unregister reads. commit writes
        // synchronously, so an unregister made right after sees the new push_type.
        SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(activity);
        SharedPreferences.Editor edit = sp.edit();
        edit.putString("push_type", push_type);
        edit.putString(push_type + "_channel_id", channelId);
        edit.putString(push_type + "_user_id", userId);
        edit.commit();
        JSONObject params = null;
        try {
          params = new JSONObject();
          // Sends the text looked up for "bdpush", not the raw key stored in preferences.
          params.put("push_type", Utils.getString(appContext, push_type));
          params.put("rom_type", romType.name());
          params.put("channel_id", channelId);
          params.put("user_id", userId);
        } catch (JSONException e) {
          Log.e(TAG, e.getMessage());
        }
        if (registerCallbackContext != null) {
          PluginResult pluginResult = new PluginResult(PluginResult.Status.OK, params);
          // keepCallback false ends the JavaScript callback. Nulling the field stops a repeated
          // onBind from sending to it again.
          pluginResult.setKeepCallback(false);
          registerCallbackContext.sendPluginResult(pluginResult);
          registerCallbackContext = null;
        }

      } else {
        responseString = push_type + " onBind success" + " errorCode=" + errorCode;
        Log.d(TAG, responseString);
        if (registerCallbackContext != null) {
          PluginResult pluginResult = new PluginResult(PluginResult.Status.ERROR,
                  Utils.getString(appContext, push_type) + " onBind failed (error " + errorCode + "): " + getErrorMessage(errorCode));
          pluginResult.setKeepCallback(false);
          registerCallbackContext.sendPluginResult(pluginResult);
          registerCallbackContext = null;
        }
      }
    }

    @Override
    public void onUnbind(Context context, int errorCode, String requestId) {
      String responseString =  push_type + " onUnbind errorCode=" + errorCode + " requestId = " + requestId;
      Log.d(TAG, responseString);

      if (errorCode == 0) {
        Utils.setBind(context, false);
        if (unregisterCallbackContext != null) {
          PluginResult pluginResult = new PluginResult(PluginResult.Status.OK);
          pluginResult.setKeepCallback(false);
          unregisterCallbackContext.sendPluginResult(pluginResult);
          unregisterCallbackContext = null;
        }
      } else {
        if (unregisterCallbackContext != null) {
          PluginResult pluginResult = new PluginResult(PluginResult.Status.ERROR,
                  Utils.getString(appContext, push_type) + " onUnBind failed (error " + errorCode + "): " + getErrorMessage(errorCode));
          pluginResult.setKeepCallback(false);
          unregisterCallbackContext.sendPluginResult(pluginResult);
          unregisterCallbackContext = null;
        }
      }
    }

    /**
     * Message, click, tag and arrival events are received but not forwarded to JavaScript.
     */
    @Override
    public void onMessage(Context context, String message,
                          String customContentString) {
    }

    @Override
    public void onNotificationClicked(Context context, String title,
                                      String description, String customContentString) {
    }

    @Override
    public void onSetTags(Context context, int errorCode,
                          List<String> sucessTags, List<String> failTags, String requestId) {
    }

    @Override
    public void onDelTags(Context context, int errorCode, List<String> successTags, List<String> failTags, String requestId) {
    }

    @Override
    public void onListTags(Context context, int errorCode, List<String> tags, String requestId) {
    }

    @Override
    public void onNotificationArrived(Context context, String title, String description, String customContentString) {
    }

    /**
     * Builds the message key from the raw code; for example, code 5 looks up "bdpush_error_5"
     * after the "bdpush" label and "(error 5): ".
     */
    private String getErrorMessage(int code)
    {
      return Utils.getString(appContext, push_type) + "(error " + code + "): " +
          Utils.getString(appContext, "bdpush_error_" + code);
    }

  }

  /**
   * 接收 “小米推送” 的消息的Receiver
   *
   */
  public static class MiPushMessageReceiver extends PushMessageReceiver {
    public static final String TAG = MiPushMessageReceiver.class.getSimpleName();
    private static final String push_type = PUSH_TYPE.MIPUSH;

    /**
     * These three overrides only delegate to the Xiaomi base class; the plugin adds nothing.
     */
    @Override
    public void onReceivePassThroughMessage(Context context, MiPushMessage miPushMessage) {
      super.onReceivePassThroughMessage(context, miPushMessage);
    }

    @Override
    public void onNotificationMessageClicked(Context context, MiPushMessage miPushMessage) {
      super.onNotificationMessageClicked(context, miPushMessage);
    }

    @Override
    public void onNotificationMessageArrived(Context context, MiPushMessage miPushMessage) {
      super.onNotificationMessageArrived(context, miPushMessage);
    }

    /**
     * Only the register command is handled; other command results are ignored. The registration id
     * is the first command argument, or null when there are no arguments.
     */
    @Override
    public void onReceiveRegisterResult(Context context, MiPushCommandMessage miPushCommandMessage) {
      Log.e(TAG, "onReceiveRegisterResult");
      String command = miPushCommandMessage.getCommand();
      List<String> arguments = miPushCommandMessage.getCommandArguments();

      String mRegId = ((arguments != null && arguments.size() > 0) ? arguments.get(0) : null);
      if (MiPushClient.COMMAND_REGISTER.equals(command)) {
        long resultCode = miPushCommandMessage.getResultCode();
        // A result code of 0 is success. The id is saved under "mipush_channel_id" and sent as
        // channel_id; any other code goes through getErrorMessage.
        if (resultCode == 0L) {
          String responseString = push_type + " onRegister succeed" + " regId=" + mRegId;
          Log.d(TAG, responseString);

          Utils.setBind(context, true);

          SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(activity);
          SharedPreferences.Editor edit = sp.edit();
          edit.putString("push_type", push_type);
          edit.putString(push_type + "_channel_id", mRegId);
          edit.commit();
          JSONObject params = null;
          try {
            params = new JSONObject();
            params.put("push_type", Utils.getString(appContext, push_type));
            params.put("rom_type", romType.name());
            params.put("channel_id", mRegId);
          } catch (JSONException e) {
            Log.e(TAG, e.getMessage());
          }
          if (registerCallbackContext != null) {
            PluginResult pluginResult = new PluginResult(PluginResult.Status.OK, params);
            pluginResult.setKeepCallback(false);
            registerCallbackContext.sendPluginResult(pluginResult);
            registerCallbackContext = null;
          }
        } else {
          String responseString = push_type + " onRegister failed errorCode=" + resultCode;
          Log.d(TAG, responseString);
          if (registerCallbackContext != null) {
            PluginResult pluginResult = new PluginResult(PluginResult.Status.ERROR, getErrorMessage(resultCode));
            pluginResult.setKeepCallback(false);
            registerCallbackContext.sendPluginResult(pluginResult);
            registerCallbackContext = null;
          }
        }
      }
    }

    /**
     * Maps four known codes to key names and all others to "ERROR_UNKNOW". For example, 70000002
     * looks up "mipush_ERROR_AUTHERICATION_ERROR".
     */
    private String getErrorMessage(long code)
    {
      String key = "ERROR_UNKNOW";
      if (code == 70000001L) key = "ERROR_SERVICE_UNAVAILABLE";
      else if (code == 70000004L) key = "ERROR_INTERNAL_ERROR";
      else if  (code == 70000002L) key = "ERROR_AUTHERICATION_ERROR";
      else if  (code == 70000003L) key = "ERROR_INVALID_PAYLOAD";
      return Utils.getString(appContext, push_type) + "(error " + code + "): " +
          Utils.getString(appContext, "mipush_" + key);
    }

  }

  /**
   * 接收 “魅族推送” 的消息的Receiver
   *
   */
  public static class MeizuPushMessageReceiver extends MzPushMessageReceiver {
    public static final String TAG = MeizuPushMessageReceiver.class.getSimpleName();
    private static final String push_type = PUSH_TYPE.MZPUSH;

    /**
     * Pass-through messages are not handled.
     */
    @Override
    public void onMessage(Context context, String s) {
    }

    /**
     * Only logs; the registration result is handled in onRegisterStatus.
     */
    @Override
    @Deprecated
    public void onRegister(Context context, String pushId) {
      // 调用PushManager.register(context)方法后，会在此回调注册状态
      Log.e(TAG, "onRegister");
    }

    @Override
    @Deprecated
    public void onUnRegister(Context context, boolean b) {
    }

    /**
     * Gives Meizu notifications the same icon Baidu uses, provided initialize has already looked
     * it up.
     */
    @Override
    public void onUpdateNotificationBuilder(PushNotificationBuilder pushNotificationBuilder) {
      if (small_icon_id != -1) pushNotificationBuilder.setmStatusbarIcon(small_icon_id);
    }

    @Override
    public void onPushStatus(Context context, PushSwitchStatus pushSwitchStatus) {
    }

    /**
     * Success is judged only by a non-empty push id, not by the status code. On failure, the
     * status object's own code and message go into the error text.
     */
    @Override
    public void onRegisterStatus(Context context, RegisterStatus registerStatus) {
      Log.i(TAG, push_type + " onRegisterStatus " + registerStatus);
      String pushId = registerStatus.getPushId();
      if (!TextUtils.isEmpty(pushId)) {

        Utils.setBind(context, true);

        SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(activity);
        SharedPreferences.Editor edit = sp.edit();
        edit.putString("push_type", push_type);
        edit.putString(push_type + "_channel_id", pushId);
        edit.commit();
        JSONObject params = null;
        try {
          params = new JSONObject();
          params.put("push_type", Utils.getString(appContext, push_type));
          params.put("rom_type", romType.name());
          params.put("channel_id", pushId);
        } catch (JSONException e) {
          Log.e(TAG, e.getMessage());
        }
        if (registerCallbackContext != null) {
          PluginResult pluginResult = new PluginResult(PluginResult.Status.OK, params);
          pluginResult.setKeepCallback(false);
          registerCallbackContext.sendPluginResult(pluginResult);
          registerCallbackContext = null;
        }
      } else {
        if (registerCallbackContext != null) {
          PluginResult pluginResult = new PluginResult(PluginResult.Status.ERROR,
                  Utils.getString(appContext, push_type) + " onRegisterStatus failed (error " + registerStatus.getCode() + "): " + registerStatus.getMessage());
          pluginResult.setKeepCallback(false);
          registerCallbackContext.sendPluginResult(pluginResult);
          registerCallbackContext = null;
        }
      }
    }

    /**
     * Completes the call started by unregisterMzpush. The bind flag is cleared only when the SDK
     * reports success.
     */
    @Override
    public void onUnRegisterStatus(Context context, UnRegisterStatus unRegisterStatus) {
      Log.i(TAG, push_type + " onUnRegisterStatus " + unRegisterStatus);
      if (unRegisterStatus.isUnRegisterSuccess()) {
        Utils.setBind(context, false);
        if (unregisterCallbackContext != null) {
          PluginResult pluginResult = new PluginResult(PluginResult.Status.OK);
          pluginResult.setKeepCallback(false);
          unregisterCallbackContext.sendPluginResult(pluginResult);
          unregisterCallbackContext = null;
        }
      } else {
        if (unregisterCallbackContext != null) {
          PluginResult pluginResult = new PluginResult(PluginResult.Status.ERROR,
                  Utils.getString(appContext, push_type) + " onUnRegisterStatus failed (error " + unRegisterStatus.getCode() + "): " + unRegisterStatus.getMessage());
          pluginResult.setKeepCallback(false);
          unregisterCallbackContext.sendPluginResult(pluginResult);
          unregisterCallbackContext = null;
        }
      }
    }

    /**
     * Tag and alias results are logged only.
     */
    @Override
    public void onSubTagsStatus(Context context, SubTagsStatus subTagsStatus) {
      Log.i(TAG, "onSubTagsStatus " + subTagsStatus);
    }

    @Override
    public void onSubAliasStatus(Context context, SubAliasStatus subAliasStatus) {
      Log.i(TAG, "onSubAliasStatus " + subAliasStatus);
    }

    /**
     * Arrival, click and deletion events are logged through the Meizu logger and not passed to
     * JavaScript.
     */
    @Override
    public void onNotificationArrived(Context context, MzPushMessage mzPushMessage) {
      DebugLogger.i(TAG, "onNotificationArrived title " + mzPushMessage.getTitle() +
              "content " + mzPushMessage.getContent() + " selfDefineContentString " +
              mzPushMessage.getSelfDefineContentString());
    }

    @Override
    public void onNotificationClicked(Context context, MzPushMessage mzPushMessage) {
      DebugLogger.i(TAG, "onNotificationClicked title " + mzPushMessage.getTitle() +
              "content " + mzPushMessage.getContent() + " selfDefineContentString " +
              mzPushMessage.getSelfDefineContentString());
    }

    @Override
    public void onNotificationDeleted(Context context, MzPushMessage mzPushMessage) {
      DebugLogger.i(TAG, "onNotificationDeleted title " + mzPushMessage.getTitle() +
              "content " + mzPushMessage.getContent() + " selfDefineContentString " +
              mzPushMessage.getSelfDefineContentString());
    }

  }

  /**
   * 接收 “华为推送” 的消息的Receiver
   *
   */
  public static class HuaweiPushMessageReceiver extends PushReceiver {
    public static final String TAG = HuaweiPushMessageReceiver.class.getSimpleName();
    private static final String push_type = PUSH_TYPE.HWPUSH;

    /**
     * Every token delivery is treated as success. The token is saved as "hwpush_channel_id", which
     * unregisterHwpush later reads to delete it, and is sent to JavaScript without a user_id
     * field.
     */
    @Override
    public void onToken(Context context, String token, Bundle extras) {
      Log.e(TAG, "onToken");
      // belongId is read from extras for the log line only.
      String belongId = extras.getString("belongId");
      String responseString =  push_type + "onToken succeed" + " token = " + token + " belong_id = " + belongId;
      Log.d(TAG, responseString);

      Utils.setBind(context, true);

      SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(activity);
      SharedPreferences.Editor edit = sp.edit();
      edit.putString("push_type", push_type);
      edit.putString(push_type + "_channel_id", token);
      edit.commit();
      JSONObject params = null;
      try {
        params = new JSONObject();
        params.put("push_type", Utils.getString(appContext, push_type));
        params.put("rom_type", romType.name());
        params.put("channel_id", token);
      } catch (JSONException e) {
        Log.e(TAG, e.getMessage());
      }
      if (registerCallbackContext != null) {
        PluginResult pluginResult = new PluginResult(PluginResult.Status.OK, params);
        pluginResult.setKeepCallback(false);
        registerCallbackContext.sendPluginResult(pluginResult);
        registerCallbackContext = null;
      }
    }

    /**
     * Returns false after letting the base class handle the raw payload; the plugin does not
     * process the message.
     */
    @Override
    public boolean onPushMsg(Context context, byte[] msg, Bundle bundle) {
      super.onPushMsg(context, msg, bundle);
      return false;
    }

    /**
     * Push state changes and events are left to the HMS base class.
     */
    @Override
    public void onPushState(Context context, boolean pushState) {
      super.onPushState(context, pushState);
    }

    @Override
    public void onEvent(Context context, PushReceiver.Event event, Bundle extras) {
      super.onEvent(context, event, extras);
    }

  }

}
