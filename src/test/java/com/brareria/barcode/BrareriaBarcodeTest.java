/*
 * Drives BrareriaBarcode through GmsBarcodeScanning. Each test installs or omits the Play services
 * package, calls an action through Page, then plays the device side with show, dismiss or fail and
 * checks the single result that comes back. Together the tests fix the shapes the page sees:
 * available, a scanned code with its text, format name and raw format, cancelled true, and errors
 * that carry a code and a message.
 */
package com.brareria.barcode;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.brareria.app.Page;
import com.google.mlkit.common.MlKitException;
import com.google.mlkit.vision.barcode.common.Barcode;
import com.google.mlkit.vision.codescanner.GmsBarcodeScanning;
import org.apache.cordova.PluginResult;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class BrareriaBarcodeTest {
  private final Page page = new Page();
  private final BrareriaBarcode barcode = page.load(new BrareriaBarcode());

  /**
   * Asserts that the last result is an error and returns its code field.
   */
  private String error() throws Exception {
    assertEquals(PluginResult.Status.ERROR, page.last().getStatus());
    return page.lastObject().getString("code");
  }

  @Test
  public void isAvailableFollowsPlayServices() throws Exception {
    page.call(barcode, "isAvailable", "[]");
    assertFalse(page.lastObject().getBoolean("available"));
    page.installPlayServices();
    page.call(barcode, "isAvailable", "[]");
    assertTrue(page.lastObject().getBoolean("available"));
  }

  @Test
  public void scanReportsTheCodeOfARequestedFormat() throws Exception {
    page.installPlayServices();
    page.call(barcode, "scan", "[{formats:['qr_code','bogus','ean_13']}]");
    // Nothing is sent until the device answers, so the scan call stays pending.
    assertTrue(page.results.isEmpty());
    // The format mask built from the requested names excludes CODE_128, so show ignores it and
    // returns false, while EAN_13 is accepted on the next line.
    assertFalse(GmsBarcodeScanning.show(new Barcode("X", "X", Barcode.FORMAT_CODE_128)));
    assertTrue(GmsBarcodeScanning.show(new Barcode("4006381333931", "shown", Barcode.FORMAT_EAN_13)));
    assertEquals(PluginResult.Status.OK, page.last().getStatus());
    // text comes from the raw value, not the display value "shown", and rawFormat is the ML Kit
    // bit value of FORMAT_EAN_13, 32.
    assertEquals(
        "{\"cancelled\":false,\"text\":\"4006381333931\",\"format\":\"ean_13\",\"rawFormat\":32}",
        page.last().getMessage());
  }

  @Test
  public void scanWithoutPlayServicesFailsUnavailable() throws Exception {
    page.call(barcode, "scan", "[]");
    assertEquals("UNAVAILABLE", error());
    // dismiss returns false here because no scan screen was opened.
    assertFalse(GmsBarcodeScanning.dismiss());
  }

  @Test
  public void dismissalIsACancelledResult() throws Exception {
    page.installPlayServices();
    page.call(barcode, "scan", "[]");
    GmsBarcodeScanning.dismiss();
    assertEquals(PluginResult.Status.OK, page.last().getStatus());
    assertEquals("{\"cancelled\":true}", page.last().getMessage());
  }

  @Test
  public void scannerFailuresMapToCodes() throws Exception {
    page.installPlayServices();
    // Each failure completes and clears the open scan in GmsBarcodeScanning, so every case starts
    // a new scan.
    page.call(barcode, "scan", "[]");
    GmsBarcodeScanning.fail(new MlKitException("gone", MlKitException.UNAVAILABLE));
    assertEquals("UNAVAILABLE", error());
    assertEquals("gone", page.lastObject().getString("message"));
    page.call(barcode, "scan", "[]");
    // A code with no named mapping gives MLKIT_ followed by the number, and a null message falls
    // back to that same code.
    GmsBarcodeScanning.fail(new MlKitException(null, 5));
    assertEquals("MLKIT_5", error());
    assertEquals("MLKIT_5", page.lastObject().getString("message"));
    page.call(barcode, "scan", "[]");
    // A non-ML Kit exception such as this one gives SCAN_FAILED.
    GmsBarcodeScanning.fail(new IllegalStateException("camera"));
    assertEquals("SCAN_FAILED", error());
  }
}
