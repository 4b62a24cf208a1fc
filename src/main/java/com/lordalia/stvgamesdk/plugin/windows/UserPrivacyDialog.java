/*
 * Shows the privacy policy page in a WebView under a title bar made from the subject name plus a
 * fixed suffix. initView sets up the title bar and the WebView. The show listener builds the page
 * URL from the app id, channel and service phone number, and loads it each time the dialog is
 * shown. Clicking the title bar or pressing back closes the dialog.
 */
package com.lordalia.stvgamesdk.plugin.windows;

import android.content.Context;
import android.content.DialogInterface;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.view.View;

import com.lordalia.stvgamesdk.plugin.Launcher;
import com.lordalia.stvgamesdk.plugin.R;
import com.lordalia.stvgamesdk.plugin.utils.DatConfigManager;
import com.lordalia.stvgamesdk.plugin.utils.LOG;
import com.lordalia.stvgamesdk.plugin.utils.SubjectManager;
import com.tencent.smtt.sdk.WebSettings;
import com.tencent.smtt.sdk.WebView;

public class UserPrivacyDialog extends BaseDialog {

    public UserPrivacyDialog(@NonNull Context context) {
        super(context);
    }


    @Override
    public int getLayout() {
        return R.layout.layout_user_agreement;
    }

    /**
     * Format string with four %s slots, filled in order with the fixed 1, Launcher.mAppId,
     * Launcher.mChannel and the service phone number.
     */
    String xy_userAgree = "https://www.sdkportal.example/h5/realN/agress.html?s=%s&a=%s&cn=%s&t=%s";


    @Override
    public void initView(View root) {
        ScoreTopBarLayout layout = (ScoreTopBarLayout) root.findViewById(R.id.back);
        layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        layout.setTitle(SubjectManager.getInstance().getSubjectName() + "隐私政策");
        final WebView webview = (WebView) findViewById(R.id.wb_agreement);
        // 0 is fully transparent ARGB.
        webview.setBackgroundColor(0); // 设置背景色
        WebSettings wSet = webview.getSettings();
        // Lets the page run script and open windows without a user gesture.
        wSet.setJavaScriptEnabled(true);
        wSet.setJavaScriptCanOpenWindowsAutomatically(true);
        setOnShowListener(new OnShowListener() {
            @Override
            public void onShow(DialogInterface dialog) {
                // The URL is built at show time, so the ids and the phone number are read afresh
                // on each show.
                String url = String.format(xy_userAgree, "1", Launcher.mAppId, Launcher.mChannel, getServerPhoneNum());
                webview.loadUrl(url);
            }
        });
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // Dismisses the dialog after the default back handling.
        dismiss();
    }

    private String getServerPhoneNum() {
        // Falls back to a fixed number when the configured one is null or empty.
        String serverPhoneNumber = DatConfigManager.getInstance().getServicePhoneNumber();
        LOG.CC("XYZ 客服电话 ： " + serverPhoneNumber);
        if (!TextUtils.isEmpty(serverPhoneNumber)) {
            return serverPhoneNumber;
        }
        return "400-000-0000";
    }
}
