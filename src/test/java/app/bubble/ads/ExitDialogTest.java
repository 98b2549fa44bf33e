/*
 * Drives ExitDialog under Robolectric through its three prompt kinds: the plain exit tip, a self
 * ad shown from a cached image, and a native ad view. Each test starts a fresh host activity with
 * TestAds.start(), which resets the ad, config and event singletons, then shows the dialog, drains
 * the main looper and looks up views by resource name. The listener appends each no() and exit()
 * to calls, so tests assert both the order and the count of callbacks.
 */
package app.bubble.ads;

import static app.bubble.ads.TestAds.find;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import bubble.ads.AppnextNativeManager;

import com.cybetix.lib.ExitListener;
import com.cybetix.lib.activity.WebActivity;
import com.cybetix.lib.model.AdBase;
import com.cybetix.lib.model.SelfAdData;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
public class ExitDialogTest {

  private Activity activity;
  private final List<String> calls = new ArrayList<>();
  private final ExitListener listener = new ExitListener() {
    @Override
    public void no() {
      calls.add("no");
    }

    @Override
    public void exit() {
      calls.add("exit");
    }
  };

  @Before
  public void setUp() {
    activity = TestAds.start();
  }

  /**
   * Drains the main looper after show(), so any work the dialog posts to the main thread has run
   * before the test inspects its views.
   */
  private ExitDialog show(ExitDialog dialog) {
    dialog.show();
    TestAds.idle();
    return dialog;
  }

  private static AdBase space(String name, String type) {
    AdBase space = new AdBase();
    space.name = name;
    space.type = type;
    return space;
  }

  @Test
  public void noAdPromptShowsTipAndYesExits() {
    // A "more" ad gives the dialog a working more button; without one, the next test finds the
    // button GONE.
    TestAds.put("more", TestAds.ad("more.app"));
    ExitDialog dialog = show(new ExitDialog(activity, listener));

    assertEquals("Do you really want to exit?",
        ((TextView) find(dialog, "exitContentTextView")).getText().toString());
    assertNull(find(dialog, "adImageView"));
    find(dialog, "moreBtn").performClick();
    Intent more = shadowOf(activity).getNextStartedActivity();
    assertEquals(WebActivity.class.getName(), more.getComponent().getClassName());
    assertEquals("more", more.getStringExtra(WebActivity.AD_TYPE));

    // Yes reports no() and then exit(), so the host sees both callbacks in that order before the
    // dialog is dismissed.
    find(dialog, "yesBtn").performClick();
    assertEquals(List.of("no", "exit"), calls);
    assertFalse(dialog.isShowing());
  }

  @Test
  public void noButtonBackKeyAndMoreWithoutMoreAds() {
    ExitDialog dialog = show(new ExitDialog(activity, listener));
    assertEquals(View.GONE, find(dialog, "moreBtn").getVisibility());
    find(dialog, "noBtn").performClick();
    assertEquals(List.of("no"), calls);
    assertFalse(dialog.isShowing());

    // The back key acts like the no button: it adds a second "no" and no "exit".
    show(new ExitDialog(activity, listener)).onBackPressed();
    assertEquals(List.of("no", "no"), calls);
  }

  @Test
  public void selfAdPromptShowsCachedImageAndOpensAdOnTap() throws Exception {
    SelfAdData ad = TestAds.cached(TestAds.ad("self.app", "l:img/exit_l.png"));
    TestAds.put("exit", ad);
    // An unreachable loopback port, so no image can be fetched; the prompt can only show the image
    // because it was placed in the cache beforehand.
    BubbleCore.IMAGE_HOST = "http://127.0.0.1:1/images";
    ExitDialog dialog = show(new ExitDialog(activity, space("self", "self"), null, listener));

    ImageView image = (ImageView) find(dialog, "adImageView");
    // portrait screen, landscape image: bubble_exit_p_l_1 sizes it 1024 x 500
    assertEquals(1024 / 500f, image.getLayoutParams().width
        / (float) image.getLayoutParams().height, 0.01f);
    assertNotNull(((ImageView) find(dialog, "triangleImageView")).getDrawable());
    assertEquals("img/exit_l.png", ad.res);
    // Showing reports one show event as type/action/pkgname; the tap below adds a click event,
    // opens the store page with the space name as referrer source, and leaves the dialog open.
    assertEquals(List.of("self/show/self.app"), TestAds.events());

    image.performClick();
    Intent market = shadowOf(activity).getNextStartedActivity();
    assertEquals("market://details?id=self.app&referrer=utm_source%3Dself",
        market.getDataString());
    assertEquals(List.of("self/show/self.app", "self/click/self.app"), TestAds.events());
    assertTrue(dialog.isShowing());
  }

