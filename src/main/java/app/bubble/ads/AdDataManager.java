/*
 * Holds the host's self ads in a public map keyed by placement and serves them three ways: a
 * weighted random pick, the offer list filtered by task type and by already followed packages, and
 * the "more" list. Followed package names are stored in shared preferences, so getOffers keeps
 * leaving them out across restarts. Every read goes through getAds, which returns a copy, and
 * prefs() reads BubbleCore's context, so init must run before the offer calls.
 */
package app.bubble.ads;

import android.content.Context;
import android.content.SharedPreferences;

import com.cybetix.lib.model.SelfAdData;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.Set;

/**
 * The host's self ads by placement ("exit", "offer", "more", ...).
 */
public class AdDataManager {

  private static final AdDataManager INSTANCE = new AdDataManager();
  private static final String PREFS = "bubble_ads";
  private static final String FOLLOWED = "followed";

  /**
   * Public and mutable: the host puts its lists here directly.
   */
  public final Map<String, List<SelfAdData>> ads = new HashMap<>();

  public static AdDataManager getInstance() {
    return INSTANCE;
  }

  /**
   * One of the placement's ads, picked by weight; null when the placement has none.
   */
  public SelfAdData getAdData(String type, String placement) {
    List<SelfAdData> list = getAds(placement);
    int total = 0;
    for (SelfAdData ad : list) {
      // A negative weight counts as 0, so such an ad is never picked.
      total += Math.max(ad.weight, 0);
    }
    // No ads, or weights all zero or below, give null.
    if (total == 0) {
      return null;
    }
    int pick = new Random().nextInt(total);
    for (SelfAdData ad : list) {
      // Weights 3, 0, 1 give total 4: picks 0 to 2 go negative on the first ad, pick 3 reaches 0
      // there, stays 0 on the second and turns -1 on the third.
      pick -= Math.max(ad.weight, 0);
      if (pick < 0) {
        return ad;
      }
    }
    // Not reached: pick is below total, so the running subtraction goes negative by the last
    // weighted ad.
    return null;
  }

  /**
   * The "offer" ads not followed yet: taskType 0 all, 1 "install", 2 "follow".
   */
  public List<SelfAdData> getOffers(int taskType) {
    Set<String> followed = prefs().getStringSet(FOLLOWED, new HashSet<String>());
    List<SelfAdData> offers = new ArrayList<>();
    for (SelfAdData ad : getAds(AdConfig.OFFER_SOURCE)) {
      // Only task types 1 and 2 filter, so any other value behaves like 0.
      if (followed.contains(ad.pkgname)
          || (taskType == 1 && !"install".equals(ad.tasktype))
          || (taskType == 2 && !"follow".equals(ad.tasktype))) {
        continue;
      }
      offers.add(ad);
    }
    return offers;
  }

  public List<SelfAdData> getMoreAds() {
    return getAds(AdConfig.MORE_SOURCE);
  }

  /** Remembers the ad, so getOffers leaves it out from now on. */
  public void markFollowed(SelfAdData ad) {
    // Copied because the set returned by getStringSet must not be changed in place.
    Set<String> followed = new HashSet<>(prefs().getStringSet(FOLLOWED, new HashSet<String>()));
    followed.add(ad.pkgname);
    // apply saves in the background; the new set is visible to prefs() at once.
    prefs().edit().putStringSet(FOLLOWED, followed).apply();
  }

  private List<SelfAdData> getAds(String placement) {
    List<SelfAdData> list = ads.get(placement);
    // A fresh list each time, so callers never change the map's lists.
    return list == null ? new ArrayList<SelfAdData>() : new ArrayList<>(list);
  }

  private SharedPreferences prefs() {
    return BubbleCore.context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
  }
}
