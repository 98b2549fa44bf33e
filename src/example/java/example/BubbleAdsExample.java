/*
 * Runs the library inside a JUnit test the way a host game would, with GameActivity as the host.
 * GameActivity.onCreate sets up the image folder and registers the ads before run drives each ad
 * kind. Dialogs are read through ShadowDialog once the main looper has been idled. Because
 * startActivity is only recorded here, each wall is built by hand from the intent the game
 * started, then queried by calling its WebView's prompt handler directly.
 */
package example;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.JsPromptResult;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;

import app.bubble.ads.AdConfigManager;
import app.bubble.ads.AdDataManager;
import app.bubble.ads.BubbleCore;
import app.bubble.ads.ExitDialog;
import app.bubble.ads.InterstitialListener;
import app.bubble.ads.InterstitialManager;
import app.bubble.ads.MoreAppsManager;
import app.bubble.ads.ResUtils;

import bubble.ads.AdListener;
import bubble.ads.AppnextInterstitial;

import com.cybetix.lib.ExitListener;
import com.cybetix.lib.activity.WebActivity;
import com.cybetix.lib.model.AdBase;
import com.cybetix.lib.model.SelfAdData;
import com.cybetix.lib.model.SelfImageInfo;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Base64;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/**
 * A host game's part, run under Robolectric: it starts the library, hands it three self ads and
 * shows every ad kind, printing what each one shows. Run with: mvn -q -P example test
 */
@RunWith(RobolectricTestRunner.class)
public class BubbleAdsExample {

