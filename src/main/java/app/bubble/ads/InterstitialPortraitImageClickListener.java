/*
 * Forwards taps on the interstitial's portrait image to InterstitialDialog.onAdClicked, the same
 * handler the landscape image uses.
 */
package app.bubble.ads;

import android.view.View;

class InterstitialPortraitImageClickListener implements View.OnClickListener {

  final InterstitialDialog dialog;

  InterstitialPortraitImageClickListener(InterstitialDialog dialog) {
    this.dialog = dialog;
  }

  @Override
  public void onClick(View v) {
    dialog.onAdClicked();
  }
}
