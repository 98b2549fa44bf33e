package app.bubble.ads;

/**
 * Holds the native ad prepared for the exit prompt.
 */
public class ExitNativeManager {

  private static final ExitNativeManager INSTANCE = new ExitNativeManager();

  public NativeAd nativeAd;
  /** True once the prepared ad has been shown. */
  public boolean used;

  public static ExitNativeManager getInstance() {
    return INSTANCE;
  }

  /**
   * Sets used; nothing shown here clears it again.
   */
  public void onShown() {
    used = true;
  }
}
