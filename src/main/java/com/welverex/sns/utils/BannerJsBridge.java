/*
 * Object a WebView can expose to page scripts; bannerJump is its only method marked callable from
 * JavaScript.
 */
package com.welverex.sns.utils;

import android.content.Context;
import android.webkit.JavascriptInterface;

public class BannerJsBridge {

    public BannerJsBridge(Context mContext) {
    }

    @JavascriptInterface
    public void bannerJump(String desc, String url, String type) {
    }
}
