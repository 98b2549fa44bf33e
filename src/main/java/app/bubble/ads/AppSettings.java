package app.bubble.ads;

/**
 * The host's coin settings for the offer wall.
 */
public class AppSettings {

  public static boolean coinsEnabled;
  /**
   * Starts at 1 until the host sets its own rate.
   */
  public static int exchangeRate = 1;
}
