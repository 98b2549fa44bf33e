package app.bubble.ads;

import android.content.Context;

import bubble.ads.AppnextNativeManager;

/**
 * Asks AppnextNativeManager for the next batch of native ads.
 */
public class AdPreloader {

  private static final AdPreloader INSTANCE = new AdPreloader();

  public static AdPreloader getInstance() {
    return INSTANCE;
  }

  /** Loads a batch of the default size; a null context means the library's own. */
  public void load(Context context) {
    // Count 0 asks for the manager's default batch size.
    load(context, 0);
  }

  /** Loads a batch of count ads, or of the default size when count is 0. */
  public void load(Context context, int count) {
    // Loading already running makes the manager drop this request.
    AppnextNativeManager.getInstance().load(context != null ? context : BubbleCore.context, count);
  }
}
