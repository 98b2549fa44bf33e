/*
 * Wraps one Appnext full-screen video the way the interstitial wrapper works, with the video-ended
 * callback added and a loaded flag. load sends all five callbacks to one callback object made from
 * this wrapper. The flag changes only through setLoaded, so load leaves it as it was.
 */
package bubble.ads;

import android.content.Context;

import com.appnext.ads.fullscreen.FullScreenVideo;
import com.cybetix.lib.events.AppnextVideoCallback;

/**
 * An Appnext full-screen video for one placement id; it knows whether a video is loaded.
 */
public class AppnextVideo {

  private final Context context;
  private final String placementId;
  /**
   * Public and not final, unlike the other fields, so it can be swapped after construction.
   */
  public AdListener listener;
  private boolean loaded;
  private FullScreenVideo ad;

  public AppnextVideo(Context context, String placementId, AdListener listener) {
    this.context = context;
    this.placementId = placementId;
    this.listener = listener;
  }

  public void setLoaded(boolean loaded) {
    this.loaded = loaded;
  }

  public boolean isLoaded() {
    return loaded;
  }

  public void load() {
    AppnextVideoCallback callback = new AppnextVideoCallback(this);
    ad = new FullScreenVideo(context, placementId);
    ad.setOnAdLoadedCallback(callback);
    ad.setOnAdOpenedCallback(callback);
    ad.setOnAdClosedCallback(callback);
    ad.setOnAdErrorCallback(callback);
    ad.setOnVideoEndedCallback(callback);
    ad.loadAd();
  }

  public void show() {
    // Does nothing until load has run.
    if (ad != null) {
      ad.showAd();
    }
  }
}