  @Test
  public void selfAdPromptWithoutCachedImageShowsNoAdLayout() {
    // No file exists in the cache for this image url, so the dialog falls back to the no-ad layout
    // and reports no show event.
    TestAds.put("exit", TestAds.ad("self.app", "l:img/not_cached.png"));
    ExitDialog dialog = show(new ExitDialog(activity, space("self", "self"), null, listener));
    assertNull(find(dialog, "adImageView"));
    assertNotNull(find(dialog, "exitContentTextView"));
    assertTrue(TestAds.events().isEmpty());
  }

  /**
   * Shows a dialog whose only ad has one cached image of the given type and reads the private
   * layoutName by reflection; for example, "l" gives the url img/l.png.
   */
  private String layoutFor(String imageType) throws Exception {
    TestAds.put("exit", TestAds.cached(TestAds.ad("a", imageType + ":img/" + imageType + ".png")));
    ExitDialog dialog = show(new ExitDialog(activity, space("self", "x"), null, listener));
    Field layout = ExitDialog.class.getDeclaredField("layoutName");
    layout.setAccessible(true);
    return (String) layout.get(dialog);
  }

  @Test
  public void imageTypeAndOrientationPickTheLayout() throws Exception {
    // Names follow bubble_exit_<screen orientation>_<image type>_1, and the unknown type "x" falls
    // back to bubble_exit_noad_1.
    assertEquals("bubble_exit_p_l_1", layoutFor("l"));
    assertEquals("bubble_exit_p_p_1", layoutFor("p"));
    assertEquals("bubble_exit_p_s_1", layoutFor("s"));
    assertEquals("bubble_exit_noad_1", layoutFor("x"));
    // New qualifiers reach only activities started afterwards, so a fresh activity is needed
    // before the landscape names are checked.
    RuntimeEnvironment.setQualifiers("+land");
    activity = TestAds.start();
    assertEquals("bubble_exit_l_l_1", layoutFor("l"));
    assertEquals("bubble_exit_l_p_1", layoutFor("p"));
    assertEquals("bubble_exit_l_s_1", layoutFor("s"));
  }

  @Test
  @Config(qualifiers = "land")
  public void nativePromptHoldsTheAdViewAndPreloadsInMode1() {
    // With exitAdMode 1 the native prompt loads a batch of five native ads, both on showing and on
    // leaving by back, which is why the batch is cleared before each check.
    AdConfigManager.getInstance().exitAdMode = 1;
    AppnextNativeManager natives = AppnextNativeManager.getInstance();
    natives.placementId = "native-exit";
    natives.setAds(null);
    View adView = new TextView(activity);
    ExitDialog dialog = show(new ExitDialog(activity, space("native", "self"),
        new NativeAd(adView), listener));

    RelativeLayout nativeLayout = (RelativeLayout) find(dialog, "nativeLayout");
    assertEquals(adView, nativeLayout.getChildAt(0));
    // The ad view's height is 60% of the screen height, truncated to int; for example, a
    // 1000-pixel-high screen gives 600.
    assertEquals((int) (com.cybetix.lib.utils.AdSize.getHeightPixels() * 0.6),
        adView.getLayoutParams().height);
    assertTrue(ExitNativeManager.getInstance().used);
    assertEquals(5, natives.getAds().size());

    natives.setAds(null);
    dialog.onBackPressed();
    assertEquals(5, natives.getAds().size());
    assertEquals(List.of("no"), calls);
  }
}
