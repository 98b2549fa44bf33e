package bubble.ads;

/**
 * Ad kinds and the image cache.
 */
public class AdConstants {

  public static final String INTERSTITIAL = "interstitial";
  public static final String VIDEO = "video";
  public static final String NATIVE = "native";
  /** Set by BubbleCore.init; ends in a separator. */
  public static String CACHE_DIR;

  /**
   * One cache instance is shared by every caller.
   */
  private static final ImageCache CACHE = new ImageCache();

  public static ImageCache getCache() {
    return CACHE;
  }
}
