/*
 * Stand-in for Cordova's Android framework (cordova-android): one call's way back to the page.
 * A result without keepCallback finishes the callback; later results are dropped.
 */
package org.apache.cordova;

import org.json.JSONArray;
import org.json.JSONObject;

public class CallbackContext {
  private final String callbackId;
  private final CordovaWebView webView;
  private boolean finished;

  public CallbackContext(String callbackId, CordovaWebView webView) {
    this.callbackId = callbackId;
    this.webView = webView;
  }

  public void sendPluginResult(PluginResult result) {
    synchronized (this) {
      // A result after the callback has finished is dropped silently here; Cordova's
      // CallbackContext drops it too, but logs a warning.
      if (finished) return;
      finished = !result.getKeepCallback();
    }
    webView.sendPluginResult(result, callbackId);
  }

  public void success() {
    sendPluginResult(new PluginResult(PluginResult.Status.OK));
  }

  public void success(JSONObject message) {
    sendPluginResult(new PluginResult(PluginResult.Status.OK, message));
  }

  public void success(JSONArray message) {
    sendPluginResult(new PluginResult(PluginResult.Status.OK, message));
  }

  public void error(JSONObject message) {
    sendPluginResult(new PluginResult(PluginResult.Status.ERROR, message));
  }

  public void error(String message) {
    sendPluginResult(new PluginResult(PluginResult.Status.ERROR, message));
  }
}
