/*
 * Exercises WebActivity's offer and more walls under Robolectric by sending prompts straight to
 * its WebChromeClient, the route the page's bridge takes. setUp seeds an install offer worth 30
 * coins, a follow offer and one more-wall app. Each test opens the activity with an intent, then
 * checks the loaded page, the JSON answers, the started intents and the reported events. A prompt
 * from a page outside the packaged web assets gets no bridge.
 */
package com.cybetix.lib.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.webkit.JsPromptResult;
import android.webkit.WebView;

import app.bubble.ads.AdDataManager;
import app.bubble.ads.AppSettings;
import app.bubble.ads.ResUtils;
import app.bubble.ads.TestAds;

import com.cybetix.lib.model.SelfAdData;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowWebView;

@RunWith(RobolectricTestRunner.class)
public class WebActivityTest {

  private static final String PAGES = "file:///android_asset/web/";
  private WebActivity activity;
  private ShadowWebView web;

  @Before
  public void setUp() {
    TestAds.start();
    SelfAdData install = TestAds.ad("install.app");
    install.tasktype = "install";
    install.coins = 30;
    SelfAdData follow = TestAds.ad("follow.app");
    follow.tasktype = "follow";
    follow.feature = "https://social.example/";
    follow.socialid = "bubble";
    follow.offer_title = "Follow us";
    TestAds.put("offer", install, follow);
    SelfAdData more = TestAds.ad("more.app");
    more.weburl = "https://more.example/app";
    TestAds.put("more", more);
  }

  private void open(Intent intent) {
    activity = Robolectric.buildActivity(WebActivity.class, intent).setup().get();
    web = shadowOf((WebView) activity.findViewById(ResUtils.getViewId("webView")));
  }

  private Intent wall(String type) {
    return new Intent(RuntimeEnvironment.getApplication(), WebActivity.class)
        .putExtra(WebActivity.AD_TYPE, type);
  }

  /** Sends a prompt the way the page's bridge does; null when the bridge did not take it. */
  private String prompt(String url, String message) {
    // The receiver does nothing; the answer the bridge writes into the result is read back below.
    JsPromptResult result = new JsPromptResult(r -> { });
    boolean handled = web.getWebChromeClient()
        .onJsPrompt(null, url, message, "", result);
    // onJsPrompt returning false means the prompt was not handled, which this helper turns into
    // null.
    return handled ? result.getStringResult() : null;
  }

  private String offer(String method, String param) {
    return prompt(PAGES + "offerwall.htm", "OfferBridge://offer/" + method + "?" + param);
  }

  private Intent started() {
    return shadowOf(activity).getNextStartedActivity();
  }

  @Test
  public void offerWallListsOffersAndOpensThem() throws Exception {
    open(wall("offer"));
    assertEquals(PAGES + "offerwall.htm", web.getLastLoadedUrl());
    assertEquals(List.of("offer/show/"), TestAds.events());

    // Outside coins mode the tip title is present and an item shows "Start" in place of a coin
    // count.
    JSONObject data = new JSONObject(offer("getOfferDatas", ""));
    assertEquals("Try these apps", data.getString("offerTipTitle"));
    JSONArray list = data.getJSONArray("list");
    assertEquals(2, list.length());
    assertEquals("install.app title", list.getJSONObject(0).getString("title"));
    assertEquals("Start", list.getJSONObject(0).getString("coins"));

    // gotoMarket takes a list position: 0 opens the install offer's store page with offer as
    // referrer source, and 1 opens the follow offer's page built from its feature url and social
    // id.
    assertEquals("", offer("gotoMarket", "0"));
    assertEquals("market://details?id=install.app&referrer=utm_source%3Doffer",
        started().getDataString());
    offer("gotoMarket", "1");
    assertEquals("https://social.example/bubble", started().getDataString());
    // The follow offer drops out of the list once it has been opened.
    assertEquals(1, new JSONObject(offer("getOfferDatas", "")).getJSONArray("list").length());

    // Position 0 selects the install offer for the detail page; getTaskDetailData then answers for
    // it, and gotoFollow opens that offer's store page.
    offer("gotoTaskDetial", "0");
    assertEquals(PAGES + "taskdetail.htm", web.getLastLoadedUrl());
    JSONObject task = new JSONObject(
        prompt(PAGES + "taskdetail.htm", "OfferBridge://offer/getTaskDetailData?"));
    assertEquals("install.app title", task.getString("title"));
    assertEquals("Next", task.getString("offerTipEarn"));
    offer("gotoFollow", "");
    assertEquals("market://details?id=install.app&referrer=utm_source%3Doffer",
        started().getDataString());
    offer("gotoOffer", "");
    assertEquals(PAGES + "offerwall.htm", web.getLastLoadedUrl());
    offer("exit", "");
    assertTrue(activity.isFinishing());
  }

