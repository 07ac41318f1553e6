/*
 * Checks that config.xml declares exactly these three services, in this order, and that each one
 * names a loadable CordovaPlugin subclass.
 */
package com.brareria.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.util.Map;
import org.apache.cordova.CordovaPlugin;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ConfigTest {
  @Test
  public void configNamesAPluginClassForEachService() throws Exception {
    Map<String, String> features = Page.features(new Page().activity);
    assertEquals("[BrareriaBarcode, BrareriaScanner, BrareriaLauncher]",
        features.keySet().toString());
    for (String className : features.values()) {
      // Class.forName throws for a class that does not exist, so a misspelled android-package
      // value fails the test before the assertion is reached.
      assertTrue(className, CordovaPlugin.class.isAssignableFrom(Class.forName(className)));
    }
  }
}
