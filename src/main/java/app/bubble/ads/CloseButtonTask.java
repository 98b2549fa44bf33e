/*
 * Posted by InterstitialDialog once its close-button delay ends, this task makes one of the
 * dialog's two close buttons VISIBLE and the other GONE, reading the adConfig, triangleImage and
 * closeSide fields that prepareContent set.
 */
package app.bubble.ads;

import android.view.View;

class CloseButtonTask implements Runnable {

  final InterstitialDialog dialog;

  CloseButtonTask(InterstitialDialog dialog) {
    this.dialog = dialog;
  }

  @Override
  public void run() {
    // With no placement config, or with the triangle badge showing, the left button is chosen
    // whatever closeSide holds.
    if (dialog.adConfig != null) {
      // 显示三角形
      if (dialog.triangleImage != null
          && dialog.triangleImage.getVisibility() == View.VISIBLE) {
        dialog.leftCloseButton.setVisibility(View.VISIBLE);
        dialog.rightCloseButton.setVisibility(View.GONE);
      } else {
        // 不显示三角形
        if (dialog.closeSide == 1) {
          dialog.leftCloseButton.setVisibility(View.VISIBLE);
          dialog.rightCloseButton.setVisibility(View.GONE);
        } else {
          dialog.leftCloseButton.setVisibility(View.GONE);
          dialog.rightCloseButton.setVisibility(View.VISIBLE);
        }
      }
    } else {
      dialog.leftCloseButton.setVisibility(View.VISIBLE);
      dialog.rightCloseButton.setVisibility(View.GONE);
    }
  }
}
