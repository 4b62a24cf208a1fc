// Stand-in for X5's com.tencent.smtt.sdk.WebChromeClient: the JavaScript alert callback, with android.webkit's
// default (false: the web view shows the alert itself).
package com.tencent.smtt.sdk;

import com.tencent.smtt.export.external.interfaces.JsResult;

public class WebChromeClient {

    public boolean onJsAlert(WebView view, String url, String message, JsResult result) {
        return false;
    }
}
