/*
 * Sends the library's log lines to android.util.Log under one tag, at debug, warning or error
 * level.
 */
package bubble.ads;

import android.util.Log;

/**
 * The library's log, under one tag.
 */
public class AdLog {

  private static final String TAG = "BubbleAds";

  public static void log(String message) {
    Log.d(TAG, message);
  }

  public static void log(String network, String type, String message) {
    // For example ("net", "video", "loaded") logs "net video: loaded".
    Log.d(TAG, network + " " + type + ": " + message);
  }

  public static void log(Throwable throwable) {
    Log.w(TAG, throwable);
  }

  public static void error(String message, Throwable throwable) {
    Log.e(TAG, message, throwable);
  }
}
