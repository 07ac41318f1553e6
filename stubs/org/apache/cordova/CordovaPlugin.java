/* Stand-in for Cordova's Android framework (cordova-android): the base class of a plugin. */
package org.apache.cordova;

import org.json.JSONArray;
import org.json.JSONException;

public class CordovaPlugin {
  public CordovaInterface cordova;
  public CordovaWebView webView;

  public void initialize(CordovaInterface cordova, CordovaWebView webView) {
    this.cordova = cordova;
    this.webView = webView;
  }

  public boolean execute(String action, JSONArray args, CallbackContext callbackContext)
      throws JSONException {
    return false;
  }

  public void onDestroy() {}
}
