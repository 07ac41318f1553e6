/*
 * Exercises BrareriaLauncher end to end: Page.push starts the messaging service with
 * Firebase-style intents, and the test reads what reaches the page or the notification manager.
 * The launcher keeps its callback and token in static fields that outlive each test's Page, so
 * these tests are written to tolerate a token left by an earlier test.
 */
package com.brareria.launcher;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import com.brareria.app.Page;
import com.brareria.app.R;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class BrareriaLauncherTest {
  private final Page page = new Page();
  private final BrareriaLauncher launcher = page.load(new BrareriaLauncher());

  private Intent message(String title) {
    // from and google.sent_time are transport keys that getData leaves out, and the gcm.n keys
    // form the notification part; a null title also makes the body null, so message(null) has no
    // notification part and its data is just order.
    return new Intent("com.google.firebase.MESSAGING_EVENT")
        .putExtra("order", "42").putExtra("from", "sender").putExtra("google.sent_time", "1")
        .putExtra("gcm.n.title", title).putExtra("gcm.n.body", title == null ? null : "Ready");
  }

  @Test
  public void tokensReachThePageBeforeAndAfterListen() throws Exception {
    // The token arrives before any page listens, so it is only stored; listen then sends it right
    // after its NO_RESULT.
    Page.push(new Intent("com.google.firebase.messaging.NEW_TOKEN").putExtra("token", "t1"));
    page.call(launcher, "listen", "[]");
    assertEquals("{\"token\":\"t1\"}", page.last().getMessage());
    Page.push(new Intent("com.google.firebase.messaging.NEW_TOKEN").putExtra("token", "t2"));
    assertEquals("{\"token\":\"t2\"}", page.last().getMessage());
    // Three results: NO_RESULT from listen, then t1 and t2 on the same open callback.
    assertEquals(3, page.results.size());
  }

  @Test
  public void messagesReachAListeningPage() throws Exception {
    page.call(launcher, "listen", "[]");
    Page.push(message("Order"));
    assertEquals("{\"data\":{\"order\":\"42\"},\"title\":\"Order\",\"body\":\"Ready\"}",
        page.last().getMessage());
    Page.push(message(null));
    // With no notification part, title and body are absent from the JSON rather than null.
    assertEquals("{\"data\":{\"order\":\"42\"}}", page.last().getMessage());
  }

  @Test
  public void withNoPageANotificationIsPosted() throws Exception {
    page.call(launcher, "listen", "[]");
    // onDestroy clears the static callback, so the pushes below go to the notification path.
    launcher.onDestroy();
    int sent = page.results.size(); // the token, when an earlier test left one, is sent at listen
    Page.push(message(null));
    Page.push(message("Order"));
    Context context = page.activity.getApplicationContext();
    NotificationManager manager = context.getSystemService(NotificationManager.class);
    // Only one notification is posted, because message(null) has no notification part and is
    // dropped.
    assertEquals(1, shadowOf(manager).size());
    Notification n = shadowOf(manager).getAllNotifications().get(0);
    // getNotificationChannel only works on Android O or later, where post creates the channel
    // named by the kdx_push_channel_name string.
    assertEquals("Brareria notifications",
        manager.getNotificationChannel(n.getChannelId()).getName().toString());
    assertEquals(R.drawable.ic_stat_brareria, n.getSmallIcon().getResId());
    assertEquals(context.getColor(R.color.kdx_notification), n.color);
    assertEquals("Order", n.extras.getString(Notification.EXTRA_TITLE));
    assertEquals("Ready", n.extras.getString(Notification.EXTRA_TEXT));
    // No result reached the page after onDestroy.
    assertEquals(sent, page.results.size());
  }
}
