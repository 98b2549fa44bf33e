/*
 * Forwards taps on the exit dialog's ad image to ExitDialog.onAdClicked.
 */
package app.bubble.ads;

import android.view.View;

class ExitImageClickListener implements View.OnClickListener {

  final ExitDialog exitDialog;

  ExitImageClickListener(ExitDialog exitDialog) {
    this.exitDialog = exitDialog;
  }

  @Override
  public void onClick(View view) {
    exitDialog.onAdClicked();
  }
}
