/*
 * Exposes the "more" wall's calls to page script. Each static method takes the hosting WebActivity
 * and a string parameter, and hands off to it for list data, store navigation or closing the
 * screen.
 */
package com.cybetix.lib.activity;

import com.cybetix.lib.utils.jsbridge.JsModule;

public class MoreModule implements JsModule {

    @Override
    public String getModuleName() {
        return "more";
    }

    public static String getMoreDatas(WebActivity webActivity, String param) {
        return webActivity.getMoreDatas().toString();
    }

    public static void gotoMarket(WebActivity webActivity, String param) {
        int position = Integer.parseInt(param);
        webActivity.gotoMarketByMore(position);
    }

    public static void exit(WebActivity webActivity, String param) {
        webActivity.finish();
    }

}
