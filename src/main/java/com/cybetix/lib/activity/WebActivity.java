/*
 * Hosts a WebView that either opens an ad URL from the launching intent or shows a local offer
 * wall or "more apps" wall, and serves those local pages through a JavaScript prompt bridge.
 * onCreate picks the mode and registers OfferModule or MoreModule, and onResume then loads the
 * matching page, whose script calls back through the bridge. The data methods build JSON from
 * AdDataManager lists and keep those lists in fields, which the navigation methods later index by
 * the position the page sends back. selectedTask carries the offer chosen on the list page into
 * the detail page and is cleared whenever a wall page is reloaded on resume.
 */
package com.cybetix.lib.activity;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;
import android.webkit.JsPromptResult;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import app.bubble.ads.AdConfig;
import app.bubble.ads.AdDataManager;
import app.bubble.ads.AppSettings;
import app.bubble.ads.EventReporter;
import app.bubble.ads.FileNameUtils;
import app.bubble.ads.Navigator;
import app.bubble.ads.ResUtils;
import app.bubble.ads.TemplateConfig;
import app.bubble.ads.TemplateManager;

import bubble.ads.AdLog;

import com.cybetix.lib.model.SelfAdData;
import com.cybetix.lib.utils.jsbridge.JSBridge;

import java.io.File;
import java.util.List;
import java.util.Random;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class WebActivity extends Activity {

    /**
     * Intent extra keys: AD_URL takes precedence, AD_TYPE chooses the wall when no URL is given,
     * and AD_TASK_TYPE is an int filter passed to the offer query.
     */
    public static final String AD_URL = "ad_url";
    public static final String AD_TYPE = "ad_type";
    public static final String AD_TASK_TYPE = "ad_task_type";

    private WebView webView;

    /**
     * Resource names for the "more" wall's button label; getMoreDatas picks one of the two at
     * random on each call.
     */
    String[] buttonLabelKeys = {"bubble_play_now", "bubble_start_now"};
    private String adUrl;
    private String adType;
    /**
     * Filled by getOfferDatas and getMoreDatas. Positions sent back from the page index into these
     * lists, so they must match the order of the JSON list last served.
     */
    private List<SelfAdData> offerList;
    private List<SelfAdData> moreList;
    /**
     * The offer opened on the detail page: set by gotoTaskDetial, read by getTaskDetailData and
     * gotoFollow, and reset to null in onResume.
     */
    private SelfAdData selectedTask;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(ResUtils.getLayoutId("bubble_web_activity"));
        webView = findViewById(ResUtils.getViewId("webView"));
        WebSettings webSettings = webView.getSettings();
        webSettings.setJavaScriptEnabled(true);
        webSettings.setDomStorageEnabled(true);
        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public boolean onJsPrompt(WebView view, String url, String message, String defaultValue, JsPromptResult result) {
                // Only pages under the local web directory may reach the bridge; prompts from any
                // other URL, including an external ad URL, get the default prompt handling. For
                // local pages the bridge's return string becomes the prompt's result value seen by
                // the script.
                if (!isLocalPage(url)) {
                    return super.onJsPrompt(view, url, message, defaultValue, result);
                }
                String ret = JSBridge.callJsPrompt(WebActivity.this, view, message);
                result.confirm(ret);
                return true;
            }
        });
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                // Injects the bridge script after each local page finishes loading so the page's
                // calls have something to reach; remote pages are not given it.
                if (isLocalPage(url)) {
                    JSBridge.injectJs(view);
                }
            }
        });

        // An ad URL loads directly and leaves adType null, so no module is registered and onResume
        // skips the wall reload.
        adUrl = getIntent().getStringExtra(AD_URL);
        if (!TextUtils.isEmpty(adUrl)) {
            webView.loadUrl(adUrl);
        } else {
            adType = getIntent().getStringExtra(AD_TYPE);
            // A missing type defaults to the offer wall. An unrecognised type matches no case, so
            // nothing is registered and onResume loads no page for it.
            if (TextUtils.isEmpty(adType)) {
                adType = "offer";
            }
            switch (adType) {
                case "offer":
                    // Reports a show event and sets the bridge protocol name and module that the
                    // page script uses; the page itself is loaded in onResume, which runs after
                    // onCreate.
                    EventReporter.getInstance().report(null, AdConfig.OFFER_SOURCE, "show", null);
                    JSBridge.getConfig().setProtocol("OfferBridge").registerModule(OfferModule.class);
                    break;
                case "more":
                    EventReporter.getInstance().report(null, AdConfig.MORE_SOURCE, "show", null);
                    JSBridge.getConfig().setProtocol("MoreBridge").registerModule(MoreModule.class);
                    break;
            }
        }
    }

    public JSONObject getOfferDatas() {
        // The list is queried again on every call and replaces offerList, so later position
        // indexes refer to this fresh list. The task type defaults to 0 when the extra is absent.
        int taskType = getIntent().getIntExtra(AD_TASK_TYPE, 0);
        offerList = AdDataManager.getInstance().getOffers(taskType);
        String tip = getString(ResUtils.getStringId("bubble_offer_tip"));
        String tipFree = getString(ResUtils.getStringId("bubble_offer_tip_free"));
        String tipEarn = getString(ResUtils.getStringId("bubble_offer_tip_earn"));
        String tipComplete = getString(ResUtils.getStringId("bubble_offer_complete_action"));
        String offerInvite = getString(ResUtils.getStringId("bubble_offer_tip_title"));
        String startLabel = getString(ResUtils.getStringId("bubble_offer_start"));

        JSONObject datas = new JSONObject();
        try {

            // The invite title is sent only when coins are off; with coins on the key is left out.
            if (!AppSettings.coinsEnabled) {
                datas.putOpt("offerTipTitle", offerInvite);
            }

            datas.putOpt("offerCoins", AdConfig.OFFER_COINS);
            datas.putOpt("offerTip", tip);
            datas.putOpt("offerTipFree", tipFree);
            datas.putOpt("offerTipEarn", tipEarn);
            datas.putOpt("offerTipComplete", tipComplete);

            int installTemplate = TemplateManager.getInstance().getTemplateId("install");
            int followTemplate = TemplateManager.getInstance().getTemplateId("follow");
            datas.putOpt("template_install", installTemplate);
            datas.putOpt("template_follow", followTemplate);

            JSONArray listData = new JSONArray();

            for (SelfAdData adData : offerList) {
                JSONObject data = new JSONObject();
                try {
                    // Cached icons are addressed by a local file URL built from the hashed last
                    // path segment. For a URL ending "/a/b.png" the segment is "b.png"; with no
                    // slash the whole string is used.
                    if (AdConfig.getInstance().isIconCached(adData.iconurl)) {
                        int start = adData.iconurl
                                .lastIndexOf("/") == -1 ? 0 : adData.iconurl
                                .lastIndexOf("/") + 1;
                        String iconName = adData.iconurl.substring(start);
                        data.putOpt("icon", "file:///" + AdConfig.ICON_DIR
                                + FileNameUtils.toHashName(iconName));
                    } else {
                        data.putOpt("icon", adData.iconurl);
                    }
                    // With coins on, each item carries its coin count and the exchange rate;
                    // otherwise the coins field holds the start label text instead.
                    if (AppSettings.coinsEnabled) {
                        data.putOpt("coins", adData.coins);
                        data.putOpt("exchange", AppSettings.exchangeRate);
                    } else {
                        data.putOpt("coins", startLabel);
                    }
                    data.putOpt("title", adData.title);
                    data.putOpt("sdesc", adData.sdesc);
                    data.putOpt("pkgname", adData.pkgname);
                    data.putOpt("tasktype", adData.tasktype);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                listData.put(data);
            }

            datas.putOpt("list", listData);

        } catch (JSONException e) {
            AdLog.log(e);
        }
        return datas;
    }

    public JSONObject getMoreDatas() {
        moreList = AdDataManager.getInstance().getMoreAds();
        // nextInt(2) yields 0 or 1, choosing one of the two buttonLabelKeys entries.
        String buttonTitle = getString(ResUtils.getStringId(buttonLabelKeys[(new Random()).nextInt(2)]));
        String moreTipFree = getString(ResUtils.getStringId("bubble_offer_tip_free"));
        JSONObject datas = new JSONObject();
        TemplateConfig config = TemplateManager.getInstance().getTemplateConfig("more");
        String moreTitle = getString(ResUtils.getStringId("bubble_more_classic_apps"));
        // A non-empty title from the "more" template config overrides the default resource title.
        if (config != null && !TextUtils.isEmpty(config.title)) {
            moreTitle = config.title;
        }
        try {
            datas.putOpt("moreTitle", moreTitle);
            datas.putOpt("installTitle", buttonTitle);
            datas.putOpt("moreTipFree", moreTipFree);

            JSONArray listData = new JSONArray();

            // Uses the same icon rule as the offer list; items here add the long description and
            // carry no coins or task type.
            for (SelfAdData adData : moreList) {
                JSONObject data = new JSONObject();
                try {
                    if (AdConfig.getInstance().isIconCached(adData.iconurl)) {
                        int start = adData.iconurl
                                .lastIndexOf("/") == -1 ? 0 : adData.iconurl
                                .lastIndexOf("/") + 1;
                        String iconName = adData.iconurl.substring(start);
                        data.putOpt("icon", "file://" + AdConfig.ICON_DIR
                                + FileNameUtils.toHashName(iconName));
                    } else {
                        data.putOpt("icon", adData.iconurl);
                    }
                    data.putOpt("title", adData.title);
                    data.putOpt("sdesc", adData.sdesc);
                    data.putOpt("ldesc", adData.ldesc);
                    data.putOpt("pkgname", adData.pkgname);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                listData.put(data);
            }

            datas.putOpt("list", listData);

        } catch (JSONException e) {
            AdLog.log(e);
        }
        return datas;
    }

    public void gotoMarketByOffer(int position) {
        // The position must be below the size of the list last served. Otherwise nothing happens,
        // including when getOfferDatas was never called and the list is still null.
        if (offerList != null && offerList.size() > position) {
            SelfAdData adData = offerList.get(position);
            adData.res = adData.icon;
            EventReporter.getInstance().report(null, AdConfig.OFFER_SOURCE, "click", adData);
            // Install tasks open the store listing, and follow tasks are marked followed before
            // the follow screen opens. Any other task type is reported as clicked but opens
            // nothing.
            if ("install".equals(adData.tasktype)) {
                AdLog.log("offer gotoMarket install");
                Navigator.openMarket(this, adData, AdConfig.OFFER_SOURCE);
            } else if ("follow".equals(adData.tasktype)) {
                AdDataManager.getInstance().markFollowed(adData);
                Navigator.openFollow(this, adData.feature, adData.socialid, adData.coins);
            }
        }
    }

    public void gotoMarketByMore(int position) {
        // Items on the "more" wall always go to the store; there is no task-type branch here.
        if (moreList != null && moreList.size() > position) {
            SelfAdData adData = moreList.get(position);
            adData.res = adData.icon;
            EventReporter.getInstance().report(null, AdConfig.MORE_SOURCE, "click", adData);
            Navigator.openMarket(this, adData, AdConfig.MORE_SOURCE);
        }
    }

    public void gotoTaskDetial(int position) {
        if (offerList != null && offerList.size() > position) {
            // Remembers the chosen offer for the detail page and reports a show event for it, then
            // loads the detail page in the same WebView in place of the list.
            selectedTask = offerList.get(position);
            selectedTask.res = selectedTask.icon;
            EventReporter.getInstance().report(null, AdConfig.OFFER_SOURCE, "show", selectedTask);
            webView.loadUrl(buildFileUrl("taskdetail.htm"));
        }
    }

    public void gotoOffer() {
        webView.loadUrl(buildFileUrl("offerwall.htm"));
    }

    public JSONObject getTaskDetailData() {
        // Returns an empty object when no task is selected, for example after onResume has cleared
        // it.
        JSONObject datas = new JSONObject();
        try {
            if (selectedTask != null) {
                String tipEarn = getString(ResUtils.getStringId("bubble_offer_tip_earn"));
                String tipNext = getString(ResUtils.getStringId("bubble_offer_next"));
                // With coins off, the coin field is an empty string and the earn tip is replaced
                // by the next-step text.
                if (AppSettings.coinsEnabled) {
                    datas.putOpt("offerCoins", AdConfig.OFFER_COINS);
                    datas.putOpt("offerTipEarn", tipEarn);
                } else {
                    datas.putOpt("offerCoins", "");
                    datas.putOpt("offerTipEarn", tipNext);
                }
                if (AdConfig.getInstance().isIconCached(selectedTask.iconurl) ) {
                    int start = selectedTask.iconurl
                            .lastIndexOf("/") == -1 ? 0 : selectedTask.iconurl
                            .lastIndexOf("/") + 1;
                    String iconName = selectedTask.iconurl.substring(start);
                    datas.putOpt("icon", "file://" + AdConfig.ICON_DIR
                            + FileNameUtils.toHashName(iconName));
                } else {
                    datas.putOpt("icon", selectedTask.iconurl);
                }
                // For the long description, short description and title, the offer-specific field
                // wins when non-empty; otherwise the item's general field is used.
                if (!TextUtils.isEmpty(selectedTask.offer_ldesc)) {
                    datas.putOpt("ldesc", selectedTask.offer_ldesc);
                } else {
                    datas.putOpt("ldesc", selectedTask.ldesc);
                }
                if (!TextUtils.isEmpty(selectedTask.offer_sdesc)) {
                    datas.putOpt("sdesc", selectedTask.offer_sdesc);
                } else {
                    datas.putOpt("sdesc", selectedTask.sdesc);
                }
                if (!TextUtils.isEmpty(selectedTask.offer_title)) {
                    datas.putOpt("title", selectedTask.offer_title);
                } else {
                    datas.putOpt("title", selectedTask.title);
                }
            }
        } catch (JSONException e) {
            AdLog.log(e);
        }

        return datas;
    }

    public void gotoFollow() {
        if (selectedTask != null) {
            selectedTask.res = selectedTask.icon;
            EventReporter.getInstance().report(null, AdConfig.OFFER_SOURCE, "click", selectedTask);
            // Drops the task from the stored offer list before navigating. The removal is by
            // object, so nothing changes if the task is not in the list.
            if (offerList != null && offerList.size() > 0) {
                offerList.remove(selectedTask);
            }

            // Routes by task type the same way gotoMarketByOffer does, but for the selected task.
            if ("install".equals(selectedTask.tasktype)) {
                Navigator.openMarket(this, selectedTask, AdConfig.OFFER_SOURCE);
            } else if ("follow".equals(selectedTask.tasktype)) {
                AdDataManager.getInstance().markFollowed(selectedTask);
                Navigator.openFollow(this, selectedTask.feature, selectedTask.socialid, selectedTask.coins);
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Each resume reloads the wall page from the start and clears the selected task. So
        // returning from the store or follow screen shows the list again rather than the detail
        // page.
        if (adType != null) {
            switch (adType) {
                case "offer":
                    webView.loadUrl(buildFileUrl("offerwall.htm"));
                    break;
                case "more":
                    webView.loadUrl(buildFileUrl("morewall.htm"));
                    break;
            }
            selectedTask = null;
        }
    }

    private String buildFileUrl(String name) {
        // Builds a file URL under the web directory. With an empty name it yields the directory
        // prefix that isLocalPage tests against.
        return "file:///" + AdConfig.WEB_DIR + File.separator + name;
    }

    private boolean isLocalPage(String url) {
        // A URL counts as local only if it starts with that prefix and contains no "..", so a path
        // that begins with the prefix cannot climb back out of the web directory through parent
        // references.
        return url != null && url.startsWith(buildFileUrl("")) && !url.contains("..");
    }
}
