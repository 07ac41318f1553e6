/*
 * Stand-in for the Firebase messaging client (firebase-messaging): a push message read from the
 * extras that Play services delivers.
 */
package com.google.firebase.messaging;

import android.os.Bundle;
import java.util.HashMap;
import java.util.Map;

public class RemoteMessage {
  private final Bundle extras;

  public RemoteMessage(Bundle extras) {
    this.extras = extras != null ? extras : new Bundle();
  }

  /** The message's own string extras, without the transport's keys. */
  public Map<String, String> getData() {
    Map<String, String> data = new HashMap<>();
    for (String key : extras.keySet()) {
      Object value = extras.get(key);
      if (value instanceof String
          && !key.startsWith("google.")
          && !key.startsWith("gcm.")
          && !key.equals("from")) {
        data.put(key, (String) value);
      }
    }
    return data;
  }

  /** The notification part, or null when the message has no title and no body. */
  public Notification getNotification() {
    String title = extras.getString("gcm.n.title");
    String body = extras.getString("gcm.n.body");
    return title == null && body == null ? null : new Notification(title, body);
  }

  public static class Notification {
    private final String title;
    private final String body;

    Notification(String title, String body) {
      this.title = title;
      this.body = body;
    }

    public String getTitle() {
      return title;
    }

    public String getBody() {
      return body;
    }
  }
}
