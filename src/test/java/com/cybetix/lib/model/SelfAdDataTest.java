/*
 * Tests how SelfAdData picks images, caches them in the background from BubbleCore.IMAGE_HOST and
 * builds icon URLs, plus the six-hour window of TaskAdData. Each test sets the shared static
 * IMAGE_HOST itself before making ads through TestAds, whose start runs before every test.
 */
package com.cybetix.lib.model;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import app.bubble.ads.BubbleCore;
import app.bubble.ads.TestAds;

import bubble.ads.AdConstants;

import java.io.File;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SelfAdDataTest {

  /**
   * Gives each test a fresh directory to act as the image host.
   */
  @Rule
  public TemporaryFolder host = new TemporaryFolder();

  @Before
  public void setUp() {
    TestAds.start();
  }

  private static void waitFor(SelfAdData ad) throws InterruptedException {
    // Polls at most 100 times, 50 ms apart, so a test waits about five seconds at most and returns
    // early once the ad reports loaded.
    for (int i = 0; i < 100 && !ad.isLoad(); i++) {
      Thread.sleep(50);
    }
  }

  @Test
  public void uncachedImageIsDownloadedFromTheHostThenPicked() throws Exception {
    BubbleCore.IMAGE_HOST = TestAds.imageHost(host.getRoot(), "img/a_l.png");
    SelfAdData ad = TestAds.ad("a", "l:img/a_l.png");

    // No image is picked before the download finishes.
    assertNull(ad.getRandomImage());
    waitFor(ad);
    assertTrue(ad.isLoadImages());
    assertEquals("img/a_l.png", ad.getRandomImage().imageUrl);
    assertEquals("img/a_l.png", ad.getLandscapeImage().imageUrl);
    assertEquals("img/a_l.png", ad.getRandomImageByExit().imageUrl);
    // The cached copy lands under AdConstants.CACHE_DIR at the same relative path and must be 74
    // bytes long.
    assertEquals(74, new File(AdConstants.CACHE_DIR, "img/a_l.png").length());
  }

  @Test
  public void missingImageOnTheHostStaysUncached() throws Exception {
    BubbleCore.IMAGE_HOST = "file://" + host.getRoot();
    SelfAdData ad = TestAds.ad("a", "l:img/missing.png");
    assertNull(ad.getRandomImageByExit());
    // Gives the background download time to fail, after which the ad must still be unloaded.
    Thread.sleep(300);
    assertFalse(ad.isLoad());
  }

  @Test
  public void pickersFollowImageTypeAndCache() throws Exception {
    BubbleCore.IMAGE_HOST = "http://127.0.0.1:1/none";
    SelfAdData ad = TestAds.ad("a", "p:img/p.png", "l:img/l.png");
    assertEquals("img/p.png", ad.getRandomImageByType("p").imageUrl);
    assertEquals("img/l.png", ad.getRandomImageByNative().imageUrl);
    assertEquals("img/l.png", ad.getRandomOutPortraitImage().imageUrl);
    assertNull(ad.getLandscapeImage());
    assertNull(ad.getRandomImageByType("s"));

    SelfAdData portrait = TestAds.cached(TestAds.ad("b", "p:img/p2.png"));
    // With only a portrait image, only the exit picker finds one.
    assertNull(portrait.getLandscapeImage());
    assertNull(portrait.getRandomOutPortraitImage());
    assertNull(portrait.getRandomImageByNative());
    assertEquals("img/p2.png", portrait.getRandomImageByExit().imageUrl);
  }

  @Test
  public void iconUrlStaysOnlineOrBecomesTheCachePath() {
    SelfAdData ad = new SelfAdData();
    ad.icon = "https://cdn.example/icon.png";
    assertEquals("https://cdn.example/icon.png", ad.getIconUrl());
    ad.icon = "icons/a.png";
    // A path without a scheme is resolved under AdConstants.CACHE_DIR.
    assertEquals(new File(AdConstants.CACHE_DIR, "icons/a.png").getPath(), ad.getIconUrl());
    String action = ad.getActionName();
    assertTrue(action.equals("bubble_play_now") || action.equals("bubble_start_now"));
  }

  @Test
  public void taskTimeLastsSixHours() {
    TaskAdData task = new TaskAdData();
    long now = System.currentTimeMillis() / 1000;
    // taskTime is in seconds and 21600 seconds is six hours, so a time 5 seconds inside the window
    // counts and one 1 second past it does not.
    task.taskTime = now - 21600 + 5;
    assertTrue(task.hasTaskTime());
    task.taskTime = now - 21601;
    assertFalse(task.hasTaskTime());
  }
}
