// Stand-in for X5's com.tencent.smtt.sdk.WebViewClient: the page callbacks called, with android.webkit's defaults
// (the web view loads the URL itself; start and finish need nothing).
package com.tencent.smtt.sdk;

import android.graphics.Bitmap;

public class WebViewClient {

    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        return false;
    }

    public void onPageStarted(WebView view, String url, Bitmap favicon) {
    }

    public void onPageFinished(WebView view, String url) {
    }
}
