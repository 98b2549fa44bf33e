package app.bubble.ads;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import bubble.ads.AdLog;

import com.cybetix.lib.activity.WebActivity;
import com.cybetix.lib.model.SelfAdData;

/**
 * Opens what an ad leads to: its web page, its store page or a social page to follow.
 */
public class Navigator {

  /**
   * The ad's weburl in WebActivity, else the store page of its package with source as referrer.
   */
  public static void openMarket(Context context, SelfAdData ad, String source) {
    if (ad == null) {
      return;
    }
    Intent intent;
    // A weburl always wins over the store page.
    if (!TextUtils.isEmpty(ad.weburl)) {
      intent = new Intent(context, WebActivity.class).putExtra(WebActivity.AD_URL, ad.weburl);
    } else {
      intent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + ad.pkgname
          + "&referrer=" + Uri.encode("utm_source=" + source)));
      if (ad.market != null && !TextUtils.isEmpty(ad.market.marketPackage)) {
        // Restricts the intent to that store app; if it is missing, start() logs and returns.
        intent.setPackage(ad.market.marketPackage);
      }
    }
    start(context, intent);
  }

  /**
   * Opens the social page socialid (joined to feature when it is not a whole address).
   */
  public static void openFollow(Activity activity, String feature, String socialid, int coins) {
    AdLog.log("follow " + socialid + " for " + coins + " coins");
    // A socialid that contains "://" is opened as it is.
    start(activity, new Intent(Intent.ACTION_VIEW, Uri.parse(UrlUtils.join(feature, socialid))));
  }

  /** Starts the intent, in a new task when the context is not an Activity. */
  static void start(Context context, Intent intent) {
    if (!(context instanceof Activity)) {
      // Starting an activity from a context that is not an Activity needs a new task.
      intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
    }
    try {
      context.startActivity(intent);
    } catch (ActivityNotFoundException e) {
      // A missing handler is logged, not thrown, so callers go on.
      AdLog.error("no activity for " + intent.getData(), e);
    }
  }
}
