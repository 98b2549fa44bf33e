package bubble.ads;

/**
 * The host's callbacks for an Appnext interstitial or video; ad is the wrapper that loaded.
 */
public interface AdListener {

  /**
   * All six methods must be implemented, even for an interstitial with no video.
   */
  void onAdLoaded(Object ad);

  void onAdClicked();

  void onAdClosed();

  void onAdShown();

  void onAdFailed();

  void onVideoEnded();
}
