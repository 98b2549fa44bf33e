/*
 * Forwards taps on the interstitial's landscape image to InterstitialDialog.onAdClicked, the same
 * handler the portrait image uses.
 */
package app.bubble.ads;

import android.view.View;

class InterstitialLandscapeImageClickListener implements View.OnClickListener {

  final InterstitialDialog dialog;

  InterstitialLandscapeImageClickListener(InterstitialDialog dialog) {
    this.dialog = dialog;
  }

  @Override
  public void onClick(View v) {
    dialog.onAdClicked();
  }
}
