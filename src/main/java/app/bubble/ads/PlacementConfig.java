package app.bubble.ads;

/**
 * One placement's interstitial style and close button rules.
 */
public class PlacementConfig {

  /** "l_i_1" to "l_i_4" or "p_i_1" to "p_i_4". */
  public String style = "";
  /** Milliseconds. */
  public int closeButtonDelay;
  /** 0 random, 1 left, 2 right. */
  public int closePosition;
  public boolean triangleVisible;

  /**
   * "" unless the host sets a style.
   */
  public String getStyle() {
    return style;
  }

  /**
   * False unless the host sets it.
   */
  public boolean isTriangleVisible() {
    return triangleVisible;
  }
}
