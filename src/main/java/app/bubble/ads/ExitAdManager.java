package app.bubble.ads;

/**
 * Whether an exit prompt is showing.
 */
public class ExitAdManager {

  /**
   * Static, so one flag is shared by every prompt in the process.
   */
  public static boolean showing;
}
