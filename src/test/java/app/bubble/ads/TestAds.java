package app.bubble.ads;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.os.Looper;
import android.view.View;

import bubble.ads.AdConstants;
import bubble.ads.ImageUtils;

import com.cybetix.lib.model.SelfAdData;
import com.cybetix.lib.model.SelfImageInfo;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Base64;
import java.util.List;

import org.json.JSONObject;
import org.robolectric.Robolectric;

/** Starts a host activity with the library and builds self ads for the tests. */
public class TestAds {

  public static Activity start() {
    Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
    BubbleCore.init(activity);
    AdDataManager.getInstance().ads.clear();
    AdConfigManager config = AdConfigManager.getInstance();
    // closeDelay 0 and interstitialMode 0 are the defaults the tests rely on unless they set other
    // values.
    config.closeDelay = 0;
    config.exitAdMode = 0;
    config.placements.clear();
    BubbleConfig.getInstance().interstitialMode = 0;
    EventReporter.getInstance().info.infos.clear();
    AppSettings.coinsEnabled = false;
    return activity;
  }

  /** An ad of the package with images given as "type:path". */
  public static SelfAdData ad(String pkgname, String... images) {
    SelfAdData ad = new SelfAdData();
    ad.pkgname = pkgname;
    ad.title = pkgname + " title";
    ad.ldesc = pkgname + " long";
    ad.img = new ArrayList<>();
    for (String image : images) {
      SelfImageInfo info = new SelfImageInfo();
      // "p:img/a.png" splits into type "p" and url "img/a.png"; an entry shorter than two
      // characters makes substring(2) throw.
      info.imageType = image.substring(0, 1);
      info.imageUrl = image.substring(2);
      ad.img.add(info);
    }
    return ad;
  }

  /** Puts a file in the image cache for each of the ad's images. */
  public static SelfAdData cached(SelfAdData ad) throws IOException {
    for (SelfImageInfo image : ad.img) {
      // An empty file at the path the cache uses is enough for existence checks to treat the image
      // as cached.
      File file = new File(ImageUtils.getCachePath(AdConstants.CACHE_DIR, image.imageUrl));
      file.getParentFile().mkdirs();
      file.createNewFile();
    }
    return ad;
  }

  /** A file:// image host with an 8 x 8 PNG at each path. */
  public static String imageHost(File dir, String... paths) throws IOException {
    for (String path : paths) {
      File file = new File(dir, path);
      file.getParentFile().mkdirs();
      Files.write(file.toPath(), Base64.getDecoder().decode("iVBORw0KGgoAAAANSUhEUgAAAAgAAAAI"
          + "CAIAAABLbSncAAAAEUlEQVR42mOQLLuEFTEMLQkATYZYQRd9tgEAAAAASUVORK5CYII="));
    }
    return "file://" + dir.getPath();
  }

  public static void put(String placement, SelfAdData... ads) {
    // Stores a mutable copy, so code that removes entries from the list does not fail on the
    // immutable List.of.
    AdDataManager.getInstance().ads.put(placement, new ArrayList<>(List.of(ads)));
  }

  /** The reported events as "type/action/pkgname". */
  public static List<String> events() {
    List<String> events = new ArrayList<>();
    for (Object info : EventReporter.getInstance().info.infos) {
      JSONObject event = (JSONObject) info;
      events.add(event.optString("type") + "/" + event.optString("action") + "/"
          + event.optString("pkgname"));
    }
    return events;
  }

  public static View find(Dialog dialog, String id) {
    return dialog.findViewById(ResUtils.getViewId(id));
  }

  public static void idle() {
    shadowOf(Looper.getMainLooper()).idle();
  }
}
