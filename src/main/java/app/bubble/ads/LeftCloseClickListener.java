package app.bubble.ads;

import android.view.View;

/**
 * Forwards left close button taps to the dialog.
 */
class LeftCloseClickListener implements View.OnClickListener {

  final InterstitialDialog dialog;

  LeftCloseClickListener(InterstitialDialog dialog) {
    this.dialog = dialog;
  }

  @Override
  public void onClick(View v) {
    // The left close button behaves the same as the right one.
    dialog.onCloseClicked();
  }
}
