/*
 * Wraps one Appnext interstitial: load builds a fresh ad for the placement id, sends its loaded,
 * opened, closed and error callbacks to one callback object made from this wrapper, and starts
 * loading.
 */
package bubble.ads;

import android.content.Context;

import com.appnext.ads.interstitial.Interstitial;
import com.cybetix.lib.events.AppnextInterstitialCallback;

/**
 * An Appnext interstitial for one placement id.
 */
public class AppnextInterstitial {

  private final Context context;
  private final String placementId;
  private final AdListener listener;
  /**
   * Null until load runs; each load replaces it, so show acts on the latest.
   */
  private Interstitial ad;

  public AppnextInterstitial(Context context, String placementId, AdListener listener) {
    this.context = context;
    this.placementId = placementId;
    this.listener = listener;
  }

  public AdListener getListener() {
    return listener;
  }

  public void load() {
    AppnextInterstitialCallback callback = new AppnextInterstitialCallback(this);
    ad = new Interstitial(context, placementId);
    ad.setOnAdLoadedCallback(callback);
    ad.setOnAdOpenedCallback(callback);
    ad.setOnAdClosedCallback(callback);
    ad.setOnAdErrorCallback(callback);
    ad.loadAd();
  }

  public void show() {
    // Does nothing before the first load.
    if (ad != null) {
      ad.showAd();
    }
  }
}
