/*
 * Drives the interstitial, video and native ad wrappers under Robolectric and appends each
 * AdListener callback to heard, so tests assert the exact callback order. The wrappers report
 * onAdFailed for an empty placement id or for a second show after one load. The native manager
 * keeps its earlier batch and index when a reload fails.
 */
package bubble.ads;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.cybetix.lib.events.AppnextInterstitialCallback;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class AppnextTest {

  private final Context context = RuntimeEnvironment.getApplication();
  private final List<String> heard = new ArrayList<>();
  private final AdListener listener = new AdListener() {
    @Override
    public void onAdLoaded(Object ad) {
      heard.add("loaded");
    }

    @Override
    public void onAdClicked() {
      heard.add("clicked");
    }

    @Override
    public void onAdClosed() {
      heard.add("closed");
    }

    @Override
    public void onAdShown() {
      heard.add("shown");
    }

    @Override
    public void onAdFailed() {
      heard.add("failed");
    }

    @Override
    public void onVideoEnded() {
      heard.add("ended");
    }
  };

  @Test
  public void interstitialLoadsAndShows() {
    AppnextInterstitial ad = new AppnextInterstitial(context, "placement-1", listener);
    ad.load();
    ad.show();
    // A click that arrives through the callback object after the close is still passed to the
    // listener.
    new AppnextInterstitialCallback(ad).adClicked();
    assertEquals(List.of("loaded", "shown", "closed", "clicked"), heard);
  }

  @Test
  public void interstitialFailsWithoutPlacementOrLoad() {
    new AppnextInterstitial(context, "", listener).load();
    AppnextInterstitial ad = new AppnextInterstitial(context, "placement-1", listener);
    ad.load();
    ad.show();
    // A second show without a new load reports failed instead of showing again.
    ad.show();
    assertEquals(List.of("failed", "loaded", "shown", "closed", "failed"), heard);
  }

  @Test
  public void videoLoadsShowsAndEnds() {
    AppnextVideo video = new AppnextVideo(context, "video-1", listener);
    video.load();
    assertTrue(video.isLoaded());
    video.show();
    assertEquals(List.of("loaded", "shown", "ended", "closed"), heard);
  }

  @Test
  public void videoFailureClearsLoaded() {
    AppnextVideo video = new AppnextVideo(context, "video-1", listener);
    video.load();
    // The second show fails and clears the loaded flag; a video with an empty placement id fails
    // on load and never becomes loaded.
    video.show();
    video.show();
    assertFalse(video.isLoaded());
    AppnextVideo empty = new AppnextVideo(context, "", listener);
    empty.load();
    assertFalse(empty.isLoaded());
    assertEquals(List.of("loaded", "shown", "ended", "closed", "failed", "failed"), heard);
  }

  @Test
  public void nativeBatchIsStoredAndKeptWhenAReloadFails() {
    AppnextNativeManager manager = new AppnextNativeManager();
    manager.placementId = "native-1";
    manager.load(context, 3);
    ArrayList batch = manager.getAds();
    assertEquals(3, batch.size());
    assertEquals(0, manager.adIndex);
    assertTrue(manager.loaded);
    assertFalse(manager.loading);

    // A non-zero index and an empty placement id make the failed reload observable: the same batch
    // object and index must remain, with loading false.
    manager.adIndex = 2;
    manager.placementId = "";
    manager.load(context, 0);
    assertSame(batch, manager.getAds());
    assertEquals(2, manager.adIndex);
    assertFalse(manager.loading);
  }
}
