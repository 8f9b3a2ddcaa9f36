package com.renvovia.plugins.PushPlugin;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowSystemProperties;

/** Runs in its own fork: PushNotification reads the ROM type once, when it first loads. */
@RunWith(RobolectricTestRunner.class)
public class MiuiRegisterTest {
  @Test
  public void registerOnMiuiTakesItsOwnService() throws Exception {
    ShadowSystemProperties.override("ro.miui.ui.version.name", "V14");
    new CordovaJs().assertRegisters("register", "mipush", "Xiaomi Push", "MIUI");
  }
}
