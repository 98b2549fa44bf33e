/*
 * Reads the width, height and orientation of the whole device screen from the system resources, so
 * no Context is needed.
 */
package com.cybetix.lib.utils;

import android.content.res.Resources;

/**
 * Size and orientation of the screen.
 */
public class AdSize {

  public static int getWidthPixels() {
    return Resources.getSystem().getDisplayMetrics().widthPixels;
  }

  public static int getHeightPixels() {
    return Resources.getSystem().getDisplayMetrics().heightPixels;
  }

  public static int getOrientation() {
    return Resources.getSystem().getConfiguration().orientation;
  }
}
