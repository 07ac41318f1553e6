/* Stand-in for Cordova's Android framework (cordova-android): the page side of the bridge. */
package org.apache.cordova;

public interface CordovaWebView {
  void sendPluginResult(PluginResult result, String callbackId);
}
