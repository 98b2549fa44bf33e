/*
 * Forwards taps on the exit dialog's No button to ExitDialog.onNoClicked, which closes it.
 */
package app.bubble.ads;

import android.view.View;

class ExitNoClickListener implements View.OnClickListener {

  final ExitDialog exitDialog;

  ExitNoClickListener(ExitDialog exitDialog) {
    this.exitDialog = exitDialog;
  }

  @Override
  public void onClick(View view) {
    exitDialog.onNoClicked();
  }
}
