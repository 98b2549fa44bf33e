package app.bubble.ads;

/**
 * Joins an image host and a relative path.
 */
public class UrlUtils {

  /**
   * One slash between host and path; a path that has its own scheme is returned as it is.
   */
  public static String join(String host, String path) {
    // With no host, or with a full url, the path is returned unchanged.
    if (path == null || path.contains("://") || host == null || host.isEmpty()) {
      return path;
    }
    String base = host.endsWith("/") ? host.substring(0, host.length() - 1) : host;
    return base + "/" + (path.startsWith("/") ? path.substring(1) : path);
  }
}