  /** The host game's activity: starts the library and feeds it ads and settings. */
  public static class GameActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
      super.onCreate(savedInstanceState);
      // init comes first: it stores the application context that ResUtils and AdDataManager's
      // preferences read later.
      BubbleCore.init(this);
      File images = new File(getFilesDir(), "ad_images");
      // Image URLs below are bare file names, resolved against this folder instead of a server.
      BubbleCore.IMAGE_HOST = "file://" + images.getPath();
      List<SelfAdData> ads = new ArrayList<>();
      // "farm" gets task type "follow" and the others "install", so getOffers(1) returns puzzle
      // and racer and getOffers(2) returns farm, while none is followed.
      for (String name : new String[] {"puzzle", "racer", "farm"}) {
        SelfAdData ad = new SelfAdData();
        ad.pkgname = "com.example." + name;
        ad.title = name + " game";
        ad.sdesc = "A free " + name + " game";
        ad.ldesc = "Play the " + name + " game for free, offline.";
        ad.tasktype = name.equals("farm") ? "follow" : "install";
        ad.coins = 50;
        ad.img = new ArrayList<>();
        for (String type : new String[] {"l", "p"}) {
          SelfImageInfo image = new SelfImageInfo();
          image.imageType = type;
          image.imageUrl = name + "_" + type + ".png";
          writeImage(new File(images, image.imageUrl));
          ad.img.add(image);
        }
        ads.add(ad);
      }
      AdDataManager data = AdDataManager.getInstance();
      // "exit" gets puzzle only, "offer" all three and "more" racer and farm; the sublists are
      // views of one list, but AdDataManager copies them on every read.
      data.ads.put("exit", ads.subList(0, 1));
      data.ads.put("offer", ads);
      data.ads.put("more", ads.subList(1, 3));
      // A one-second close delay; -1 would also block the back key.
      AdConfigManager.getInstance().closeDelay = 1;
    }

    private static void writeImage(File file) {
      try {
        // Creates ad_images on the first write; later calls find it there and do nothing.
        file.getParentFile().mkdirs();
        // an 8 x 8 blue PNG
        Files.write(file.toPath(), Base64.getDecoder().decode("iVBORw0KGgoAAAANSUhEUgAAAAgAAAAI"
            + "CAIAAABLbSncAAAAEUlEQVR42mOQLLuEFTEMLQkATYZYQRd9tgEAAAAASUVORK5CYII="));
      } catch (java.io.IOException e) {
        // Wraps the checked IOException so onCreate fails at once rather than going on with an
        // image missing.
        throw new IllegalStateException(e);
      }
    }
  }

  private static void idle() {
    // Runs the tasks queued on the main looper, so posted UI work is done before views are read.
    shadowOf(Looper.getMainLooper()).idle();
  }

  /** Prints each view of the shown layout that has an id, with its text. */
  private static void print(String title, View view) {
    System.out.println("== " + title);
    printViews(view, "  ");
  }

  private static void printViews(View view, String indent) {
    // Views without an id have NO_ID (-1) and are skipped; children of hidden groups are still
    // visited below.
    if (view.getId() > 0 && view.getVisibility() == View.VISIBLE) {
      // Buttons are TextViews too, so their labels print; an ImageView is marked only once a
      // drawable is set.
      String text = view instanceof TextView ? " \"" + ((TextView) view).getText() + "\""
          : view instanceof ImageView && ((ImageView) view).getDrawable() != null ? " (image)" : "";
      System.out.println(indent + view.getResources().getResourceEntryName(view.getId()) + text);
    }
    if (view instanceof ViewGroup) {
      for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
        // Every depth uses the same indent, so the output is a flat list.
        printViews(((ViewGroup) view).getChildAt(i), indent);
      }
    }
  }

  /** The dialog on screen, once the image loader has had time to show its images. */
  private static View shown() throws InterruptedException {
    // A fixed wait for background image loading; idle then delivers what it posted to the main
    // thread.
    Thread.sleep(500);
    idle();
    // The latest dialog shown anywhere in the test, so each step must show its own dialog before
    // calling this.
    Dialog dialog = ShadowDialog.getLatestDialog();
    return dialog.getWindow().getDecorView();
  }

  private static String bridge(WebActivity wall, String page, String message) {
    WebView webView = wall.findViewById(ResUtils.getViewId("webView"));
    // The chrome client answers through this result; getStringResult returns the string it
    // confirmed, or null if it confirmed none.
    JsPromptResult result = new JsPromptResult(r -> { });
    // The URL points into android_asset/web, the folder AdConfig.WEB_DIR names for the wall pages.
    shadowOf(webView).getWebChromeClient().onJsPrompt(webView,
        "file:///android_asset/web/" + page, message, "", result);
    return result.getStringResult();
  }

  private static WebActivity open(Intent intent) {
    System.out.println("== started " + intent.getComponent().getShortClassName() + " "
        + intent.getExtras());
    // The recorded intent is built into a real WebActivity and taken through its setup lifecycle.
    return Robolectric.buildActivity(WebActivity.class, intent).setup().get();
  }

  @Test
  public void run() throws Exception {
    GameActivity game = Robolectric.buildActivity(GameActivity.class).setup().get();
    // Asks the exit ad for an image, then polls every 20 ms until isLoad returns true.
    SelfAdData exitAd = AdDataManager.getInstance().ads.get("exit").get(0);
    exitAd.getRandomImageByExit();
    while (!exitAd.isLoad()) {
      Thread.sleep(20);
    }

    InterstitialManager interstitial = new InterstitialManager(game);
    // getAdData picks one "offer" ad by weight and returns null when the weights sum to zero or
    // less.
    interstitial.setAdData(AdDataManager.getInstance().getAdData(BubbleCore.SELF_TYPE, "offer"));
    interstitial.setListener(new InterstitialListener() {
      public void onShow() {
        System.out.println("  listener: onShow");
      }

      public void onClick() {
        System.out.println("  listener: onClick");
      }

      public void onClose() {
        System.out.println("  listener: onClose");
      }
    });
    interstitial.showAd(game, "level_end");
    print("interstitial", shown());
    interstitial.destroy();

    ExitListener exitListener = new ExitListener() {
      public void no() {
        System.out.println("  listener: no");
      }

      public void exit() {
        System.out.println("  listener: exit");
      }
    };
    ExitDialog plain = new ExitDialog(game, exitListener);
    plain.show();
    print("exit prompt, no ad", shown());
    plain.onBackPressed();

    AdBase space = new AdBase();
    space.name = "self";
    space.type = BubbleCore.SELF_TYPE;
    // This prompt gets a placement of type SELF_TYPE named "self", unlike the plain one above.
    ExitDialog self = new ExitDialog(game, space, null, exitListener);
    self.show();
    print("exit prompt, self ad", shown());
    // Taps the yes button, found by resource name, as a user would.
    self.findViewById(ResUtils.getViewId("yesBtn")).performClick();

    game.startActivity(new Intent(game, WebActivity.class).putExtra(WebActivity.AD_TYPE, "offer"));
    // game.startActivity only recorded the intent; open takes it and builds the wall.
    WebActivity offers = open(shadowOf(game).getNextStartedActivity());
    System.out.println("  offerwall.htm gets " + bridge(offers, "offerwall.htm",
        "OfferBridge://offer/getOfferDatas?"));

    // showMoreApps goes through Navigator.start, which adds no new-task flag here because game is
    // an Activity.
    MoreAppsManager.getInstance().showMoreApps(game);
    WebActivity more = open(shadowOf(game).getNextStartedActivity());
    System.out.println("  morewall.htm gets " + bridge(more, "morewall.htm",
        "MoreBridge://more/getMoreDatas?"));

    System.out.println("== Appnext interstitial");
    // A one-element array lets onAdLoaded reach the wrapper; a local assigned from this
    // constructor call could not be used inside its own argument.
    AppnextInterstitial[] appnext = new AppnextInterstitial[1];
    appnext[0] = new AppnextInterstitial(game, "example-placement", new AdListener() {
      public void onAdLoaded(Object ad) {
        System.out.println("  listener: onAdLoaded");
        // Shows the interstitial as soon as it reports loaded.
        appnext[0].show();
      }

      public void onAdClicked() {
        System.out.println("  listener: onAdClicked");
      }

      public void onAdClosed() {
        System.out.println("  listener: onAdClosed");
      }

      public void onAdShown() {
        System.out.println("  listener: onAdShown");
      }

      public void onAdFailed() {
        System.out.println("  listener: onAdFailed");
      }

      public void onVideoEnded() {
        System.out.println("  listener: onVideoEnded");
      }
    });
    appnext[0].load();
  }
}
