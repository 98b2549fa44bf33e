package app.bubble.ads;

import android.content.Context;

import bubble.ads.AdConstants;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

import java.io.File;

/**
 * The library's start: the host calls init once, then sets IMAGE_HOST and the other settings.
 */
public class BubbleCore {

  public static final String SELF_TYPE = "self";
  public static final String INTERSTITIAL_TYPE = AdConstants.INTERSTITIAL;

  /** Base of the ad images: an http:// server or a file:// folder. */
  public static String IMAGE_HOST = "";

  static Context context;

  public static void init(Context context) {
    // The application context, so this static field does not hold on to an activity.
    BubbleCore.context = context.getApplicationContext();
    File cache = BubbleCore.context.getCacheDir();
    AdConstants.CACHE_DIR = new File(cache, "bubble").getPath() + File.separator;
    AdConfig.ICON_DIR = new File(cache, "bubble_icon").getPath() + File.separator;
    // The check keeps a configuration the host set up first and avoids a second init.
    if (!ImageLoader.getInstance().isInited()) {
      ImageLoader.getInstance().init(ImageLoaderConfiguration.createDefault(BubbleCore.context));
    }
  }

  public static ImageLoader imageLoader() {
    return ImageLoader.getInstance();
  }
}