  @Test
  public void moreWallListsAppsAndOpensTheirPages() throws Exception {
    open(wall("more"));
    assertEquals(PAGES + "morewall.htm", web.getLastLoadedUrl());
    String message = "MoreBridge://more/getMoreDatas?";
    JSONObject data = new JSONObject(prompt(PAGES + "morewall.htm", message));
    assertEquals("More classic apps", data.getString("moreTitle"));
    assertEquals("more.app title", data.getJSONArray("list").getJSONObject(0).getString("title"));

    // Position 0 of the more list opens another WebActivity on the app's weburl rather than the
    // store, and the click is reported as the second event.
    prompt(PAGES + "morewall.htm", "MoreBridge://more/gotoMarket?0");
    Intent page = started();
    assertEquals(WebActivity.class.getName(), page.getComponent().getClassName());
    assertEquals("https://more.example/app", page.getStringExtra(WebActivity.AD_URL));
    assertEquals("more/click/more.app", TestAds.events().get(1));
  }

  @Test
  public void adPageLoadsItsUrlAndItsPromptsGetNoBridge() {
    open(new Intent(RuntimeEnvironment.getApplication(), WebActivity.class)
        .putExtra(WebActivity.AD_URL, "https://more.example/app"));
    assertEquals("https://more.example/app", web.getLastLoadedUrl());
    // Neither an outside page nor a path that climbs out of the web asset folder gets an answer,
    // so the exit call never finishes the activity.
    assertNull(prompt("https://more.example/app", "OfferBridge://offer/exit?"));
    assertNull(prompt(PAGES + "../../evil.htm", "OfferBridge://offer/exit?"));
    assertFalse(activity.isFinishing());
  }

  @Test
  public void offersFilterByTaskTypeAndDropFollowedOnes() {
    AdDataManager data = AdDataManager.getInstance();
    // getOffers(0) returns every offer, 1 only install tasks and 2 only follow tasks; marking the
    // follow offer removes it from both type 2 and the full list.
    assertEquals(2, data.getOffers(0).size());
    assertEquals("install.app", data.getOffers(1).get(0).pkgname);
    assertEquals(1, data.getOffers(1).size());
    SelfAdData follow = data.getOffers(2).get(0);
    assertEquals("follow.app", follow.pkgname);
    data.markFollowed(follow);
    assertTrue(data.getOffers(2).isEmpty());
    assertEquals(1, data.getOffers(0).size());
  }

  @Test
  public void positionPastTheListOpensNothing() {
    open(wall("offer"));
    offer("getOfferDatas", "");
    // Positions past the two-entry list open nothing and keep the offer wall loaded, and
    // getTaskDetailData then answers an empty object.
    offer("gotoMarket", "2");
    offer("gotoTaskDetial", "5");
    assertNull(started());
    assertEquals(PAGES + "offerwall.htm", web.getLastLoadedUrl());
    assertEquals("{}", offer("getTaskDetailData", ""));
  }

  @Test
  public void coinsModeSendsCoinsAndRate() throws Exception {
    // In coins mode the tip title is left out, each item carries its coin count and the exchange
    // rate, and the detail tip reads Earn instead of Next.
    AppSettings.coinsEnabled = true;
    AppSettings.exchangeRate = 100;
    open(wall("offer"));
    JSONObject data = new JSONObject(offer("getOfferDatas", ""));
    assertFalse(data.has("offerTipTitle"));
    JSONObject first = data.getJSONArray("list").getJSONObject(0);
    assertEquals(30, first.getInt("coins"));
    assertEquals(100, first.getInt("exchange"));
    offer("gotoTaskDetial", "0");
    JSONObject task = new JSONObject(offer("getTaskDetailData", ""));
    assertEquals("Earn", task.getString("offerTipEarn"));
  }
}
