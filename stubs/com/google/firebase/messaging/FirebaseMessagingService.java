/*
 * Stand-in for the Firebase messaging client (firebase-messaging): turns the intent that Play
 * services delivers into onMessageReceived or onNewToken.
 */
package com.google.firebase.messaging;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

public class FirebaseMessagingService extends Service {
  @Override
  public int onStartCommand(Intent intent, int flags, int startId) {
    String action = intent != null ? intent.getAction() : null;
    if ("com.google.firebase.MESSAGING_EVENT".equals(action)) {
      onMessageReceived(new RemoteMessage(intent.getExtras()));
    } else if ("com.google.firebase.messaging.NEW_TOKEN".equals(action)) {
      onNewToken(intent.getStringExtra("token"));
    }
    stopSelf(startId);
    return START_NOT_STICKY;
  }

  @Override
  public IBinder onBind(Intent intent) {
    return null;
  }

  public void onMessageReceived(RemoteMessage message) {}

  public void onNewToken(String token) {}
}
