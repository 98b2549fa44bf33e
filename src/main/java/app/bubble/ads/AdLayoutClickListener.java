package app.bubble.ads;

import android.view.View;

/**
 * Forwards taps on the ad layout as ad clicks.
 */
class AdLayoutClickListener implements View.OnClickListener {

  final InterstitialDialog dialog;

  AdLayoutClickListener(InterstitialDialog dialog) {
    this.dialog = dialog;
  }

  @Override
  public void onClick(View v) {
    // A tap anywhere on the layout counts as a click on the ad.
    dialog.onAdClicked();
  }
}
