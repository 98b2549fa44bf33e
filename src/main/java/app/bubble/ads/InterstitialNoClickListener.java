package app.bubble.ads;

import android.view.View;

/**
 * Forwards "no" taps to the dialog as a close.
 */
class InterstitialNoClickListener implements View.OnClickListener {

  final InterstitialDialog dialog;

  InterstitialNoClickListener(InterstitialDialog dialog) {
    this.dialog = dialog;
  }

  @Override
  public void onClick(View v) {
    // A "no" tap closes the dialog the same way the close buttons do.
    dialog.onCloseClicked();
  }
}
