/*
 * Streams barcode broadcasts into the page through one callback that is kept open. start() first
 * tears down any earlier receiver, builds a filter from the supplied or default actions, and
 * registers on the application context; if that works, it sends a kept-open NO_RESULT. Each
 * broadcast then passes through deliver, which turns it into { action, extras } and sends it on
 * the same callback. The shared state is receiver plus scanCallback, and unregister clears both
 * whether it is reached through stop, a new start or onDestroy.
 */
package com.brareria.scanner;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;

import org.apache.cordova.CallbackContext;
import org.apache.cordova.CordovaPlugin;
import org.apache.cordova.PluginResult;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * BrareriaScanner — Cordova plugin for broadcast barcode scanning.
 *
 * Scanners that emit completed scans as an Android broadcast Intent are listened to here,
 * and each scan is forwarded into the page as { action, extras }.
 *
 * Actions:
 *   defaultActions()
 *     -> array of the scanner-output actions listened to by default.
 *   start({ actions: [..] })
 *     -> { action, extras } on every scan. Uses options.actions if non-empty, else the
 *        same defaults as defaultActions().
 *   stop()  unregister.
 *
 * Notes:
 *   - Dynamic receiver registered with Context.RECEIVER_EXPORTED (API 33+) because scanner
 *     broadcasts arrive from another process. A foreign app can spoof them — callers must
 *     still validate any data/URL.
 *   - One active listener at a time; start() replaces any previous one.
 */
public class BrareriaScanner extends CordovaPlugin {

  private static final String TAG = "BrareriaScanner";

  /** Scanner-output actions listened to when start() is given no actions. */
  static final String[] DEFAULT_ACTIONS = {
    "com.scanner.broadcast",
    "com.scanner.broadcast2",
    "com.scanner.broadcast3",
    "unitech.scanservice.data",
    "android.intent.ACTION_DECODE_DATA",
    "nlscan.action.SCANNER_RESULT",
    "com.symbol.datawedge.api.RESULT_ACTION",
    "com.brareria.SCAN",
    "com.cipherlab.barcodebaseapi.PASS_DATA_2_APP",
    "com.honeywell.decode.intent.action.EDIT_DATA"
  };

  /**
   * Non-null only while registered; start sets it and resets it to null if registration throws.
   */
  private BroadcastReceiver receiver;
  /**
   * The open callback that deliver sends to; while it is null, broadcasts are logged and dropped.
   */
  private CallbackContext scanCallback;

  @Override
  public boolean execute(String action, JSONArray args, CallbackContext callback)
      throws JSONException {
    if ("start".equals(action)) {
      start(args.optJSONObject(0), callback);
      return true;
    }
    if ("stop".equals(action)) {
      // Reports success even when nothing was registered, because unregister tolerates a null
      // receiver.
      unregister();
      callback.success();
      return true;
    }
    if ("defaultActions".equals(action)) {
      JSONArray arr = new JSONArray();
      for (String a : DEFAULT_ACTIONS) arr.put(a);
      callback.success(arr);
      return true;
    }
    return false;
  }

