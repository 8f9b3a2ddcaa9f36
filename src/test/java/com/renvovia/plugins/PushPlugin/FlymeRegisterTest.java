package com.renvovia.plugins.PushPlugin;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowSystemProperties;

/** Runs in its own fork: PushNotification reads the ROM type once, when it first loads. */
@RunWith(RobolectricTestRunner.class)
public class FlymeRegisterTest {
  @Test
  public void registerOnFlymeTakesItsOwnService() throws Exception {
    ShadowSystemProperties.override("ro.flyme.published", "true");
    new CordovaJs().assertRegisters("register", "mzpush", "Meizu Push", "FLYME");
  }
}
