/*
 * Runs a scripted session that loads every plugin named in config.xml, calls each action the way a
 * page would, and triggers the device events that answer those calls. Because page.print is set,
 * each call, result and event is printed instead of asserted. Plugins are built by reflection from
 * Page.features and kept by service name, so call routes through Page.call to the matching
 * instance. Each device event is followed by idling the main looper, so queued work has run before
 * the next call.
 */
package com.brareria.app;

import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Intent;
import android.os.Looper;
import com.google.mlkit.vision.barcode.common.Barcode;
import com.google.mlkit.vision.codescanner.GmsBarcodeScanning;
import java.util.HashMap;
import java.util.Map;
import org.apache.cordova.CordovaPlugin;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The example: plays Cordova and the page, calling every job once. See README.md. */
@RunWith(RobolectricTestRunner.class)
public class HostExample {
  private final Page page = new Page();
  private final Map<String, CordovaPlugin> plugins = new HashMap<>();

  private void call(String service, String action, String args) throws Exception {
    page.call(plugins.get(service), action, args);
  }

  /**
   * Prints a label, runs the event, then idles the main looper so that broadcast receivers and
   * other work queued on it run before the next step.
   */
  private void device(String what, Runnable event) {
    System.out.println("** " + what);
    event.run();
    shadowOf(Looper.getMainLooper()).idle();
  }

  @Test
  public void run() throws Exception {
    page.print = true;
    for (Map.Entry<String, String> feature : Page.features(page.activity).entrySet()) {
      // Each plugin class needs a public no-argument constructor; getConstructor throws otherwise.
      Object plugin = Class.forName(feature.getValue()).getConstructor().newInstance();
      plugins.put(feature.getKey(), page.load((CordovaPlugin) plugin));
    }
    call("BrareriaScanner", "defaultActions", "[]");
    call("BrareriaScanner", "start", "[{\"actions\":[\"com.acme.SCAN\"]}]");
    device("scanner broadcast com.acme.SCAN {data:4006381333931}", () ->
        page.activity.sendBroadcast(new Intent("com.acme.SCAN").putExtra("data", "4006381333931")));
    call("BrareriaScanner", "stop", "[]");

    device("Play services installed", page::installPlayServices);
    call("BrareriaBarcode", "isAvailable", "[]");
    call("BrareriaBarcode", "scan", "[{\"formats\":[\"qr_code\"]}]");
    device("camera sees a QR code", () ->
        GmsBarcodeScanning.show(
            new Barcode("https://example.com/p/7", "example.com/p/7", Barcode.FORMAT_QR_CODE)));

    // listen comes before the token and message pushes, so they arrive on its open callback rather
    // than as notifications.
    call("BrareriaLauncher", "listen", "[]");
    device("new token", () -> Page.push(
        new Intent("com.google.firebase.messaging.NEW_TOKEN").putExtra("token", "tok-1")));
    Intent message = new Intent("com.google.firebase.MESSAGING_EVENT").putExtra("order", "42")
        .putExtra("gcm.n.title", "Order 42").putExtra("gcm.n.body", "Ready for pick-up");
    device("push message", () -> Page.push(message));
    // After onDestroy the launcher has no callback left, so this second push of the same message
    // is posted as a notification, which the loop below prints.
    device("page gone; push message", () -> {
      plugins.get("BrareriaLauncher").onDestroy();
      Page.push(message);
    });
    // Notifications are read back through Robolectric's shadow of NotificationManager, because a
    // posted notification produces no plugin result to print.
    for (Notification n : shadowOf(page.activity.getSystemService(NotificationManager.class))
        .getAllNotifications()) {
      System.out.println("   notification: " + n.extras.getString(Notification.EXTRA_TITLE)
          + " / " + n.extras.getString(Notification.EXTRA_TEXT));
    }
  }
}
