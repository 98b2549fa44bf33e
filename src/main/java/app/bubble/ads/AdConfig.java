package app.bubble.ads;

import java.io.File;

/**
 * Sources, folders and offer settings of the web walls.
 */
public class AdConfig {

  public static final String OFFER_SOURCE = "offer";
  public static final String MORE_SOURCE = "more";
  public static int OFFER_COINS;
  /** Set by BubbleCore.init; ends in a separator. */
  public static String ICON_DIR;
  /** The wall pages in the library's assets/web/. */
  public static final String WEB_DIR = "android_asset/web";

  private static final AdConfig INSTANCE = new AdConfig();

  public static AdConfig getInstance() {
    return INSTANCE;
  }

  /**
   * The cached file is named by the MD5 of the text after the last slash, or of the whole url when
   * it has no slash.
   */
  public boolean isIconCached(String url) {
    if (url == null) {
      return false;
    }
    String name = url.substring(url.lastIndexOf('/') + 1);
    // Relies on init having set ICON_DIR, which ends in a separator.
    return new File(ICON_DIR + FileNameUtils.toHashName(name)).exists();
  }
}
