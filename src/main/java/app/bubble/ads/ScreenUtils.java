/*
 * Reads the size class, density and pixel size of the screen from the context's resources.
 */
package app.bubble.ads;

import android.content.Context;
import android.content.res.Configuration;

/**
 * Screen size helpers for the dialogs.
 */
public class ScreenUtils {

  public static boolean isSmallScreen(Context context) {
    int size = context.getResources().getConfiguration().screenLayout
        & Configuration.SCREENLAYOUT_SIZE_MASK;
    // Only the size bits are compared, so a small screen matches whatever its other layout bits
    // hold.
    return size == Configuration.SCREENLAYOUT_SIZE_SMALL;
  }

  public static int dpToPx(Context context, float dp) {
    // Adding 0.5 rounds to the nearest pixel: 10 dp at density 1.75 is 17.5, plus 0.5 gives 18.0,
    // so 18.
    return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
  }

  public static int getScreenWidth(Context context) {
    return context.getResources().getDisplayMetrics().widthPixels;
  }

  public static int getScreenHeight(Context context) {
    return context.getResources().getDisplayMetrics().heightPixels;
  }
}
