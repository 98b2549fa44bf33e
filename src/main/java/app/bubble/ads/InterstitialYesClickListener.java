/*
 * Turns a tap on the interstitial's yes button into onAdClicked, the same call a tap on the ad
 * layout makes.
 */
package app.bubble.ads;

import android.view.View;

/**
 * Forwards "yes" taps as ad clicks.
 */
class InterstitialYesClickListener implements View.OnClickListener {

  final InterstitialDialog dialog;

  InterstitialYesClickListener(InterstitialDialog dialog) {
    this.dialog = dialog;
  }

  @Override
  public void onClick(View v) {
    dialog.onAdClicked();
  }
}
