/*
 * Plays the WebView end of Cordova in Robolectric tests. load initializes a plugin against a test
 * Activity and this page, and call runs execute with a CallbackContext whose id names the plugin
 * and the action. Every result the plugin sends back lands in results through sendPluginResult.
 * Helpers read the newest result, install the Play services package, start the messaging service
 * with an intent, and list the plugins declared in config.xml.
 */
package com.brareria.app;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.res.XmlResourceParser;
import com.brareria.launcher.KdxMessagingService;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import org.apache.cordova.CallbackContext;
import org.apache.cordova.CordovaInterfaceImpl;
import org.apache.cordova.CordovaPlugin;
import org.apache.cordova.CordovaWebView;
import org.apache.cordova.PluginResult;
import org.json.JSONArray;
import org.json.JSONObject;
import org.robolectric.Robolectric;
import org.robolectric.Shadows;

/** The page side in tests: initializes a plugin as Cordova does and keeps every result. */
public class Page implements CordovaWebView {
  public final List<PluginResult> results = new ArrayList<>();
  public boolean print;
  /**
   * Each Page builds its own Activity and takes it through setup; the plugins loaded here and the
   * broadcasts in a test share its context.
   */
  public final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();

  public <T extends CordovaPlugin> T load(T plugin) {
    plugin.initialize(new CordovaInterfaceImpl(activity), this);
    return plugin;
  }

  /** Calls execute as Cordova does, with the arguments given as JSON text. */
  public void call(CordovaPlugin plugin, String action, String args) throws Exception {
    // For example, calling start on a BrareriaScanner gives the id BrareriaScanner.start, which
    // comes back with each of its results in sendPluginResult.
    String id = plugin.getClass().getSimpleName() + "." + action;
    if (print) System.out.println("-> " + id + " " + args);
    // execute returns false for an action the plugin does not handle; this fails the test instead
    // of letting the call pass unnoticed.
    if (!plugin.execute(action, new JSONArray(args), new CallbackContext(id, this))) {
      throw new AssertionError(action);
    }
  }

  public PluginResult last() {
    // Throws IndexOutOfBoundsException while no result has arrived yet.
    return results.get(results.size() - 1);
  }

  public JSONObject lastObject() throws Exception {
    // Parses the last result's message text, so it fails unless that text is a JSON object.
    return new JSONObject(last().getMessage());
  }

  public void installPlayServices() {
    // Registering the com.google.android.gms package with the shadow package manager is what makes
    // the availability check by package name find Play services.
    PackageInfo info = new PackageInfo();
    info.packageName = "com.google.android.gms";
    Shadows.shadowOf(activity.getPackageManager()).installPackage(info);
  }

  /** Starts KdxMessagingService with the intent, as Play services does. */
  public static void push(Intent intent) {
    // Builds a fresh service for each push and runs onCreate, then onStartCommand with this intent
    // and start id 1; what it produces reaches the launcher's static callback, not this Page
    // instance.
    Robolectric.buildService(KdxMessagingService.class, intent).create().startCommand(0, 1);
  }

  /** Each feature of res/xml/config.xml: its service name and its android-package class. */
  static Map<String, String> features(Context context) throws Exception {
    Map<String, String> features = new LinkedHashMap<>();
    XmlResourceParser xml = context.getResources().getXml(R.xml.config);
    // name carries the latest feature's name down to its param tags, so each param is paired with
    // the feature that encloses it; an android-package param before any feature would be stored
    // under null.
    String name = null;
    for (int e = xml.next(); e != XmlResourceParser.END_DOCUMENT; e = xml.next()) {
      if (e != XmlResourceParser.START_TAG) continue;
      if (xml.getName().equals("feature")) name = xml.getAttributeValue(null, "name");
      if (xml.getName().equals("param")
          && "android-package".equals(xml.getAttributeValue(null, "name"))) {
        // LinkedHashMap keeps config.xml order, which ConfigTest compares as text; a feature with
        // two android-package params keeps only the last.
        features.put(name, xml.getAttributeValue(null, "value"));
      }
    }
    return features;
  }

  @Override
  public void sendPluginResult(PluginResult result, String callbackId) {
    results.add(result);
    // For example: "   <- BrareriaScanner.start: NO_RESULT (kept open) " followed by the message.
    if (print) {
      System.out.println("   <- " + callbackId + ": " + result.getStatus()
          + (result.getKeepCallback() ? " (kept open) " : " ") + result.getMessage());
    }
  }
}
