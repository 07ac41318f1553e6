/*
 * Carries push events from KdxMessagingService into the page through one callback that is kept
 * open. The service and the plugin are separate objects, so the open callback and the latest
 * token are static: listen stores the callback, and deliverToken and deliverMessage send on it.
 * While no page listens, a message with a notification part is posted as a notification instead.
 */
package com.brareria.launcher;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.os.Build;
import android.util.Log;

import com.brareria.app.R;
import com.google.firebase.messaging.RemoteMessage;

import org.apache.cordova.CallbackContext;
import org.apache.cordova.CordovaPlugin;
import org.apache.cordova.PluginResult;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * BrareriaLauncher — Cordova plugin for push messages.
 *
 * Actions:
 *   listen()
 *     -> { token } for the known token and each new one, { data, title, body } for each
 *        message. One page listens at a time; listen() replaces the previous callback.
 */
public class BrareriaLauncher extends CordovaPlugin {

  private static final String TAG = "BrareriaLauncher";
  private static final String CHANNEL_ID = "kdx_push";

  /** The page's open callback; null while no page listens. */
  private static CallbackContext pushCallback;
  /** The latest token, sent at once to a page that starts listening. */
  private static String token;
  private static int notificationId;

  @Override
  public boolean execute(String action, JSONArray args, CallbackContext callback)
      throws JSONException {
    if ("listen".equals(action)) {
      listen(callback);
      return true;
    }
    return false;
  }

  private static synchronized void listen(CallbackContext callback) throws JSONException {
    pushCallback = callback;
    // NO_RESULT leaves the callback open; tokens and messages are later sent as OK on it.
    PluginResult pending = new PluginResult(PluginResult.Status.NO_RESULT);
    pending.setKeepCallback(true);
    callback.sendPluginResult(pending);
    if (token != null) send(new JSONObject().put("token", token));
  }

  /** Remembers the token as the latest and sends { token } to a listening page. */
  public static synchronized void deliverToken(String newToken) {
    token = newToken;
    try {
      send(new JSONObject().put("token", newToken));
    } catch (JSONException e) {
      Log.e(TAG, "bad token", e);
    }
  }

  /** Sends { data, title, body } to a listening page, else posts the notification part. */
  public static synchronized void deliverMessage(Context context, RemoteMessage message) {
    RemoteMessage.Notification notification = message.getNotification();
    if (pushCallback != null) {
      JSONObject msg = new JSONObject();
      try {
        msg.put("data", new JSONObject(message.getData()));
        if (notification != null) {
          // put drops a key whose value is null
          msg.put("title", notification.getTitle());
          msg.put("body", notification.getBody());
        }
      } catch (JSONException e) {
        Log.e(TAG, "bad message", e);
        return;
      }
      send(msg);
    } else if (notification != null) {
      post(context, notification);
    } else {
      Log.i(TAG, "message dropped: no page and no notification");
    }
  }

  private static void send(JSONObject msg) {
    if (pushCallback == null) return;
    PluginResult result = new PluginResult(PluginResult.Status.OK, msg);
    result.setKeepCallback(true);
    pushCallback.sendPluginResult(result);
  }

  private static void post(Context context, RemoteMessage.Notification notification) {
    NotificationManager manager =
        (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
    Notification.Builder builder;
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
      manager.createNotificationChannel(
          new NotificationChannel(
              CHANNEL_ID,
              context.getString(R.string.kdx_push_channel_name),
              NotificationManager.IMPORTANCE_DEFAULT));
      builder = new Notification.Builder(context, CHANNEL_ID);
    } else {
      builder = new Notification.Builder(context);
    }
    builder
        .setSmallIcon(R.drawable.ic_stat_brareria)
        .setColor(context.getColor(R.color.kdx_notification))
        .setContentTitle(notification.getTitle())
        .setContentText(notification.getBody())
        .setAutoCancel(true);
    manager.notify(++notificationId, builder.build());
  }

  @Override
  public void onDestroy() {
    // The page is gone: later messages are posted as notifications.
    synchronized (BrareriaLauncher.class) {
      pushCallback = null;
    }
  }
}
