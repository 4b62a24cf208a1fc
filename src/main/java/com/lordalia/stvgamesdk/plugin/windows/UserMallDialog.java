/*
 * Shows the prize mall web page inside the dialog using the WebView classes from
 * com.tencent.smtt.sdk. The constructor reads the app id and channel from Launcher after asking
 * UserLogin for its init info. initView turns on JavaScript and registers an AndroidtoJs bridge,
 * and each show loads the start page with appid and channel added as query parameters. The back
 * key steps back through web history until it reaches the start page, and after that it closes the
 * dialog.
 */
package com.lordalia.stvgamesdk.plugin.windows;

import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.support.annotation.NonNull;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;

import com.lordalia.stvgamesdk.plugin.Launcher;
import com.lordalia.stvgamesdk.plugin.R;
import com.lordalia.stvgamesdk.plugin.business.UserLogin;
import com.lordalia.stvgamesdk.plugin.jsinterface.AndroidtoJs;
import com.tencent.smtt.export.external.interfaces.JsResult;
import com.tencent.smtt.sdk.WebChromeClient;
import com.tencent.smtt.sdk.WebSettings;
import com.tencent.smtt.sdk.WebView;
import com.tencent.smtt.sdk.WebViewClient;

public class UserMallDialog extends BaseDialog {
    /**
     * The current URL, with its query removed, is compared against this in onKeyDown to decide
     * whether BACK navigates back or closes the dialog.
     */
    private static final String MainUrl= "https://web.prizemall.example/prize/index.html";
    private WebView webview;

    /**
     * Both stay empty strings when Launcher has no UserLogin.
     */
    String appId="";
    String channel="";

    public UserMallDialog(@NonNull Context context) {
        super(context);
        UserLogin userLogin=Launcher.getInstance().getUserLogin();
        if(userLogin!=null){
            // getInitInfo is called before the static Launcher fields are read.
            userLogin.getInitInfo();
            appId= String.valueOf(Launcher.mAppId);
            channel= Launcher.mChannel;
            Log.e("web","appid:"+appId+","+"channel:"+channel);
        }
    }

    @Override
    public int getLayout() {
        return R.layout.layout_user_mall_dialog;
    }

    @Override
    public void initView(View contentView) {
        webview=(WebView)findViewById(R.id.wb);
        WebSettings webSettings=webview.getSettings();
        webSettings.setJavaScriptEnabled(true);
        webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
        // Page script reaches the bridge under the name "test".
        webview.addJavascriptInterface(new AndroidtoJs(getContext()),"test");
        webview.setWebViewClient(new WebViewClient(){

            @Override
            public boolean shouldOverrideUrlLoading(WebView webView, String s) {
                // Only the mall's own pages, over https, are loaded where its script reaches the
                // "test" bridge; other links are not followed.
                if (s.startsWith("https://web.prizemall.example/")) {
                    webview.loadUrl(s);
                }

                // Returning true for every URL keeps the WebView from navigating on its own; only
                // the explicit loadUrl above changes the page.
                return true;
            }

            @Override
            public void onPageStarted(WebView webView, String s, Bitmap bitmap) {
                super.onPageStarted(webView, s, bitmap);
            }

            @Override
            public void onPageFinished(WebView webView, String s) {
                super.onPageFinished(webView, s);
            }
        });
        webview.setWebChromeClient(new WebChromeClient(){
            @Override
            public boolean onJsAlert(WebView webView, String s, String s1, JsResult jsResult) {
                return super.onJsAlert(webView, s, s1, jsResult);
            }
        });

        setOnShowListener(new OnShowListener() {
            @Override
            public void onShow(DialogInterface dialog) {
                // The start page is reloaded on every show.
                webview.loadUrl("https://web.prizemall.example/prize/index.html?appid="+appId+"&"+"channel="+channel);
            }
        });
    }

    @Override
    public int getBackGroundColor() {
        return Color.parseColor("#00000000");
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (event.getAction() == KeyEvent.ACTION_DOWN) {
            if (event.getAction() == KeyEvent.ACTION_DOWN) {
                // For example, on a sub-page with history, BACK goes back and returns true. When
                // the URL is the start URL plus a query, splitting at "?" leaves the start URL
                // itself, goBack is skipped and the dialog is dismissed.
                if((keyCode==KeyEvent.KEYCODE_BACK)&& webview.canGoBack()){
                    if(!webview.getUrl().split("\\?")[0].equalsIgnoreCase(MainUrl)){
                        webview.goBack();
                        return true;
                    }
                }
                switch (keyCode) {
                    case KeyEvent.KEYCODE_BACK:
                        dismiss();
                        break;
                }
            }
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
    }
}
