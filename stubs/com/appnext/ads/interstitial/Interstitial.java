/*
 * Stand-in for the Appnext SDK (an outside ad service that cannot be had here), written from
 * this library's callers. It serves no ads: see README.md.
 */
package com.appnext.ads.interstitial;

import android.content.Context;

import com.appnext.core.Ad;

public class Interstitial extends Ad {

  public Interstitial(Context context, String placementId) {
    super(context, placementId);
  }
}
