package bubble.ads;

import java.io.File;

/**
 * Where ad images are cached.
 */
public class ImageUtils {

  /** The file under dir for the relative url. */
  public static String getCachePath(String dir, String url) {
    // Example: dir "cache" and url "img/a.png" give "cache/img/a.png".
    return new File(dir, url).getPath();
  }
}
