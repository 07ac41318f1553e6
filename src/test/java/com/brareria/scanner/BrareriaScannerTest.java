/*
 * Tests BrareriaScanner, which turns system broadcasts into results on the callback that start
 * keeps open. Each test starts listening through Page, sends intents from the test Activity and
 * idles the main looper so receivers run before results are checked. Counting page.results then
 * shows which broadcasts got through, after stop or onDestroy as well.
 */
package com.brareria.scanner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import com.brareria.app.Page;
import org.apache.cordova.PluginResult;
import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class BrareriaScannerTest {
  private final Page page = new Page();
  private final BrareriaScanner scanner = page.load(new BrareriaScanner());

  /**
   * Idling the main looper lets the queued delivery run before the caller checks results.
   */
  private void broadcast(Intent intent) {
    page.activity.sendBroadcast(intent);
    shadowOf(Looper.getMainLooper()).idle();
  }

  @Test
  public void defaultActionsListsTheDefaults() throws Exception {
    page.call(scanner, "defaultActions", "[]");
    assertEquals(
        new JSONArray(BrareriaScanner.DEFAULT_ACTIONS).toString(), page.last().getMessage());
  }

  @Test
  public void startDeliversEachBroadcastOnTheOpenCallback() throws Exception {
    // The action is given with spaces around it, yet the broadcast below is received, so the names
    // are trimmed; the single quotes and bare key are accepted by org.json's lenient parser.
    page.call(scanner, "start", "[{actions:[' com.acme.SCAN ']}]");
    assertEquals(PluginResult.Status.NO_RESULT, page.last().getStatus());
    assertTrue(page.last().getKeepCallback());

    broadcast(new Intent("com.acme.SCAN").putExtra("data", "12345"));
    broadcast(new Intent("com.acme.SCAN").putExtra("data", "678"));
    // Three results: the NO_RESULT from start and one for each broadcast.
    assertEquals(3, page.results.size());
    assertEquals(PluginResult.Status.OK, page.last().getStatus());
    assertTrue(page.last().getKeepCallback());
    assertEquals("{\"action\":\"com.acme.SCAN\",\"extras\":{\"data\":\"678\"}}",
        page.last().getMessage());
  }

  @Test
  public void stopLeavesLaterBroadcastsUnheard() throws Exception {
    page.call(scanner, "start", "[{actions:['com.acme.SCAN']}]");
    page.call(scanner, "stop", "[]");
    assertEquals(PluginResult.Status.OK, page.last().getStatus());
    broadcast(new Intent("com.acme.SCAN").putExtra("data", "1"));
    // Two results: NO_RESULT from start and OK from stop; the broadcast after stop adds nothing.
    assertEquals(2, page.results.size());

    page.call(scanner, "start", "[{actions:['com.acme.SCAN']}]");
    // onDestroy also stops listening: the restart adds one result and the broadcast after it none,
    // giving 3.
    scanner.onDestroy();
    broadcast(new Intent("com.acme.SCAN").putExtra("data", "1"));
    assertEquals(3, page.results.size());
  }

  @Test
  public void extrasKeepOnlyScalarsAsStrings() throws Exception {
    page.call(scanner, "start", "[{actions:['com.acme.SCAN']}]");
    broadcast(new Intent("com.acme.SCAN")
        .putExtra("text", "A1").putExtra("count", 3).putExtra("ok", true)
        .putExtra("bytes", new byte[] {1}).putExtra("none", (String) null));
    // Of five extras only text, count and ok remain, with the number and the boolean turned into
    // strings; the byte array and the null string are left out.
    JSONObject extras = page.lastObject().getJSONObject("extras");
    assertEquals(3, extras.length());
    assertEquals("A1", extras.get("text"));
    assertEquals("3", extras.get("count"));
    assertEquals("true", extras.get("ok"));
  }

  @Test
  public void startWithoutActionsListensToTheDefaults() throws Exception {
    // Both an empty argument list and an empty actions list must fall back to DEFAULT_ACTIONS;
    // index 9 serves as a sample entry.
    for (String args : new String[] {"[]", "[{actions:[]}]"}) {
      page.call(scanner, "start", args);
      broadcast(new Intent(BrareriaScanner.DEFAULT_ACTIONS[9]));
      assertEquals(BrareriaScanner.DEFAULT_ACTIONS[9], page.lastObject().getString("action"));
    }
    // Each round adds the NO_RESULT from start and one broadcast result: 2 rounds times 2 gives 4.
    assertEquals(4, page.results.size());
  }
}
