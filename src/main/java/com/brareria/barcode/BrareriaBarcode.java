/*
 * Runs the Play services code scanner on the UI thread and reports a single result per scan call.
 * The two static tables map format names to ML Kit constants and back: requestedFormats uses name
 * to code to build the scanner filter, and the success listener uses code to name to label the
 * result. Every outcome, whether a read, a user dismissal, a scanner failure or missing Play
 * services, ends in one success or error call, and errors always carry a { code, message } object
 * built by fail.
 */
package com.brareria.barcode;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GoogleApiAvailability;
import com.google.mlkit.common.MlKitException;
import com.google.mlkit.vision.barcode.common.Barcode;
import com.google.mlkit.vision.codescanner.GmsBarcodeScanner;
import com.google.mlkit.vision.codescanner.GmsBarcodeScannerOptions;
import com.google.mlkit.vision.codescanner.GmsBarcodeScanning;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.cordova.CallbackContext;
import org.apache.cordova.CordovaPlugin;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * BrareriaBarcode — Cordova bridge to ML Kit's Google Code Scanner.
 *
 * Actions:
 *   scan(options)   options = { formats: ['qr_code', 'ean_13', ...] }
 *   isAvailable()   checks Play services availability
 *
 * The success result of scan has the shape: { cancelled: bool, text, format, rawFormat }.
 */
public class BrareriaBarcode extends CordovaPlugin {

  // symbology name <-> ML Kit format constant
  private static final Map<Integer, String> FORMAT_NAMES = new HashMap<>();
  /**
   * Reverse of FORMAT_NAMES; both maps are filled only in the static block and only read
   * afterwards.
   */
  private static final Map<String, Integer> FORMAT_CODES = new HashMap<>();

  static {
    format(Barcode.FORMAT_AZTEC, "aztec");
    format(Barcode.FORMAT_CODABAR, "codabar");
    format(Barcode.FORMAT_CODE_39, "code_39");
    format(Barcode.FORMAT_CODE_93, "code_93");
    format(Barcode.FORMAT_CODE_128, "code_128");
    format(Barcode.FORMAT_DATA_MATRIX, "data_matrix");
    format(Barcode.FORMAT_EAN_8, "ean_8");
    format(Barcode.FORMAT_EAN_13, "ean_13");
    format(Barcode.FORMAT_ITF, "itf");
    format(Barcode.FORMAT_PDF417, "pdf417");
    format(Barcode.FORMAT_QR_CODE, "qr_code");
    format(Barcode.FORMAT_UPC_A, "upc_a");
    format(Barcode.FORMAT_UPC_E, "upc_e");
  }

  /**
   * Registers both directions at once, so the two maps stay exact inverses; a repeated name or
   * code would overwrite the earlier entry.
   */
  private static void format(int code, String name) {
    FORMAT_NAMES.put(code, name);
    FORMAT_CODES.put(name, code);
  }

  @Override
  public boolean execute(String action, JSONArray args, CallbackContext callback)
      throws JSONException {
    if ("scan".equals(action)) {
      // optJSONObject yields null when the argument is missing or not an object, and
      // requestedFormats treats null as "no filter".
      final JSONObject options = args.optJSONObject(0);
      // The scanner client is built and started on the UI thread; execute returns true at once and
      // the answer arrives later through the listeners.
      cordova.getActivity().runOnUiThread(() -> scan(options, callback));
      return true;
    }
    if ("isAvailable".equals(action)) {
      final JSONObject res = new JSONObject();
      // Answered synchronously on the calling thread, with no scanner started.
      res.put("available", playServicesAvailable());
      callback.success(res);
      return true;
    }
    return false;
  }

  private boolean playServicesAvailable() {
    // Only SUCCESS counts as available; every other status reports false.
    return GoogleApiAvailability.getInstance()
        .isGooglePlayServicesAvailable(cordova.getContext()) == ConnectionResult.SUCCESS;
  }

