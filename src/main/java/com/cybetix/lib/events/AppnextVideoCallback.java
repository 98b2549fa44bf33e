/*
 * Passes Appnext video events to the listener field of the wrapped AppnextVideo and keeps that
 * video's loaded flag in step. A successful cache sets the flag to true before the listener hears
 * onAdLoaded, and an error clears it before onAdFailed. Show, close and video-end events are
 * logged and forwarded when the listener is non-null.
 */
package com.cybetix.lib.events;

import bubble.ads.AdConstants;
import bubble.ads.AdLog;
import bubble.ads.AppnextListener;
import bubble.ads.AppnextVideo;

import com.appnext.core.callbacks.OnAdClosed;
import com.appnext.core.callbacks.OnAdError;

public class AppnextVideoCallback implements AppnextListener {
    final AppnextVideo video;

    public AppnextVideoCallback(AppnextVideo video) {
        this.video = video;
    }

    public void adLoaded() {
        AdLog.log("appnext", AdConstants.VIDEO, "cache success");
        this.video.setLoaded(true);
        if (this.video.listener != null) {
            this.video.listener.onAdLoaded(this.video);
        }
    }

    /**
     * Clicks are only logged; no listener method is called.
     */
    public void adClicked() {
        AdLog.log("appnext", AdConstants.INTERSTITIAL, "click");
    }

    public void onAdClosed() {
        AdLog.log(OnAdClosed.class.getName());
        AdLog.log("appnext", AdConstants.VIDEO, "close");
        if (this.video.listener != null) {
            this.video.listener.onAdClosed();
        }
    }

    public void adOpened() {
        AdLog.log("appnext", AdConstants.VIDEO, "video showing");
        if (this.video.listener != null) {
            this.video.listener.onAdShown();
        }
    }

    public void adError(String errorCode) {
        // The flag is cleared first, so a listener reacting to onAdFailed already sees the video
        // as not loaded.
        this.video.setLoaded(false);
        AdLog.log(OnAdError.class.getName());
        AdLog.log("appnext", AdConstants.VIDEO, "cache failed，errorCode=" + errorCode);
        if (this.video.listener != null) {
            this.video.listener.onAdFailed();
        }
    }

    public void videoEnded() {
        AdLog.log("appnext", AdConstants.VIDEO, "video show end");
        if (this.video.listener != null) {
            this.video.listener.onVideoEnded();
        }
    }
}
