package app.bubble.ads;

import java.util.HashMap;
import java.util.Map;

/**
 * Named integer values for the self ads.
 */
public class SelfConfig {

  public final Map<String, Integer> values = new HashMap<>();

  /**
   * Unknown names read as 0.
   */
  public int getValue(String name) {
    Integer value = values.get(name);
    return value == null ? 0 : value;
  }
}
