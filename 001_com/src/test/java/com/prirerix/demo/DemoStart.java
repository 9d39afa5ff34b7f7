/*
 * Runs as a Robolectric JUnit test that drives a demo activity by hand and prints what it does.
 * main runs the test through JUnitCore. run starts a StandInServer, builds the activity named by
 * the "start" property, then works through the comma-separated "press" steps, typing into or
 * clicking each view. After each step show() idles the main looper and prints only what is new
 * since the last call: toasts, log lines, server request bodies per path, and the text of any
 * showing dialog. The counters toasts, logs and seen hold how far each of those has been printed.
 */
package com.prirerix.demo;

import android.app.Activity;
import android.app.Dialog;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.standin.StandInServer;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

import static org.robolectric.Shadows.shadowOf;

/**
 * Start: runs a demo activity (-Dstart=class, default com.prirerix.demo.MainActivity) against the
 * stand-in server, presses the buttons named by -Dpress=id,id,... (id=text types the text into that field)
 * and prints toasts, dialogs and log.
 */
@RunWith(RobolectricTestRunner.class)
public class DemoStart {
  /**
   * Lets the test run as a plain program: prints the trace of each failure, then exits with 0 on
   * success and 1 otherwise.
   */
  public static void main(String[] args) {
    org.junit.runner.Result r = JUnitCore.runClasses(DemoStart.class);
    r.getFailures().forEach(f -> System.out.println(f.getTrace()));
    System.exit(r.wasSuccessful() ? 0 : 1);
  }

  /**
   * Only requests to these paths are printed by show(); requests to any other path are never
   * reported.
   */
  private static final String[] PATHS = {"/sdk/init", "/sdk/login", "/sdk/bind", "/sdk/role", "/sdk/event", "/sdk/pay", "/GameServer/client/index.jsp"};
  /**
   * Per path, how many request bodies have already been printed, so each body is printed once.
   */
  private final java.util.Map<String, Integer> seen = new java.util.HashMap<>();
  private StandInServer server;
  /**
   * Counts of toasts and log items already reported; show() prints only what lies past them.
   */
  private int toasts, logs;

  @Test public void run() throws Exception {
    server = StandInServer.start(0);
    try {
      // Class.forName fails the test if the class is missing, and asSubclass throws if the class
      // is not an Activity.
      Activity a = Robolectric.buildActivity(Class.forName(System.getProperty("start", MainActivity.class.getName()))
          .asSubclass(Activity.class)).setup().get();
      show("started " + a.getClass().getName());
      // An unset "press" gives one empty step, and "a,,b" gives an empty middle step; both are
      // skipped.
      for (String step : System.getProperty("press", "").split(",")) {
        if (step.isEmpty()) continue;
        // Limit 2 keeps any '=' inside the typed text: "name=a=b" gives id "name" and text "a=b".
        String id = step.split("=", 2)[0];
        Dialog d = ShadowDialog.getLatestDialog();
        int res = a.getResources().getIdentifier(id, "id", a.getPackageName());
        // A view in the latest showing dialog wins over one with the same id in the activity.
        View v = d != null && d.isShowing() && d.findViewById(res) != null ? d.findViewById(res) : a.findViewById(res);
        if (v == null) { System.out.println("no button " + id); continue; }
        // A step with '=' types instead of clicking; the view must be a TextView or the cast
        // throws. For "user=bob" the id is 4 chars, so substring(5) gives "bob".
        if (!id.equals(step)) { ((TextView) v).setText(step.substring(id.length() + 1)); show("typed " + step); continue; }
        v.performClick();
        show("pressed " + id);
      }
    } finally {
      // Stops the server even when a step throws.
      server.stop();
    }
  }

  private void show(String what) throws InterruptedException {
    // Twenty rounds of idling plus 50 ms sleeps, about one second, so work posted back to the main
    // thread runs before anything is printed.
    for (int i = 0; i < 20; i++) { shadowOf(Looper.getMainLooper()).idle(); Thread.sleep(50); }
    System.out.println("== " + what);
    // Only the latest toast text is printed, even if several toasts were shown since the last
    // call.
    if (toasts < ShadowToast.shownToastCount()) System.out.println("toast: " + ShadowToast.getTextOfLatestToast());
    toasts = ShadowToast.shownToastCount();
    List<ShadowLog.LogItem> items = ShadowLog.getLogs();
    // Skips items tagged LifecycleMonitor but still moves past them, so they are never looked at
    // again.
    for (; logs < items.size(); logs++) if (!items.get(logs).tag.equals("LifecycleMonitor")) System.out.println("log " + items.get(logs).tag + ": " + items.get(logs).msg);
    for (String p : PATHS) {
      List<StandInServer.Req> reqs = server.requests(p);
      // If /sdk/init had 2 requests before and now has 3, only the third body is printed.
      for (int i = seen.getOrDefault(p, 0); i < reqs.size(); i++) System.out.println("server " + p + " <- " + reqs.get(i).body);
      seen.put(p, reqs.size());
    }
    Dialog d = ShadowDialog.getLatestDialog();
    // A dialog that stays open is printed again after every step.
    if (d != null && d.isShowing()) System.out.println("dialog " + d.getClass().getName() + ": " + text(d.getWindow().getDecorView()));
  }

  /**
   * Collects the text of every TextView under v depth-first, each wrapped in brackets; views that
   * are neither TextView nor ViewGroup add nothing.
   */
  private static String text(View v) {
    if (v instanceof TextView) return "[" + ((TextView) v).getText() + "]";
    StringBuilder b = new StringBuilder();
    if (v instanceof ViewGroup) for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) b.append(text(((ViewGroup) v).getChildAt(i)));
    return b.toString();
  }
}
