/*
 * Bridges offer-wall page script to WebActivity. Each static method receives the activity and the
 * raw string parameter from the script, turns it into a list position where one is needed, and
 * either returns data as a JSON string or starts navigation.
 */
package com.cybetix.lib.activity;

import com.cybetix.lib.utils.jsbridge.JsModule;

public class OfferModule implements JsModule {

    @Override
    public String getModuleName() {
        return "offer";
    }

    public static String getOfferDatas(WebActivity webActivity, String param) {
        return webActivity.getOfferDatas().toString();
    }

    public static void gotoMarket(WebActivity webActivity, String param) {
        int position = Integer.parseInt(param);
        webActivity.gotoMarketByOffer(position);
    }

    public static void exit(WebActivity webActivity, String param) {
        webActivity.finish();
    }

    public static void gotoTaskDetial(WebActivity webActivity, String param) {
        // The parameter must be a decimal index into the offer list that the last data request
        // filled; non-numeric text makes parseInt throw NumberFormatException.
        int position = Integer.parseInt(param);
        webActivity.gotoTaskDetial(position);
    }

    public static String getTaskDetailData(WebActivity webActivity, String param) {
        return webActivity.getTaskDetailData().toString();
    }

    public static void gotoFollow(WebActivity webActivity, String param) {
        webActivity.gotoFollow();
    }

    public static void gotoOffer(WebActivity webActivity, String param) {
        webActivity.gotoOffer();
    }


}
