/*
 * Stand-in for ML Kit's code scanner (play-services-code-scanner) and the Play services scan
 * screen behind it. One screen is open at a time; show, dismiss and fail are the device's side:
 * the camera seeing a code, the user closing the screen, the scanner failing.
 */
package com.google.mlkit.vision.codescanner;

import android.content.Context;
import com.google.android.gms.tasks.Task;
import com.google.mlkit.vision.barcode.common.Barcode;

public class GmsBarcodeScanning {
  private static Task<Barcode> open;
  private static int openFormats;

  public static GmsBarcodeScanner getClient(Context context, GmsBarcodeScannerOptions options) {
    return new GmsBarcodeScanner(options);
  }

  static synchronized Task<Barcode> open(GmsBarcodeScannerOptions options) {
    if (open != null) open.complete(null, null, true);
    open = new Task<>();
    openFormats = options.formats;
    return open;
  }

  /** The camera sees a code; a format that the open scan does not ask for is ignored. */
  public static synchronized boolean show(Barcode barcode) {
    if (open == null || (openFormats != 0 && (openFormats & barcode.getFormat()) == 0)) {
      return false;
    }
    return take().complete(barcode, null, false);
  }

  public static synchronized boolean dismiss() {
    return open != null && take().complete(null, null, true);
  }

  public static synchronized boolean fail(Exception e) {
    return open != null && take().complete(null, e, false);
  }

  private static Task<Barcode> take() {
    Task<Barcode> task = open;
    open = null;
    return task;
  }
}
