/* Stand-in for ML Kit's code scanner (play-services-code-scanner): the formats a scan accepts. */
package com.google.mlkit.vision.codescanner;

public class GmsBarcodeScannerOptions {
  /** Bit mask of Barcode.FORMAT_ values; 0 accepts every format. */
  final int formats;

  private GmsBarcodeScannerOptions(int formats) {
    this.formats = formats;
  }

  public static class Builder {
    private int formats;

    public Builder enableAutoZoom() {
      return this;
    }

    public Builder setBarcodeFormats(int format, int... moreFormats) {
      formats = format;
      for (int f : moreFormats) formats |= f;
      return this;
    }

    public GmsBarcodeScannerOptions build() {
      return new GmsBarcodeScannerOptions(formats);
    }
  }
}
