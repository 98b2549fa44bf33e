package app.bubble.ads;

import java.util.HashMap;
import java.util.Map;

/**
 * Ad settings the host fills before use: close delay, exit ad mode and the placement configs.
 */
public class AdConfigManager {

  private static final AdConfigManager INSTANCE = new AdConfigManager();

  /** Seconds before an interstitial may close; -1 also blocks the back key. */
  public int closeDelay;
  public int exitAdMode;
  /** Placement configs by name, "interstitial_l" and "interstitial_p". */
  public final Map<String, PlacementConfig> placements = new HashMap<>();
  public SelfConfig selfConfig;

  public static AdConfigManager getInstance() {
    return INSTANCE;
  }

  /**
   * Null when the host has added no config under this name.
   */
  public PlacementConfig getPlacementConfig(String name) {
    return placements.get(name);
  }

  /**
   * Null until the host sets selfConfig.
   */
  public SelfConfig getSelfConfig() {
    return selfConfig;
  }
}