  private void start(JSONObject options, CallbackContext callback) {
    // one active listener at a time — replace any previous registration
    unregister();

    IntentFilter filter = new IntentFilter();
    // A null options object, a missing or non-array "actions" value, or an empty array all fall
    // through to the defaults.
    JSONArray actions = options != null ? options.optJSONArray("actions") : null;
    if (actions != null && actions.length() > 0) {
      // explicit actions take precedence
      for (int i = 0; i < actions.length(); i++) {
        // Entries that are blank after trimming are skipped, so an array such as ["", " "] leaves
        // the filter with no actions rather than falling back to the defaults.
        String a = actions.optString(i, "").trim();
        if (!a.isEmpty()) filter.addAction(a);
      }
    } else {
      // no/empty actions supplied — listen to the defaults
      for (String action : DEFAULT_ACTIONS) filter.addAction(action);
    }
    // A broadcast matches only if all its categories are in the filter, so this admits broadcasts
    // that carry the default category.
    filter.addCategory(Intent.CATEGORY_DEFAULT);

    // Stored before registration so that a broadcast arriving right after registerReceiver finds
    // the callback.
    this.scanCallback = callback;
    this.receiver =
        new BroadcastReceiver() {
          @Override
          public void onReceive(Context context, Intent intent) {
            deliver(intent);
          }
        };

    try {
      // The application context keeps the registration independent of the activity; unregister
      // must use this same context to remove it.
      Context ctx = cordova.getActivity().getApplicationContext();
      if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
        // Scanner broadcasts come from another process — must register as exported
        ctx.registerReceiver(receiver, filter, Context.RECEIVER_EXPORTED);
      } else {
        // exported by default before API 33
        ctx.registerReceiver(receiver, filter);
      }
      Log.i(TAG, "listening to " + filter.countActions() + " actions");
    } catch (Exception e) {
      Log.e(TAG, "registerReceiver failed", e);
      // Clearing both fields leaves the plugin as if never started, so a later stop or start has
      // nothing to unregister.
      receiver = null;
      scanCallback = null;
      JSONObject err = new JSONObject();
      try {
        // String.valueOf turns a null message into the text "null" instead of omitting the key.
        err.put("message", String.valueOf(e.getMessage()));
      } catch (JSONException ignored) {
      }
      callback.error(err);
      return;
    }

    // NO_RESULT tells the page nothing yet while leaving the callback open; each scan is later
    // sent as OK on it.
    PluginResult pending = new PluginResult(PluginResult.Status.NO_RESULT);
    pending.setKeepCallback(true); // keep the channel open for repeated scans
    callback.sendPluginResult(pending);
  }

  private void deliver(Intent intent) {
    final CallbackContext cb = scanCallback; // read once; unregister() can race a scan
    if (intent == null) return;
    // logged even without a callback, to show that broadcasts are arriving
    Bundle raw = intent.getExtras();
    Log.i(
        TAG,
        "rx "
            + intent.getAction()
            + " keys="
            + (raw != null ? TextUtils.join(",", raw.keySet()) : "")
            + (cb == null ? " (NO JS CALLBACK)" : ""));
    // Without a callback the broadcast is only logged and then dropped.
    if (cb == null) return;
    JSONObject msg = new JSONObject();
    JSONObject extras = new JSONObject();
    try {
      msg.put("action", intent.getAction());
      if (raw != null) {
        for (String key : raw.keySet()) {
          // skip binary/complex extras; only scalars are forwarded
          Object v = raw.get(key);
          // Null values are skipped, so a key present with a null value does not appear in extras.
          if (v == null) continue;
          // Only scalars are kept, each as a string: a String "12345" and an Integer 3 become
          // "12345" and "3", while arrays, parcelables and nested bundles are left out.
          if (v instanceof CharSequence || v instanceof Number || v instanceof Boolean) {
            extras.put(key, v.toString());
          }
        }
      }
      msg.put("extras", extras);
    } catch (JSONException e) {
      Log.e(TAG, "bad intent", e);
      // Nothing is sent for this broadcast and the callback stays open for the next one.
      return;
    }
    PluginResult result = new PluginResult(PluginResult.Status.OK, msg);
    // Keeping the callback lets the same JS handler receive every later scan.
    result.setKeepCallback(true);
    cb.sendPluginResult(result);
  }

  private void unregister() {
    if (receiver != null) {
      try {
        cordova.getActivity().getApplicationContext().unregisterReceiver(receiver);
      } catch (Exception ignored) {
        // already unregistered — safe to ignore
      }
      receiver = null;
    }
    // Cleared even when no receiver was held, so any later broadcast finds no callback.
    scanCallback = null;
  }

  @Override
  public void onDestroy() {
    // Releases the receiver so the registration on the application context does not outlive the
    // plugin.
    unregister();
  }
}
