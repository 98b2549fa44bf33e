/*
 * Forwards taps on the exit dialog's Yes button to ExitDialog.onYesClicked, which closes and
 * exits.
 */
package app.bubble.ads;

import android.view.View;

class ExitYesClickListener implements View.OnClickListener {

  final ExitDialog exitDialog;

  ExitYesClickListener(ExitDialog exitDialog) {
    this.exitDialog = exitDialog;
  }

  @Override
  public void onClick(View view) {
    exitDialog.onYesClicked();
  }
}
