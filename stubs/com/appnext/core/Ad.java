/*
 * Stand-in for the Appnext SDK (an outside ad service that cannot be had here), written from
 * this library's callers. It serves no ads: see README.md.
 */
package com.appnext.core;

import android.content.Context;

import com.appnext.core.callbacks.OnAdClosed;
import com.appnext.core.callbacks.OnAdError;
import com.appnext.core.callbacks.OnAdLoaded;
import com.appnext.core.callbacks.OnAdOpened;
import com.appnext.core.callbacks.OnVideoEnded;

/**
 * A full-screen ad: a load with a placement id answers loaded, an empty one an error; a show of a
 * loaded ad answers opened then closed.
 */
public class Ad {

  protected final Context context;
  protected final String placementId;
  private boolean loaded;
  private OnAdLoaded onAdLoaded;
  private OnAdOpened onAdOpened;
  private OnAdClosed onAdClosed;
  private OnAdError onAdError;
  protected OnVideoEnded onVideoEnded;

  public Ad(Context context, String placementId) {
    this.context = context;
    this.placementId = placementId;
  }

  public void setOnAdLoadedCallback(OnAdLoaded callback) {
    onAdLoaded = callback;
  }

  public void setOnAdOpenedCallback(OnAdOpened callback) {
    onAdOpened = callback;
  }

  public void setOnAdClosedCallback(OnAdClosed callback) {
    onAdClosed = callback;
  }

  public void setOnAdErrorCallback(OnAdError callback) {
    onAdError = callback;
  }

  public void loadAd() {
    if (placementId == null || placementId.isEmpty()) {
      onAdError.adError("NO_PLACEMENT_ID");
      return;
    }
    loaded = true;
    onAdLoaded.adLoaded();
  }

  public void showAd() {
    if (!loaded) {
      onAdError.adError("AD_NOT_READY");
      return;
    }
    loaded = false;
    onAdOpened.adOpened();
    played();
    onAdClosed.onAdClosed();
  }

  /** Called between opened and closed. */
  protected void played() {
  }
}
