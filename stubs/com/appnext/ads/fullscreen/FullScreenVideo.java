/*
 * Stand-in for the Appnext SDK (an outside ad service that cannot be had here), written from
 * this library's callers. It serves no ads: see README.md.
 */
package com.appnext.ads.fullscreen;

import android.content.Context;

import com.appnext.core.Ad;
import com.appnext.core.callbacks.OnVideoEnded;

/** A video ad: a show also ends the video before it closes. */
public class FullScreenVideo extends Ad {

  public FullScreenVideo(Context context, String placementId) {
    super(context, placementId);
  }

  public void setOnVideoEndedCallback(OnVideoEnded callback) {
    onVideoEnded = callback;
  }

  @Override
  protected void played() {
    onVideoEnded.videoEnded();
  }
}
