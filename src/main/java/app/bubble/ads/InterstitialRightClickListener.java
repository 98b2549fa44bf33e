package app.bubble.ads;

import android.view.View;

/**
 * Forwards portrait image taps as ad clicks.
 */
class InterstitialRightClickListener implements View.OnClickListener {

  final InterstitialDialog dialog;

  InterstitialRightClickListener(InterstitialDialog dialog) {
    this.dialog = dialog;
  }

  @Override
  public void onClick(View v) {
    dialog.onAdClicked();
  }
}
