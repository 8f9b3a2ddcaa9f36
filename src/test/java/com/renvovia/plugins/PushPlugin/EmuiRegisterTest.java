/*
 * Checks that, on a ROM reporting an EMUI version, the plugin's first exec leaves HMSAgent holding
 * the application, and that register takes the Huawei Push path with rom_type EMUI.
 */
package com.renvovia.plugins.PushPlugin;

import static org.junit.Assert.assertSame;

import com.huawei.android.hms.agent.HMSAgent;

import java.lang.reflect.Field;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowSystemProperties;

/** Runs in its own fork: PushNotification reads the ROM type once, when it first loads. */
@RunWith(RobolectricTestRunner.class)
public class EmuiRegisterTest {
  @Test
  public void registerOnEmuiInitializesHmsAndTakesItsOwnService() throws Exception {
    ShadowSystemProperties.override("ro.build.version.emui", "EmotionUI_13.0.0");
    CordovaJs js = new CordovaJs();
    // Any action, even an unknown one, makes Cordova create the plugin.
    js.exec("nosuch");
    // HMSAgent keeps its context in a private static field, so reflection reads it.
    Field kept = HMSAgent.class.getDeclaredField("context");
    kept.setAccessible(true);
    assertSame(js.app, kept.get(null));
    js.assertRegisters("register", "hwpush", "Huawei Push", "EMUI");
  }
}
