/*
 * Supplies ad unit identifier strings for banners, native units, interstitials and exit screens.
 * Most getters return a fixed string, but several append a random suffix from a new Random on each
 * call, so repeated calls can return different units. The by-config and fallback getters read
 * interstitialMode from the BubbleConfig singleton on every call, so their result follows whatever
 * mode is set at that moment. No state is kept between calls.
 */
package app.bubble.ads;

import java.util.Random;

public class BubbleAdUnits {
  /**
   * nextInt(3) + 1 gives a suffix of 1, 2 or 3 with equal chance; for example, a draw of 0 yields
   * "bubble_triangle_1".
   */
  public static String getTriangleAdUnitId() {
    return "bubble_triangle_" + (new Random().nextInt(
        3) + 1);
  }

  public static String getCloseButtonAdUnitId() {
    return "bubble_button_close_" + (new Random().nextInt(
        3) + 1);
  }

  public static String getNativeUnit2Id() {
    return "bubble_native_unit_2";
  }

  /**
   * nextInt(2) + 1 limits the suffix to 1 or 2, so unit 3 is never picked here, unlike
   * getPortraitInterstitialRandom3Id.
   */
  public static String getPortraitInterstitialRandom2Id() {
    return "bubble_interstitial_p_i_" + (new Random().nextInt(2) + 1);
  }

  public static String getPortraitInterstitial3Id() {
    return "bubble_interstitial_p_i_3";
  }

  public static String getPortraitInterstitialRandom3Id() {
    return "bubble_interstitial_p_i_" + (new Random().nextInt(3) + 1);
  }

  public static String getPortraitInterstitial4Id() {
    return "bubble_interstitial_p_i_4";
  }

  /**
   * Returns the same string as getPortraitInterstitial4Id.
   */
  public static String getPortraitInterstitial4BackupId() {
    return "bubble_interstitial_p_i_4";
  }

  public static String getLandscapeInterstitialRandom2Id() {
    return "bubble_interstitial_l_i_" + (new Random().nextInt(2) + 1);
  }

  public static String getLandscapeInterstitial3Id() {
    return "bubble_interstitial_l_i_3";
  }

  public static String getLandscapeInterstitial4Id() {
    return "bubble_interstitial_l_i_4";
  }

  public static String getLandscapeInterstitialRandom3Id() {
    return "bubble_interstitial_l_i_" + (new Random().nextInt(3) + 1);
  }

  /**
   * Returns the same string as getLandscapeInterstitial4Id.
   */
  public static String getLandscapeInterstitial4BackupId() {
    return "bubble_interstitial_l_i_4";
  }

  // The ad unit depends on the configured interstitial mode; unknown modes yield null.
  public static String getPortraitInterstitialByConfigId() {
    // Modes 0 and 1 both pick among units 1 to 3, mode 2 always gives unit 3, and mode 3 picks
    // unit 1 or 2. Callers must handle the null result.
    switch (BubbleConfig.getInstance().interstitialMode) {
      case 0:
        return "bubble_interstitial_p_i_" + (new Random().nextInt(3) + 1);
      case 1:
        return "bubble_interstitial_p_i_" + (new Random().nextInt(3) + 1);
      case 2:
        return "bubble_interstitial_p_i_3";
      case 3:
        return "bubble_interstitial_p_i_" + (new Random().nextInt(2) + 1);
      default:
        return null;
    }
  }

  public static String getPortraitInterstitialFallbackId() {
    // Only mode 0 has a fallback, unit 4. Modes 1 to 3 return null like unknown modes, so callers
    // must check before loading.
    switch (BubbleConfig.getInstance().interstitialMode) {
      case 0:
        return "bubble_interstitial_p_i_4";
      default:
        return null;
    }
  }

  /**
   * Uses the same mode-to-unit mapping as the portrait selector, with the l_i prefix instead of
   * p_i.
   */
  public static String getLandscapeInterstitialByConfigId() {
    switch (BubbleConfig.getInstance().interstitialMode) {
      case 0:
        return "bubble_interstitial_l_i_" + (new Random().nextInt(3) + 1);
      case 1:
        return "bubble_interstitial_l_i_" + (new Random().nextInt(3) + 1);
      case 2:
        return "bubble_interstitial_l_i_3";
      case 3:
        return "bubble_interstitial_l_i_" + (new Random().nextInt(2) + 1);
      default:
        return null;
    }
  }

  public static String getLandscapeInterstitialFallbackId() {
    // As in the portrait fallback, only mode 0 yields unit 4 and every other mode yields null.
    switch (BubbleConfig.getInstance().interstitialMode) {
      case 0:
        return "bubble_interstitial_l_i_4";
      default:
        return null;
    }
  }


  public static String getBannerId() {
    return "bubble_banner_1";
  }

  public static String getNativeUnit1Id() {
    return "bubble_native_unit_1";
  }

  public static String getNoImageInterstitialId() {
    return "bubble_interstitial_no_image";
  }

  public static String getPortraitFacebookInterstitialId() {
    return "bubble_interstitial_p_fb_2";
  }

  public static String getLandscapeFacebookInterstitialId() {
    return "bubble_interstitial_l_fb";
  }

  public static String getFacebookBannerId() {
    return "bubble_banner_fb";
  }

  /**
   * The exit-screen identifiers below are all fixed strings ending in _1, with no random or
   * config-based choice.
   */
  public static String getExitNoAdId() {
    return "bubble_exit_noad_1";
  }

  public static String getExitLandscapeSmallId() {
    return "bubble_exit_l_s_1";
  }

  public static String getExitLandscapePortraitId() {
    return "bubble_exit_l_p_1";
  }

  public static String getExitLandscapeLargeId() {
    return "bubble_exit_l_l_1";
  }

  public static String getExitPortraitPortraitId() {
    return "bubble_exit_p_p_1";
  }

  public static String getExitPortraitSmallId() {
    return "bubble_exit_p_s_1";
  }

  public static String getExitPortraitLargeId() {
    return "bubble_exit_p_l_1";
  }
}
