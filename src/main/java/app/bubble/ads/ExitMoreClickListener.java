/*
 * Forwards taps on the exit dialog's more button to ExitDialog.onMoreClicked.
 */
package app.bubble.ads;

import android.view.View;

class ExitMoreClickListener implements View.OnClickListener {

  final ExitDialog exitDialog;

  ExitMoreClickListener(ExitDialog exitDialog) {
    this.exitDialog = exitDialog;
  }

  @Override
  public void onClick(View view) {
    exitDialog.onMoreClicked();
  }
}
