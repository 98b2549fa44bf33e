/*
 * Keeps the ad data and listener for interstitials and holds the last dialog built. showAd makes a
 * new dialog from them and the given source, and shows it only when prepareContent succeeds and ad
 * data is set. destroy dismisses that dialog if it is still showing.
 */
package app.bubble.ads;

import android.app.Activity;
import android.content.Context;

import bubble.ads.AdLog;

import com.cybetix.lib.model.SelfAdData;

public class InterstitialManager {

  private Context context;
  private InterstitialDialog dialog;
  private InterstitialListener listener;
  private SelfAdData adData;

  public InterstitialManager(Context context) {
    this.context = context;
  }

  public void setAdData(SelfAdData adData) {
    this.adData = adData;
  }

  public void showAd(Context context, String source) {
    try {
      // Only an Activity that is not finishing can host the dialog window. Other contexts return
      // silently.
      if (!(context instanceof Activity) || ((Activity) context).isFinishing()) {
        return;
      }

      // show self ad
      dialog = new InterstitialDialog(context, adData, listener, source);
      if (dialog.prepareContent() && hasAd()) {
        dialog.show();
      }
    } catch (Exception e) {
      AdLog.error("Interstitial show e", e);
    }
  }

  public boolean hasAd() {
    return adData != null;
  }

  /**
   * Call this before showAd, because the listener is handed to the dialog when it is built.
   */
  public void setListener(InterstitialListener listener) {
    this.listener = listener;
  }

  /**
   * Dismisses a showing dialog, also while the owning Activity is finishing, so its window
   * doesn't leak.
   */
  public void destroy() {
    try {
      if (dialog != null) {
        if (dialog.isShowing()) {
          dialog.dismiss();
        }
      }
    } catch (Exception e) {
      AdLog.error("Interstitial destory e", e);
    }
  }
}
