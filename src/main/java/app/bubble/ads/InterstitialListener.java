package app.bubble.ads;

/**
 * The host's callbacks for the self-promotion interstitial.
 */
public interface InterstitialListener {

  /**
   * The library calls these; a host implements all three, even ones it ignores.
   */
  void onShow();

  void onClick();

  void onClose();
}
