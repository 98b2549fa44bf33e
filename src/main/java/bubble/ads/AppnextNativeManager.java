package bubble.ads;

import android.content.Context;

import com.appnext.nativeads.NativeAdLoader;
import com.cybetix.lib.manager.AppnextNativeCallback;

import java.util.ArrayList;

/**
 * Keeps the latest batch of Appnext native ads and where the host is in it.
 */
public class AppnextNativeManager {

  private static final AppnextNativeManager INSTANCE = new AppnextNativeManager();
  private static final int BATCH_SIZE = 5;

  /** The native placement id, set by the host. */
  public String placementId;
  /**
   * Package-private, written through the setters below.
   */
  boolean loaded;
  boolean loading;
  ArrayList ads;
  int adIndex;

  public static AppnextNativeManager getInstance() {
    return INSTANCE;
  }

  public void setLoaded(boolean loaded) {
    this.loaded = loaded;
  }

  public void setLoading(boolean loading) {
    this.loading = loading;
  }

  public void setAds(ArrayList ads) {
    this.ads = ads;
  }

  public void setAdIndex(int adIndex) {
    this.adIndex = adIndex;
  }

  /** The latest batch, null before the first load. */
  public ArrayList getAds() {
    return ads;
  }

  /** Asks for a batch of count ads (the default size when count is 0), unless one is loading. */
  public void load(Context context, int count) {
    if (loading) {
      return;
    }
    // Set before the request, so a second call is dropped. Nothing here clears it: until
    // setLoading(false), every later load is ignored.
    loading = true;
    new NativeAdLoader(context, placementId)
        .loadAds(count > 0 ? count : BATCH_SIZE, new AppnextNativeCallback(this));
  }
}
