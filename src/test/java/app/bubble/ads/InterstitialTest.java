package app.bubble.ads;

import static app.bubble.ads.TestAds.find;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.cybetix.lib.activity.WebActivity;
import com.cybetix.lib.model.SelfAdData;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class InterstitialTest {

  private Activity activity;
  private final List<String> calls = new ArrayList<>();
  private final InterstitialListener listener = new InterstitialListener() {
    @Override
    public void onShow() {
      calls.add("show");
    }

    @Override
    public void onClick() {
      calls.add("click");
    }

    @Override
    public void onClose() {
      calls.add("close");
    }
  };

  @Before
  public void setUp() {
    activity = TestAds.start();
    BubbleCore.IMAGE_HOST = "http://127.0.0.1:1/images";
  }

  /**
   * Builds the content without showing the dialog; the assertion stops the test at once if
   * preparing fails.
   */
  private InterstitialDialog dialog(SelfAdData ad, String source) {
    InterstitialDialog dialog = new InterstitialDialog(activity, ad, listener, source);
    assertTrue(dialog.prepareContent());
    return dialog;
  }

  /** Which ad image the chosen layout shows: "P", "L" or "-" for none. */
  private String image(String source, String... images) {
    InterstitialDialog dialog = dialog(TestAds.ad("a", images), source);
    // The portrait view is checked first, so a layout holding both image views would read as "P".
    return find(dialog, "adImageViewP") != null ? "P"
        : find(dialog, "adImageViewL") != null ? "L" : "-";
  }

  private static void style(String placement, String style) {
    PlacementConfig config = new PlacementConfig();
    config.style = style;
    AdConfigManager.getInstance().placements.put(placement, config);
  }

  @Rule
  public TemporaryFolder images = new TemporaryFolder();

  @Test
  public void showAdBindsTheAdAndClosesAfterTheDelay() throws Exception {
    // Serves img/one_p.png from the temporary folder so this ad's image can actually load.
    BubbleCore.IMAGE_HOST = TestAds.imageHost(images.getRoot(), "img/one_p.png");
    InterstitialManager manager = new InterstitialManager(activity);
    manager.setAdData(TestAds.ad("game.one", "p:img/one_p.png"));
    manager.setListener(listener);
    manager.showAd(activity, "level_end");
    TestAds.idle();

    InterstitialDialog dialog = (InterstitialDialog) ShadowDialog.getLatestDialog();
    assertTrue(dialog.isShowing());
    assertEquals(List.of("show"), calls);
    ImageView image = (ImageView) find(dialog, "adImageViewP");
    // Polls up to 100 times at 50 ms, about five seconds, so the download running off the main
    // thread can finish and the main looper can deliver the image.
    for (int i = 0; i < 100 && image.getDrawable() == null; i++) {
      Thread.sleep(50);
      TestAds.idle();
    }
    assertNotNull(image.getDrawable());
    assertEquals("game.one title", ((TextView) find(dialog, "adTitleTextView")).getText());
    assertEquals("game.one long", ((TextView) find(dialog, "adDescTextView")).getText());
    String yes = ((TextView) find(dialog, "yesBtn")).getText().toString();
    // Either label is accepted; the test does not fix which one the dialog picks.
    assertTrue(yes, yes.equals("Play now") || yes.equals("Start now"));
    assertEquals(View.VISIBLE, find(dialog, "leftCloseBtn").getVisibility());

    // Moves the show time two seconds back so that the close click counts as coming after the
    // close delay.
    dialog.startTime -= 2000;
    find(dialog, "leftCloseBtn").performClick();
    assertEquals(List.of("show", "close"), calls);
    assertFalse(dialog.isShowing());
  }

  @Test
  public void layoutFollowsSourceModeStyleAndImages() {
    // In portrait home, a portrait image gets its layout; a landscape image gets one with mode 0,
    // but with mode 1 no image is shown.
    assertEquals("P", image("home", "p:p.png"));
    BubbleConfig.getInstance().interstitialMode = 0;
    assertEquals("L", image("home", "l:l.png"));
    BubbleConfig.getInstance().interstitialMode = 1;
    assertEquals("-", image("home", "l:l.png"));
    assertEquals("L", image("game", "l:l.png"));
    assertEquals("P", image("game", "p:p.png"));
    // Placement styles then steer the game source: p_i_3 picks the landscape image even when a
    // portrait one exists, p_i_1 shows no image for a landscape-only ad, and p_i_4 shows none for
    // a portrait-only ad.
    style("interstitial_p", "p_i_3");
    assertEquals("L", image("game", "l:l.png", "p:p.png"));
    style("interstitial_p", "p_i_1");
    assertEquals("-", image("game", "l:l.png"));
    style("interstitial_p", "p_i_4");
    assertEquals("-", image("game", "p:p.png"));

    // From here the screen is landscape: a fresh activity picks up the qualifiers, mode 3 in home
    // shows only landscape images, and the game styles are read from interstitial_l.
    RuntimeEnvironment.setQualifiers("+land");
    activity = TestAds.start();
    BubbleConfig.getInstance().interstitialMode = 3;
    assertEquals("L", image("home", "l:l.png"));
    assertEquals("-", image("home", "p:p.png"));
    BubbleConfig.getInstance().interstitialMode = 0;
    assertEquals("P", image("home", "p:p.png"));
    assertEquals("P", image("game", "p:p.png"));
    style("interstitial_l", "l_i_1");
    assertEquals("P", image("game", "p:p.png"));
    style("interstitial_l", "l_i_3");
    assertEquals("-", image("game", "l:l.png"));
    style("interstitial_l", "l_i_2");
    assertEquals("L", image("game", "l:l.png"));
  }

  @Test
  public void closeButtonSideAndDelay() {
    // closePosition 2 with a 1000 ms delay: the right close button starts INVISIBLE, and once the
    // looper runs past the delay it shows while the left one is GONE.
    PlacementConfig config = new PlacementConfig();
    config.style = "p_i_2";
    config.closeButtonDelay = 1000;
    config.closePosition = 2;
    AdConfigManager.getInstance().placements.put("interstitial_p", config);
    InterstitialDialog dialog = dialog(TestAds.ad("a", "p:p.png"), "game");
    dialog.show();
    View left = find(dialog, "leftCloseBtn");
    View right = find(dialog, "rightCloseBtn");
    assertEquals(View.INVISIBLE, right.getVisibility());
    ShadowLooper.idleMainLooper(1000, TimeUnit.MILLISECONDS);
    assertEquals(View.GONE, left.getVisibility());
    assertEquals(View.VISIBLE, right.getVisibility());

    // The config object is still the one held in the placements map, so setting triangleVisible
    // changes the next dialog, which ends with the left button shown and the right one GONE.
    config.triangleVisible = true;
    dialog = dialog(TestAds.ad("a", "p:p.png"), "game");
    ShadowLooper.idleMainLooper(1000, TimeUnit.MILLISECONDS);
    assertEquals(View.VISIBLE, find(dialog, "leftCloseBtn").getVisibility());
    assertEquals(View.GONE, find(dialog, "rightCloseBtn").getVisibility());
  }

  @Test
  public void earlyCloseAndBackKeyKeepTheDialog() {
    // closeDelay 3 makes an immediate close click do nothing; after the start time is moved 3500
    // ms back, back with closeDelay -1 still keeps the dialog, while closeDelay 3 lets back close
    // it with a single close callback.
    AdConfigManager.getInstance().closeDelay = 3;
    InterstitialDialog dialog = dialog(TestAds.ad("a"), "game");
    dialog.show();
    dialog.onCloseClicked();
    assertTrue(dialog.isShowing());
    dialog.startTime -= 3500;
    AdConfigManager.getInstance().closeDelay = -1;
    dialog.onBackPressed();
    assertTrue(dialog.isShowing());
    AdConfigManager.getInstance().closeDelay = 3;
    dialog.onBackPressed();
    assertFalse(dialog.isShowing());
    assertEquals(List.of("show", "close"), calls);
  }

  @Test
  public void yesImageAndLayoutOpenTheAdAndMoreOpensTheWall() {
    TestAds.put("more", TestAds.ad("more.app"));
    SelfAdData ad = TestAds.ad("game.two", "p:img/two_p.png");
    InterstitialManager manager = new InterstitialManager(activity);
    manager.setAdData(ad);
    manager.setListener(listener);
    manager.showAd(activity, "game");
    InterstitialDialog dialog = (InterstitialDialog) ShadowDialog.getLatestDialog();

    // Each of the three targets opens the same store url with interstitial as referrer source and
    // adds one click callback and one reported event.
    for (String id : new String[] {"yesBtn", "adImageViewP", "adLayout"}) {
      find(dialog, id).performClick();
      assertEquals("market://details?id=game.two&referrer=utm_source%3Dinterstitial",
          shadowOf(activity).getNextStartedActivity().getDataString());
    }
    assertEquals(List.of("show", "click", "click", "click"), calls);
    assertEquals(3, TestAds.events().size());
    assertEquals("interstitial/click/game.two", TestAds.events().get(0));

    find(dialog, "moreBtn").performClick();
    assertEquals("more",
        shadowOf(activity).getNextStartedActivity().getStringExtra(WebActivity.AD_TYPE));
    activity.finish();
    manager.destroy();
    assertFalse(dialog.isShowing());
  }

  @Test
  public void noAdDataShowsNothing() {
    // No ad data was set, so showAd opens no dialog.
    InterstitialManager manager = new InterstitialManager(activity);
    manager.showAd(activity, "game");
    assertNull(ShadowDialog.getLatestDialog());
  }
}
