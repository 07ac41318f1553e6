/* Stand-in for ML Kit's code scanner (play-services-code-scanner): a client that opens a scan. */
package com.google.mlkit.vision.codescanner;

import com.google.android.gms.tasks.Task;
import com.google.mlkit.vision.barcode.common.Barcode;

public class GmsBarcodeScanner {
  private final GmsBarcodeScannerOptions options;

  GmsBarcodeScanner(GmsBarcodeScannerOptions options) {
    this.options = options;
  }

  public Task<Barcode> startScan() {
    return GmsBarcodeScanning.open(options);
  }
}
