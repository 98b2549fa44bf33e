package app.bubble.ads;

import android.content.Context;
import android.content.Intent;

import com.cybetix.lib.activity.WebActivity;

/**
 * The "more apps" wall, open to the dialogs' More buttons while there are "more" ads.
 */
public class MoreAppsManager {

  private static final MoreAppsManager INSTANCE = new MoreAppsManager();

  public static MoreAppsManager getInstance() {
    return INSTANCE;
  }

  /**
   * Copies the "more" list on each call; an unset placement means the wall is off.
   */
  public boolean isEnabled() {
    return !AdDataManager.getInstance().getMoreAds().isEmpty();
  }

  public void showMoreApps(Context context) {
    // The AD_TYPE extra "more" picks the wall; a context that is not an Activity gets a new task.
    Navigator.start(context, new Intent(context, WebActivity.class)
        .putExtra(WebActivity.AD_TYPE, AdConfig.MORE_SOURCE));
  }
}
