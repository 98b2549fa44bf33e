/*
 * Receives Appnext native results and writes them into the wrapped AppnextNativeManager. On
 * success it stores the ad list, marks the manager as loaded and not loading, and resets the read
 * position to 0.
 */
package com.cybetix.lib.manager;

import bubble.ads.AdConstants;
import bubble.ads.AdLog;
import bubble.ads.AppnextNativeListener;
import bubble.ads.AppnextNativeManager;

import java.util.ArrayList;

public class AppnextNativeCallback implements AppnextNativeListener {
    final AppnextNativeManager manager;

    public AppnextNativeCallback(AppnextNativeManager manager) {
        this.manager = manager;
    }

    @Override
    public void onAdsLoaded(ArrayList ads) {
        this.manager.setLoaded(true);
        this.manager.setLoading(false);
        this.manager.setAds(ads);
        this.manager.setAdIndex(0);
        AdLog.log("appnext", AdConstants.NATIVE, "load success");
    }

    @Override
    public void onError(String error) {
        // Only the loading flag changes here, so ads and the loaded flag from an earlier success
        // stay in place.
        this.manager.setLoading(false);
        AdLog.log("appnext", AdConstants.NATIVE, "load error , errorCode=" + error);
    }
}
