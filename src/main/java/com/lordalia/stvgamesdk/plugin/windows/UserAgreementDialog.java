/*
 * Shows the user agreement page in an smtt WebView inside a dialog that closes from its back view
 * or the back key. The page URL is filled in each time the dialog shows.
 */
package com.lordalia.stvgamesdk.plugin.windows;

import android.content.Context;
import android.content.DialogInterface;
import android.support.annotation.NonNull;
import android.view.View;

import com.lordalia.stvgamesdk.plugin.Launcher;
import com.lordalia.stvgamesdk.plugin.R;
import com.tencent.smtt.sdk.WebSettings;
import com.tencent.smtt.sdk.WebView;

public class UserAgreementDialog extends BaseDialog {

    String xy_userAgree = "https://www.game-portal.example/h5/realN/agress.html?s=%s&a=%s&cn=%s";

    public UserAgreementDialog(@NonNull Context context) {
        super(context);
    }

    @Override
    public int getLayout() {
        return R.layout.layout_user_agreement;
    }

    @Override
    public void initView(View view) {
        final WebView webview = (WebView) findViewById(R.id.wb_agreement);
        // Zero is a fully transparent colour, so the WebView draws no backdrop of its own.
        webview.setBackgroundColor(0); // 设置背景色

        WebSettings webSettings = webview.getSettings();
        webSettings.setJavaScriptEnabled(true);
        webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
        View back = view.findViewById(R.id.back);
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        setOnShowListener(new OnShowListener() {
            @Override
            public void onShow(DialogInterface dialog) {
                // Built on each show, so the URL uses Launcher.mAppId and Launcher.mChannel as
                // they are at that moment, with the first parameter fixed at "0".
                String url = String.format(xy_userAgree, "0",Launcher.mAppId, Launcher.mChannel);
                webview.loadUrl(url);
            }
        });
    }

    @Override
    public void onBackPressed() {
        // The dialog is dismissed after the default back handling has run.
        super.onBackPressed();
        dismiss();
    }
}
