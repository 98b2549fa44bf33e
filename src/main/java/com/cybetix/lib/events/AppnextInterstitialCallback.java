/*
 * Passes load, click, open, close and error events from an Appnext interstitial to the listener
 * set on the wrapped AppnextInterstitial, and logs each event first. Every handler except
 * videoEnded reads the listener when the event arrives and skips the callback if it is null, so
 * events that come before a listener is set are only logged.
 */
package com.cybetix.lib.events;

import bubble.ads.AdConstants;
import bubble.ads.AdLog;
import bubble.ads.AppnextInterstitial;
import bubble.ads.AppnextListener;

public class AppnextInterstitialCallback implements AppnextListener {
    final AppnextInterstitial interstitial;

    public AppnextInterstitialCallback(AppnextInterstitial interstitial) {
        this.interstitial = interstitial;
    }

    public void adLoaded() {
        AdLog.log("appnext", AdConstants.INTERSTITIAL, "load success");
        if (this.interstitial.getListener() != null) {
            this.interstitial.getListener().onAdLoaded(this.interstitial);
        }
    }

    public void adClicked() {
        AdLog.log("appnext", AdConstants.INTERSTITIAL, "click");
        if (this.interstitial.getListener() != null) {
            this.interstitial.getListener().onAdClicked();
        }
    }

    public void onAdClosed() {
        AdLog.log("appnext", AdConstants.INTERSTITIAL, "close");
        if (this.interstitial.getListener() != null) {
            this.interstitial.getListener().onAdClosed();
        }
    }

    /**
     * Interstitials report nothing here: this event is neither logged nor forwarded.
     */
    public void videoEnded() {
    }

    public void adOpened() {
        AdLog.log("appnext", AdConstants.INTERSTITIAL, "show");
        if (this.interstitial.getListener() != null) {
            this.interstitial.getListener().onAdShown();
        }
    }

    /**
     * The error code only goes to the log, because onAdFailed takes no arguments.
     */
    public void adError(String errorCode) {
        AdLog.log("appnext", AdConstants.INTERSTITIAL, "load failed errorCode=" + errorCode);
        if (this.interstitial.getListener() != null) {
            this.interstitial.getListener().onAdFailed();
        }
    }
}
