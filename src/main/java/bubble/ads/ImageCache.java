package bubble.ads;

import app.bubble.ads.BubbleCore;
import app.bubble.ads.UrlUtils;

import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.HashSet;
import java.util.Set;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * The ad images under CACHE_DIR, each fetched once from IMAGE_HOST off the main thread.
 */
public class ImageCache {

  /**
   * Holds paths that are queued, running or fetched. A path leaves the set only when its fetch
   * fails, so a later call can retry it.
   */
  private final Set<String> requested = new HashSet<>();
  /**
   * A single worker thread, so fetches run one at a time in request order.
   */
  private final ExecutorService executor = Executors.newSingleThreadExecutor();

  public boolean isCached(String path) {
    return new File(path).exists();
  }

  /**
   * Fetches the image for the cache path unless it is already being fetched; a failed fetch
   * may be asked for again.
   */
  public void download(final String path) {
    synchronized (requested) {
      if (!requested.add(path)) {
        return;
      }
    }
    executor.execute(() -> {
      // Example: with CACHE_DIR "/c/", the path "/c/img/a.png" is fetched as "img/a.png" under
      // IMAGE_HOST.
      String relative = path.startsWith(AdConstants.CACHE_DIR)
          ? path.substring(AdConstants.CACHE_DIR.length()) : path;
      File file = new File(path);
      File part = new File(path + ".part");
      try (InputStream in = new URL(UrlUtils.join(BubbleCore.IMAGE_HOST, relative)).openStream()) {
        file.getParentFile().mkdirs();
        // The image is written to a .part file and then moved, so the cache path appears only once
        // the whole image is written.
        Files.copy(in, part.toPath(), StandardCopyOption.REPLACE_EXISTING);
        Files.move(part.toPath(), file.toPath(), StandardCopyOption.REPLACE_EXISTING);
      } catch (Exception e) {
        AdLog.error("image download failed " + path, e);
        part.delete();
        synchronized (requested) {
          requested.remove(path);
        }
      }
    });
  }
}
