package app.bubble.ads;

/**
 * Holds the interstitial mode (0 to 3) that picks the "home" interstitial layouts.
 */
public class BubbleConfig {

  private static final BubbleConfig INSTANCE = new BubbleConfig();

  /**
   * Starts at 0 until the host sets a mode.
   */
  public int interstitialMode;

  public static BubbleConfig getInstance() {
    return INSTANCE;
  }
}
