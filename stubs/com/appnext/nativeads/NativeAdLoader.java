/*
 * Stand-in for the Appnext SDK (an outside ad service that cannot be had here), written from
 * this library's callers. It serves no ads: see README.md.
 */
package com.appnext.nativeads;

import android.content.Context;

import java.util.ArrayList;

/** Loads a batch of native ads: count ad ids for a placement id, an error for an empty one. */
public class NativeAdLoader {

  public interface Listener {
    void onAdsLoaded(ArrayList ads);

    void onError(String error);
  }

  private final String placementId;

  public NativeAdLoader(Context context, String placementId) {
    this.placementId = placementId;
  }

  public void loadAds(int count, Listener listener) {
    if (placementId == null || placementId.isEmpty()) {
      listener.onError("NO_PLACEMENT_ID");
      return;
    }
    ArrayList<String> ads = new ArrayList<>();
    for (int i = 1; i <= count; i++) {
      ads.add(placementId + "/" + i);
    }
    listener.onAdsLoaded(ads);
  }
}
