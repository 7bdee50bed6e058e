/*
 * Reads device facts once, when the class loads, from the application's resources. TABLET is true
 * for large or xlarge screen layouts, and DP and SP hold the density and scaled density used to
 * turn dp and sp into pixels. App.getInstance() must therefore work before this class is first
 * touched. It also vibrates through a lazily fetched system Vibrator. It checks reachability by
 * running a ping on a new thread and passing the result to ThreadUtils.postToMain for the
 * listener.
 */
package melvadex.subwayrouteplanner_free.common.util;

import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Vibrator;
import android.util.DisplayMetrics;

import melvadex.subwayrouteplanner_free.App;

import java.io.IOException;

public final class Device {

  public static final boolean TABLET;

  static {
    Resources resources = App.getInstance().getResources();
    int size = resources.getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK;
    TABLET = size == Configuration.SCREENLAYOUT_SIZE_LARGE
            || size == Configuration.SCREENLAYOUT_SIZE_XLARGE;
  }

  public static final float DP;

  public static final float SP;

  static {
    DisplayMetrics displayMetrics =
            App.getInstance().getResources().getDisplayMetrics();
    DP = displayMetrics.density;
    SP = displayMetrics.scaledDensity;
  }

  private static Vibrator sVibrator;

  public static void vibrate(long duration) {
    // Zero or negative durations return without fetching or touching the vibrator.
    if (duration < 1) {
      return;
    }
    if (sVibrator == null) {
      sVibrator = (Vibrator) App.getInstance()
              .getSystemService(Context.VIBRATOR_SERVICE);
    }
    sVibrator.vibrate(duration);
  }

  public static void checkInternetConnection(final OnCheckInternetConnectionListener onCheckListener) {
    new Thread(new Runnable() {
      public void run() {
        // Stays 1 if exec or waitFor throws, so any failure reports unreachable.
        int val = 1;
        try {
          // The ping.command system property, when set, replaces the default command. An exit code
          // of 0 means a reply came back.
          Process p = Runtime.getRuntime().exec(System.getProperty("ping.command", "/system/bin/ping -c 1 8.8.8.8"));
          val = p.waitFor();
          // Closes the process's streams.
          p.destroy();
        } catch (IOException | InterruptedException e) {
        }
        final boolean reachable = val == 0;
        ThreadUtils.postToMain(new Runnable() {
          public void run() {
            onCheckListener.onCheck(reachable);
          }
        });
      }
    }).start();
  }

  public interface OnCheckInternetConnectionListener {
    void onCheck(boolean state);
  }
}