  private void scan(JSONObject options, final CallbackContext callback) {
    // Checked again at scan time, so scan fails with UNAVAILABLE before any client is built.
    if (!playServicesAvailable()) {
      fail(callback, "UNAVAILABLE", "Google Play services is not available on this device");
      return;
    }

    GmsBarcodeScannerOptions.Builder builder =
        new GmsBarcodeScannerOptions.Builder().enableAutoZoom();

    List<Integer> formats = requestedFormats(options);
    if (!formats.isEmpty()) {
      // setBarcodeFormats takes the first format separately plus the remaining formats; e.g.
      // ["qr_code","ean_13","code_128"] gives first = QR_CODE and rest = [EAN_13, CODE_128], and a
      // single format gives an empty rest array.
      int first = formats.get(0);
      int[] rest = new int[formats.size() - 1];
      for (int i = 1; i < formats.size(); i++) rest[i - 1] = formats.get(i);
      builder.setBarcodeFormats(first, rest);
    }
    // empty list -> scan everything ML Kit knows

    GmsBarcodeScanner scanner = GmsBarcodeScanning.getClient(cordova.getActivity(), builder.build());
    scanner
        .startScan()
        .addOnSuccessListener(
            barcode -> {
              try {
                final JSONObject res = new JSONObject();
                res.put("cancelled", false);
                // The raw value is preferred; the display value is used only when the raw value is
                // null.
                final String text = barcode.getRawValue();
                res.put("text", text != null ? text : barcode.getDisplayValue());
                // A format missing from the table is reported as "unknown", while rawFormat still
                // carries the integer.
                final String name = FORMAT_NAMES.get(barcode.getFormat());
                res.put("format", name != null ? name : "unknown");
                res.put("rawFormat", barcode.getFormat());
                callback.success(res);
              } catch (JSONException e) {
                fail(callback, "INTERNAL", e.getMessage());
              }
            })
        .addOnCanceledListener(
            () -> {
              // a user dismissal is reported as a result with .cancelled set, not as an error
              try {
                final JSONObject res = new JSONObject();
                res.put("cancelled", true);
                callback.success(res);
              } catch (JSONException e) {
                fail(callback, "INTERNAL", e.getMessage());
              }
            })
        .addOnFailureListener(
            e -> {
              String code = "SCAN_FAILED";
              if (e instanceof MlKitException) {
                // ML Kit's UNAVAILABLE maps to the same code as the Play services check, so the
                // page can handle both alike; any other ML Kit error becomes "MLKIT_" plus its
                // number, e.g. code 5 gives "MLKIT_5".
                code =
                    ((MlKitException) e).getErrorCode() == MlKitException.UNAVAILABLE
                        ? "UNAVAILABLE"
                        : "MLKIT_" + ((MlKitException) e).getErrorCode();
              }
              fail(callback, code, e.getMessage());
            });
  }

  /** Pull the requested symbology names out of the options and map to ML Kit constants. */
  private List<Integer> requestedFormats(JSONObject options) {
    // Unknown names are dropped silently, so a list holding only unknown names yields an empty
    // list and the scanner accepts every format; a repeated name is added twice.
    List<Integer> out = new ArrayList<>();
    if (options == null) return out;
    JSONArray names = options.optJSONArray("formats");
    if (names == null) return out;
    for (int i = 0; i < names.length(); i++) {
      Integer code = FORMAT_CODES.get(names.optString(i));
      if (code != null) out.add(code);
    }
    return out;
  }

  private void fail(CallbackContext callback, String code, String message) {
    try {
      final JSONObject err = new JSONObject();
      err.put("code", code);
      // A null exception message falls back to the code itself.
      err.put("message", message != null ? message : code);
      callback.error(err);
    } catch (JSONException e) {
      // If the error object cannot be built, the bare code string is sent instead.
      callback.error(code);
    }
  }
}
