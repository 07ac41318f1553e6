package com.brareria.app;

import android.app.Activity;
import java.util.ArrayList;
import java.util.List;
import org.apache.cordova.CallbackContext;
import org.apache.cordova.CordovaInterfaceImpl;
import org.apache.cordova.CordovaPlugin;
import org.apache.cordova.CordovaWebView;
import org.apache.cordova.PluginResult;
import org.json.JSONArray;
import org.json.JSONObject;
import org.robolectric.Robolectric;

/** The page side in tests: initializes a plugin as Cordova does and keeps every result. */
public class Page implements CordovaWebView {
  public final List<PluginResult> results = new ArrayList<>();
  public final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();

  public <T extends CordovaPlugin> T load(T plugin) {
    plugin.initialize(new CordovaInterfaceImpl(activity), this);
    return plugin;
  }

  /** Calls execute as Cordova does, with the arguments given as JSON text. */
  public CallbackContext call(CordovaPlugin plugin, String action, String args) throws Exception {
    CallbackContext callback = new CallbackContext(action, this);
    if (!plugin.execute(action, new JSONArray(args), callback)) throw new AssertionError(action);
    return callback;
  }

  public PluginResult last() {
    return results.get(results.size() - 1);
  }

  public JSONObject lastObject() throws Exception {
    return new JSONObject(last().getMessage());
  }

  @Override
  public void sendPluginResult(PluginResult result, String callbackId) {
    results.add(result);
  }
}
