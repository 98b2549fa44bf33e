/*
 * Relays taps on the interstitial's More view to InterstitialDialog.onMoreClicked and keeps no
 * state of its own.
 */
package app.bubble.ads;

import android.view.View;

class InterstitialMoreClickListener implements View.OnClickListener {

  final InterstitialDialog dialog;

  InterstitialMoreClickListener(InterstitialDialog dialog) {
    this.dialog = dialog;
  }

  @Override
  public void onClick(View v) {
    dialog.onMoreClicked();
  }
}
