/* Stand-in for Cordova's Android framework (cordova-android): a status and a JSON payload. */
package org.apache.cordova;

import org.json.JSONArray;
import org.json.JSONObject;

public class PluginResult {
  public enum Status { NO_RESULT, OK, ERROR }

  private final Status status;
  private final String message;
  private boolean keepCallback;

  public PluginResult(Status status) {
    this(status, (String) null);
  }

  public PluginResult(Status status, String message) {
    this.status = status;
    this.message = message == null ? null : JSONObject.quote(message);
  }

  public PluginResult(Status status, JSONObject message) {
    this.status = status;
    this.message = message.toString();
  }

  public PluginResult(Status status, JSONArray message) {
    this.status = status;
    this.message = message.toString();
  }

  public void setKeepCallback(boolean keepCallback) {
    this.keepCallback = keepCallback;
  }

  public boolean getKeepCallback() {
    return keepCallback;
  }

  public Status getStatus() {
    return status;
  }

  /** The payload as JSON text, or null when there is none. */
  public String getMessage() {
    return message;
  }
}
