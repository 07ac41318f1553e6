/*
 * Hands each incoming push message, with this service as context, and each refreshed token
 * straight to BrareriaLauncher's static methods, keeping no state here.
 */
package com.brareria.launcher;

import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;

/**
 * KDX firebase messaging service -- forwards token refreshes and incoming
 * messages to BrareriaLauncher.
 */
public class KdxMessagingService extends FirebaseMessagingService {

  @Override
  public void onMessageReceived(RemoteMessage message) {
    BrareriaLauncher.deliverMessage(this, message);
  }

  @Override
  public void onNewToken(String token) {
    BrareriaLauncher.deliverToken(token);
  }
}
