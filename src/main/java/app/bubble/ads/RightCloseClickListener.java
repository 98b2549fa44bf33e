package app.bubble.ads;

import android.view.View;

/**
 * Forwards right close button taps to the dialog.
 */
class RightCloseClickListener implements View.OnClickListener {

  final InterstitialDialog dialog;

  RightCloseClickListener(InterstitialDialog dialog) {
    this.dialog = dialog;
  }

  @Override
  public void onClick(View v) {
    dialog.onCloseClicked();
  }
}
